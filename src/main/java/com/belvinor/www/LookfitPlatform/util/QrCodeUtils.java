/*
 * Trims scanned text and decodes a QR code from a Bitmap with ZXing. decode reads every pixel of
 * the bitmap, so memory grows with width times height.
 */
package com.belvinor.www.LookfitPlatform.util;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class QrCodeUtils {

    /**
     * 扫码得到的内容去掉首尾空白，空内容为 ""
     */
    public static String parseContent(String content) {
        return content == null ? "" : content.trim();
    }

    /**
     * 识别图片中的二维码，识别不到为 null
     */
    public static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // getPixels fills ARGB ints row by row with a stride of width, the layout
        // RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // HybridBinarizer converts luminance to black and white with local thresholds, which copes
        // with uneven lighting.
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            // QRCodeReader reads only QR codes. Any other barcode, or a missing, damaged or
            // malformed code, ends as null.
            return new QRCodeReader().decode(binaryBitmap).getText();
        } catch (NotFoundException | ChecksumException | FormatException e) {
            return null;
        }
    }
}
