/*
 * Handles the two buttons of the privacy-policy dialog shown from the splash screen. Agreeing
 * saves acceptance as the boolean preference init_privacy_policy, closes the dialog and opens
 * user-info setup. Cancelling finishes every activity held by ActivityStack.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import com.belvinor.www.LookfitPlatform.base.ActivityStack;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.belvinor.www.LookfitPlatform.util.dialog.PrivacyPolicyDialog;

class PrivacyPolicyCallback implements PrivacyPolicyDialog.AgreeListener{

    final SplashActivity activity;

    final PrivacyPolicyDialog dialog;

    PrivacyPolicyCallback(SplashActivity activity, PrivacyPolicyDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onAgree() {

        SharedPrefsHelper.put(activity.context, "init_privacy_policy", true);
        dialog.dismiss();

        //跳转到设置用户信息界面
        SetUserInfoActivity.start(activity.context);
    }

    @Override
    public void cancel() {
        //退出app
        ActivityStack.getInstance().finishAll();
    }
}
