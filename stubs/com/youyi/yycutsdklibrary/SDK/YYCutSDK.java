/*
 * Stand-in for the maker's crop library (no registry serves it). The crop editor is not
 * rebuilt: cut decodes the image at the path and hands back the part the user would drag, the
 * rectangle of the system property yy.cut.rect (the whole image without it), on the main
 * thread; false when the image can't be read or the rectangle lies outside it.
 */
package com.youyi.yycutsdklibrary.SDK;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.youyi.yyscreencutlibrary.SDK.YYScreenCutSDK;

public class YYCutSDK {
    private static final YYCutSDK ourInstance = new YYCutSDK();

    public static YYCutSDK getInstance(Context context) {
        return ourInstance;
    }

    /**
     * The boolean is an option of the maker's crop editor, which is not rebuilt; only the
     * rectangle shape is used. The path handed back is the source image's.
     */
    public void cut(final String path, boolean editorOption, CutShape cutShape, final OnYYCutListener listener) {
        final Bitmap bitmap = YYScreenCutSDK.crop(BitmapFactory.decodeFile(path));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.result(bitmap != null, path, bitmap);
            }
        });
    }

    public enum CutShape {
        Rect
    }

    public interface OnYYCutListener {
        void result(boolean state, String path, Bitmap bitmap);
    }
}
