/*
 * Drives a registration screen that checks a phone number and password and confirms the phone with
 * an SMS code. The user asks for a code, then submits the form. smsCallback hears that the code
 * was accepted and hands off to the presenter's register call. Login results come back through the
 * LoginView callbacks. The SMS handler is registered in initData and unregistered in onDestroy.
 * The activity also moves its form container above the soft keyboard and restores it when the
 * keyboard hides.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import sms.sdk.SmsEventHandler;
import sms.sdk.SmsManager;

import cn.carbs.android.segmentcontrolview.library.SegmentControlView;
import cn.smssdk.gui.c_2;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.base.BaseActivity;
import com.belvinor.www.LookfitPlatform.mvp.contract.AccountRegisterView;
import com.belvinor.www.LookfitPlatform.mvp.contract.LoginView;
import com.belvinor.www.LookfitPlatform.http.bean.LoginResponse;
import com.belvinor.www.LookfitPlatform.presenter.LoginPresenter;
import com.belvinor.www.LookfitPlatform.util.DensityUtils;
import com.belvinor.www.LookfitPlatform.util.LogUtils;
import com.belvinor.www.LookfitPlatform.util.PhoneUtils;
import com.belvinor.www.LookfitPlatform.util.SoftKeyboardHelper;
import com.belvinor.www.LookfitPlatform.util.VerifyCodeTimer;
import com.belvinor.www.LookfitPlatform.widgets.LinkSpan;
import com.mob.MobSDK;
import com.mob.tools.FakeActivity;

import java.util.HashMap;

public class RegisterActivity extends BaseActivity<AccountRegisterView> implements LoginView {
    private TextView userAgreementView;
    private TextView getCodeView;
    private EditText phoneEdit;
    private EditText passwordEdit;
    private EditText password2Edit;
    private Button registerButton;
    private EditText checkCodeEdit;
    private CheckBox privacyCheckBox;
    private TextView countryCodeView;
    private ImageView pwd1ToggleView;
    private ImageView pwd2ToggleView;
    /**
     * Both flags start false, matching the masked state the password fields open in;
     * togglePwdVisibility flips them.
     */
    private boolean pwd1Visible;
    private boolean pwd2Visible;
    private SegmentControlView segmentControl;
    private ConstraintLayout containerLayout;

    /**
     * Zero means the container is not shifted; a negative value is the translationY currently
     * applied, and the keyboard code relies on that sign to avoid shifting twice.
     */
    private int keyboardOffset = 0;
    /**
     * Pixels between the bottom of the privacy checkbox and the bottom of the screen, measured
     * once after the first layout in initView.
     */
    private int bottomSpace;
    /**
     * Built during activity construction on the main thread, so posting through it runs work on
     * the UI thread; SMS callbacks and the delayed keyboard restore both go through it.
     */
    private Handler handler = new Handler();
    private SoftKeyboardHelper keyBoardHelper;
    private static final String[] countryCodes = new String[]{"中国", "42", "86"};
    private String countryId;

    /**
     * Defaults to the third countryCodes entry, which matches the "+86" label set in initView,
     * until the country picker replaces it.
     */
    private String countryCode = countryCodes[2];
    //监听回调，result: -1 完成，0 失败
    SmsEventHandler smsCallback =
            new SmsEventHandler() {
                @Override
                public void afterEvent(int event, int result, Object data) {
                    // Result -1 with event 3 is the only case that continues to registration; -1
                    // with any other event does nothing, and 0 or any other result shows the
                    // failure toast.
                    if (result == -1) {
                        switch (event) {
                            case 3:
                                //验证(提交短信验证码)成功，进行注册
                                handler.post(RegisterActivity.this::doRegister);
                                break;
                            default:
                                break;
                        }
                    } else if (result == 0) {
                        showCheckCodeFailed();
                    } else {
                        ((Throwable) data).printStackTrace();
                        showCheckCodeFailed();
                    }
                }
            };
    private void doRegister() {
        presenter.register(phoneEdit.getText().toString(), passwordEdit.getText().toString());
    }

    /**
     * Rejects an empty or non-mobile number before contacting the SMS service, leaving the
     * countdown on getCodeView untouched in those cases.
     */
    private void sendCheckCode() {
        String phoneNum = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            showToast(getString(R.string.phone_can_not_be_empty));
            return;
        }
        if (!PhoneUtils.isMobileNumber(phoneNum)) {
            showToast(getString(R.string.please_input_correct_number));
            return;
        }
        SmsManager.getVerificationCode("7025271", countryCode, phoneNum);
        // The countdown starts right after the request without waiting for its outcome, running 60
        // 000 ms in 1 000 ms ticks.
        new VerifyCodeTimer(getCodeView, 1000 * 60, 1000).start();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one toast appears. The
     * phone number is not re-validated here, so it reaches submitVerificationCode as typed.
     */
    private void submitRegister() {
        String phoneNum = phoneEdit.getText().toString();
        String checkCode = checkCodeEdit.getText().toString();
        String pwd1 = passwordEdit.getText().toString();
        String pwd2 = password2Edit.getText().toString();
        if (TextUtils.isEmpty(checkCode)) {
            showToast(getString(R.string.check_code_can_not_be_empty));
            return;
        }
        if (TextUtils.isEmpty(pwd1.trim()) || TextUtils.isEmpty(pwd2.trim())) {
            showToast(getString(R.string.pwd_can_not_be_empty));
            return;
        }
        // Length is measured on the untrimmed text and must be 6 to 16 inclusive: "abc12" (5) is
        // rejected, while "abc123" passes.
        if (pwd1.length() < 6 || pwd1.length() > 16) {
            showToast(getString(R.string.password_limit));
            return;
        }
        if (!pwd1.equals(pwd2)) {
            showToast(getString(R.string.pwd_not_same));
            return;
        }
        if (!privacyCheckBox.isChecked()) {
            showToast(getString(R.string.agree_protocal));
            return;
        }
        // No register call happens here; registration starts only when smsCallback gets the
        // success result for this submission.
        SmsManager.submitVerificationCode(countryCode, phoneNum, checkCode);
    }

    @Override
    public void onCodeSent(String msg) {
        if (TextUtils.isEmpty(msg)) {
            showToast(getString(R.string.register_failed_retry));
        } else {
            showToast(msg);
        }
    }

    private void showCheckCodeFailed() {
        // Posted through handler because it is called from smsCallback.
        handler.post(() -> showToast(getString(R.string.check_code_checked_failed_retry)));
    }

    private void showCountryPicker() {
        c_2 page = new c_2();
        // countryId is null until the picker has returned a choice once.
        page.a(countryId);
        page.showForResult(RegisterActivity.this, null, countryPickCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration done in initData, so the SMS service holds no callback to this
        // finished activity.
        SmsManager.unregisterEventHandler(smsCallback);
        keyBoardHelper.removeLayoutListener();
    }

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.action_register));

        containerLayout = findViewById(R.id.container);
        // The layout listener added here is removed in onDestroy.
        keyBoardHelper = new SoftKeyboardHelper(this);
        keyBoardHelper.addLayoutListener();
        keyBoardHelper.setOnKeyBoardStatusChangeListener(keyBoardListener);

        userAgreementView = findViewById(R.id.tv_user_book);
        getCodeView = findViewById(R.id.tv_get_code);
        getCodeView.setOnClickListener(v -> sendCheckCode());

        phoneEdit = findViewById(R.id.et_phone);
        checkCodeEdit = findViewById(R.id.et_check_code);
        registerButton = findViewById(R.id.register);
        registerButton.setOnClickListener(v -> submitRegister());
        passwordEdit = findViewById(R.id.password);
        password2Edit = findViewById(R.id.password2);
        countryCodeView = findViewById(R.id.tv_select_country);

        countryCodeView.setOnClickListener(view -> showCountryPicker());
        countryCodeView.setText("+86");

        segmentControl = (SegmentControlView) findViewById(R.id.scv);
        segmentControl.setOnSegmentChangedListener(selectedIndex -> onSegmentChanged(selectedIndex));
        segmentControl.setSelectedIndex(0);

        pwd1ToggleView = findViewById(R.id.iv_show_hide_pwd1);
        pwd2ToggleView = findViewById(R.id.iv_show_hide_pwd2);
        pwd1ToggleView.setOnClickListener(v -> togglePwdVisibility(v));
        pwd2ToggleView.setOnClickListener(v -> togglePwdVisibility(v));

        privacyCheckBox = findViewById(R.id.yingsi_checkbox);
        // The agreement text comes from the layout, and the two four-character phrases in it
        // become coloured, clickable spans that open WebActivity with type 0 or 1.
        String txt = userAgreementView.getText().toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(txt);

        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#FD9F26"));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#FD9F26"));

        LinkSpan userBookSpan = new LinkSpan(RegisterActivity.this, () -> {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getPackageName(), "com.belvinor.www.LookfitPlatform.mvp.view.activity.WebActivity"));
            intent.putExtra("type", 0);
            startActivity(intent);
        });

        LinkSpan privacySpan = new LinkSpan(RegisterActivity.this, () -> {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getPackageName(), "com.belvinor.www.LookfitPlatform.mvp.view.activity.WebActivity"));
            intent.putExtra("type", 1);
            startActivity(intent);
        });
        // Both phrases must be in the text; if one is missing, indexOf returns -1 and setSpan
        // rejects the negative start with an exception.
        int start1 = txt.indexOf("服务协议");
        int start2 = txt.indexOf("隐私政策");
        ssb.setSpan(colorSpan1, start1, start1 + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(colorSpan2, start2, start2 + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(userBookSpan, start1, start1 + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(privacySpan, start2, start2 + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the TextView pass taps to the LinkSpans, and the
        // transparent highlight hides the selection colour a tap would leave.
        userAgreementView.setMovementMethod(LinkMovementMethod.getInstance());
        userAgreementView.setText(ssb);
        userAgreementView.setHighlightColor(Color.TRANSPARENT);
        //密码中不允许输入空格
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only an insertion that is exactly one space is dropped by returning "";
                // returning null keeps any other input unchanged.
                if (source.equals(" ")) {
                    return "";
                }
               return null;
            }
        };
        passwordEdit.setFilters(new InputFilter[]{filter});
        password2Edit.setFilters(new InputFilter[]{filter});

        final int[] location = new int[2];
        // Posted so that the checkbox has been laid out and has a real position and height when it
        // is measured.
        privacyCheckBox.post(new Runnable() {
            @Override
            public void run() {
                privacyCheckBox.getLocationInWindow(location);
                int height = DensityUtils.getScreenHeight(RegisterActivity.this);
                // Example: screen height 1920, checkbox top at 1500 and height 60 give bottomSpace
                // = 1920 - 1500 - 60 = 360.
                bottomSpace = height - location[1] - privacyCheckBox.getHeight();
            }
        });

    }

    /**
     * Any view other than the first toggle is treated as the second, so both icons can share this
     * handler.
     */
    private void togglePwdVisibility(View v) {
        int id = v.getId();
        if (id == R.id.iv_show_hide_pwd1) {
            pwd1Visible = !pwd1Visible;
            passwordEdit.setTransformationMethod(pwd1Visible ? plainTextMethod : passwordMask);
            pwd1ToggleView.setImageResource(pwd1Visible ? R.mipmap.icon_password_show : R.mipmap.icon_password_hide);
        } else {
            pwd2Visible = !pwd2Visible;
            password2Edit.setTransformationMethod(pwd2Visible ? plainTextMethod : passwordMask);
            pwd2ToggleView.setImageResource(pwd2Visible ? R.mipmap.icon_password_show : R.mipmap.icon_password_hide);
        }
    }

    /**
     * Index 0 is phone mode with the country selector shown; any other index switches the hint and
     * icon to email. Validation in sendCheckCode is the same in both modes.
     */
    private void onSegmentChanged(int selectedIndex) {
        if (selectedIndex == 0) {
            countryCodeView.setVisibility(View.VISIBLE);
            phoneEdit.setHint(R.string.prompt_phone);
            phoneEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_phone,0,0,0);
        } else {
            countryCodeView.setVisibility(View.GONE);
            phoneEdit.setHint(R.string.prompt_email);
            phoneEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_email,0,0,0);
        }
    }

    //键盘遮挡输入区域时上移布局，键盘收起后复位
    private SoftKeyboardHelper.OnKeyBoardStatusListener keyBoardListener = new SoftKeyboardHelper.OnKeyBoardStatusListener() {
        // The restore waits 200 ms so that a keyboard that reappears quickly (for example when
        // focus moves between fields) can cancel it in onKeyBoardShow.
        @Override
        public void onKeyBoardHide(int oldKeyBoardHeight) {
            LogUtils.logDebug("oldKeyBoardHeight=" + oldKeyBoardHeight);
            handler.postDelayed(offsetRunnable, 200);
        }

        @Override
        public void onKeyBoardShow(int keyBoardHeight) {
            // Cancels any pending restore so that the container does not slide down while a
            // keyboard is visible.
            handler.removeCallbacks(offsetRunnable);
            // With bottomSpace 360 and a 700 px keyboard, offset = 360 - 700 - 20 = -360, so the
            // container rises 360 px; a 300 px keyboard gives 40, which is not negative, so
            // nothing moves.
            int offset = bottomSpace - keyBoardHeight - 20;

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) containerLayout.getLayoutParams();
            // Already shifted: the existing offset is kept even if this keyboard height would give
            // a different one.
            if (keyboardOffset < 0) {
                LogUtils.logDebug("lastOffset=" + keyboardOffset + ",offset=" + offset);
            } else {
                if (offset < 0) {
                    keyboardOffset = offset;
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(containerLayout, "translationY", 0F, keyboardOffset);
                    objectAnimator.setInterpolator(new AccelerateInterpolator());
                    objectAnimator.setDuration(150);
                    objectAnimator.start();
                }
            }
            LogUtils.logDebug("keyBoardHeight=" + keyBoardHeight + ",bottomHeight=" + bottomSpace + ",offset=" + offset);
        }
    };

    /**
     * Animates the container back from keyboardOffset to 0 and resets the field, which lets the
     * next onKeyBoardShow shift again.
     */
    private Runnable offsetRunnable = new Runnable() {
        @Override
        public void run() {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) containerLayout.getLayoutParams();
            LogUtils.logDebug("topMargin=" + params.topMargin + "offset=" + keyboardOffset);
            if (keyboardOffset < 0) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(containerLayout, "translationY", keyboardOffset, 0F);
                objectAnimator.setInterpolator(new AccelerateInterpolator());
                objectAnimator.setDuration(150);
                objectAnimator.start();
                keyboardOffset = 0;
            }
        }
    };

    /**
     * Both are shared singleton instances, which togglePwdVisibility swaps between on each tap.
     */
    private PasswordTransformationMethod passwordMask = PasswordTransformationMethod.getInstance();
    private HideReturnsTransformationMethod plainTextMethod = HideReturnsTransformationMethod.getInstance();

    private FakeActivity countryPickCallback = new FakeActivity() {
        @Override
        public void onResult(HashMap<String, Object> data) {
            if (data == null) {
                return;
            }
            // The picker result must contain a "page" entry; only page 1 carries a chosen country
            // id.
            int page = (int) data.get("page");
            if (page == 1) {
                countryId = (String) data.get("id");
                String[] country = SmsManager.getCountry(countryId);
                // If getCountry returns null, the previous code and label stay; otherwise element
                // 1 becomes both the displayed "+code" and the code used for SMS requests.
                if (country != null) {
                    countryCodeView.setText("+" + country[1]);
                    countryCode = country[1];
                }
            }
        }
    };

    @Override
    protected AccountRegisterView createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void onLoginSuccess(LoginResponse user) {
        SetUserInfoActivity.start(context, user);
        finish();
    }

    @Override
    public void showMessage(String msg) {
        if (msg != null) {
            showToast(msg);
        }
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //向 MobSDK 提交用户已同意隐私政策的结果
        MobSDK.submitPolicyGrantResult(true);
        //注册短信验证监听器
        SmsManager.registerEventHandler(smsCallback);
    }

    @Override
    public void showLoginError(String msg, String tag) {
        showToast(getString(R.string.register_success));
        presenter.login(phoneEdit.getText().toString(), passwordEdit.getText().toString());
    }

    public static void launch(Context context) {
        Intent i = new Intent(context, RegisterActivity.class);
        context.startActivity(i);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

}
