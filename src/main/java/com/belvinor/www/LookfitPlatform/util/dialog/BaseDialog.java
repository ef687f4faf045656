/*
 * Base class for the app's dialogs. The constructor inflates the subclass's layout from
 * getLayoutResId, sizes the window, and blocks dismissal by the back key and by touches outside.
 * show calls animateIn each time, after the window is shown. Subclasses find their views after
 * super(context) returns.
 */
package com.belvinor.www.LookfitPlatform.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import c.g.a.a.a_2;
import c.g.a.a.d_2;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.util.DensityUtils;

public abstract class BaseDialog extends Dialog {
    protected Context context;
    protected final View contentView;
    public BaseDialog(Context context) {
        super(context, R.style.dialog_private);
        // getLayoutResId is called here from the superclass constructor, before the subclass's own
        // fields are set, so it must return a constant.
        contentView = LayoutInflater.from(context).inflate(getLayoutResId(), null);

        setContentView(contentView);
        // context has to be set before adjustWidth, which reads it.
        this.context = context;
        configureCancel();
        adjustWidth();
        // Overrides the outside-touch setting made in configureCancel, so touching outside does
        // not close the dialog.
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming BACK stops the key from cancelling the dialog even though it is marked
                // cancelable.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                }
                return false;
            }
        });
    }

    protected abstract int getLayoutResId();

    /**
     * 可以取消
     */
    private void configureCancel() {
        setCancelable(true);
        setCanceledOnTouchOutside(true); // dismiss when touching outside
    }

    protected void adjustWidth() {
        WindowManager.LayoutParams p = getWindow().getAttributes();  // 获取对话框当前的参数值
        // For example, a 1080-pixel-wide screen gives a width of 810.
        p.width = (int) ((DensityUtils.getScreenWidth(context)) * 0.75); // 宽度设置为屏幕的0.75
    }

    public void animateIn() {
        a_2 animation = d_2.b(contentView);
        animation.b(0, 1);
        animation.a(400);
        animation.e();
    }

    @Override
    public void show() {
        super.show();
        animateIn();
    }
}
