// Stand-in for Android-PickerView's OnOptionsSelectListener.
package c.c.a.i;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
