/*
 * Re-exports the layout ids of the file picker screen and its list row from the app's R class.
 */
package com.solvaria.widget;

import com.belvinor.www.LookfitPlatform.R;

public final class PickerLayouts {
    public static final int activity_file_picker = R.layout.activity_file_picker;
    public static final int recycler_item_file_picker = R.layout.recycler_item_file_picker;
}
