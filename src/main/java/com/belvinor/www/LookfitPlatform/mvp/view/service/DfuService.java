/*
 * Plugs the app into the DFU library's base service, naming DfuNotificationActivity as the
 * activity its progress notification opens.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.service;

import android.app.Activity;

import com.belvinor.www.LookfitPlatform.mvp.view.activity.DfuNotificationActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return DfuNotificationActivity.class;
    }
}
