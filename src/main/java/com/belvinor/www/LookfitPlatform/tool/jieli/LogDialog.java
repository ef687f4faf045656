/*
 * Dialog fragment that shows a running test: the current task name, its position as
 * "(index/total)", the latest log message, and a cancel button. updateTask and showMessage only
 * write to views that already exist. Before that, updateTask keeps the task and index, and
 * onActivityCreated applies them later. The click listener given to the constructor is attached to
 * the cancel button in onActivityCreated. The dialog cannot be cancelled until file results
 * arrive.
 */
package com.belvinor.www.LookfitPlatform.tool.jieli;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.base.BaseDialogFragment;

/**
 * 日志记录对话框
 */
public class LogDialog extends BaseDialogFragment implements TaskProgressListener, LogMessageListener, TestResultListener {

    private TestTask task;

    /**
     * Stays 0 until setTotal is called, so the position reads "(n/0)" if setTotal comes after the
     * first task update.
     */
    private int total;
    private int index = -1;

    @Override
    public void updateTask(TestTask task, int index) {
        this.task = task;
        // Stored one-based for display. For example, index 2 with total 5 shows "(3/5)".
        this.index = index+1;
        // With no view yet, the task and index are only stored, and onActivityCreated shows them
        // once the view exists.
        if(getView()==null)return;
        ((TextView) getView().findViewById(R.id.tv_log_task)).setText(task.getName());
        ((TextView) getView().findViewById(R.id.tv_log_task_pos)).setText("("+this.index+"/"+total+")");
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public void showMessage(String data) {
        if(getView()==null)return;
        ((TextView) getView().findViewById(R.id.tv_log_msg)).setText(data);
    }

    /**
     * Uses requireView, so unlike the other updaters it throws IllegalStateException if it is
     * called before the view is created.
     */
    @Override
    public void setCancelText(String cancelText) {
        ((Button) requireView().findViewById(R.id.btn_cancel_test)).setText(cancelText);
    }

    private View.OnClickListener cancelListener;

    @Override
    public void onFilesSelected(TestResult result) {
        // Undoes the setCancelable(false) from onCreateView, so the user can dismiss the dialog
        // once results are in.
        setCancelable(true);
        com.vincent.filepicker.h.a(getContext()).a(result.content);
    }

    //region  生命周期函数
    public LogDialog(View.OnClickListener listener) {
        // Stored here and attached to the cancel button only in onActivityCreated.
        cancelListener = listener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An early return here also skips restoring the task text and wiring the cancel button
        // further down.
        if (getDialog() == null) return;
        Window window = getDialog().getWindow();
        if (window == null) return;
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.CENTER;
        windowParams.dimAmount = 0.5f;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Width and height both come from the screen width. For a 1080-pixel-wide screen this
        // gives 972 by 756.
        windowParams.width = (int) (getScreenWidth() * 0.9f);
        windowParams.height = (int) (getScreenWidth() * 0.7f);
        // A transparent window background plus a white root view gives a plain white panel at the
        // requested size.
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        window.getDecorView().getRootView().setBackgroundColor(Color.WHITE);
        window.setAttributes(windowParams);
        // Replays a task that updateTask stored while the view did not exist yet.
        if(task!=null) {
            ((TextView) getView().findViewById(R.id.tv_log_task)).setText(task.getName());
            ((TextView) getView().findViewById(R.id.tv_log_task_pos)).setText("("+index+"/"+total+")");
        }

        requireView().findViewById(R.id.btn_cancel_test).setOnClickListener(cancelListener);
    }

    @Override
    public void dismissDialog() {
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Back presses and outside taps cannot dismiss the dialog while a test runs, until
        // onFilesSelected re-enables it.
        setCancelable(false);
        return inflater.inflate(R.layout.dialog_log, container, false);
    }
    //endregion

}
