/*
 * Shows a toast through the application context, so the caller's Activity is not handed to the
 * Toast.
 */
package com.belvinor.www.LookfitPlatform.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * isLong 为 true 时长时间显示
     */
    public static void show(Context context, String message, boolean isLong) {
        Toast.makeText(context.getApplicationContext(), message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
