/*
 * Text file helpers: read a file, write a string to a file, and save a string as a file in the
 * app's files folder (where the FileProvider shares from).
 */
package com.lanvezo.xjcimgtrack.Util;

import com.lanvezo.xjcimgtrack.AD.MyApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

public class FileUtils {

    /**
     * The file's text (UTF-8), or null when it can't be read.
     */
    public static String readFileToString(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return readStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The whole stream as UTF-8 text.
     */
    public static String readStream(InputStream in) {
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

    public static void saveStringToFile(String content, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Writes the string to the file of this name in the app's files folder and returns its path.
     */
    public static String saveAPPFile(String name, String content) {
        File file = new File(MyApp.getContext().getFilesDir(), name);
        try {
            saveStringToFile(content, file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }
}
