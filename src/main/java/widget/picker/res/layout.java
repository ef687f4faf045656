/*
 * Re-exports the file picker row layout id from the app's R class.
 */
package widget.picker.res;

import com.belvinor.www.LookfitPlatform.R;

public final class layout {
    public static final int recycler_item_file_picker = R.layout.recycler_item_file_picker;
}
