/*
 * Re-exports the dialog details layout id from the R class into this package.
 */
package app;

import com.belvinor.www.LookfitPlatform.R;

public final class RLayout {
    public static final int dialog_details_layout = R.layout.dialog_details_layout;
}
