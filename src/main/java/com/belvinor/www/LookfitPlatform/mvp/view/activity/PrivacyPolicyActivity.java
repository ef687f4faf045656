/*
 * Full-screen privacy-policy gate with hidden system bars and no toolbar. Agreeing stores
 * init_privacy_policy as true, opens SetUserInfoActivity and finishes. Cancelling finishes every
 * activity in ActivityStack. The two underlined links open WebActivity, with 1 for the service
 * agreement and 0 for the privacy description.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.base.ActivityStack;
import com.belvinor.www.LookfitPlatform.base.BaseActivity;
import com.belvinor.www.LookfitPlatform.base.Presenter;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;

/**
 * 展示隐私政策，同意后进入用户信息设置
 * */
public class PrivacyPolicyActivity extends BaseActivity {

    private TextView contentView;
    private TextView serviceAgreementView;
    private TextView privacyDescView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar m_immersionBar = ImmersionBar.with(this);
        // Hides both the status and navigation bars after the base immersion setup.
        m_immersionBar.hideBar(BarHide.FLAG_HIDE_BAR);
        m_immersionBar.init();

    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public void onClickView(View view) {
        super.onClickView(view);
        switch (view.getId()) {
            case R.id.privacy_policy_cancel:
                //取消
                ActivityStack.getInstance().finishAll();
                break;
            case R.id.privacy_policy_sure:
                //同意
                SharedPrefsHelper.putPreference(context, "init_privacy_policy", true);
                SetUserInfoActivity.start(context);
                finish();
                break;
        }
    }

    @Override
    protected void initViews() {

        contentView = (TextView)findViewById(R.id.privacy_policy_content);
        serviceAgreementView = (TextView) findViewById(R.id.tv_privacy_1);
        // setFlags replaces the paint's whole flag set with just the underline flag.
        serviceAgreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);    //下划线
        privacyDescView = (TextView) findViewById(R.id.tv_privacy_2);
        privacyDescView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);    //下划线

        findViewById(R.id.privacy_policy_cancel).setOnClickListener(this);
        findViewById(R.id.privacy_policy_sure).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        String finalContent = getString(R.string.privacy_policy_content);
        String finalServiceAgreement = getString(R.string.privacy_policy_service_agreement);
        String finalPrivacyPolicy = getString(R.string.privacy_policy_click_desc);
        int start1 = 0, end1 = 0, start2 = 0, end2 = 0;
        start1 = finalContent.indexOf(finalServiceAgreement);
        end1 = start1 + finalServiceAgreement.length();
        start2 = finalContent.indexOf(finalPrivacyPolicy);
        end2 = start2 + finalPrivacyPolicy.length();

        SpannableString spanText = new SpannableString(finalContent);


        // Concatenation turns the content into a plain String with a trailing newline.
        contentView.setText(spanText + "\n");
        //点击服务协议
        serviceAgreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // WebActivity picks its page from the int argument: 1 here, and 0 for the privacy
                // link below.
                WebActivity.start(context, 1);
            }
        });

        //点击隐私协议
        privacyDescView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebActivity.start(context, 0);
            }
        });

    }
}
