// Stand-in for the Realtek DFU SDK's RtkDfu (obfuscated com.realsil.sdk.dfu.c).
package com.realsil.sdk.dfu;

import android.content.Context;

public class c_2 {
    private static boolean debug;

    // initialize
    public static void a(Context context, boolean isDebug) {
        debug = isDebug;
    }
}
