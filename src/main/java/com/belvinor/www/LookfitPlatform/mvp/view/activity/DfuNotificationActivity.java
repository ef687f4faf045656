/*
 * Receives the tap on the firmware-upgrade notification. When this activity is the task's root, no
 * other screen of the app is open, so it starts FirmwareUpgradeActivity with the same extras.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Target of the DFU progress notification: reopens the upgrade screen when the app is not
 * running, otherwise just returns to the running one.
 */
public class DfuNotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isTaskRoot()) {
            Intent intent = new Intent(this, FirmwareUpgradeActivity.class);
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            startActivity(intent);
        }
        // It always closes itself, whichever branch ran.
        finish();
    }
}
