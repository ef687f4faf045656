/*
 * Shows a full-width panel at the bottom of the screen with two options and a cancel entry, built
 * when the dialog is first created. Every tap goes through the one onClick handler, which tells
 * the listener which option was picked and then always dismisses. Cancel therefore closes the
 * panel without any callback. Callers react only through the OnSelectListener given to the
 * constructor.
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
import android.widget.TextView;

import com.belvinor.www.LookfitPlatform.R;

public class BottomSelectDialog extends Dialog implements View.OnClickListener {

    private TextView option1View;
    private TextView option2View;
    private TextView cancelView;

    /**
     * May be null; every call to it is guarded, so with a null listener each choice just closes
     * the dialog.
     */
    private OnSelectListener listener;

    public BottomSelectDialog(Activity context,OnSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.select_dialog_tv_1){
            if (listener != null)
                listener.onOption1();
        } else if (v.getId() == R.id.select_dialog_tv_2){
            if (listener != null)
                listener.onOption2();
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView below, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = View.inflate(getContext(), R.layout.dialog_select,null);
        setContentView(root);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        option1View = root.findViewById(R.id.select_dialog_tv_1);
        option2View = root.findViewById(R.id.select_dialog_tv_2);
        cancelView = root.findViewById(R.id.select_dialog_tv_cancel);
        option1View.setOnClickListener(this);
        option2View.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(null);
            window.setWindowAnimations(R.style.picker_view_slide_anim);
            window.setDimAmount(0.5f);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // MATCH_PARENT width with bottom gravity stretches the panel from edge to edge, and
            // the height wraps the layout's content.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
    }


    public interface OnSelectListener{
        void onOption1();
        void onOption2();
    }
}
