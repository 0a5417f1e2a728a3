/*
 * Measures a file or a whole folder tree in bytes, and formats a byte count in 1024-based units
 * with two decimals.
 */
package com.norlatro.layout.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;

/**
 * Sizes in bytes and their display form.
 */
public class FileSizeUtils {

    public static long getFileSize(File file) throws Exception {
        // A missing file throws instead of returning 0, unlike getFolderSize.
        if (!file.exists()) {
            throw new FileNotFoundException(file.getPath());
        }
        return file.length();
    }

    /** Bytes of all files below folder; 0 when it does not exist. */
    public static long getFolderSize(File folder) {
        File[] files = folder.listFiles();
        // listFiles returns null for a plain file or a path that cannot be listed; a file then
        // counts its own length, and anything else counts 0.
        if (files == null) {
            return folder.isFile() ? folder.length() : 0;
        }
        long size = 0;
        for (File f : files) {
            // Recurses into subfolders, one stack frame per level of depth.
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /** e.g. 0 → "0B", 1536 → "1.50KB", 3 MB → "3.00MB". */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Units step by 1024, and rounding can show a value at the next unit's boundary, e.g.
        // 1048575 gives "1024.00KB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
