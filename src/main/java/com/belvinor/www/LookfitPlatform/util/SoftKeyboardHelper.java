/*
 * Detects the soft keyboard showing and hiding for an activity by comparing the visible window
 * frame with the screen height on each global layout pass. The constructor forces adjust-resize
 * input mode and portrait orientation. addLayoutListener() and removeLayoutListener() attach and
 * detach the same listener object on the content view, so they work as a pair. Events go to
 * whatever listener is set when they fire.
 */
package com.belvinor.www.LookfitPlatform.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

public class SoftKeyboardHelper {
    //    键盘状态改变监听者
    public interface OnKeyBoardStatusListener {
        //        键盘弹出
        void onKeyBoardShow(int height);

        //        键盘收起
        void onKeyBoardHide(int height);
    }

    private Activity activity;

    //    纪录键盘高度
    private int keyboardHeight = 0;

    //    纪录屏幕高度
    private int screenHeight;

    //    键盘监听者
    private OnKeyBoardStatusListener listener;

    //    监听键盘高度变化的全局监听器
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // The gap below the visible frame counts as keyboard height: a 2000 screen with frame
            // bottom 1200 gives 800.
            int _h = screenHeight - rect.bottom;
            // Callbacks fire only on a change, so starting at 0 with no keyboard sends nothing; a
            // change from one positive height to another also calls onKeyBoardShow.
            if (_h != keyboardHeight) {
//                    键盘高度改变
                if (_h <= 0) {
//                        键盘隐藏
                    if (listener != null) {
                        // Passes the stored previous height, since _h is 0 or less here: going
                        // from 800 to 0 calls onKeyBoardHide(800).
                        listener.onKeyBoardHide(keyboardHeight);
                    }
                } else {
//                        键盘弹出
                    if (listener != null) {
                        listener.onKeyBoardShow(_h);
                    }
                }
            }
            keyboardHeight = _h;
        }
    };

    public SoftKeyboardHelper(Activity activity) {
        this.activity = activity;
        // Read once here; the layout listener compares every later frame against this value.
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;

//        设置窗口模式为软键盘弹出时调整视图大小
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

//        设置为竖屏
        int orientation = activity.getRequestedOrientation();
        if(orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    //    设置键盘监听者
    public void setOnKeyBoardStatusChangeListener(OnKeyBoardStatusListener listener) {
        this.listener = listener;
    }

    public void removeLayoutListener() {
        activity.findViewById(android.R.id.content).getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    public void addLayoutListener() {
        activity.findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }
}
