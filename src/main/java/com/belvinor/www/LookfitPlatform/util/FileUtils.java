/*
 * Small file helpers: saving a bitmap as JPEG under LookFit on external storage, deleting,
 * creating directories and testing paths. ensureDirectory and ensureDir forward to
 * createOrExistsDir.
 */
package com.belvinor.www.LookfitPlatform.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * 图片以 JPEG 保存到 LookFit 目录下
     */
    public static void saveBitmap(Context context, Bitmap bitmap, String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), "LookFit");
        // The directory has to exist before the stream opens, or FileOutputStream throws
        // FileNotFoundException, an IOException caught below.
        mkdirs(dir);
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void deleteFile(String path) {
        if (path != null && !path.isEmpty()) {
            // The result of delete is not checked, so a missing file passes without notice.
            new File(path).delete();
        }
    }

    /**
     * 目录存在或创建成功时为 true
     */
    public static boolean createOrExistsDir(String path) {
        File dir = new File(path);
        // If a plain file already sits at the path, isDirectory is false and mkdirs also returns
        // false.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean ensureDirectory(String path) {
        return createOrExistsDir(path);
    }

    public static boolean ensureDir(String path) {
        return createOrExistsDir(path);
    }

    public static void mkdirs(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 路径或 url 中最后一个 "/" 之后的部分
     */
    public static String getFileName(String path) {
        // With no '/' lastIndexOf gives -1, so the whole string comes back. A trailing '/' gives
        // "".
        return path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }
}
