/*
 * Shows a download queue in a dialog the user cannot dismiss. onTaskChanged reports which task is
 * running, onProgress reports its percent, and the dialog closes itself on success, failure or
 * cancel. Values that arrive before the view exists are kept in fields and shown when onCreateView
 * runs. The cancel button only forwards its click to the listener given at construction.
 */
package com.belvinor.www.LookfitPlatform.util.download;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.belvinor.www.LookfitPlatform.R;

import java.util.Locale;

/**
 * Shows which file of the queue is sent and its progress; the cancel button runs the given
 * listener. It closes itself when the task ends.
 */
public class DownloadDialog extends DialogFragment implements DownloadListener, DownloadCancelListener, DownloadProgressListener {
    private final View.OnClickListener cancelClickListener;
    private TextView countText;
    private TextView progressText;
    /**
     * Both default to 1, so a dialog shown before any onTaskChanged call reads as task 1 of 1.
     */
    private int totalCount = 1;
    private int index = 1;

    /** Android recreates the dialog with this one (the phone turned) */
    public DownloadDialog() {
        this(null);
    }

    public DownloadDialog(View.OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
        // Back presses and touches outside do not dismiss it, so only close() ends it.
        setCancelable(false);
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_download, container, false);
        countText = view.findViewById(R.id.tv_download_count);
        progressText = view.findViewById(R.id.tv_download_progress);
        // With the no-argument constructor this sets a null listener, so the button reacts to
        // nothing.
        view.findViewById(R.id.btn_download_cancel).setOnClickListener(cancelClickListener);
        showCount();
        return view;
    }

    private void showCount() {
        // countText stays null until onCreateView, and getString needs an attached fragment, so
        // early calls only update the fields.
        if (countText != null && isAdded()) countText.setText(getString(R.string.download_music, index, totalCount));
    }

    @Override
    public void onTaskChanged(int index, int total) {
        this.index = index;
        // The total is replaced on every report, so a value passed to setTotalCount earlier is
        // overwritten.
        this.totalCount = total;
        showCount();
    }

    @Override
    public void onStart() {
        super.onStart();
        // recreated by Android: no task reports to this one
        if (cancelClickListener == null) close();
    }

    @Override
    public void onProgress(float progress) {
        // Rounds to a whole percent with the device locale: 42.6 shows as "43%".
        if (progressText != null) progressText.setText(String.format(Locale.getDefault(), "%.0f%%", progress));
    }

    @Override
    public void onSuccess() {
        close();
    }

    @Override
    public void onFailed(int code) {
        close();
    }

    @Override
    public void onCancel() {
        close();
    }

    /** the task can end after the screen has gone: only a dialog still added can be dismissed */
    private void close() {
        if (isAdded()) dismissAllowingStateLoss();
    }
}
