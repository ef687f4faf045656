/*
 * Re-exports the app's view ids of the file picker screen and its list rows under this package.
 * Each constant is the same int as the app's R id, so lookups by either name find the same view.
 */
package com.solvaria.widget;

import com.belvinor.www.LookfitPlatform.R;

public final class PickerIds {
    public static final int picked_desc = R.id.picked_desc;
    public static final int picker_path_hor_scroll = R.id.picker_path_hor_scroll;
    public static final int picker_recycler = R.id.picker_recycler;
    public static final int picker_recycler_item_desc = R.id.picker_recycler_item_desc;
    public static final int picker_recycler_item_icon = R.id.picker_recycler_item_icon;
    public static final int picker_recycler_item_name = R.id.picker_recycler_item_name;
    public static final int picker_recycler_item_select = R.id.picker_recycler_item_select;
    public static final int picker_search = R.id.picker_search;
}
