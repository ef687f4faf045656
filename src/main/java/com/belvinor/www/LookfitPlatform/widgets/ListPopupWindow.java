/*
 * Builds a PopupWindow from a set of parameters. The builder records the layout, size, dim level,
 * outside touch and animation into PopupHelper.PopupParams. create() then applies them to a new
 * window through that window's helper and passes the helper's content view to the optional
 * callback.
 */
package com.belvinor.www.LookfitPlatform.widgets;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 通用 PopupWindow，由 ListPopupWindowBuilder 配置，PopupHelper 负责应用参数
 */
public class ListPopupWindow extends PopupWindow {

    /**
     * Package-private so the builder can read helper.contentView after applying the params.
     */
    final PopupHelper helper;

    /**
     * Private, so windows are made only by ListPopupWindowBuilder.create.
     */
    private ListPopupWindow(Context context) {
        helper = new PopupHelper(context, this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // 恢复背景透明度
        helper.setWindowAlpha(1.0f);
    }

    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    public static class ListPopupWindowBuilder {
        private final PopupHelper.PopupParams params;
        private ViewInterface listener;

        public ListPopupWindowBuilder(Context context) {
            params = new PopupHelper.PopupParams(context);
        }

        public ListPopupWindowBuilder setView(int layoutResId) {
            // Clears contentView so only the layout id remains set.
            params.contentView = null;
            params.layoutId = layoutResId;
            return this;
        }

        public ListPopupWindowBuilder setWidthAndHeight(int width, int height) {
            params.width = width;
            params.height = height;
            return this;
        }

        /**
         * 弹出时背景的透明度，1 为不变暗
         */
        public ListPopupWindowBuilder setBackgroundLevel(float level) {
            // Only this setter and setAnimationStyle switch the use flags to true, marking alpha
            // or animationStyle as chosen.
            params.useAlpha = true;
            params.alpha = level;
            return this;
        }

        public ListPopupWindowBuilder setOutsideTouchable(boolean touchable) {
            params.outsideTouchable = touchable;
            return this;
        }

        public ListPopupWindowBuilder setAnimationStyle(int animationStyle) {
            params.useAnimation = true;
            params.animationStyle = animationStyle;
            return this;
        }

        public ListPopupWindowBuilder setViewOnClickListener(ViewInterface listener) {
            this.listener = listener;
            return this;
        }

        public ListPopupWindow create() {
            ListPopupWindow popupWindow = new ListPopupWindow(params.context);
            // Applied before the callback, so the callback sees the helper after the params have
            // taken effect.
            params.apply(popupWindow.helper);
            // The callback runs only when a layout id was set and receives that id, which lets one
            // callback tell layouts apart.
            if (listener != null && params.layoutId != 0) {
                listener.getChildView(popupWindow.helper.contentView, params.layoutId);
            }
            return popupWindow;
        }
    }
}
