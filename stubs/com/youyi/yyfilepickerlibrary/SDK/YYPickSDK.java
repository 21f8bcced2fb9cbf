/*
 * Stand-in for the maker's file picker library (no registry serves it). Its picker screens are
 * not rebuilt: the only folder is the app's backup folder ("backup" in the app's external files
 * dir, created by Android when asked for), choseFolder reports it, and choseFile reports up to
 * max files of the given extension in it, newest first, or false with a message when there is
 * none.
 */
package com.youyi.yyfilepickerlibrary.SDK;

import android.app.Activity;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class YYPickSDK {
    private final Activity mActivity;

    private YYPickSDK(Activity activity) {
        mActivity = activity;
    }

    public static YYPickSDK getInstance(Activity activity) {
        return new YYPickSDK(activity);
    }

    public void choseFolder(OnFolderListener listener) {
        File folder = mActivity.getExternalFilesDir("backup");
        if (folder == null) {
            listener.result(false, "存储不可用", null);
            return;
        }
        listener.result(true, "选择成功", folder.getAbsolutePath());
    }

    /**
     * The boolean is an option of the maker's picker screen, which is not rebuilt.
     */
    public void choseFile(final String ext, int max, boolean screenOption, OnPickListener listener) {
        File folder = mActivity.getExternalFilesDir("backup");
        File[] files = folder == null ? null : folder.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isFile() && file.getName().endsWith("." + ext);
            }
        });
        if (files == null || files.length == 0) {
            listener.result(false, "没有找到." + ext + "文件", null);
            return;
        }
        // 最新的在前
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                return Long.compare(o2.lastModified(), o1.lastModified());
            }
        });
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < files.length && i < max; i++) {
            paths.add(files[i].getAbsolutePath());
        }
        listener.result(true, "选择成功", paths);
    }

    public interface OnFolderListener {
        void result(boolean isSuccess, String message, String folderPath);
    }

    public interface OnPickListener {
        void result(boolean isSuccess, String message, List<String> filePaths);
    }
}
