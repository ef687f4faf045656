// Stand-in for MultiTypeFilePicker's ToastUtil as called under the obfuscated name h.
package com.vincent.filepicker;

import android.content.Context;

public class h extends ToastUtil {
    protected h(Context context) {
        super(context);
    }
}
