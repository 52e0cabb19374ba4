/*
 * Resolves file locations for map and theme data under a "naviguy_2020" folder and seeds them from
 * the app's bundled assets. Each directory getter builds a base folder plus an optional "theme" or
 * "map" subfolder and creates it on disk as a side effect. Overloads without a Context use the
 * shared external storage root; those with a Context use the app's own external files directory.
 * The default map is copied once from assets, while the default theme arrives as a zip that is
 * copied, unzipped and then scanned for further zips to unzip. When storage is not mounted the
 * getters return null, and the path builders then append the text "null".
 */
package com.ht.map_display.imp.fenmap.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileMapUtils {
    /**
     * Folder name shared by every directory this class builds, placed directly under the chosen
     * storage root.
     */
    private static final String FILE_BASE_PATH = "naviguy_2020";
    public static final String FILE_TYPE_THEME = ".theme";
    public static final String FILE_TYPE_MAP = ".fmap";

    /**
     * The theme asset is looked up as this id plus ".zip", and extraction must yield a folder of
     * the same name.
     */
    public static final String DEFAULT_THEME_ID = "necc-exhibition";
    /**
     * The map asset is looked up as this id plus ".fmap", for example "necc-exhibition.fmap".
     */
    public static final String DEFAULT_MAP_ID = "necc-exhibition";



    /**
     * Layout is <theme dir><id>/<id>.theme, e.g. id "necc-exhibition" gives
     * ".../naviguy_2020/theme/necc-exhibition/necc-exhibition.theme".
     */
    private static String getThemePath(String themeId) {
        StringBuilder sb = new StringBuilder();
        sb.append(getFMThemeResourceDirectory());
        sb.append(themeId);
        sb.append(File.separator);
        sb.append(themeId);
        sb.append(FILE_TYPE_THEME);
        return sb.toString();
    }

    /**
     * Calling this creates the theme folder if missing. The mkdirs result is ignored, so the
     * returned path may still not exist.
     */
    private static String getFMThemeResourceDirectory() {
        if (hasExternal()) {
            File storage = Environment.getExternalStorageDirectory();
            StringBuilder sb = new StringBuilder();
            sb.append(storage.getAbsolutePath());
            sb.append(File.separator);
            sb.append(FILE_BASE_PATH);
            sb.append(File.separator);
            String path = sb.toString();
            StringBuilder sbt = new StringBuilder();
            sbt.append(path);
            sbt.append("theme");
            sbt.append(File.separator);
            String resourcePath = sbt.toString();
            File resourceDir = new File(resourcePath);
            if (!resourceDir.exists()) {
                resourceDir.mkdirs();
            }
            return resourcePath;
        } else {
            return null;
        }

    }


    private static String getThemePath(String themeId, Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(getFMThemeResourceDirectory(context));
        sb.append(themeId);
        sb.append(File.separator);
        sb.append(themeId);
        sb.append(FILE_TYPE_THEME);
        return sb.toString();
    }

    /**
     * Same as the storage-root version, but rooted at the app-specific external files directory.
     */
    private static String getFMThemeResourceDirectory(Context context){
        if (hasExternal()) {
            File storage = context.getExternalFilesDir(null);
            StringBuilder sb = new StringBuilder();
            sb.append(storage.getAbsolutePath());
            sb.append(File.separator);
            sb.append(FILE_BASE_PATH);
            sb.append(File.separator);
            String path = sb.toString();
            StringBuilder sbt = new StringBuilder();
            sbt.append(path);
            sbt.append("theme");
            sbt.append(File.separator);
            String resourcePath = sbt.toString();
            File resourceDir = new File(resourcePath);
            if (!resourceDir.exists()) {
                resourceDir.mkdirs();
            }
            return resourcePath;
        } else {
            return null;
        }
    }

    /**
     * Map counterpart of the theme directory getter, ending in "map/" instead of "theme/".
     */
    private static String getFMMapResourceDirectory() {
        if (hasExternal()) {
            File storage = Environment.getExternalStorageDirectory();
            StringBuilder sb = new StringBuilder();
            sb.append(storage.getAbsolutePath());
            sb.append(File.separator);
            sb.append(FILE_BASE_PATH);
            sb.append(File.separator);
            String path = sb.toString();
            StringBuilder sbt = new StringBuilder();
            sbt.append(path);
            sbt.append("map");
            sbt.append(File.separator);
            String resourcePath = sbt.toString();
            File resourceDir = new File(resourcePath);
            if (!resourceDir.exists()) {
                resourceDir.mkdirs();
            }
            return resourcePath;
        } else {
            return null;
        }

    }

    private static String getFMMapResourceDirectory(Context context){
        if (hasExternal()) {
            File storage = context.getExternalFilesDir(null);
            StringBuilder sb = new StringBuilder();
            sb.append(storage.getAbsolutePath());
            sb.append(File.separator);
            sb.append(FILE_BASE_PATH);
            sb.append(File.separator);
            String path = sb.toString();
            StringBuilder sbt = new StringBuilder();
            sbt.append(path);
            sbt.append("map");
            sbt.append(File.separator);
            String resourcePath = sbt.toString();
            File resourceDir = new File(resourcePath);
            if (!resourceDir.exists()) {
                resourceDir.mkdirs();
            }
            return resourcePath;
        } else {
            return null;
        }
    }



    /**
     * Returns the base folder with no "theme" or "map" subfolder, creating it if absent.
     */
    public static String getFMMapBaseResourceDirectory() {
        if (hasExternal()) {
            File storage = Environment.getExternalStorageDirectory();
            StringBuilder sb = new StringBuilder();
            sb.append(storage.getAbsolutePath());
            sb.append(File.separator);
            sb.append(FILE_BASE_PATH);
            sb.append(File.separator);
            String resourcePath = sb.toString();
            File resourceDir = new File(resourcePath);
            if (!resourceDir.exists()) {
                resourceDir.mkdirs();
            }
            return resourcePath;
        } else {
            return null;
        }

    }

    public static String getFMMapBaseResourceDirectory(Context context) {
        if (hasExternal()) {
            File storage = context.getExternalFilesDir(null);
            StringBuilder sb = new StringBuilder();
            sb.append(storage.getAbsolutePath());
            sb.append(File.separator);
            sb.append(FILE_BASE_PATH);
            sb.append(File.separator);
            String resourcePath = sb.toString();
            File resourceDir = new File(resourcePath);
            if (!resourceDir.exists()) {
                resourceDir.mkdirs();
            }
            return resourcePath;
        } else {
            return null;
        }
    }

    private static String getMapPath(String mapId) {
        StringBuilder sb = new StringBuilder();
        sb.append(getFMMapResourceDirectory());
        sb.append(mapId);
        sb.append(File.separator);
        sb.append(mapId);
        sb.append(FILE_TYPE_MAP);
        return sb.toString();
    }


    /**
     * Same <dir><id>/<id>.fmap layout as the theme path, under the app-specific map folder.
     */
    private static String getMapPath(String mapId,Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(getFMMapResourceDirectory(context));
        sb.append(mapId);
        sb.append(File.separator);
        sb.append(mapId);
        sb.append(FILE_TYPE_MAP);
        return sb.toString();
    }


    /**
     * The copy is skipped when the target file already exists. A failed copy is only printed, so
     * the returned path can point to a file that is not there.
     */
    public static String getDefaultMapPath(Context context) {
        String mapId = DEFAULT_MAP_ID;
        String mapPath = getMapPath(mapId,context);
        String assetsFileName = mapId + FILE_TYPE_MAP;
        try {
            copyAssetsToSdcard(context, assetsFileName, mapPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mapPath;
    }

    /**
     * Delegates to the public (Context, themeId) overload, which extracts the theme on demand.
     */
    public static String getDefaultThemePath(Context context) {
        return getThemePath(context, DEFAULT_THEME_ID);
    }



    /**
     * If the .theme file is missing, this always runs the default theme extraction, whatever
     * themeId was passed. It returns the path whether or not that file now exists.
     */
    public static String getThemePath(Context context, String themeId) {
        String path = getThemePath(themeId,context);
        Log.e("path == xxxxxxx",path);
        File file = new File(path);
        if (!file.exists()) {
            Log.e("path == xxxxxxx  不存在的主体",path);
            copyAssetsThemeToSdcard(context);
        }else {
            Log.e("path == xxxxxxx  存在的主体",path);
        }
        return path;
    }

    /**
     * 从assets目录下拷贝主体文件
     * @param context
     */
    public static void copyAssetsThemeToSdcard(Context context) {
        // Steps run in this order: copy the zip from assets into the theme folder, unzip it there,
        // delete the zip, then handle any zips the extraction left at the top level.
        String themeFolderic = getFMThemeResourceDirectory(context);
        String themeZipFile = themeFolderic + DEFAULT_THEME_ID + ".zip";
        try {
            copyAssetsToSdcard(context, DEFAULT_THEME_ID + ".zip", themeZipFile);
            ZipUtils.unZipFolder(themeZipFile, themeFolderic);
            // deleteDirectory also removes plain files, so this deletes the copied zip. That stops
            // the scan below from unzipping it a second time.
            deleteDirectory(themeZipFile);
            File file1 = new File(themeFolderic);
            // Only direct children are scanned, so zips inside extracted subfolders stay
            // untouched.
            for (File file : file1.listFiles()) {
                if(file.isFile()){
                    if(file.getName().endsWith(".zip")){
                        // For "a.zip" this checks for a sibling folder "a". Every ".zip" in the
                        // name is removed, not only the suffix.
                        File file2 = new File(themeFolderic, file.getName().replace(".zip", ""));
                        String copyDic_=file.getAbsolutePath();
                        if(!file2.exists()){
                            ZipUtils.unZipFolder(copyDic_, themeFolderic);
                        }
                        // The zip is deleted even when unzipping was skipped because its folder
                        // already existed.
                        deleteDirectory(copyDic_);
                    }
                }
            }
        }catch (IOException e){
            Log.e("#############@@@@",e.toString());
            e.printStackTrace();
        }
    }


    /**
     * Deletes a file or a whole tree depth-first. It returns false only for a null or missing
     * path, and true otherwise even if some deletes failed.
     */
    public static boolean deleteDirectory(String filePath) {
        // 判断是否待删除目录是否存在
        if (filePath == null) {
            return false;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }

        try {
            if (file.isDirectory()) {
                // 删除文件夹下的所有文件(包括子目录)
                File[] files = file.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        if (files[i].isDirectory()) {
                            deleteDirectory(files[i].getAbsolutePath());
                        } else {
                            files[i].delete();
                        }
                    }
                }
            }
            // File.delete fails on a non-empty directory, which is why the children are removed
            // first.
            file.delete();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * Copies only when the target is absent, so an existing file is never overwritten by a newer
     * asset. If the asset cannot be opened, the exception leaves before any file is created.
     */
    public static void copyAssetsToSdcard(Context context, String assetsFileName, String sdcardFileName) throws IOException {
        //磁盘上的文件路径
        File sdcardFile = new File(sdcardFileName);
        //创建磁盘文件路径
        File parentDir = sdcardFile.getParentFile();
        boolean mkParentDirs = false;
        if (parentDir != null) {
            mkParentDirs = true;
        }
        // The parent must exist before createNewFile and FileOutputStream can create the target.
        if (mkParentDirs && !parentDir.exists()) {
            parentDir.mkdirs();
        }
        //磁盘文件不存在则拷贝
        if (!sdcardFile.exists()) {
            // 拷贝整个文件

            InputStream in = context.getAssets()
                    .open(assetsFileName);
            FileOutputStream out = null;
            // Stays false if reading, writing or closing throws. The finally block then deletes
            // the partial file so the next call retries instead of finding an existing file.
            boolean copied = false;
            try {
                sdcardFile.createNewFile();

                out = new FileOutputStream(sdcardFileName);


                byte[] buffer = new byte[1024];
                int readLen = 0;
                while ((readLen = in.read(buffer)) != -1) {
                    out.write(buffer, 0, readLen);
                }

                // Closing before setting copied makes a close failure count as a failed copy.
                closeSilently(out);
                copied = true;
            } finally {
                if (!copied) {
                    sdcardFile.delete();
                }
                // The nested finally closes the output even if closing the input throws.
                try {
                    closeSilently(in);
                } finally {
                    closeSilently(out);
                }
            }
        }

    }

    /**
     * Despite the name, any IOException from close() is passed on to the caller. Only a null
     * argument is skipped.
     */
    public static void closeSilently(Closeable closeable) throws IOException {

        if (closeable != null) {
            closeable.close();
        }

    }

    /**
     * Returns true only for the MEDIA_MOUNTED state, so read-only or absent storage makes every
     * directory getter return null.
     */
    private static boolean hasExternal() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * The getter recreates the theme folder just before it is deleted, so the whole folder goes.
     * The next getThemePath call then finds no .theme file and extracts again.
     */
    public static void deleteFiles(){
        deleteDirectory(getFMThemeResourceDirectory());
    }

    /**
     * Same as above, but for the app-specific theme folder that the Context-based theme and map
     * methods use.
     */
    public static void deleteFiles(Context context){
        deleteDirectory(getFMThemeResourceDirectory(context));
    }

}
