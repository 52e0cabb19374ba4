// Stand-in for the indoor map SDK's resource manager: its pictures are read from the app's assets.
package com.norbetor.android;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class FMResourceManager {
    private final Context context;

    FMResourceManager(Context context) {
        this.context = context;
    }

    public Drawable getDrawable(String path) throws IOException {
        try (InputStream in = context.getAssets().open(path)) {
            return Drawable.createFromStream(in, path);
        }
    }
}
