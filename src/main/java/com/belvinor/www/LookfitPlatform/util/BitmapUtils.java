/*
 * Converts images between Bitmap, Base64 text, files on external storage and content Uris.
 * bitmapToString and stringToBitmap form the storage pair: PNG bytes encoded with Base64.DEFAULT,
 * which wraps lines, and decoded with the same flag. toBitmap, getImagePath and getPathFromUri
 * only forward to other methods.
 */
package com.belvinor.www.LookfitPlatform.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像等图片以 Base64 字符串保存
 */
public class BitmapUtils {

    public static String bitmapToString(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect. The text decodes back through
        // stringToBitmap.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Base64 字符串转图片，不是有效图片时为 null
     */
    public static Bitmap stringToBitmap(String content) {
        if (content == null || content.isEmpty()) {
            return null;
        }
        try {
            // Malformed Base64 throws IllegalArgumentException, caught below. Well-formed Base64
            // that is not an image makes decodeByteArray return null.
            byte[] bytes = Base64.decode(content, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static Bitmap toBitmap(String content) {
        return stringToBitmap(content);
    }

    /**
     * Base64 图片转为 Glide 可加载的 data url
     */
    public static String toImageSource(String content) {
        // content is appended as it is, so it must already be Base64 PNG text, such as the output
        // of bitmapToString.
        return "data:image/png;base64," + content;
    }

    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 保存到 LookFit 目录，返回文件路径，失败为 null
     */
    public static String saveToFile(Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory(), "LookFit");
        FileUtils.mkdirs(dir);
        // The millisecond timestamp gives every save a new name of the form icon_<millis>.png, so
        // earlier icons are never overwritten.
        File file = new File(dir, "icon_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            // A write failure is logged and reported to the caller as null.
            e.printStackTrace();
            return null;
        }
    }

    public static String getImagePath(Context context, Uri uri) {
        return UriUtils.getPathFromUri(context, uri);
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return UriUtils.getPathFromUri(context, uri);
    }
}
