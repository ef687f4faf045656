/*
 * Shows a short Toast through ThreadUtil.runOnUiThread with BaseApplication.instance as its
 * Context, so that field must be set before any call.
 */
package app.util;

import android.widget.Toast;

import app.core.BaseApplication;

/**
 * 使用Application的Context弹出Toast
 */

public class ToastUtil {

    /**
     * 切换到主线程弹出短时Toast
     */
    public static void showToast(final String msg) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
