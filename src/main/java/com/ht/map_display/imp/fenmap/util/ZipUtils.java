/*
 * Extracts a zip archive entry by entry into a target directory, streaming each file through a 4
 * KB buffer. Each entry's path is resolved canonically and rejected with an IOException if it
 * lands outside the target, so names such as ../x cannot write elsewhere. An exception stops the
 * extraction partway and leaves the files already written.
 */
package com.ht.map_display.imp.fenmap.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /**
     * 解压 zip 文件到目录 outPath（保留其中的目录结构）
     */
    public static void unZipFolder(String zipFile, String outPath) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
            byte[] buffer = new byte[4096];
            String outDir = new File(outPath).getCanonicalPath();
            // getNextEntry moves the stream to the next entry's data, so the inner read loop
            // returns -1 at the end of that entry only.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(outPath, entry.getName());
                String filePath = file.getCanonicalPath();
                // Comparing against outDir plus a separator stops a sibling such as /out2 from
                // passing as inside /out; an entry that resolves to outDir itself is allowed.
                if (!filePath.equals(outDir) && !filePath.startsWith(outDir + File.separator)) {
                    throw new IOException("Zip entry is outside the target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Creates any missing parent directories, because an archive may list files
                // without listing their directories.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
