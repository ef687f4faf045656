/*
 * A themed, centred waiting dialog that shows a message, falling back to a string resource when no
 * message is stored. Window size, gravity and animation are set in the constructor. The layout and
 * cancel behaviour are applied in onCreate, when the dialog is first shown.
 */
package com.belvinor.www.LookfitPlatform.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvinor.www.LookfitPlatform.R;

public class LoadingDialog extends Dialog {

    private TextView messageView;
    private String message;

    /**
     * Defaults to false, so unless it is changed neither the back key nor an outside touch
     * dismisses the dialog.
     */
    private boolean cancelable;

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialogStyle);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.PopWindowAnimStyle);
    }



    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // setContentView in onCreate triggers this before messageView is looked up, so the null
        // check skips that first call.
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        messageView = (TextView) findViewById(R.id.dialog_loading_tip);
        if (TextUtils.isEmpty(message)) {
            message = getContext().getString(R.string.please_wait);
        }
        messageView.setText(message);
    }
}
