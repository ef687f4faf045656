package app.util;

import android.content.Context;

public class DensityUtil {

    /**
     * 按scaledDensity把像素值换算为sp
     */
    public static int dp2px(Context context, float dpValue) {
        // Divides by scaledDensity and rounds half up; with scale 3.0, 48f becomes (int)(16.0 +
        // 0.5) = 16.
        float scale = ScreenInfo.getInstance(context).scaledDensity;
        return (int) (dpValue / scale + 0.5f);
    }
}
