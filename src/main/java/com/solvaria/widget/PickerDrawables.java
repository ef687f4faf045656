/*
 * Re-exports the app's file and folder mipmap ids under this package.
 */
package com.solvaria.widget;

import com.belvinor.www.LookfitPlatform.R;

public final class PickerDrawables {
    public static final int icon_file = R.mipmap.icon_file;
    public static final int icon_folder = R.mipmap.icon_folder;
}
