/*
 * Sign-in screen with phone and password login plus WeChat, QQ and Weibo entries; results come
 * back through the ResultView callbacks. attemptLogin checks both fields and hands them to the
 * presenter. WeChat login opens WXEntryActivity, and the user info returns as a WxUserInfoResponse
 * event that goes to presenter.thirdPartyLogin. QQ login runs through the Tencent SDK, with its
 * result routed back through onActivityResult. On success the phone field is stored under
 * "account" to prefill the next visit, a BaseRecord is posted on the EventBus and the screen
 * closes.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.base.BaseActivity;
import com.belvinor.www.LookfitPlatform.mvp.contract.ResultView;
import com.belvinor.www.LookfitPlatform.mvp.contract.WechatLoginView;
import com.belvinor.www.LookfitPlatform.record.BaseRecord;
import com.belvinor.www.LookfitPlatform.http.bean.WxUserInfoResponse;
import com.belvinor.www.LookfitPlatform.presenter.LoginPresenter2;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.belvinor.www.LookfitPlatform.util.LogUtils;
import com.belvinor.www.LookfitPlatform.widgets.LinkSpan;
import com.belvinor.www.LookfitPlatform.wxapi.WXEntryActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The type argument is the presenter type; createPresenter supplies a LoginPresenter2 bound to
 * this view.
 */
public class LoginActivity extends BaseActivity<WechatLoginView> implements ResultView {
    private TextView wechatLoginView;
    private TextView qqLoginView;
    private TextView weiboLoginView;

    private Button loginButton;
    private CheckBox agreementCheckBox;
    private TextView agreementText;
    private EditText phoneEdit;
    private EditText passwordEdit;
    private TextView resetPwdView;
    private TextView anonymousLoginView;
    private TextView registerView;

    /**
     * Created in initData and used by loginWithQq to check the session and start the QQ login.
     */
    private Tencent tencentAuth;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The SDK's permission flag is set before the instance is created; the third argument
        // names the app's FileProvider authority.
        Tencent.setIsPermissionGranted(true);
        tencentAuth =  Tencent.createInstance("YOUR_QQ_APP_ID",getApplicationContext() , "com.belvinor.www.LookfitPlatform.fileProvider");

    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.action_sign_in));
        agreementText = findViewById(R.id.tv_user_book);
        agreementCheckBox = findViewById(R.id.cb_agreement);
        wechatLoginView = findViewById(R.id.iv_wechat_login);
        wechatLoginView.setOnClickListener(view -> loginWithWechat());
        loginButton = findViewById(R.id.login);
        loginButton.setOnClickListener(view -> {
            attemptLogin();
        });
        phoneEdit = findViewById(R.id.et_phone);
        passwordEdit = findViewById(R.id.et_password);
        qqLoginView = findViewById(R.id.iv_qq_login);
        qqLoginView.setOnClickListener(view -> loginWithQq());
        weiboLoginView = findViewById(R.id.iv_weibo_login);
        weiboLoginView.setOnClickListener(view -> loginWithWeibo());
        resetPwdView = findViewById(R.id.btn_reset_pwd);
        // context is inherited from BaseActivity and serves as the launch context for the reset,
        // anonymous and register screens.
        resetPwdView.setOnClickListener(v->ResetPwdActivity.start3(context));
        anonymousLoginView = findViewById(R.id.iv_anonymous_login);
        anonymousLoginView.setOnClickListener(view -> SetUserInfoActivity.start(context));
        registerView = findViewById(R.id.btn_register);
        registerView.setOnClickListener(view->RegisterActivity.launch(context));
        // 获取TextView中的文本内容
        String text = agreementText.getText().toString();
        // The agreement label is rebuilt as a spannable so that two keywords inside it can be
        // coloured and made clickable separately.
        SpannableStringBuilder spannableBuilder=new SpannableStringBuilder(text);
        // 设置文本内容的样式
        ForegroundColorSpan spanA = new ForegroundColorSpan(Color.parseColor("#FD9F26"));
        ForegroundColorSpan spanB = new ForegroundColorSpan(Color.parseColor("#FD9F26"));
        // WebActivity is addressed by class name through a ComponentName; the keyA link passes
        // type 0 and the keyB link passes type 1 to pick the page.
        LinkSpan linkA = new LinkSpan(this, () -> {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getPackageName(), "com.belvinor.www.LookfitPlatform.mvp.view.activity.WebActivity"));
            intent.putExtra("type",0);
            startActivity(intent);
        });
        LinkSpan linkB = new LinkSpan(this, () -> {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getPackageName(), "com.belvinor.www.LookfitPlatform.mvp.view.activity.WebActivity"));
            intent.putExtra("type",1);
            startActivity(intent);
        });

        // 定义要设置链接的关键字
        String keyA = "服务协议";
        String keyB = "隐私政策";

        // 找到关键字在文本内容中的位置
        int startIndexA = text.indexOf(keyA);
        // The end index is exclusive; for example, a four-character keyword found at index 7 gives
        // the span 7 to 11, covering indexes 7 to 10.
        int endIndexA = startIndexA + keyA.length();
        int startIndexB = text.indexOf(keyB);
        int endIndexB = startIndexB + keyB.length();

        // 设置样式和可点击跳转
        spannableBuilder.setSpan(spanA, startIndexA, endIndexA, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(spanB, startIndexB, endIndexB, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(linkA, startIndexA, endIndexA, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(linkB, startIndexB, endIndexB, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 将修改后的文本内容设置回TextView中
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(spannableBuilder);
        agreementText.setHighlightColor(Color.TRANSPARENT);

        agreementCheckBox.setChecked(true);
        // Prefills the phone saved by the last successful onSuccess; an empty stored value leaves
        // the field blank.
        String account = (String) SharedPrefsHelper.getPreference(context, "account", "");
        if (!TextUtils.isEmpty(account)) {
            phoneEdit.setText(account);
        }
    }

    public static void start(Context context){
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    private void loginWithWechat() {
        startActivity(new Intent(this, WXEntryActivity.class));
    }

    @Override
    protected WechatLoginView createPresenter() {
        return new LoginPresenter2(this);
    }

    private void loginWithWeibo() {
    }

    private void loginWithQq() {
        // A login is started only when there is no valid session; with a valid one, the tap does
        // nothing.
        if (!tencentAuth.isSessionValid()) {
            tencentAuth.login(this, "get_simple_userinfo", new QqLoginListener());
        }
    }

    private class QqLoginListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            response.toString();
        }

        @Override
        public void onCancel() {
            showToast("onCancel");
        }

        @Override
        public void onError(UiError uiError) {
            // Shows the SDK's error code, message and detail together so a failed QQ login can be
            // told apart.
            showToast("onError code:" + uiError.errorCode + ", msg:"
                    + uiError.errorMessage + ", detail:"
                    + uiError.errorDetail);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with code 11101 go to Tencent.onActivityResultData with a fresh QqLoginListener
        // so the SDK can deliver its callbacks; super still runs for every code.
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, new QqLoginListener());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.logDebug("WXEntryActivity", "LoginActivity onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.logDebug("WXEntryActivity", "LoginActivity onResume");
    }

    /**
     * When this event is delivered, MAIN makes it run on the UI thread; 2 is the login type passed
     * for the WeChat path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openWxLogin(WxUserInfoResponse info) {
        presenter.thirdPartyLogin(2, info);
    }

    /**
     * The phone is checked first; if it is empty, only need_username is shown and the password is
     * never checked.
     */
    private void attemptLogin() {
        String phone = phoneEdit.getText().toString();
        String pwd = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.need_username));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showToast(getString(R.string.need_password));
            return;
        }
        presenter.login(phone, pwd);
    }

    @Override
    public void onSuccess(Object object) {
        // The same success path serves password and WeChat login, so whatever sits in the phone
        // field at that moment is what gets saved.
        SharedPrefsHelper.putPreference(context, "account", phoneEdit.getText().toString());
        EventBus.getDefault().post(new BaseRecord());
        showToast(getString(R.string.login_success));
        finish();
    }

    @Override
    public void showWarning(String msg) {
        // A null or empty message falls back to login_fail.
        showToast(TextUtils.isEmpty(msg) ? getString(R.string.login_fail) : msg);
    }

    @Override
    public void onFailure(Object object) {
        showToast(getString(R.string.login_fail));
    }

    @Override
    public void showNotice(String notice) {
        // The notice text is ignored; the generic login_fail string is always shown.
        showToast(getString(R.string.login_fail));
    }
}
