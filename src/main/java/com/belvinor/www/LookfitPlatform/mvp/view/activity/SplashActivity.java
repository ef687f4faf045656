/*
 * Decides where the app starts. Until the privacy policy has been accepted, it shows the policy
 * dialog and stays open. After that it opens the main screen if user info has been set, or the
 * user-info screen otherwise, and then closes itself.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import android.os.Bundle;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.base.BaseActivity;
import com.belvinor.www.LookfitPlatform.base.Presenter;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.belvinor.www.LookfitPlatform.util.dialog.PrivacyPolicyDialog;

/**
 * 启动页：首次打开显示隐私政策，之后进入用户信息设置或主页
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 未同意隐私政策：显示对话框，同意或取消由 PrivacyPolicyCallback 处理
        if (!(boolean) SharedPrefsHelper.getPreference(context, "init_privacy_policy", false)) {
            PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(context);
            dialog.setListener(new PrivacyPolicyCallback(this, dialog));
            dialog.show();
            // It returns without calling finish, so the splash screen stays open under the dialog.
            return;
        }

        if ((boolean) SharedPrefsHelper.getPreference(context, "init_user_info", false)) {
            MainActivity.start(context);
        } else {
            SetUserInfoActivity.start(context);
        }
        // Finishing here means Back from the next screen does not return to the splash screen.
        finish();
    }
}
