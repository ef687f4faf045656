/*
 * Decodes an image file, fits it into a canvas of fixed size and writes the result as JPEG;
 * scaleAndSave chains these steps and overwrites the source path.
 */
package com.belvinor.www.LookfitPlatform.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    public static Bitmap loadScaledBitmap(String path, int width, int height) {
        // Decodes the full file with no sampling; returns null when the file can't be decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) return null;
        int srcWidth = bitmap.getWidth(), srcHeight = bitmap.getHeight();
        // An exact size match returns the decoded bitmap unscaled.
        if (srcWidth == width && srcHeight == height) return bitmap;
        // 图像按比例缩放
        float widthScale = width * 1.0f / srcWidth, heightScale = height * 1.0f / srcHeight;
        // The smaller ratio keeps the whole image visible: 2000x1000 into 500x500 gives 0.25 and
        // 0.5, so scale is 0.25 and a 500x250 image fills the top while the bottom 250 rows stay
        // unpainted. A ratio above 1 enlarges smaller images.
        float scale = Math.min(widthScale, heightScale);
        Matrix matrix = new Matrix();
        // The pivot (0,0) anchors the scaled image at the top-left corner instead of centering it.
        matrix.postScale(scale, scale, 0, 0);
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        canvas.drawBitmap(bitmap, matrix, paint);
        return output;
    }

    public static String scaleAndSave(String path, int width, int height, int quality) {
        Bitmap bitmap = loadScaledBitmap(path, width, height);
        if (bitmap == null) return null;
        // Overwrites the source file; returns null when decoding or saving fails.
        return saveBitmapAsJpeg(bitmap, path, quality) ? path : null;
    }

    public static boolean saveBitmapAsJpeg(Bitmap bitmap, String path, int quality) {
        // A null bitmap or empty path returns false without touching disk.
        if (bitmap == null || TextUtils.isEmpty(path)) return false;
        boolean status = false;
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            // Becomes true once the stream opens and compress returns without throwing.
            status = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    // Flush and close also run after an exception, as long as the stream was
                    // opened.
                    stream.flush();
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return status;
    }
}
