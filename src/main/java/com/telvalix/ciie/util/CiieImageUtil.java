/*
 * Displays a network image in an ImageView through the shared Universal Image Loader, caching each
 * image in memory and on disk.
 */
package com.telvalix.ciie.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvalix.ciie.App;

/**
 * 用 Universal Image Loader 加载网络图片，首次使用时按 App.initImageLoader 配置。
 */
public class CiieImageUtil {

    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    public static void getImgByImageLoader(String url, ImageView imageView) {
        // displayImage needs a configured loader, so the app's configuration is applied here the
        // first time nothing has set it up.
        if (!ImageLoader.getInstance().isInited()) {
            App.initImageLoader(App.getInstance());
        }
        ImageLoader.getInstance().displayImage(url, imageView, OPTIONS);
    }
}
