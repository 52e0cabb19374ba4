/*
 * Extracts a zip archive into a folder, rejecting any entry whose name contains "../" or resolves
 * outside that folder. Directory entries become folders, and file entries are streamed into files
 * created along with their parent folders.
 */
package com.tencent.translator.module.download;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipFileUtils {
    private static final String              TAG               = "ZipFileUtils";

    /**
     * 解压zip文件
     */
    public static void UnZipFolder(String zipFile, String outSrc) throws IOException {
        long start = System.currentTimeMillis();

        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFile));
        try {
        int                     bufferSize	= 1024;
        ZipEntry zipEntry;
        String szName = "";

        while ((zipEntry = inZip.getNextEntry()) != null) {
            szName = zipEntry.getName();
            // The first rejected entry stops the whole extraction with a SecurityException; files
            // already written stay, and the finally block closes the archive.
            if (szName.contains("../") || !isInsideFolder(outSrc, szName)) {
                throw new SecurityException ("unsecurity zip file");
            }

            // Zip directory names end in "/", so dropping the last character gives the folder
            // name.
            if (zipEntry.isDirectory()) {
                // strip the trailing separator to get the folder name
                szName = szName.substring(0, szName.length() - 1);
                File folder = new File(outSrc + File.separator + szName);
                folder.mkdirs();
            } else {
                File file = new File(outSrc + File.separator + szName);
                // Parents are created here because an archive may list a file without a separate
                // entry for its folder.
                if(!file.exists()){
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                // 获取文件的输出流
                FileOutputStream out = new FileOutputStream(file);
                try {
                byte[] buffer = new byte[bufferSize];
                int len;
                // 读取（字节）字节到缓冲区
                while ((len = inZip.read(buffer)) != -1) {
                    // 从缓冲区（0）位置写入（字节）字节
                    out.write(buffer, 0, len);
                    out.flush();
                }
                } finally {
                    out.close();
                }
            }
        }
        } finally {
            inZip.close();
        }
        long end = System.currentTimeMillis();
    }

    /**
     * Compares canonical paths, which resolve "." and ".." segments; for example, outSrc
     * "/data/out" with entry "docs/a.txt" gives "/data/out/docs/a.txt", which is accepted.
     */
    private static boolean isInsideFolder(String outSrc, String entryName) throws IOException {
        String base = new File(outSrc + File.separator).getCanonicalPath();
        String target = new File(outSrc + File.separator + entryName).getCanonicalPath();
        // Ending the prefix with a separator stops a sibling such as "/data/outX" from counting as
        // inside "/data/out".
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }

    public static void doTarGZ(File[] srcFiles, String outputFile){
    }


    public static void doUnTarGz(File inputFile, String outputDir){
    }

}
