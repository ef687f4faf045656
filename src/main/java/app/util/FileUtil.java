/*
 * Creates directories on demand and reports the outcome as a boolean, printing any exception
 * instead of throwing it.
 */
package app.util;

import android.os.Environment;

import java.io.File;

/**
 * 文件操作类
 */
public class FileUtil {

    static {
        String root_path = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + File.separator;
    }

    /**
     * 创建目录
     */
    public static boolean createDirectory(String filePath) {
        boolean isDirectoryCreated = false;
        try {
            // A null path makes the File constructor throw; that is caught here and yields false.
            isDirectoryCreated = createDirectory(new File(filePath));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isDirectoryCreated;
    }

    /**
     * 创建目录
     */
    public static boolean createDirectory(File file) {
        try {
            // True as soon as something exists at the path, without checking that it is a
            // directory; otherwise mkdirs also creates missing parents.
            return file.exists() || file.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
