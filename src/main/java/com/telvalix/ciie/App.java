/*
 * Sets up the app process: onCreate runs the parent startup, records this object as a static
 * singleton, initializes the translator client and passes two loader flags to the TBS web SDK.
 * initImageLoader is a separate static step that onCreate does not call, so it must run before
 * ImageLoader is used; it builds a disk cache under external storage. The appShow flag is only
 * stored and read through its accessors.
 */
package com.telvalix.ciie;

import android.content.Context;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.translator.service.TencentTranslatorClient;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import io.dcloud.application.DCloudApplication;

import java.io.File;
import java.util.HashMap;

public class App extends DCloudApplication {
    /**
     * Null until onCreate runs, so getInstance returns null before then.
     */
    private static App instance;
    /**
     * Computed once when the class loads.
     */
    public static final String imgPath = Environment.getExternalStorageDirectory().toString() + "/ciieapp/Images/";
    private boolean appShow;
    public static App getInstance() {
        return instance;
    }

    public static void initImageLoader(Context context) {
        File cacheDir = new File(imgPath);
        // Creates the directory and any missing parent directories when absent.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // Thread priority 3 and one cached size per image in memory. Files are named by MD5 with
        // no size limit, and the most recently queued task loads first (LIFO).
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();
        // The shared ImageLoader instance receives this config, so later getInstance callers use
        // it.
        ImageLoader.getInstance().init(config);
    }

    public boolean isAppShow() {
        return appShow;
    }

    public void setAppShow(boolean appShow) {
        this.appShow = appShow;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set after super.onCreate, so the parent's startup runs before the singleton is
        // available.
        instance = this;
        /**
         * 腾讯翻译
         */
        TencentTranslatorClient.getInstance().init(this);
        // These settings go to QbSdk.initTbsSettings as a map.
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
    }
}
