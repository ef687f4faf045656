package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import static com.belvinor.www.LookfitPlatform.watch.WatchLink.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.UserManager;
import com.belvinor.www.LookfitPlatform.repository.AccountApi;
import com.belvinor.www.LookfitPlatform.watch.BoundWatchTest;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The account and settings screens as a user reaches them, each drawn into /tmp/screen-NAME.png:
 * the words a user reads and taps are there and shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class SettingsScreensTest extends BoundWatchTest {

    @Override
    protected boolean linkAtStart() {
        // Returning false leaves the link down; watchSettingScreens starts it itself, so the
        // account screens run with no watch.
        return false;
    }

    /** Mine tab -> log in (register, reset password) -> logged in, the profile with log-out and delete */
    @Test
    public void accountScreens() throws Exception {
        // Clearing the user makes the Mine tab show its login row.
        UserManager.getInstance().setUser(null);
        // blockingFirst waits for the first emission, so the account exists before the login
        // screen uses it.
        new AccountApi(app).register("13700000016", "secret16").blockingFirst();
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class));
        main.onTabSelect(3);
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.mine_login).performClick();
        LoginActivity login = see(openNext(main, LoginActivity.class), "login");
        assertShows(login, R.id.login, R.string.action_sign_in);
        assertShows(login, R.id.btn_register, R.string.action_register);
        login.findViewById(R.id.btn_register).performClick();
        assertShows(see(openNext(login, RegisterActivity.class), "register"), R.id.register, R.string.action_register);
        // The register and reset clicks are both made on the login screen; each openNext takes the
        // screen that the last click started.
        login.findViewById(R.id.btn_reset_pwd).performClick();
        see(openNext(login, ResetPwdActivity.class), "reset-password");

        ((EditText) login.findViewById(R.id.et_phone)).setText("13700000016");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret16");
        login.findViewById(R.id.login).performClick();
        // Polls one second at a time until the login screen finishes, giving up after 10 tries; if
        // login never finishes, the profile step below fails instead.
        for (int i = 0; i < 10 && !login.isFinishing(); i++) run(1);
        main.findViewById(R.id.mine_name).performClick();
        UserInfoActivity profile = see(openNext(main, UserInfoActivity.class), "profile");
        assertShows(profile, R.id.toolbar_title, R.string.string_mine_info);
        assertShows(profile, R.id.btn_logout, R.string.logout);
        assertShows(profile, R.id.btn_unregister, R.string.delete_account);
    }

    /** the bound watch: alarms, reminders, WeChat Sport, wallet, firmware from the Device tab; goals; a health detail */
    @Test
    public void watchSettingScreens() throws Exception {
        startLink();
        Calendar today = Calendar.getInstance();
        // Year less 2000 and a 1-based month, because Calendar.MONTH starts at 0, date the record
        // today, so the step detail has data to show.
        watch.watch.steps.add(new int[]{today.get(Calendar.YEAR) - 2000, today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH), 9, 1200, 50, 900});
        MainActivity main = bind();
        AlarmClockReminderActivity alarms = see(openFromMore(main, R.id.more_alarm_clock_layout, AlarmClockReminderActivity.class), "alarms");
        alarms.findViewById(R.id.toolbar_share).performClick();
        // The add screen is started for a result, so the test builds it itself from the intent
        // that getNextStartedActivityForResult captured.
        AddAlarmClockActivity add = open(Robolectric.buildActivity(AddAlarmClockActivity.class,
                shadowOf(alarms).getNextStartedActivityForResult().intent));
        assertShows(see(add, "add-alarm"), R.id.toolbar_right, R.string.save);
        add.findViewById(R.id.repeat_setting_layout).performClick();
        see(open(Robolectric.buildActivity(RepeatActivity.class, shadowOf(add).getNextStartedActivityForResult().intent)), "repeat");
        assertShows(see(openFromMore(main, R.id.more_sedentary_layout, ReminderSettingActivity.class), "sedentary"),
                R.id.open_tv, R.string.sedentary_reminder);

        main.findViewById(R.id.device_wechat_sport_layout).performClick();
        BindWeChatSportActivity weChat = openNext(main, BindWeChatSportActivity.class);
        // Lets the screen's exchange with the watch finish before it is drawn.
        run(2);
        assertShows(see(weChat, "wechat-sport"), R.id.btn_save, R.string.save);
        main.findViewById(R.id.device_send_qrcode_layout).performClick();
        WalletActivity wallet = see(openNext(main, WalletActivity.class), "wallet");
        wallet.findViewById(R.id.wallet_second).performClick();
        see(openNext(wallet, WalletQrcodeActivity.class), "wallet-qrcode");
        main.findViewById(R.id.device_firmware_version_layout).performClick();
        see(openNext(main, FirmwareUpgradeActivity.class), "firmware");

        // Tab 3 holds the goal row and tab 0 holds the step row; each idle attaches the new tab's
        // views before they are clicked.
        main.onTabSelect(3);
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.device_goal_setting_layout).performClick();
        see(openNext(main, GoalSettingActivity.class), "goals");
        main.onTabSelect(0);
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.health_step_layout).performClick();
        HealthDetailActivity steps = openNext(main, HealthDetailActivity.class);
        // Gives the detail screen time to load the seeded steps before drawing.
        run(1);
        assertShows(see(steps, "step-detail"), R.id.turn_left, R.string.string_previous);
    }

    /** the words a user relies on: shown, and the string the layout or the code gives */
    private static void assertShows(Activity screen, int id, int text) {
        TextView view = screen.findViewById(id);
        // isShown holds only if the view and all its ancestors are visible and attached, so a
        // hidden parent fails this check.
        assertTrue(view.isShown());
        assertEquals(screen.getString(text), view.getText().toString());
    }

    /** draws the window as the user sees it into /tmp/screen-NAME.png */
    private static <T extends Activity> T see(T screen, String name) throws Exception {
        // Idling first runs pending layout and posted work, so the drawing matches what the user
        // would see.
        ShadowLooper.idleMainLooper();
        draw(screen.getWindow().getDecorView(), name);
        return screen;
    }
}
