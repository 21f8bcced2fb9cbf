/*
 * Stand-in for the maker's screen cut library (no registry serves it). The device's screen and
 * the drag-a-rectangle screen are not rebuilt: the screen is the PNG file named by the system
 * property yy.screen (default screen.png in the app's files dir), and the rectangle the user
 * would drag is the system property yy.cut.rect ("left,top,right,bottom" in pixels). cutRect
 * crops that rectangle out of the screen and hands the Bitmap back on the main thread (false
 * and null without a screen). YYTrackSDK and YYCutSDK share the screen file and the crop.
 */
package com.youyi.yyscreencutlibrary.SDK;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class YYScreenCutSDK {
    private static final YYScreenCutSDK ourInstance = new YYScreenCutSDK();

    public static YYScreenCutSDK getInstance() {
        return ourInstance;
    }

    /**
     * The tip is the hint of the maker's drag screen, which is not rebuilt.
     */
    public void cutRect(Context context, String tip, final OnCutListener listener) {
        final Bitmap bitmap = crop(BitmapFactory.decodeFile(getScreenFile(context).getPath()));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.result(bitmap != null, bitmap);
            }
        });
    }

    /**
     * 当前屏幕：系统属性 yy.screen，默认 files/screen.png
     */
    public static File getScreenFile(Context context) {
        String path = System.getProperty("yy.screen");
        return path != null ? new File(path) : new File(context.getFilesDir(), "screen.png");
    }

    /**
     * The part of the bitmap inside yy.cut.rect: the whole bitmap without that setting, null
     * without a bitmap or when the rectangle lies outside it.
     */
    public static Bitmap crop(Bitmap bitmap) {
        String rectStr = System.getProperty("yy.cut.rect");
        if (bitmap == null || rectStr == null) {
            return bitmap;
        }
        String[] parts = rectStr.split(",");
        Rect rect = new Rect(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                Integer.parseInt(parts[2].trim()), Integer.parseInt(parts[3].trim()));
        if (!rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
    }

    public interface OnCutListener {
        void result(boolean isSuccess, Bitmap bitmap);
    }
}
