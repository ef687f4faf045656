// Stand-in for the Jieli jl_rcsp SDK's JL_Log: writes to the Android log.
package com.jieli.jl_rcsp.util;

import android.util.Log;

public class JL_Log {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
