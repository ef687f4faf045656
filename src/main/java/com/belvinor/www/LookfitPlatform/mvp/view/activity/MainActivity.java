/*
 * Hosts the app's four-tab home screen and runs its start-up checks. setupTabs fills index-aligned
 * lists of fragments, tags, icons and titles, adds the fragments to one container and shows one at
 * a time, and onTabSelect then swaps which one is visible through mFragment. On creation initView
 * runs, in order: the location-service check, a toggle of the notification-listener component, an
 * overlay-permission prompt, locale logging, intent-extra handling and app-level initialisation.
 * Location is requested only for a bound device, and a single fix goes to the presenter. Dialogs
 * are kept in fields that their dismiss listeners clear, which blocks duplicates and lets
 * onDestroy close any still open.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belvinor.www.LookfitPlatform.LookFitApp;
import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.base.ActivityStack;
import com.belvinor.www.LookfitPlatform.base.BaseBluetoothDataActivity;
import com.belvinor.www.LookfitPlatform.bean.TabEntity;
import com.belvinor.www.LookfitPlatform.manager.AlarmRinger;
import com.belvinor.www.LookfitPlatform.manager.KeyValue;
import com.belvinor.www.LookfitPlatform.connection.DeviceConnectionManager;
import com.belvinor.www.LookfitPlatform.mvp.contract.LocationSettingsView;
import com.belvinor.www.LookfitPlatform.mvp.contract.HomeSummaryView;
import com.belvinor.www.LookfitPlatform.presenter.SettingsPresenter;
import com.belvinor.www.LookfitPlatform.device.ui.DeviceFragment;
import com.belvinor.www.LookfitPlatform.device.ui.HealthFragment;
import com.belvinor.www.LookfitPlatform.device.ui.MineFragment;
import com.belvinor.www.LookfitPlatform.device.ui.SportListFragment;
import com.belvinor.www.LookfitPlatform.util.PermissionRequester;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.belvinor.www.LookfitPlatform.util.DateUtils;
import com.belvinor.www.LookfitPlatform.util.CommonUtils;
import com.belvinor.www.LookfitPlatform.util.LocationHelper;
import com.belvinor.www.LookfitPlatform.util.LogUtils;
import com.belvinor.www.LookfitPlatform.util.QrCodeUtils;
import com.belvinor.www.LookfitPlatform.notification.NotificationReceiver;
import com.belvinor.www.LookfitPlatform.ota.OtaActivity;
import com.belvinor.www.LookfitPlatform.ota.RtkOtaActivity;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.vincent.filepicker.filter.entity.ImageFile;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class MainActivity extends BaseBluetoothDataActivity<LocationSettingsView> implements HomeSummaryView, OnTabSelectListener {
    private  android.app.AlertDialog bellDialog;
    /**
     * Index-aligned with fragmentTags, titles, selectIcons and unSelectIcons: 0 is health, 1
     * sport, 2 device, 3 mine.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>(4);
    /**
     * The fragment now visible; onTabSelect hides it before showing the target, so setupTabs must
     * set it before any tab event arrives.
     */
    private Fragment mFragment;
    /**
     * Time in ms of the last back press that showed the quit toast; it starts at 0, so the first
     * press always shows the toast.
     */
    private long lastBackPressTime;

    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>(4);
    private List<Integer> selectIcons = new ArrayList<>(4);
    private List<Integer> unSelectIcons = new ArrayList<>(4);
    private List<String> fragmentTags = new ArrayList<>(4);
    private List<String> titles = new ArrayList<>(4);


    /**
     * Each of these dialog fields is non-null only while its dialog is open, because its dismiss
     * listener sets it back to null.
     */
    private androidx.appcompat.app.AlertDialog gpsDialog;
    private androidx.appcompat.app.AlertDialog firmwareDialog;
    private androidx.appcompat.app.AlertDialog manageDialog;
    private byte mDeviceType ;
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected LocationSettingsView createPresenter() {
        return new SettingsPresenter(this);
    }

    @Override
    protected void initViews() {
        setupTabs();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initView(savedInstanceState);
    }

    protected void setupTabs() {
        CommonTabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setOnTabSelectListener(this);

        initFragments();


        initIcons();

        initTabTitles();

        // Titles and both icon lists are read by the same index, so all three must hold the same
        // number of entries (four here).
        for (int i = 0; i < titles.size(); i++) {
            tabEntities.add(new TabEntity(titles.get(i),
              selectIcons.get(i),
              unSelectIcons.get(i)));
        }

        tabLayout.setTabData(tabEntities);
        tabLayout.setCurrentTab(0);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Fragments that the FragmentManager restored are already added, so only new ones are
        // added; every fragment is then hidden, leaving tab 0 as the only visible one.
        for (int i = 0; i < fragments.size(); i++) {
            if (!fragments.get(i).isAdded()) {
                transaction.add(R.id.container, fragments.get(i), fragmentTags.get(i));
            }

            transaction.hide(fragments.get(i));
        }
        // commitAllowingStateLoss does not throw if state was already saved, but the change may
        // then be lost when the activity is restored.
        transaction.show(fragments.get(0)).commitAllowingStateLoss();
        mFragment = fragments.get(0);
    }

    /**
     * Looks each fragment up by its class-name tag first, so that after recreation the restored
     * instance is reused instead of a second copy being added.
     */
    private void initFragments() {
        FragmentManager manager = getSupportFragmentManager();
        Fragment touchFragment = manager.findFragmentByTag(HealthFragment.class.getName());
        if (touchFragment != null) {
            fragments.add(touchFragment);
        } else {
            fragments.add(new HealthFragment());
        }

        Fragment sportFragment = manager.findFragmentByTag(SportListFragment.class.getName());
        if (sportFragment != null) {
            fragments.add(sportFragment);
        } else {
            fragments.add(new SportListFragment());
        }

        Fragment deviceFragment = manager.findFragmentByTag(DeviceFragment.class.getName());
        if (deviceFragment != null) {
            fragments.add(deviceFragment);
        } else {
            fragments.add(new DeviceFragment());
        }

        Fragment mineFragment = manager.findFragmentByTag(MineFragment.class.getName());
        if (mineFragment != null) {
            fragments.add(mineFragment);
        } else {
            fragments.add(new MineFragment());
        }

        // The tags must match the class names used in the lookups above and follow the same order
        // as fragments, or onTabSelect would not find a fragment and would add a duplicate.
        fragmentTags.add(HealthFragment.class.getName());
        fragmentTags.add(SportListFragment.class.getName());
        fragmentTags.add(DeviceFragment.class.getName());
        fragmentTags.add(MineFragment.class.getName());
    }


    private void initIcons() {
        selectIcons.add(R.mipmap.icon_health_selected);
        selectIcons.add(R.mipmap.icon_sport_selected);
        selectIcons.add(R.mipmap.icon_shebei_selected);
        selectIcons.add(R.mipmap.icon_my_selected);

        unSelectIcons.add(R.mipmap.icon_health_normal);
        unSelectIcons.add(R.mipmap.icon_sport_normal);
        unSelectIcons.add(R.mipmap.icon_shebei_normal);
        unSelectIcons.add(R.mipmap.icon_my_normal);
    }

    private void initTabTitles() {
        titles.add(getString(R.string.string_health));
        titles.add(getString(R.string.string_sport));
        titles.add(getString(R.string.string_device));
        titles.add(getString(R.string.string_mine));
    }

    @Override
    public void onTabSelect(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Positions past the four tabs are ignored.
        if (position < fragmentTags.size() && position < fragments.size()) {
            // A fragment already in the manager is reused; only when it is missing is the listed
            // instance added. Example: going from tab 0 to tab 2 hides the health fragment, shows
            // the device fragment and points mFragment at it.
            Fragment targetFragment = getSupportFragmentManager().findFragmentByTag(fragmentTags.get(position));
            if (targetFragment == null) {
                targetFragment = fragments.get(position);
                transaction.add(R.id.container, targetFragment, fragmentTags.get(position));
            }

            transaction.hide(mFragment)
              .show(targetFragment).commitAllowingStateLoss();
            mFragment = targetFragment;
        }
    }

    @Override
    public void onTabReselect(int position) {

    }


    @SuppressLint("CheckResult")
    protected void initView(Bundle savedInstanceState) {
        // 检测并申请Location权限
        checkLocationService();

        toggleNotificationReceiver();

        checkOverlayPermission();

        LogUtils.logInfo("Language =" + CommonUtils.getDefaultLanguage());
        LogUtils.logInfo("Country =" + CommonUtils.getDefaultCountry());
        // Only runs from Android N, where a device can list several locales; the loop only writes
        // logs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleListCompat localeList = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
            for (int i = 0 ; i < localeList.size(); i++) {
                LogUtils.logInfo(i + " ------1> " + localeList.get(i).getLanguage() + "-" + localeList.get(i).getCountry());
            }
        }

        handleIntentExtras();

        LookFitApp.getInstance().initData();

        LookFitApp.getInstance().startBackgroundServices();

        LookFitApp.getInstance().initBugly();
    }

    /**
     * With location services on, goes straight to requestLocation; otherwise shows a dialog that
     * cannot be cancelled, whose one button opens the system location settings with request code
     * 1010 so onActivityResult can retry.
     */
    private void checkLocationService() {
        if (CommonUtils.isLocationEnabled(this)) {
            requestLocation();
        } else {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
            builder.setTitle(R.string.string_tip);
            builder.setMessage(R.string.please_open_Gps);
            builder.setPositiveButton(R.string.sure, (dialog, which) -> {

                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1010);
            });

            gpsDialog = builder.create();
            gpsDialog.setOnDismissListener(dialog -> {
                gpsDialog = null;
            });
            gpsDialog.setCancelable(false);
            gpsDialog.setCanceledOnTouchOutside(false);
            gpsDialog.show();
        }
    }

    /**
     * Shows the find-device bell dialog when the intent carries show_find_dialog set to true; a
     * missing extra counts as false. Runs at start-up and again from onNewIntent.
     */
    private void handleIntentExtras() {
        if (getIntent() == null) {
            return;
        }

        boolean showFindDialog = getIntent().getBooleanExtra("show_find_dialog", false);
        if (showFindDialog) {
            showFindDialog();
        }
    }

    /**
     * 检测悬浮窗口权限
     */
    private void checkOverlayPermission() {
        // 检测弹出窗口权限
        String mDay = DateUtils.formatDate(new Date());
        // Holds the formatted date stored the last time either prompt button was pressed.
        String spDay = (String) SharedPrefsHelper.getPreference(context, "MANAGE_OVERLAY_TIME", "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Prompts only when overlays are not allowed and today's formatted date differs from
            // the stored one, so answering either way silences the prompt until
            // DateUtils.formatDate returns a new value.
            if (!Settings.canDrawOverlays(this) && !mDay.equals(spDay)) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                builder.setTitle(R.string.string_tip);
                builder.setMessage(R.string.string_open_oval_permission);
                builder.setPositiveButton(R.string.sure, (dialog, which) -> {
                    SharedPrefsHelper.putPreference(context, "MANAGE_OVERLAY_TIME", DateUtils.formatDate(new Date()));
                    // The package URI opens the overlay setting on this app's own entry.
                    startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));

                });
                builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
                    SharedPrefsHelper.putPreference(context, "MANAGE_OVERLAY_TIME", DateUtils.formatDate(new Date()));
                    dialog.dismiss();
                });
                builder.setCancelable(false);
                manageDialog = builder.create();
                manageDialog.setOnDismissListener(dialog -> {
                    manageDialog = null;
                });
                manageDialog.setCancelable(false);
                manageDialog.setCanceledOnTouchOutside(false);
                manageDialog.show();
            }
        }
    }

    /**
     * 先禁用再启用通知监听组件
     */
    private void toggleNotificationReceiver() {
        // Acts only when the notification listener is already enabled; the component is disabled
        // and then re-enabled, and DONT_KILL_APP keeps the process running through both changes.
        if (CommonUtils.isNotificationListenerEnabled(context))
        {
            PackageManager pm = getPackageManager();
            pm.setComponentEnabledSetting(new ComponentName(this, NotificationReceiver.class),
              PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            pm.setComponentEnabledSetting(new ComponentName(this, NotificationReceiver.class),
              PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
    }


    public void onStartup() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1010 comes back from the location-settings dialog; the check is repeated because the
        // user may return without turning location on.
        if (requestCode == 1010) {
            if (CommonUtils.isLocationEnabled(this)) {
                requestLocation();
            }
        } else if (requestCode == 256 && resultCode == RESULT_OK) {
            ArrayList<ImageFile> list = data.getParcelableArrayListExtra("ResultPickImage");
            for (ImageFile f : list) {
                handleQrCode(f.f());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes results on to PermissionRequester, which made the location request in
        // requestLocation.
        PermissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public boolean isSwipeEnabled() {
        return false;
    }

    public boolean isTabSwipeEnabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back opens the home screen instead of finishing this activity, so the activity stays in
        // the back stack.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closing dialogs that are still open here keeps their windows from leaking once the
        // activity is gone.
        if (manageDialog != null) {
            manageDialog.dismiss();
            manageDialog = null;
        }

        if (firmwareDialog != null) {
            firmwareDialog.dismiss();
            firmwareDialog = null;
        }

        if (gpsDialog != null) {
            gpsDialog.dismiss();
            gpsDialog = null;
        }
    }

    /**
     * A back press more than 2000 ms after the last toast only shows the quit toast and consumes
     * the key; a second press within 2000 ms finishes every activity in ActivityStack. Example: a
     * press at 10000 ms with the last at 0 gives a gap of 10000, so the toast shows and 10000 is
     * stored; a press at 11500 gives 1500, so everything finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 判断是否按下 Back 按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 两次 Back 退出应用
            long currentBackPressTime = System.currentTimeMillis();
            // 对比上次按下 Back 的时间
            if (currentBackPressTime - lastBackPressTime > 2000)
            {
                // 更新 Back 按下的时间
                lastBackPressTime = currentBackPressTime;

                // 显示提示信息
                Toast.makeText(this, R.string.quit_app, Toast.LENGTH_SHORT).show();

                // 不退出应用
                return true;
            }
            else
            {
                // 退出应用
                ActivityStack.getInstance().finishAll();
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onMessageEvent(KeyValue event) {
        super.onMessageEvent(event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must run before handleIntentExtras, which reads getIntent(); without it the
        // extras of the first launch intent would be read again.
        setIntent(intent);
        handleIntentExtras();
        LogUtils.logInfo("====Main onNewIntent====");
    }

    /**
     * 请求定位权限
     */
    private void requestLocation() {
        // With no bound device (bind_device false or unset), no location permission is requested.
        boolean binded = (boolean) SharedPrefsHelper.getPreference(MainActivity.this, "bind_device", false);
        if (!binded) { // 没有绑定设备，不需要申请定位权限
            return;
        }

        PermissionRequester requester = PermissionRequester.with(this);
        requester.setPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        requester.setCallback(new PermissionRequester.PermissionCallback() {
            @Override
            public void onGranted() {
                LocationHelper.requestUpdates(context, 0L, 0L, new LocationHelper.LocationCallback() {
                    @Override
                    public void onLocationReceived(Location location) {
                    }

                    @Override
                    public void onLocationChanged(Location location) {
                        // The fix is saved to preferences and, when a presenter exists, passed to
                        // updateLocation and loadLocationData; updates then stop, so only the
                        // first changed location is used.
                        SharedPrefsHelper.putPreference(context, "latitude", location.getLatitude());
                        SharedPrefsHelper.putPreference(context, "longitude", location.getLongitude());
                        if (presenter != null) {
                            presenter.updateLocation(location.getLatitude(), location.getLongitude());
                            presenter.loadLocationData(location.getLatitude(), location.getLongitude());
                        }
                        LocationHelper.stopUpdates();
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }
                });
            }

            @Override
            public void onDenied() {
            }
        });

        requester.request();
    }

    private void showFirmwareUpgradeDialog() {
        // The null check keeps a second dialog from stacking when onResume runs again while
        // dfu_mode is still set.
        if (firmwareDialog != null) {
            return;
        }

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle(R.string.string_tip);
        builder.setMessage(R.string.string_firmware_device_no_upgrade_again);
        builder.setPositiveButton(R.string.sure, (dialog, which) -> {
            // Picks the upgrade screen by the stored FIRMWARE_PLATFORM: 6 opens OtaActivity, 7
            // opens RtkOtaActivity, and any other value, including the default -1, opens
            // FirmwareUpgradeActivity.
            int type = (int) SharedPrefsHelper.getPreference(context, "FIRMWARE_PLATFORM", -1);
            if (type == 6) {
                OtaActivity.launch(context, false);
            } else if (type == 7) {
                RtkOtaActivity.launch(context, false);
            } else {
                FirmwareUpgradeActivity.launch(context, true);
            }

        });
        builder.setCancelable(false);
        firmwareDialog = builder.create();
        firmwareDialog.setOnDismissListener(dialog -> {
            firmwareDialog = null;
        });
        firmwareDialog.setCancelable(false);
        firmwareDialog.setCanceledOnTouchOutside(false);
        firmwareDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.logWarn(MainActivity.class.getSimpleName(), "onResume");

        // Coming back to this screen stops any alarm that is still ringing.
        if (AlarmRinger.getInstance().isPlaying()) {
            AlarmRinger.getInstance().stopAlarm();
        }

        // While the dfu_mode flag stays true, every resume offers the firmware upgrade again.
        boolean isDfuMode = (boolean) SharedPrefsHelper.getPreference(context, "dfu_mode", false);
        if (isDfuMode) {
            showFirmwareUpgradeDialog();
        }
        // Each resume cancels any notification posted under this fixed ID.
        int notificationID  = 9527;
        NotificationManager localNotificationManager = (NotificationManager) MainActivity.this.getSystemService(Context.NOTIFICATION_SERVICE);
        localNotificationManager.cancel(notificationID);
    }

    /**
     * Closes any earlier bell dialog first so only one is open; the dialog's one button stops the
     * alarm, and the alarm starts 500 ms after the dialog appears.
     */
    private void showFindDialog() {
        if (bellDialog != null) {
            bellDialog.dismiss();
            bellDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.cancel_the_bell_ring);
        builder.setPositiveButton(R.string.cancel, (dialog, which) -> AlarmRinger.getInstance().stopAlarm());
        builder.setCancelable(false);
        bellDialog = builder.create();
        // 以系统级悬浮窗口显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The window is shown as an overlay so it can appear above other apps. This needs the
            // permission asked for in checkOverlayPermission; without it the dialog stays in this
            // screen's own window. O and later require TYPE_APPLICATION_OVERLAY instead of
            // TYPE_SYSTEM_ALERT.
            if (Settings.canDrawOverlays(this)) {
                Objects.requireNonNull(bellDialog.getWindow()).setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
            // Below M the overlay permission is granted at install time, so no runtime check is
            // made there; from M up to O the window becomes an overlay only if the permission is
            // held, and otherwise stays in this activity's window.
            Objects.requireNonNull(bellDialog.getWindow()).setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        bellDialog.setCanceledOnTouchOutside(false);
        bellDialog.setCancelable(false);
        bellDialog.show();

        //延迟500毫秒播放铃声
        new Handler().postDelayed(() -> AlarmRinger.getInstance().startAlarm(), 500);
    }

    /**
     * Content that parseContent turns into a null or empty string is ignored; otherwise the parsed
     * code and mDeviceType go to bindDevice.
     */
    private void handleQrCode(String content) {
        String QRCode = QrCodeUtils.parseContent(content);
        if (!TextUtils.isEmpty(QRCode)) {
            DeviceConnectionManager.getInstance().getStateHelper().bindDevice(mDeviceType, QRCode);
        }
    }
}
