/*
 * Configures a PopupWindow from a PopupParams holder, whose apply method pushes the content view,
 * size, outside-touch behaviour and optional dimming and animation into the helper, in that order.
 * The content comes either from an inflated layout id or from a ready view. Whichever setter ran
 * last decides the source, and the resulting view is kept in contentView. Dimming lowers the alpha
 * of the whole host Activity window, so the context must be an Activity.
 */
package com.belvinor.www.LookfitPlatform.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupHelper {

    private Window window;


    private Context context;


    private PopupWindow popupWindow;

    View contentView;

    private View customView;

    private int layoutId;

    PopupHelper(Context context, PopupWindow popupWindow) {
        this.context = context;
        this.popupWindow = popupWindow;
    }

    private void setAnimationStyle(int animationStyle) {
        popupWindow.setAnimationStyle(animationStyle);
    }

    /**
     * Clearing customView here and zeroing layoutId in setContentView keeps only one content
     * source, and applyContentView checks the id first.
     */
    public void setContentViewId(int resId) {
        customView = null;
        layoutId = resId;
        applyContentView();
    }

    public void setContentView(View view) {
        customView = view;
        layoutId = 0;
        applyContentView();
    }

    private void applyContentView() {
        // If neither source is set, contentView keeps its previous value and that view is passed
        // to the popup again.
        if (layoutId != 0) {
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
        } else if (customView != null) {
            contentView = customView;
        }
        popupWindow.setContentView(contentView);
    }

    private void setSize(int width, int height) {
        // Either dimension at zero makes both wrap content: (300, 0) gives a wrap-content popup,
        // not one 300 wide.
        if (width == 0 || height == 0) {
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
        }

    }

    void setWindowAlpha(float alpha) {
        window = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    private void setOutsideTouchEnabled(boolean outsideTouchEnabled) {
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(outsideTouchEnabled);
        // The same flag drives focus, so a popup that ignores outside touches also does not take
        // focus.
        popupWindow.setFocusable(outsideTouchEnabled);
    }

    static class PopupParams {

        public View contentView;

        public Context context;

        public int layoutId;

        public int width;

        public int height;

        /**
         * Defaults to true, while alpha and animationStyle are read only when their use flags are
         * set.
         */
        public boolean outsideTouchable = true;

        public boolean useAlpha;
        public float alpha;

        public boolean useAnimation;
        public int animationStyle;


        public PopupParams(Context context) {
            this.context = context;
        }

        public void apply(PopupHelper helper) {
            if (contentView != null) {
                // PopupWindow 使用自定义
                helper.setContentView(contentView);
            } else if (layoutId != 0) {
                // PopupWindow 使用布局资源
                helper.setContentViewId(layoutId);
            } else {
                throw new IllegalArgumentException("PopupView's contentView is null");
            }
            helper.setSize(width, height);
            helper.setOutsideTouchEnabled(outsideTouchable);
            if (useAlpha) {
                helper.setWindowAlpha(alpha);
            }
            if (useAnimation) {
                helper.setAnimationStyle(animationStyle);
            }
        }
    }

}
