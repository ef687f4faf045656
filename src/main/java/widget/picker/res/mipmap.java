/*
 * Re-exports the file and folder icon ids from the app's R class.
 */
package widget.picker.res;

import com.belvinor.www.LookfitPlatform.R;

public final class mipmap {
    public static final int icon_file = R.mipmap.icon_file;
    public static final int icon_folder = R.mipmap.icon_folder;
}
