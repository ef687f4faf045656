/*
 * Re-exports the pressed-state selector drawable id from the R class into this package.
 */
package app;

import com.belvinor.www.LookfitPlatform.R;

public final class RDrawable {
    public static final int selector_press_trans_2_light = R.drawable.selector_press_trans_2_light;
}
