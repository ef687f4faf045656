// Stand-in for the Jieli jl_fatfs SDK's FatUtil.
package com.jieli.jl_fatfs.utils;

import java.io.File;
import java.util.Locale;

public class FatUtil {
    // The path a local file gets in the watch's file system: its upper-case name under the root.
    public static String getFatFilePath(String filePath) {
        if (filePath == null) {
            return null;
        }
        return "/" + new File(filePath).getName().toUpperCase(Locale.ENGLISH);
    }

    public static String getFatFsErrorCodeMsg(int code) {
        return "FatFs error code " + code;
    }
}
