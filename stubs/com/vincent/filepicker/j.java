// Stand-in for MultiTypeFilePicker's ToastUtil as called under the obfuscated name j.
package com.vincent.filepicker;

import android.content.Context;

public class j extends ToastUtil {
    protected j(Context context) {
        super(context);
    }
}
