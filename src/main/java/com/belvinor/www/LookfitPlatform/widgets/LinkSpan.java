/*
 * A clickable text span that forwards taps to a listener and draws itself in the app's primary
 * colour without an underline.
 */
package com.belvinor.www.LookfitPlatform.widgets;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.belvinor.www.LookfitPlatform.LookFitApp;
import com.belvinor.www.LookfitPlatform.R;

public class LinkSpan extends ClickableSpan {

    private OnLinkClickListener listener;

    public LinkSpan(Context context,OnLinkClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null)
            listener.onLinkClick();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The superclass applies the link colour and underline first, and the two calls after it
        // override both, so their order matters.
        super.updateDrawState(ds);
        ds.setColor(LookFitApp.getInstance().getResources().getColor(R.color.colorPrimary));
        ds.setUnderlineText(false);
    }

    public interface OnLinkClickListener{
        void onLinkClick();
    }
}
