package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.base.BaseActivity;
import com.belvinor.www.LookfitPlatform.http.bean.BaseResponse;
import com.belvinor.www.LookfitPlatform.mvp.contract.PaymentCheckView;
import com.belvinor.www.LookfitPlatform.mvp.contract.PaymentView;
import com.belvinor.www.LookfitPlatform.presenter.ResetPasswordPresenter;

/**
 * Sets a new password for a phone account, opened from the login screen.
 */
public class ResetPwdActivity extends BaseActivity<PaymentCheckView> implements PaymentView {
    private EditText phoneEdit;
    private EditText passwordEdit;

    public static void start3(Context context) {
        context.startActivity(new Intent(context, ResetPwdActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    protected PaymentCheckView createPresenter() {
        return new ResetPasswordPresenter(this);
    }

    @Override
    protected void initViews() {
        phoneEdit = findViewById(R.id.et_phone);
        passwordEdit = findViewById(R.id.et_password);
        findViewById(R.id.btn_reset_pwd_sure).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setToolbarTitle(getString(R.string.reset_password));
    }

    @Override
    public void onClickView(View view) {
        if (view.getId() == R.id.btn_reset_pwd_sure) {
            String phone = phoneEdit.getText().toString();
            String pwd = passwordEdit.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                showToast(getString(R.string.phone_can_not_be_empty));
            } else if (TextUtils.isEmpty(pwd)) {
                showToast(getString(R.string.pwd_can_not_be_empty));
            } else {
                hideLoading();
                presenter.showPaymentResult(phone, pwd);
            }
        }
    }

    @Override
    public void showPaymentError(String message) {
        attachView();
        showToast(message);
    }

    @Override
    public void showPaymentOrder(BaseResponse data) {
        attachView();
        showToast(getString(R.string.reset_password_success));
        finish();
    }
}
