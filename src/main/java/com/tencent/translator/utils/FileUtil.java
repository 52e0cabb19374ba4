/*
 * Deletes files and writes byte arrays by path, reporting success as a boolean instead of
 * throwing.
 */
package com.tencent.translator.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件读写
 */
public class FileUtil {

    public static boolean clearFile(String path) {
        File file = new File(path);
        // A missing file already counts as cleared. False comes only from a delete that fails.
        return !file.exists() || file.delete();
    }

    /**
     * Creates the missing folders; returns false when the file cannot be written.
     */
    public static boolean saveByteArrayToFile(String path, byte[] data, boolean append) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // If mkdirs fails, opening the stream throws, and the method logs and returns false.
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            LogUtil.e("FileUtil", "save " + path + " failed: " + e);
            return false;
        }
    }
}
