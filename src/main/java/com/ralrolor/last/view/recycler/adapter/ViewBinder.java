/*
 * Static helper that puts one value into a view. The view type is tested in a fixed order, so a
 * CompoundButton given a non-Boolean value falls through to the TextView branch and shows the
 * value as text.
 */
package com.ralrolor.last.view.recycler.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewBinder {

    /**
     * A Boolean checks a CompoundButton, other values show as text in a TextView; an ImageView
     * takes a resource id, Drawable or Bitmap. null clears the text or image.
     */
    public static void bind(View view, Object value) {
        // This check must come first because CompoundButton is a TextView.
        if (view instanceof CompoundButton && value instanceof Boolean) {
            ((CompoundButton) view).setChecked((Boolean) value);
        } else if (view instanceof TextView) {
            ((TextView) view).setText(value == null ? null : value instanceof CharSequence ? (CharSequence) value : String.valueOf(value));
        } else if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            // An Integer is taken as a resource id; a value of any other type, such as a String,
            // leaves the image unchanged.
            if (value instanceof Integer) {
                imageView.setImageResource((Integer) value);
            } else if (value instanceof Bitmap) {
                imageView.setImageBitmap((Bitmap) value);
            } else if (value == null || value instanceof Drawable) {
                imageView.setImageDrawable((Drawable) value);
            }
        }
    }
}
