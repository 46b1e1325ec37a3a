/*
 * Measures and deletes the song folder under the app's files directory, walking it recursively in
 * both cases.
 */
package com.valmeren.student.lib.utils;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * The songs the library downloads for practice live in the app's files, under "song".
 */
public class LibFileUtils {

    private static File getSongDir(Context context) {
        return new File(context.getFilesDir(), "song");
    }

    public static String getSongSize(Context context) {
        double size = sizeOf(getSongDir(context));
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Divides by 1024 until the value is under 1024 or the unit is GB: 3,500,000 bytes becomes
        // 3417.97 and then 3.34, formatted as 3.3MB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new DecimalFormat("0.#").format(size) + units[unit];
    }

    public static void clearSong(Context context) {
        delete(getSongDir(context));
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        // listFiles is null for a plain file and for a path that does not exist, so a missing
        // folder counts as its length(), which is 0.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children are deleted first because a directory is only removed once it is empty; the
        // result of delete is ignored.
        file.delete();
    }
}
