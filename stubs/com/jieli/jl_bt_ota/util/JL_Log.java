// Stand-in for the Jieli jl_bt_ota SDK's JL_Log: writes to the Android log.
package com.jieli.jl_bt_ota.util;

import android.util.Log;

public class JL_Log {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
