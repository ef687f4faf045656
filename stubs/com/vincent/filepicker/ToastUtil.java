// Stand-in for MultiTypeFilePicker's ToastUtil: one short toast at a time.
package com.vincent.filepicker;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static Toast toast;
    private final Context context;

    protected ToastUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    // getInstance
    public static ToastUtil a(Context context) {
        // Makes a new instance on each call, unlike the library's getInstance, which keeps one.
        return new ToastUtil(context);
    }

    // showToast
    public void a(String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    // showToast
    public void a(int resId) {
        a(context.getString(resId));
    }
}
