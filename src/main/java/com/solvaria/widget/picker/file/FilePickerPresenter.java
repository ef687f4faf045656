/*
 * Declares four click callbacks; only onItemClick receives the clicked view, and the other three
 * take no arguments.
 */
package com.solvaria.widget.picker.file;

import android.view.View;

/**
 * Click handlers of the content picker's views, bound as its "presenter".
 */
public interface FilePickerPresenter {
    void onPreviewClick();

    void onPickClick();

    void onItemClick(View view);

    void onCancelClick();
}
