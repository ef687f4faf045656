/*
 * Converts pixels to sp with ScreenInfo's cached scaledDensity and rounds half up, so 50px at 3.0
 * gives 17.
 */
package app.util;

import android.content.Context;

public class DensityUtil {

    /**
     * 按scaledDensity把像素值换算为sp
     */
    public static int px2sp(Context context, float pxValue) {
        float scale = ScreenInfo.getInstance(context).scaledDensity;
        return (int) (pxValue / scale + 0.5f);
    }
}
