/*
 * Drives the account screens as a user would, typing into fields, tapping buttons and confirming
 * dialogs, against the local server started in setUp. Each test then checks the toast text, the
 * stored user rows and the server's own answer through AccountApi. Before each test, setUp clears
 * the signed-in user and the user table and takes a fresh phone number, so tests never share an
 * account. Replies arrive off the main thread, so waitFor polls a condition while idling the main
 * looper. The helpers fillRegistration, logInAs, confirm and type repeat the common steps.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.UserManager;
import com.belvinor.www.LookfitPlatform.bean.dao.UserInfoData;
import com.belvinor.www.LookfitPlatform.db.UserInfoDataDao;
import com.belvinor.www.LookfitPlatform.http.bean.LoginResponse;
import com.belvinor.www.LookfitPlatform.repository.AccountApi;
import com.belvinor.www.LookfitPlatform.repository.LoginRepository;
import com.belvinor.www.LookfitPlatform.util.AppHelper;
import com.belvinor.www.LookfitPlatform.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.LookfitServer;
import sms.sdk.SmsManager;

/**
 * The account jobs from their screens, through presenters, repositories and Retrofit to the
 * stand-in server on 127.0.0.1, and back to the database and the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Static so it keeps counting across test instances; JUnit builds a new instance per test, and
     * each test needs a phone number no earlier test registered.
     */
    private static int lastPhone = 0;
    private Context app;
    private String phone;

    @Before
    public void setUp() throws Exception {
        LookfitServer.start(0);
        app = RuntimeEnvironment.getApplication();
        // Every test starts logged out with an empty user table; the counts of 0 and the unique()
        // lookups below rely on this.
        UserManager.getInstance().setUser(null);
        users().deleteAll();
        // "138" plus the counter padded to eight digits: the first test gets 13800000001, an
        // 11-digit number.
        phone = String.format("138%08d", ++lastPhone);
    }

    @Test
    public void logInWithPhoneAndPassword() throws Exception {
        // The account is made on the server directly so only the login screen is under test; its
        // openid is what the stored row must carry.
        String openid = new AccountApi(app).register(phone, "secret1").blockingFirst().getOpenid();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(screen, R.id.et_phone, phone);
        type(screen, R.id.et_password, "secret1");
        screen.findViewById(R.id.login).performClick();

        // The login screen finishes only after a successful login; waitFor gives up after about 10
        // s without failing, so the assertions after it report a timeout.
        waitFor(screen::isFinishing);
        assertEquals(app.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        // unique() expects exactly one stored row, which setUp's deleteAll makes possible.
        assertEquals(openid, users().queryBuilder().unique().getOpenid());
    }

    @Test
    public void accountErrorsKeepTheScreen() throws Exception {
        new AccountApi(app).register(phone, "secret1").blockingFirst();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, "");
        login.findViewById(R.id.login).performClick();
        // An empty phone is turned away before any request, so one idle of the main looper is
        // enough for the toast.
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.need_username), ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, "wrong");
        login.findViewById(R.id.login).performClick();
        // The wrong-password toast carries the server's error text, compared as it stands; the
        // screen stays open and no user is stored.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals(0, users().count());

        // Registering the phone that was registered above must be refused with the server's own
        // message, leaving the register screen open.
        RegisterActivity register = fillRegistration(phone, "secret2");
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
    }

    @Test
    public void registerThenSetProfile() throws Exception {
        RegisterActivity register = fillRegistration(phone, "secret2");
        waitFor(register::isFinishing);
        // Registration finishes its screen and starts the profile screen with the new user in the
        // "user_info" extra.
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(SetUserInfoActivity.class.getName(), next.getComponent().getClassName());

        // The profile screen is built from that same intent so it receives the user.
        SetUserInfoActivity profile = Robolectric.buildActivity(SetUserInfoActivity.class, next).setup().get();
        profile.findViewById(R.id.set_user_info_save).performClick();
        waitFor(profile::isFinishing);
        LoginResponse user = next.getParcelableExtra("user_info");
        // After saving, the row stored under the openid holds the same access token the
        // registration returned.
        assertEquals(user.getAccesstoken(), users().load(user.getOpenid()).getAccesstoken());
        // A code of 0 from a direct login shows the account exists on the server with the chosen
        // password.
        assertEquals(0, new AccountApi(app).login(phone, "secret2", "").blockingFirst().getCode());
    }

    @Test
    public void theEyeShowsThePasswordThenHidesIt() {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        EditText password = screen.findViewById(R.id.password);
        // The first tap on the eye shows the password as plain text, and the second tap masks it
        // again.
        screen.findViewById(R.id.iv_show_hide_pwd1).performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        screen.findViewById(R.id.iv_show_hide_pwd1).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void resetPasswordTakesTheSmsCode() throws Exception {
        new AccountApi(app).register(phone, "old-pwd").blockingFirst();
        ResetPwdActivity screen = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        type(screen, R.id.et_phone, phone);
        type(screen, R.id.et_password, "new-pwd");
        screen.findViewById(R.id.tv_get_code).performClick();
        // Reads back the code sent for country code 86 and this phone.
        String code = SmsManager.getSentCode("86", phone);
        // Types a code certain to differ from the sent one: "0001" if the sent code is "0000",
        // otherwise "0000".
        type(screen, R.id.et_check_code, code.equals("0000") ? "0001" : "0000");
        screen.findViewById(R.id.btn_reset_pwd_sure).performClick();
        ShadowLooper.idleMainLooper();
        // A wrong code is turned away with a toast, and the old password still logs in, so nothing
        // changed on the server.
        assertEquals(app.getString(R.string.check_code_checked_failed_retry), ShadowToast.getTextOfLatestToast());
        assertEquals(0, new AccountApi(app).login(phone, "old-pwd", "").blockingFirst().getCode());

        // Now the right code goes in with the same new password still typed, so the reset goes
        // through.
        type(screen, R.id.et_check_code, code);
        screen.findViewById(R.id.btn_reset_pwd_sure).performClick();
        waitFor(screen::isFinishing);
        assertEquals(app.getString(R.string.reset_password_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, new AccountApi(app).login(phone, "new-pwd", "").blockingFirst().getCode());
    }

    @Test
    public void editProfile() throws Exception {
        // logInAs stores the user, so UserInfoActivity opens as that user.
        String openid = logInAs(phone, "secret4");
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        screen.findViewById(R.id.user_info_name_layout).performClick();
        // The name row opens a dialog with an edit field; the latest dialog is that one.
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.dialog_edt)).setText("Ann");
        nameDialog.findViewById(R.id.dialog_sure).performClick();
        // The toolbar's right button saves the profile, and the screen finishes once the save is
        // done.
        screen.findViewById(R.id.toolbar_right).performClick();

        waitFor(screen::isFinishing);
        assertEquals("Ann", users().load(openid).getName());
        // The server's login reply carries the new name too, so the change was sent and not only
        // stored locally.
        assertEquals("Ann", new AccountApi(app).login(phone, "secret4", "").blockingFirst().getName());
    }

    @Test
    public void logOutThenDeleteAccount() throws Exception {
        logInAs(phone, "secret5");
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // Logging out through the confirm dialog finishes the screen and removes the stored user.
        confirm(screen, R.id.btn_logout);
        waitFor(screen::isFinishing);
        assertEquals(0, users().count());

        // Puts the user back so the delete can be tried from a logged-in screen.
        logInAs(phone, "secret5");
        screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        confirm(screen, R.id.btn_unregister);
        waitFor(screen::isFinishing);
        assertEquals(0, users().count());
        // A nonzero code after deletion shows the account is gone from the server.
        assertNotEquals(0, new AccountApi(app).login(phone, "secret5", "").blockingFirst().getCode());
    }

    @Test
    public void logInWithWeChat() throws Exception {
        PackageInfo weChat = new PackageInfo();
        // A package named com.tencent.mm gives the WeChat login button an app to hand off to.
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_wechat_login).performClick();
        // The entry screen is built from the intent the login screen started.
        ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class,
                shadowOf(login).getNextStartedActivity()).setup();
        // WeChat hands the authorization back in an intent like this one; singleTask brings it to the screen that asked
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager()
                .getActivityInfo(new ComponentName(app, WXEntryActivity.class), 0).launchMode);
        SendAuth.Resp resp = new SendAuth.Resp();
        // The reply's code carries the phone number, so each test's WeChat user differs.
        resp.code = "auth-" + phone;
        resp.state = "wx_login_ypb";
        Bundle extras = new Bundle();
        // toBundle writes the reply's fields into the extras the delivery intent carries.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        // The remaining extras form the message envelope the SDK reads on delivery: token key,
        // content, SDK version, sending package and a value computed from the last three.
        Intent delivery = new Intent(app, WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0x28000000)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x28000000, "com.tencent.mm"));
        // Pausing, delivering the new intent and resuming is the lifecycle a singleTask activity
        // goes through when an intent brings it back, so the reply arrives through onNewIntent.
        entry.pause().newIntent(delivery).resume();

        waitFor(login::isFinishing);
        UserInfoData user = users().queryBuilder().unique();
        // The stored name is compared as it stands.
        assertEquals("微信用户", user.getName());
        // WeChat was asked once
        int requests = 0;
        // Drains every started intent recorded so far and counts those addressed to the WeChat
        // package.
        for (Intent started; (started = shadowOf(entry.get()).getNextStartedActivity()) != null; ) {
            if ("com.tencent.mm".equals(started.getComponent().getPackageName())) requests++;
        }
        assertEquals(1, requests);
    }

    @Test
    public void infoScreens() throws Exception {
        // The type extra of 1 selects the privacy page whose URL the web view must load.
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                new Intent(app, WebActivity.class).putExtra("type", 1)).setup().get();
        assertEquals("http://wx.company.example/mp/androidPrivacy.html",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView version = about.findViewById(R.id.tv_about_version);
        assertEquals("Version 2.3.4_43", version.getText().toString());
        // Lets delayed work posted while the about screen opened run before the taps are counted.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Nine taps give no toast; the tenth turns logging on, and ten more turn it off.
        for (int i = 0; i < 9; i++) {
            version.performClick();
        }
        ShadowLooper.idleMainLooper();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        version.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("连续点击了10次开启日志", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 10; i++) {
            version.performClick();
        }
        ShadowLooper.idleMainLooper();
        assertEquals("连续点击了10次关闭日志", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Fills every registration field, using the SMS code really sent, and ticks the privacy box;
     * it returns right after the tap, so callers wait for the outcome themselves.
     */
    private RegisterActivity fillRegistration(String phone, String password) {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(screen, R.id.et_phone, phone);
        screen.findViewById(R.id.tv_get_code).performClick();
        type(screen, R.id.et_check_code, SmsManager.getSentCode("86", phone));
        type(screen, R.id.password, password);
        // The password and its repeat must match, or the screen would refuse them before any
        // request.
        type(screen, R.id.password2, password);
        ((CheckBox) screen.findViewById(R.id.yingsi_checkbox)).setChecked(true);
        screen.findViewById(R.id.register).performClick();
        return screen;
    }

    // Registers and logs in through the app's repositories, which store the user; returns its openid.
    private String logInAs(String phone, String password) {
        new AccountApi(app).register(phone, password).blockingFirst();
        LoginRepository repository = new LoginRepository(app);
        LoginResponse response = repository.login(phone, password, "").blockingFirst();
        repository.getLoginCode(response);
        return response.getOpenid();
    }

    private static void confirm(Activity screen, int button) {
        // Taps a button that opens a confirm dialog, then presses the dialog's positive button;
        // the cast needs the androidx AlertDialog.
        screen.findViewById(button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static UserInfoDataDao users() {
        // The user rows live in the app's database session, read by the checks and cleared in
        // setUp.
        return AppHelper.getInstance().getDaoSession().getUserInfoDataDao();
    }

    /**
     * Polls up to 400 times with 25 ms sleeps, about 10 s, idling the main looper after each so
     * callbacks posted from background threads run; on timeout it returns without failing.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }
}
