/*
 * Declares four button callbacks; only onRootDirClick receives the clicked view, and the other
 * three take no arguments.
 */
package com.solvaria.widget.picker.file;

import android.view.View;

/**
 * Click handlers of the file picker screen's buttons, bound as its "presenter".
 */
public interface SwipeCallback {
    void onBackClick();

    void onRefreshClick();

    void onRootDirClick(View view);

    void onParentDirClick();
}
