/*
 * Renders text as a black-and-white QR code bitmap, with an optional logo drawn over its centre.
 * The logo is scaled down first, and its placement decides which pixels come from the logo and
 * which come from the encoded module matrix.
 */
package com.telvalix.ciie.ui.QrCode.encode;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class CodeCreator {

    /**
     * 生成黑白图片
     *
     * @param content 内容
     * @param widthPix 宽度
     * @param heightPix 高度
     * @param logoBm 图标
     * @return 二维码Bitmap
     */
    public static Bitmap createQRCode(String content, int widthPix, int heightPix, Bitmap logoBm) {
        // Null or empty content gives no bitmap rather than an encoder error.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // These centre values only matter when a logo exists; with no logo, logoWidth and
        // logoHeight stay 0, so no pixel falls inside the logo region.
        int top = heightPix / 2;
        int left = widthPix / 2;
        Bitmap bitmap = null;

        if (logoBm !=null){
            Matrix matrix = new Matrix();
            //计算缩放比例
            float scaleFactor = Math.min(widthPix * 1.0f / 5 / logoBm.getWidth(), heightPix * 1.0f / 5 / logoBm.getHeight());
            matrix.postScale(scaleFactor,scaleFactor);
            bitmap = Bitmap.createBitmap(logoBm, 0, 0, logoBm.getWidth(), logoBm.getHeight(), matrix, true);
        }

        int logoWidth = 0;
        int logoHeight = 0;
        if (bitmap !=null){
            logoWidth = bitmap.getWidth();
            logoHeight = bitmap.getHeight();
            // Centres the scaled logo; for the 100x50 example in a 500x500 code, left = 200 and
            // top = 225.
            left = (widthPix - logoWidth) / 2;
            top = (heightPix - logoHeight) / 2;
        }
        Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // Level H is the strongest QR error correction, so the modules hidden under the logo (at
        // most 1/25 of the area) can still be recovered.
        hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // With a margin of 0, the requested width and height hold the code with no quiet zone
        // around it.
        hst.put(EncodeHintType.MARGIN, 0);
        BitMatrix matrix = null;
        try {
            // The writer scales the module grid to widthPix x heightPix, so the matrix can be read
            // one cell per output pixel.
            matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix,hst);
            int[] pixels = new int[widthPix * heightPix];//定义一个长度是二维码长宽像素点数的数组
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    //按行顺序存储 0-widthpix
                    if (x>= left && x < left+logoWidth && y>=top && y< top+logoHeight) {
                        // Inside the logo rectangle, the logo pixel at the same offset is used.
                        int color = bitmap.getPixel(x-left, y-top);
                        // A colour of 0 is a fully transparent pixel, so the QR module underneath
                        // shows through instead.
                        if (color == 0) {
                            if (matrix.get(x,y)) {
                                color = 0xff000000;
                            }else{
                                color = 0xffffffff;
                            }
                        }
                        // Pixels are stored row by row, so index y * widthPix + x matches the
                        // stride passed to setPixels.
                        pixels[y * widthPix + x] = color;
                    }else{
                        if (matrix.get(x, y)) {
                            pixels[y * widthPix + x] = 0xff000000;
                        } else {
                            pixels[y * widthPix + x] = 0xffffffff;
                        }
                    }
                }
            }
            // The scaled logo is read in the loop above; only after that is this variable reused
            // for the output bitmap.
            bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            //将这个存储二维码像素的数组设置成像素值
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
        } catch (WriterException e) {
            System.out.print(e);
            // Encoding failures give null, the same as empty content.
            return null;
        }
        return bitmap;
    }

}
