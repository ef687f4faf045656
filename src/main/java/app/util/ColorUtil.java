/*
 * Thin static wrapper over ContextCompat, so callers can read a color state list by resource id
 * without writing version checks.
 */
package app.util;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.core.content.ContextCompat;

public class ColorUtil {

    /**
     * 按color资源id取ColorStateList,普通颜色也会包成只有一种状态的列表
     */
    public static ColorStateList getColorStateList(Context context, int id) {
        return ContextCompat.getColorStateList(context, id);
    }
}
