/*
 * Checks, under Robolectric with external storage mounted, how FileMapUtils lays out its resource
 * directory under the app's external files dir and fills it from the bundled assets. The first
 * test asks for the default map and theme paths. Afterwards both files must exist: the map
 * byte-for-byte equal to its asset, the theme non-empty, and no theme zip left beside the theme
 * directory. The second test copies an asset name that is absent and expects an IOException with
 * no target file created.
 */
package com.ht.map_display.imp.fenmap.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileMapUtilsTest {
    private Application app;

    @Before
    public void mountStorage() {
        // Runs before each test, so every path built on getExternalFilesDir sees mounted media.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void mapAndThemeFilesArePreparedFromTheAssetsOnFirstUse() throws IOException {
        String base = app.getExternalFilesDir(null) + "/naviguy_2020/";
        assertEquals(base, FileMapUtils.getFMMapBaseResourceDirectory(app));

        String map = FileMapUtils.getDefaultMapPath(app);
        assertEquals(base + "map/necc-exhibition/necc-exhibition.fmap", map);
        ByteArrayOutputStream asset = new ByteArrayOutputStream();
        try (InputStream in = app.getAssets().open("necc-exhibition.fmap")) {
            // Copies the asset byte by byte until read returns -1, so the expected bytes come from
            // the same asset that the util copies.
            for (int b; (b = in.read()) != -1; ) {
                asset.write(b);
            }
        }
        assertArrayEquals(asset.toByteArray(), Files.readAllBytes(new File(map).toPath()));

        String theme = FileMapUtils.getDefaultThemePath(app);
        assertEquals(base + "theme/necc-exhibition/necc-exhibition.theme", theme);
        assertTrue(new File(theme).length() > 0);
        // The archive must not remain once the theme has been unpacked from it.
        assertFalse(new File(base + "theme/necc-exhibition.zip").exists());
    }

    @Test
    public void aMissingAssetLeavesNoEmptyFileBehind() {
        File target = new File(app.getExternalFilesDir(null), "naviguy_2020/map/other/other.fmap");
        try {
            FileMapUtils.copyAssetsToSdcard(app, "other.fmap", target.getPath());
            // Reached only if the copy returned normally, which would mean a missing asset went
            // unreported.
            fail();
        } catch (IOException expected) {
            assertFalse(target.exists());
        }
    }
}
