/*
 * Builds a popup alert from an inflated layout with a title, a message and up to two buttons.
 * build() inflates the layout, hides every part, creates the Dialog and sizes its background; it
 * must run before any setter, because the setters write into the views it assigns. The setters
 * record flags for what was supplied, and show() turns those flags into visibility and button
 * backgrounds just before displaying. Setters return this so calls can be chained after build().
 */
package com.belvinor.www.LookfitPlatform.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvinor.www.LookfitPlatform.R;

/**
 * 自定义对话框
 */
public class CustomAlertDialog {
    /**
     * Used by build() to inflate the layout and to create the Dialog.
     */
    private Context context;
    private Dialog dialog;
    private LinearLayout layout;
    private TextView txt_title;
    private TextView txt_msg;
    private Button btn_neg;
    private Button btn_pos;
    private ImageView img_line;
    /**
     * Read in build() to size the background to the screen width.
     */
    private Display display;
    /**
     * These flags are set by the setters and read only by updateVisibility() when show() runs, so
     * setters can be called in any order.
     */
    private boolean hasTitle = false;
    private boolean hasMessage = false;
    private boolean hasPositive = false;
    private boolean hasNegative = false;
    private boolean buttonsHidden = false;

    /**
     * Only the display is captured here; every view field stays null until build() runs.
     */
    public CustomAlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Only ever makes views visible and never hides them, so a part made visible by an earlier
     * show() stays visible on later calls.
     */
    private void updateVisibility(){
        // With neither a title nor a message, the title shows the default "提示" so the dialog is
        // never blank.
        if (!hasTitle && !hasMessage){
            txt_title.setText("提示");
            txt_title.setVisibility(View.VISIBLE);
        }
        if (hasTitle){
            txt_title.setVisibility(View.VISIBLE);
        }
        if (hasMessage){
            txt_msg.setVisibility(View.VISIBLE);
        }
        // With no buttons set, and none hidden, a single "确定" button is added that only dismisses.
        if (!hasPositive && !hasNegative && !buttonsHidden){
            btn_pos.setText("确定");
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
            btn_pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
        // With both buttons, the negative one takes the left background, the positive one the
        // right, and the divider between them is shown.
        if (hasPositive && hasNegative){
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_right_selector);
            btn_neg.setVisibility(View.VISIBLE);
            btn_neg.setBackgroundResource(R.drawable.alertdialog_left_selector);
            img_line.setVisibility(View.VISIBLE);
        }
        // A lone button uses the single-button background, which differs from the left and right
        // halves.
        if (hasPositive && !hasNegative){
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
        if (!hasPositive && hasNegative){
            btn_neg.setVisibility(View.VISIBLE);
            btn_neg.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
    }

    /**
     * An empty string is replaced by the placeholder "标题".
     */
    public CustomAlertDialog setTitle(String title) {
        hasTitle = true;
        if ("".equals(title)) {
            txt_title.setText("标题");
        } else {
            txt_title.setText(title);
        }
        return this;
    }


    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Must follow build(). If no message is set either, show() still makes the title visible with
     * "提示", because hasTitle and hasMessage are then both false.
     */
    public CustomAlertDialog hideTitleAndButtons() {
        hasTitle = false;
        buttonsHidden = true;
        img_line.setVisibility(View.GONE);
        btn_pos.setVisibility(View.GONE);
        txt_title.setVisibility(View.GONE);
        // Padding is in pixels. show adds no default button after this, but a button set later
        // still shows.
        txt_msg.setPadding(0, 20, 0, 20);
        return this;
    }

    /**
     * Visibility is worked out here rather than in the setters, which is why setters may come in
     * any order.
     */
    public void show(){
        updateVisibility();
        dialog.show();
    }

    /**
     * Every part starts hidden: the title is INVISIBLE, so it keeps its space, while the message,
     * buttons and divider are GONE.
     */
    public CustomAlertDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);

        layout = ((LinearLayout) view.findViewById(R.id.lLayout_bg));
        txt_title = ((TextView) view.findViewById(R.id.txt_title));
        txt_title.setVisibility(View.INVISIBLE);
        txt_msg = ((TextView) view.findViewById(R.id.txt_msg));
        txt_msg.setVisibility(View.GONE);
        btn_neg = ((Button) view.findViewById(R.id.btn_neg));
        btn_neg.setVisibility(View.GONE);
        btn_pos = ((Button) view.findViewById(R.id.btn_pos));
        btn_pos.setVisibility(View.GONE);
        img_line = ((ImageView) view.findViewById(R.id.img_line));
        img_line.setVisibility(View.GONE);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        //调整dialog背景大小
        layout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public void dismiss(){
        dialog.dismiss();
    }


    /**
     * An empty string is replaced by the placeholder "内容".
     */
    public CustomAlertDialog setMessage(String message) {
        hasMessage = true;
        if ("".equals(message)) {
            txt_msg.setText("内容");
        } else {
            txt_msg.setText(message);
        }
        return this;
    }

    /**
     * Calls into the dialog, so it needs build() first.
     */
    public CustomAlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }



    /**
     * Empty text becomes "取消". A click calls the given listener first and then dismisses, so the
     * listener must not be null.
     */
    public CustomAlertDialog setNegativeButton(String text,
                                               final View.OnClickListener listener) {
        hasNegative = true;
        if ("".equals(text)) {
            btn_neg.setText("取消");
        } else {
            btn_neg.setText(text);
        }
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

}
