/*
 * Loads a URL into an ImageView with Glide, decoding it as a bitmap, with the request tied to the
 * given context.
 */
package com.telvalix.ciie.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 用 Glide 加载网络图片
 */
public class GlideUtil {

    public static void loadImageAsBitmap(Context context, String url, ImageView imageView) {
        Glide.with(context).asBitmap().load(url).into(imageView);
    }
}
