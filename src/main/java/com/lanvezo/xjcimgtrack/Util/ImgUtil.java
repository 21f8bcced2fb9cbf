/*
 * Image helpers: a Bitmap to and from its Base64 PNG text (the form ActionBean.imgString stores),
 * and a Bitmap saved as a JPG file in the app's files folder.
 */
package com.lanvezo.xjcimgtrack.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.lanvezo.xjcimgtrack.AD.MyApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImgUtil {

    public static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    public static Bitmap stringToBitMap(String imgString) {
        byte[] bytes = Base64.decode(imgString, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Saves the bitmap as name.jpg in the app's files folder and returns the file's path.
     */
    public static String saveBitmpToAPPFileJPG(Bitmap bitmap, String name) {
        File file = new File(MyApp.getContext().getFilesDir(), name + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }
}
