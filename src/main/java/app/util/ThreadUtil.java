/*
 * Runs work on the main thread, posting through one shared main-looper Handler only when needed.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 在主线程执行;已在主线程时直接运行
     */
    public static void runOnUiThread(Runnable runnable) {
        // The loopers are compared by identity. A background thread without a looper gets null
        // here, so it takes the post branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
