/*
 * Renders translated text over an image. drawTextToBitmap first lays a patch over each record's
 * region, then writes each record's target text inside its rect, rotated by the record's angle.
 * The two passes share a map from record to the text color returned by the native fusion step, so
 * a record's text takes the color computed for its patch. getStaticLayout shrinks the font until
 * the wrapped text fits the rect height. cropBitmapWithRect and getCropRect are separate helpers:
 * one cuts a rect out of a bitmap, the other computes the union bounding box of text block rects.
 */
package com.tencent.translator.service.imagetranslator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;

import com.tencent.translator.protocol.PixelRect;
import com.tencent.translator.protocol.TextBlock;
import com.tencent.translator.jni.OpenCvJni;
import com.tencent.translator.service.TRANSLATOR_ERROR;

import java.util.ArrayList;
import java.util.HashMap;

public class DrawOCRImageResultUtil {

    /**
     * Margin added on each side of a record's rect before clamping; at 0 the patch covers exactly
     * the rect.
     */
    private static final int EXPAND_PIXEL = 0;

    /**
     * The output has bgBitmap's size. Patches are cut from bgBitmap, while origiImage, when given,
     * is the base drawn under everything. A null origiImage leaves the base transparent, since a
     * new ARGB_8888 bitmap starts fully transparent. Null records and records with no rect are
     * skipped; a null resultArray returns just the base.
     */
    public static Bitmap drawTextToBitmap(Bitmap bgBitmap, ArrayList<ImageScanTranslateRecord> resultArray, Bitmap origiImage) {
        int originWidth = bgBitmap.getWidth();
        int originHeight = bgBitmap.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(bgBitmap.getWidth(), bgBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        Paint copyPaint = new Paint();
        copyPaint.setStrokeWidth(3);
        copyPaint.setColor(Color.BLACK);
        copyPaint.setTextAlign(Paint.Align.LEFT);

        if (origiImage != null) {
            canvas.drawBitmap(origiImage, 0, 0, copyPaint);
        }
        // Holds the text color for each record. The patch pass fills it and the text pass reads
        // it; a record whose patch was skipped has no entry.
        HashMap<ImageScanTranslateRecord, Integer> recordColor = new HashMap<ImageScanTranslateRecord, Integer>();
        OpenCvJni openCv = new OpenCvJni();
        if (resultArray != null) {
            ImageScanTranslateRecord obsRecord;
            int left;
            int top;
            int right;
            int bottom;
            for (ImageScanTranslateRecord record : resultArray) {
                if (record == null)
                    continue;
                obsRecord = record;
                if (obsRecord.getRect() == null) {
                    continue;
                }
                // The rect is clamped to the bitmap. For example, width 100, x1 10 and x2 150 give
                // left 10, right 99 and areaWidth 89. Clamping to width - 1 keeps createBitmap's
                // region inside bgBitmap.
                left = obsRecord.getRect().x1 - EXPAND_PIXEL;
                top = obsRecord.getRect().y1 - EXPAND_PIXEL;
                right = obsRecord.getRect().x2 + EXPAND_PIXEL;
                bottom = obsRecord.getRect().y2 + EXPAND_PIXEL;
                left = Math.max(0, left);
                top = Math.max(0, top);
                right = Math.min(originWidth - 1, right);
                bottom = Math.min(originHeight - 1, bottom);
                int areaWidth = right - left;
                int areaHeight = bottom - top;
                // A rect lying fully outside the bitmap, or one with no area, reaches here with a
                // zero or negative size. It is skipped, since createBitmap rejects such sizes.
                if (areaWidth <= 0 || areaHeight <= 0) {
                    continue;
                }

                if (areaWidth > originWidth) {
                    areaWidth = originWidth;
                }
                if (areaHeight > originHeight) {
                    areaHeight = originHeight;
                }

                Bitmap selectBitmap = Bitmap.createBitmap(
                        areaWidth,
                        areaHeight,
                        Bitmap.Config.ARGB_8888);
                Matrix matrix = new Matrix();
                float a = record.angle;
                // angle is in radians, and the canvas takes degrees, so the value is converted and
                // negated: 0.1 rad becomes about -5.73 degrees.
                a = (float) (-a * 180.0 / Math.PI);
                matrix.postRotate(a);
                // This is the region under the rect, handed to the native fusion call together
                // with the empty patch bitmap.
                Bitmap origin = Bitmap.createBitmap(bgBitmap, left, top, areaWidth, areaHeight);
                long argb;
                // The native path runs only when OpenCvJni reports a successful load. Otherwise
                // the patch is plain white and the text color is opaque black.
                if (TRANSLATOR_ERROR.ERROR_OK == OpenCvJni.loadStatus) {
                    argb = openCv.fusion(origin, selectBitmap);
                } else {
                    argb = 0xFF000000;
                    selectBitmap.eraseColor(Color.WHITE);
                }
                // Unpacks the returned long into channels: 0xFF336699 gives alpha 255, red 51,
                // green 102 and blue 153. The fallback 0xFF000000 yields opaque black.
                recordColor.put(record, Color.argb((int) ((argb & 0xFF000000) >> 24), (int) ((argb & 0x00FF0000) >> 16),
                        (int) ((argb & 0x0000FF00) >> 8), (int) (argb & 0x000000FF)));

                // The patch is drawn with its top-left at the record's unclamped x1, y1 and
                // rotated about that corner. save/restore keeps the transform from leaking into
                // the next record.
                canvas.save();
                canvas.translate(record.getRect().x1, record.getRect().y1);
                canvas.rotate(a);
                canvas.drawBitmap(selectBitmap, 0, 0, copyPaint);
                canvas.restore();

                copyPaint.setStrokeWidth(1);
                copyPaint.setStyle(Paint.Style.STROKE);
                copyPaint.setColor(Color.GREEN);
            }
        }

        // Text is drawn in a second pass after every patch, so no later patch can cover an earlier
        // record's text.
        TextPaint textPaint = new TextPaint();
        textPaint.setStrokeWidth(3);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.LEFT);
        long time = System.currentTimeMillis();
        if (resultArray != null) {
            for (int i = 0; i < resultArray.size(); i++) {
                ImageScanTranslateRecord record = null;
                if (resultArray.get(i) == null)
                    continue;
                record = resultArray.get(i);
                if (record.getRect() == null) {
                    continue;
                }
                // Unlike the patch pass, this pass skips rather than clamps. A record with any
                // negative corner or an inverted rect may still have a patch but gets no text.
                if (record.getRect().x1 < 0 || record.getRect().y1 < 0 || record.getRect().x2 < 0 || record.getRect().y2 < 0 ||
                        record.getRect().x1 > record.getRect().x2 || record.getRect().y1 > record.getRect().y2) {
                    continue;
                }

                canvas.save();
                canvas.translate(record.getRect().x1, record.getRect().y1);
                // Uses the same radians-to-degrees rotation about the rect's top-left as the
                // patch, so text and patch line up.
                canvas.rotate((float) (-record.angle * 180.0 / Math.PI));
                // Without a stored color, the paint keeps the color the previous record set, or
                // black for the first record.
                if (recordColor.get(record) != null)
                    textPaint.setColor(recordColor.get(record));
                // getStaticLayout also leaves the fitted size set on textPaint; the next record
                // resets it from its own rect height.
                StaticLayout layout = getStaticLayout(record, textPaint);
                layout.draw(canvas);
                canvas.restore();
            }
        }
        return bitmap;
    }

    /**
     * Returns the original bitmap itself whenever the bitmap or rect is null, a corner lies
     * outside the bitmap, or the size is not positive. Ends are exclusive, so rect 10,20 to 110,70
     * crops 100 by 50 pixels, and endX equal to the width is allowed.
     */
    public static Bitmap cropBitmapWithRect(Bitmap orignalBitmap, PixelRect rect) {
        if (orignalBitmap == null || rect == null || rect.startX < 0 || rect.startY < 0 || rect.endX > 
                orignalBitmap.getWidth() || rect.endY > orignalBitmap.getHeight())
            return orignalBitmap;
        int width = rect.endX - rect.startX;
        int height = rect.endY - rect.startY;
        if (width <= 0 || height <= 0 || width > orignalBitmap.getWidth() || height > orignalBitmap.getHeight()) {
            return orignalBitmap;
        }
        return Bitmap.createBitmap(orignalBitmap, Math.max(0, rect.startX), Math.max(0, rect.startY), width, height);
    }

    /**
     * Font size starts at the rect height and lines wrap to the rect width. The size then drops by
     * 2 until the layout fits the rect height or the next size would not be positive, e.g. 40, 38,
     * 36. The final size stays set on
     * textPaint.
     */
    private static StaticLayout getStaticLayout(ImageScanTranslateRecord record, TextPaint textPaint) {
        // A rect of height 0 gives size 0, and the shrink loop below never runs.
        float textSize = record.getRect().y2 - record.getRect().y1;
        textPaint.setTextSize(textSize);
        SpannableString spannableString = new SpannableString(record.getTargetText());
        // The indent is absolute, so subtracting x1 makes it relative to the rect. Indent 120 with
        // x1 100 shifts the first line by 20 pixels and later lines by 0. A zero indent adds no
        // span.
        if(record.firstLineHeadIndent != 0){
            spannableString.setSpan(new LeadingMarginSpan.Standard(record.firstLineHeadIndent-record.getRect().x1,0), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        // shrink the text until the layout fits into the rect height, keeping the size positive
        StaticLayout layout = new StaticLayout(spannableString, textPaint, record.getRect().x2 - record.getRect().x1,
                Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
        // Stops once the layout fits or the next size would be 0 or below. A 5-pixel rect tries 5,
        // 3 and 1, and keeps 1 even if the text still overflows.
        while (layout.getHeight() > record.getRect().y2 - record.getRect().y1
                && textSize - 2 > 0) {
            textSize = textSize - 2;
            textPaint.setTextSize(textSize);
            // The text and layout are rebuilt at each size because StaticLayout measures and
            // breaks lines once, when it is constructed.
            spannableString = new SpannableString(record.getTargetText());
            if(record.firstLineHeadIndent != 0){
                spannableString.setSpan(new LeadingMarginSpan.Standard(record.firstLineHeadIndent-record.getRect().x1,0), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            layout = new StaticLayout(spannableString, textPaint, record.getRect().x2 - record.getRect().x1,
                    Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
        }
        return layout;
    }

    /**
     * Builds the union bounding box of all block rects, ignoring null blocks and blocks without a
     * rect. A null list returns a fresh PixelRect; an empty list returns all zeros.
     */
    public static PixelRect getCropRect(ArrayList<TextBlock> result) {
        PixelRect rect = new PixelRect();
        if (result == null)
            return rect;
        int startX = 0;
        int startY = 0;
        int endX = 0;
        int endY = 0;
        for (int i = 0; i < result.size(); i++) {
            TextBlock block = null;
            if (result.get(i) == null || result.get(i).getRect() == null)
                continue;
            block = result.get(i);
            PixelRect tempRect = block.getRect();
            // Bounds are seeded only from index 0, so blocks 10,10-50,50 and 30,5-80,40 give
            // 10,5-80,50. If index 0 is null or has no rect, the bounds start at 0 and the union
            // includes the origin.
            if (i == 0) {
                startX = tempRect.startX;
                startY = tempRect.startY;
                endX = tempRect.endX;
                endY = tempRect.endY;
            }

            startX = Math.min(startX, tempRect.startX);
            startY = Math.min(startY, tempRect.startY);
            endX = Math.max(endX, tempRect.endX);
            endY = Math.max(endY, tempRect.endY);
        }

        rect.startX = startX;
        rect.startY = startY;
        rect.endX = endX;
        rect.endY = endY;
        return rect;
    }

}
