/*
 * Finds the icon, name text and ProgressButton in a dial row and stores them in the holder's
 * package-visible fields; unbind clears them again.
 */
package com.belvinor.www.LookfitPlatform.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.widgets.ProgressButton;

public class DialAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DialAdapter.ViewHolder target;

  public DialAdapter$ViewHolder_ViewBinding(DialAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if a view is missing or of the wrong type; the quoted field name appears in that
    // error.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.adapter_item_dial_detail_iv, "field 'mIcon'", ImageView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", ProgressButton.class);
  }

  @Override
  public void unbind() {
    DialAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.tv = null;
    target.btn = null;
  }
}
