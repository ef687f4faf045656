/*
 * Resets the password of a phone account in two stages. The SMS SDK first sends and checks a
 * verification code, and only after it confirms the code does the presenter send the new password.
 * sendCheckCode asks for a code, the confirm button submits it, smsCallback receives the SDK's
 * answer, and showPaymentOrder or showPaymentError shows the outcome. The callback is registered
 * in initData and unregistered in onDestroy, so it only hears events while the screen exists.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.base.BaseActivity;
import com.belvinor.www.LookfitPlatform.http.bean.BaseResponse;
import com.belvinor.www.LookfitPlatform.mvp.contract.PaymentCheckView;
import com.belvinor.www.LookfitPlatform.mvp.contract.PaymentView;
import com.belvinor.www.LookfitPlatform.presenter.ResetPasswordPresenter;
import com.belvinor.www.LookfitPlatform.util.PhoneUtils;
import com.belvinor.www.LookfitPlatform.util.VerifyCodeTimer;

import sms.sdk.SmsEventHandler;
import sms.sdk.SmsManager;

/**
 * Sets a new password for a phone account, opened from the login screen.
 */
public class ResetPwdActivity extends BaseActivity<PaymentCheckView> implements PaymentView {
    private EditText phoneEdit;
    private EditText passwordEdit;
    private EditText checkCodeEdit;
    private TextView getCodeView;
    /**
     * The handler is created with the activity on the main thread. SDK callbacks post to it, so
     * the toasts and the presenter call run there whatever thread the SDK uses.
     */
    private final Handler handler = new Handler();
    /** the country code the SMS calls use, as on the register screen */
    private static final String COUNTRY_CODE = "86";
    // the new password is set only once the SMS SDK confirms the code (event 3, result -1)
    private final SmsEventHandler smsCallback = new SmsEventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            // Any result other than -1 gives the retry toast, whatever the event. A -1 result for
            // an event other than 3 does nothing.
            if (result == -1) {
                // The phone and password are read from the fields only when the code is confirmed.
                if (event == 3) handler.post(() -> presenter.showPaymentResult(phoneEdit.getText().toString(), passwordEdit.getText().toString()));
            } else {
                handler.post(() -> showToast(getString(R.string.check_code_checked_failed_retry)));
            }
        }
    };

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
        checkCodeEdit = findViewById(R.id.et_check_code);
        getCodeView = findViewById(R.id.tv_get_code);
        getCodeView.setOnClickListener(v -> sendCheckCode());
        findViewById(R.id.btn_reset_pwd_sure).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setToolbarTitle(getString(R.string.reset_password));
        SmsManager.registerEventHandler(smsCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SmsManager.unregisterEventHandler(smsCallback);
    }

    /** as on the register screen: a valid phone number, then the code and a 60 s countdown */
    private void sendCheckCode() {
        String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.phone_can_not_be_empty));
        } else if (!PhoneUtils.isMobileNumber(phone)) {
            showToast(getString(R.string.please_input_correct_number));
        } else {
            SmsManager.getVerificationCode("7025271", COUNTRY_CODE, phone);
            // 1000 * 60 gives a 60 000 ms countdown that ticks every 1000 ms, so the timer runs
            // for 60 ticks on getCodeView.
            new VerifyCodeTimer(getCodeView, 1000 * 60, 1000).start();
        }
    }

    @Override
    public void onClickView(View view) {
        if (view.getId() == R.id.btn_reset_pwd_sure) {
            String phone = phoneEdit.getText().toString();
            String pwd = passwordEdit.getText().toString();
            // The checks run in the order phone, password, code, and only the first empty field is
            // reported. The phone format is checked only when a code is sent.
            if (TextUtils.isEmpty(phone)) {
                showToast(getString(R.string.phone_can_not_be_empty));
            } else if (TextUtils.isEmpty(pwd)) {
                showToast(getString(R.string.pwd_can_not_be_empty));
            } else if (TextUtils.isEmpty(checkCodeEdit.getText())) {
                showToast(getString(R.string.check_code_can_not_be_empty));
            } else {
                hideLoading();
                // The country code is the same constant used when sending, so the SDK checks the
                // code against the same number. Its answer arrives in smsCallback.
                SmsManager.submitVerificationCode(COUNTRY_CODE, phone, checkCodeEdit.getText().toString());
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
        // This is reached after the presenter accepts the new password, and the screen then
        // finishes.
        showToast(getString(R.string.reset_password_success));
        finish();
    }
}
