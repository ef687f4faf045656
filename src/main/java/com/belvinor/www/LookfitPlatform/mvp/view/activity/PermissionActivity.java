/*
 * Presenter-less screen whose button handlers each open one system settings page (battery,
 * notification or auto-start) through PermissionUtils.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.base.BaseActivity;
import com.belvinor.www.LookfitPlatform.base.Presenter;
import com.belvinor.www.LookfitPlatform.util.PermissionUtils;

/**
 * 设置后台运行权限
 * */
public class PermissionActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_permission;
    }

    @Override
    protected Presenter createPresenter() {
        // No presenter is used, so BaseActivity receives null.
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleText(getString(R.string.background_run_permission));
    }

    @Override
    protected void initViews() {
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, PermissionActivity.class);
        context.startActivity(starter);
    }


    /**
     * Public with a single View parameter, the form Android requires for handlers named in a
     * layout's onClick attribute. The same holds for the two methods below.
     */
    public void setBatteryPermission(View view) {
        PermissionUtils.openBatterySettings(this);
    }

    public void setMessagePermission(View view) {
        PermissionUtils.openNotificationSettings(this);
    }

    public void setAutoStartPermission(View view) {
        PermissionUtils.openAutoStartSettings(this);
    }
}
