/*
 * Tests ImageTranslation, which reports each image's outcome to the listener given at
 * construction; here that listener collects them in results. page() draws black bars on a white
 * 200×100 bitmap. With the SdkTest server, two bars come back as the blocks "hello" and "world",
 * and the fused bitmap must differ inside the first block while the corner outside the bars stays
 * white. A null bitmap fails at once, and a blank page gives an empty message and no picture.
 * Drawing text into a block too low for any text size must still end.
 */
package com.tencent.translator.service.imagetranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.tencent.translator.SdkTest;
import com.tencent.translator.service.TRANSLATOR_ERROR;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageTranslationTest {
    private final List<ImageTranslateResult> results = new CopyOnWriteArrayList<>();
    private final ImageTranslation translation = new ImageTranslation(results::add);

    @Before
    public void setUp() throws Exception {
        SdkTest.get();
    }

    /**
     * Bar i spans y from 10 + 50i to 40 + 50i, so two bars cover 10–40 and 60–90; a third would
     * start at 110, below the 100-pixel bitmap.
     */
    private static Bitmap page(int lines) {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Paint ink = new Paint();
        ink.setColor(Color.BLACK);
        for (int i = 0; i < lines; i++) {
            new Canvas(bitmap).drawRect(20, 10 + 50 * i, 180, 40 + 50 * i, ink);
        }
        return bitmap;
    }

    @Test
    public void drawsTheTranslatedBlocksOverTheImage() throws Exception {
        Bitmap original = page(2);
        translation.translateImage(original, "zh|en");
        SdkTest.await("result", () -> !results.isEmpty());

        ImageTranslateResult result = results.get(0);
        assertEquals(TRANSLATOR_ERROR.ERROR_OK.value, result.getErrMsg());
        assertEquals(2, result.getResultArray().size());
        assertEquals("hello", result.getResultArray().get(0).getTargetText());
        assertEquals("world", result.getResultArray().get(1).getTargetText());
        Bitmap fused = result.getFusionBitmap();
        TranslateRecordRect rect = result.getResultArray().get(0).getRect();
        int changed = 0;
        // Counts the pixels inside the first block's rect that differ from the original; more than
        // 100 means text was drawn there.
        for (int y = rect.y1; y < rect.y2; y++) {
            for (int x = rect.x1; x < rect.x2; x++) {
                changed += fused.getPixel(x, y) != original.getPixel(x, y) ? 1 : 0;
            }
        }
        assertTrue("text drawn in the block: " + changed, changed > 100);
        // The point (5, 5) lies above and left of every bar, so the area outside the blocks must
        // stay untouched.
        assertEquals(Color.WHITE, fused.getPixel(5, 5));
    }

    @Test
    public void aMissingBitmapOrAnImageWithoutTextGivesNoPicture() throws Exception {
        translation.translateImage(null, "zh|en");
        // Read without waiting: a null bitmap is reported to the listener before translateImage
        // returns.
        assertEquals(TRANSLATOR_ERROR.ERROR_BITMAP_RECYCLED.value, results.get(0).getErrMsg());

        translation.translateImage(page(0), "zh|en");
        SdkTest.await("result", () -> results.size() == 2);
        // A page with no bars gives an empty message and a null fused bitmap rather than an error.
        assertEquals("", results.get(1).getErrMsg());
        assertNull(results.get(1).getFusionBitmap());
    }

    @Test
    public void aBlockTooLowForAnyTextSizeIsStillDrawn() throws Exception {
        ImageScanTranslateRecord record = new ImageScanTranslateRecord();
        // A rect too low for any text size, to check that the text-size search stops.
        record.rect = new TranslateRecordRect(10, 10, 90, 11);
        record.targetText = "hello world";
        ArrayList<ImageScanTranslateRecord> records = new ArrayList<>();
        records.add(record);
        Thread draw = new Thread(() -> DrawOCRImageResultUtil.drawTextToBitmap(page(0), records, null));
        // As a daemon, a draw that never returns cannot keep the JVM alive; join waits at most 10
        // seconds before the test checks whether it is still running.
        draw.setDaemon(true);
        draw.start();
        draw.join(10_000);
        assertFalse("the text size keeps shrinking", draw.isAlive());
    }
}
