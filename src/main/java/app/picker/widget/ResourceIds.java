/*
 * Re-exports the picker views' ids from the R class so code in this package can reference them
 * without importing R.
 */
package app.picker.widget;

import com.belvinor.www.LookfitPlatform.R;

public final class ResourceIds {
    public static final int picked_desc = R.id.picked_desc;
    public static final int picker_path_hor_scroll = R.id.picker_path_hor_scroll;
    public static final int picker_recycler = R.id.picker_recycler;
    public static final int picker_search = R.id.picker_search;
}
