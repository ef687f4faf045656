/*
 * Shows a centred dialog with a title, a text field and cancel and confirm buttons, and hands the
 * typed text to a listener on confirm. The whole view tree is inflated and wired in the
 * constructor rather than in onCreate. That means setInputText and setTitleText work right after
 * construction, before show. Either button closes the dialog, but only confirm reports the text.
 */
package com.belvinor.www.LookfitPlatform.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.util.DensityUtils;

public class InputDialog extends Dialog implements View.OnClickListener {

    private OnInputConfirmListener listener;

    private EditText inputEdit;

    private Button cancelButton;

    private Button sureButton;

    private TextView titleView;


    public InputDialog(Activity activity, OnInputConfirmListener listener) {
        super(activity);
        this.listener = listener;
        // Requested here because setContentView is also called in this constructor, and Android
        // requires the feature request to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = View.inflate(getContext(), R.layout.dialog_edittext,null);
        inputEdit = (EditText) root.findViewById(R.id.dialog_edt);
        cancelButton = (Button) root.findViewById(R.id.dialog_cancel);
        sureButton = (Button) root.findViewById(R.id.dialog_sure);
        titleView = (TextView) root.findViewById(R.id.dialog_title);
        setContentView(root);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(null);
            window.setWindowAnimations(R.style.picker_view_slide_anim);
            window.setDimAmount(0.5f);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The width is 80% of the screen width, truncated: a 1080-pixel screen gives 864.
            layoutParams.width = (int) (DensityUtils.getScreenWidth(activity) * 0.8F);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Returns this typed as Dialog, so a call can be followed by show() but not by setTitleText
     * without a cast.
     */
    public Dialog setInputText(String inputText){
        inputEdit.setText(inputText);
        return this;
    }

    public Dialog setTitleText(String title){
        titleView.setText(title);
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_sure){
            // Only the confirm button passes the text on: its current contents as a String, which
            // is empty if nothing was typed.
            if (listener != null)
                listener.onConfirm(inputEdit.getText().toString());
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public interface OnInputConfirmListener{
        void onConfirm(String result);
    }

}
