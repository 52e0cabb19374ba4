/*
 * Builds a QR code bitmap of the requested size from a string, optionally with a logo drawn in the
 * middle. The logo is scaled to fit a fifth of each side and centred. Inside the logo's box each
 * pixel shows the logo, unless that logo pixel is 0, where the code module shows through.
 * Everything else is plain black and white. Returns null for empty content or when encoding fails.
 */
package cn.com.ec.module.QrCode.encode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * 创建二维码
 */
public class CodeCreator {

    /**
     * 生成二维码 ，注意，要确保 图片宽高 和生成的bitmap相等，否则解析出问题
     * @param url  二维码的内容如网址或字符串
     * @param widthPix  生成二维码的宽度
     * @param heightPix 生成二维码的高度
     * @param logoBitmap    logo图片
     * @return
     */
    public static Bitmap createQRCode(String url, int widthPix, int heightPix, Bitmap logoBitmap) {

        if (TextUtils.isEmpty(url)) {// 内容如果为空
            return null;
        }

        int offsetX = widthPix / 2;   //位图的中的 x坐标
        int offsetY = heightPix / 2;  //位图的中的 y坐标
        // Without a logo, logoWidth and logoHeight stay 0, so the box test below never matches and
        // the offsets go unused.
        int logoWidth = 0;
        int logoHeight = 0;
        Bitmap tempBitmap = null;
        if (logoBitmap != null) {

            // 等比缩放logo
            Matrix m = new Matrix();
            // Takes the smaller factor so the logo keeps its aspect ratio. A 1000x800 logo on a
            // 500x500 code gives min(0.1, 0.125) = 0.1, so the logo becomes 100x80.
            float scale = Math.min(widthPix * 1.0F / 5.0F / logoBitmap.getWidth(),
                    heightPix * 1.0F / 5.0F / logoBitmap.getHeight());
            m.postScale(scale, scale);

            tempBitmap = Bitmap.createBitmap(logoBitmap, 0, 0, logoBitmap.getWidth(), logoBitmap.getHeight(), m, true);
        }
        if(tempBitmap != null){
            logoWidth = tempBitmap.getWidth();
            logoHeight = tempBitmap.getHeight();
            // For the 100x80 logo on 500x500 this gives offsets 200 and 210, so the box covers
            // columns 200-299 and rows 210-289.
            offsetX = (widthPix - logoWidth)/2; //中心部分二维码图片的位置
            offsetY = (heightPix - logoHeight)/2;   //中心部分二维码图片的位置
        }
        
        Hashtable<EncodeHintType, Object> tempHashtable = new Hashtable<>();
        tempHashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // Level H keeps the most redundancy, so the modules hidden behind the logo can still be
        // recovered.
        tempHashtable.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        tempHashtable.put(EncodeHintType.MARGIN, 0);   //二维码边框调到空白部分最少

        MultiFormatWriter writer = new MultiFormatWriter();
        try {
            BitMatrix bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE, widthPix, heightPix, tempHashtable);
            int[] pixels = new int[widthPix * heightPix];

            for (int row = 0; row < heightPix; row++) {
                for (int col = 0; col < widthPix; col++) {
                    if(col >= offsetX && col < offsetX + logoWidth && row >= offsetY && row < offsetY + logoHeight){
                        //找到中心部分，用logo的像素点显示出来，其他都按二维码规则显示
                        int pixel = tempBitmap.getPixel(col - offsetX, row - offsetY);
                        // Only an ARGB value of exactly 0 counts as transparent; partly
                        // transparent logo pixels are copied as they are.
                        if(pixel == 0){
                            //logo透明区域，有二维码信息就显示黑色，否则白色
                            if (bitMatrix.get(col, row)) {
                                pixels[row * widthPix + col] = Color.BLACK;
                            } else {
                                pixels[row * widthPix + col] = Color.WHITE;
                            }
                        }else {
                            pixels[row * widthPix + col] = pixel;
                        }
                    }else {
                        if (bitMatrix.get(col, row)) {
                            pixels[row * widthPix + col] = 0xff000000;
                        } else {
                            pixels[row * widthPix + col] = 0xffffffff;
                        }
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            return bitmap;
        } catch (WriterException e) {
            // On a writer error the exception is printed and the method falls through to return
            // null.
            System.out.print(e);
        }
        return null;
    }
}
