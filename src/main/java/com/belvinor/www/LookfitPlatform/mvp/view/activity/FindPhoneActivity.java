/*
 * Rings an alarm and shows a dialog with only a cancel button, which stops the ring and closes the
 * activity. The dialog's window type is chosen by API level so it can appear above other apps when
 * overlay permission is granted. onDestroy stops the alarm if the dialog is still open.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.manager.AlarmRinger;
import com.belvinor.www.LookfitPlatform.dialog.CustomAlertDialog;

/**
 * 描述：查找手机
 */

public class  FindPhoneActivity extends  AppCompatActivity {

    private  CustomAlertDialog ringDialog;

    /**
     * The NEW_TASK flag lets callers that are not an activity start this screen.
     */
    public static void start( Context ctx) {
         Intent intent = new  Intent(ctx, FindPhoneActivity.class);
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // If an alarm is already playing, no dialog or new alarm is created and the activity opens
        // empty.
        if (!AlarmRinger.getInstance().isPlaying() && null == ringDialog) {
            ringDialog = new  CustomAlertDialog(this);
            ringDialog.build();
            ringDialog.setMessage(getString(R.string.cancel_the_bell_ring));
            ringDialog.hideTitleAndButtons();
            // The field is cleared after dismissing, so onDestroy does not stop the alarm a second
            // time.
            ringDialog.setNegativeButton(getString(R.string.cancel), (View v) -> {
                AlarmRinger.getInstance().stopAlarm();
                this.finish();
                ringDialog.dismiss();
                ringDialog = null;
            });
            Dialog dialog = ringDialog.getDialog();
            if (null != dialog && null != dialog.getWindow()) {
                // On O and later, the overlay type is used, and from N to before O the system
                // alert type is used, both only with overlay permission. Older versions use the
                // toast type without a check.
                if ( Build.VERSION.SDK_INT >=  Build.VERSION_CODES.O) {
                    if (Settings.canDrawOverlays(this)) {
                        dialog.getWindow().setType( WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                    }
                }
                else  if ( Build.VERSION.SDK_INT >=  Build.VERSION_CODES.N) {
                    if (Settings.canDrawOverlays(this))
                        dialog.getWindow().setType( WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
                else
                    dialog.getWindow().setType( WindowManager.LayoutParams.TYPE_TOAST);
            }
            ringDialog.setCancelable(false);
            ringDialog.show();
            AlarmRinger.getInstance().startAlarm();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This covers the activity being destroyed while the dialog is still open, for example
        // without pressing cancel.
        if (null != ringDialog) {
            AlarmRinger.getInstance().stopAlarm();
            ringDialog.dismiss();
            ringDialog = null;
        }
    }
}
