/*
 * Re-exports the four view ids of a file picker list row from the app's R class, so code in this
 * package finds the same views by these names.
 */
package widget.picker.res;

import com.belvinor.www.LookfitPlatform.R;

public final class id {
    public static final int picker_recycler_item_desc = R.id.picker_recycler_item_desc;
    public static final int picker_recycler_item_icon = R.id.picker_recycler_item_icon;
    public static final int picker_recycler_item_name = R.id.picker_recycler_item_name;
    public static final int picker_recycler_item_select = R.id.picker_recycler_item_select;
}
