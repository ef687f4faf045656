/*
 * Counts down on a TextView: each tick disables it and shows the whole seconds left, and the end
 * puts back the text read at construction and enables it again.
 */
package com.belvinor.www.LookfitPlatform.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：计时中不可点击并显示剩余秒数，结束后恢复原文字
 */
public class VerifyCodeTimer extends CountDownTimer {

    private TextView textView;
    private CharSequence originalText;

    public VerifyCodeTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        // Read only once here, so text set on the view later is replaced by onFinish.
        this.originalText = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        // Integer division truncates, so 4999 ms left shows "4s".
        textView.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        textView.setText(originalText);
        textView.setEnabled(true);
    }
}
