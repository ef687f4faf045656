/*
 * Runs the profile tab: it shows the user's name and avatar, a login link, and rows that open
 * settings, about, legal, update and permission screens. initArgs finds and wires the views, and
 * initView fills them. After that, four EventBus record handlers and the icon and name callbacks
 * call back into the same refresh code. Each time the fragment becomes visible, the unit and goal
 * rows are shown or hidden from the device function flags. The unit picker is built once, on first
 * use, and writes the "metric" preference before posting a "receive_change_metric" KeyValue on the
 * default bus.
 */
package com.belvinor.www.LookfitPlatform.device.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import c.c.a.g.a_2;
import c.c.a.k.b_2;
import com.gyf.immersionbar.ImmersionBar;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.UserManager;
import com.belvinor.www.LookfitPlatform.base.DeviceEventFragment;
import com.belvinor.www.LookfitPlatform.bean.dao.UserInfoData;
import com.belvinor.www.LookfitPlatform.manager.DeviceFunctions;
import com.belvinor.www.LookfitPlatform.manager.KeyValue;
import com.belvinor.www.LookfitPlatform.record.BaseRecord;
import com.belvinor.www.LookfitPlatform.record.CacheRecord;
import com.belvinor.www.LookfitPlatform.record.StoreRecord;
import com.belvinor.www.LookfitPlatform.record.SyncRecord;
import com.belvinor.www.LookfitPlatform.mvp.contract.HomeBannerView;
import com.belvinor.www.LookfitPlatform.mvp.contract.LocationRouteView;
import com.belvinor.www.LookfitPlatform.presenter.ProfileSettingsPresenter;
import com.belvinor.www.LookfitPlatform.util.BitmapUtils;
import com.belvinor.www.LookfitPlatform.util.CommonUtils;
import com.belvinor.www.LookfitPlatform.util.DensityUtils;
import com.belvinor.www.LookfitPlatform.util.ImageLoader;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.AboutActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.GoalSettingActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.LoginActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.PermissionActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.UserInfoActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.WebActivity;
import com.belvinor.www.LookfitPlatform.ota.FactoryOtaActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends DeviceEventFragment<LocationRouteView> implements HomeBannerView {
    /**
     * Stays null until the unit row is first tapped, then is reused, so the initial selection
     * given to its builder comes from the preference at that moment; later changes reach the text
     * only through the picker's own callback.
     */
    private b_2 mUnitPicker;

    private View mGoalSettingLayout;
    private View mUnitSettingLayout;
    private View mAutoStartLayout;
    /**
     * Header above the unit and goal rows; onUserVisible shows it only when at least one of those
     * rows is shown.
     */
    private View mSettingTitleLayout;

    private TextView mNameText;
    private ImageView mUserIcon;

    private TextView mUnitSettingText;
    private TextView mLoginText;

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar bar = ImmersionBar.with(this);
        bar.statusBarDarkFont(false);
        bar.init();
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected LocationRouteView createPresenter() {
        return new ProfileSettingsPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initArgs(Bundle bundle) {
        ConstraintLayout container = (ConstraintLayout) rootView.findViewById(R.id.mine_user_title);

        // The header is padded down by the status bar height, and its height grows by the same
        // amount so the content area stays 180dp. With a 24px status bar at density 3, the height
        // becomes 540 + 24 = 564px.
        int height = ImmersionBar.getStatusBarHeight(this);
        container.setPadding(container.getPaddingLeft(), height, container.getPaddingRight(), container.getPaddingBottom());
        container.getLayoutParams().height = DensityUtils.dpToPx(context, 180.0F) + height;

        mNameText = rootView.findViewById(R.id.mine_name);
        mUserIcon = rootView.findViewById(R.id.mine_icon);
        mUnitSettingText = rootView.findViewById(R.id.device_unit_setting);
        mLoginText = rootView.findViewById(R.id.mine_login);
        mNameText.setOnClickListener(this);
        mUserIcon.setOnClickListener(this);
        mUnitSettingLayout = rootView.findViewById(R.id.device_unit_setting_layout);
        mUnitSettingLayout.setOnClickListener(this);
        mLoginText.setOnClickListener(this);
        rootView.findViewById(R.id.device_goal_setting_layout).setOnClickListener(this);
        rootView.findViewById(R.id.device_about_layout).setOnClickListener(this);
        rootView.findViewById(R.id.device_privacy_policy_layout).setOnClickListener(this);
        rootView.findViewById(R.id.device_service_agree_layout).setOnClickListener(this);
        rootView.findViewById(R.id.device_ota_layout).setOnClickListener(this);
        // The unit, goal and title rows start hidden here; onUserVisible decides their visibility
        // from the device function flags.
        mUnitSettingLayout.setVisibility(View.GONE);
        mSettingTitleLayout = rootView.findViewById(R.id.device_setting_title);
        mGoalSettingLayout = rootView.findViewById(R.id.device_goal_setting_layout);
        mSettingTitleLayout.setVisibility(View.GONE);
        mGoalSettingLayout.setVisibility(View.GONE);

        mAutoStartLayout = rootView.findViewById(R.id.device_auto_start_layout);
        mAutoStartLayout.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // Depends on initArgs having already assigned mUserIcon, mNameText, mLoginText and
        // mUnitSettingText; both refresh calls would fail on null views otherwise.
        refreshUserInfo();
        refreshUnitText();
    }

    @Override
    protected void initData() {

    }

    /**
     * 用户可见时执行的操作
     */
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // When CommonUtils.isFirmware9999 returns true, all three setting rows stay hidden
        // whatever the function flags say.
        if (CommonUtils.isFirmware9999(getActivity())) {
            mSettingTitleLayout.setVisibility(View.GONE);
            mGoalSettingLayout.setVisibility(View.GONE);
            mUnitSettingLayout.setVisibility(View.GONE);
        } else {
            // "21": 单位设置, "22": 目标设置
            mSettingTitleLayout.setVisibility(isFunctionEnabled("21") || isFunctionEnabled("22") ?
                    View.VISIBLE : View.GONE);
            // The title follows either flag and each row follows its own. For example, with only
            // "22" enabled, the title and goal rows are shown and the unit row is hidden.
            mUnitSettingLayout.setVisibility(isFunctionEnabled("21") ? View.VISIBLE : View.GONE);
            mGoalSettingLayout.setVisibility(isFunctionEnabled("22") ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onUserIconChanged() {
        super.onUserIconChanged();
        // An empty stored path and a failed bitmap decode or load both fall back to the default
        // avatar, so the icon never keeps a stale image from an earlier path.
        String iconPath = (String) SharedPrefsHelper.getPreference(context, "userIcon", "");
        if (!TextUtils.isEmpty(iconPath)) {
            try {
                ImageLoader.getInstance(context).loadBitmapCenterCrop(BitmapUtils.toBitmap(iconPath), mUserIcon);
            } catch (Exception e) {
                mUserIcon.setImageResource(R.mipmap.ic_user_icon_default);
            }
        } else {
            mUserIcon.setImageResource(R.mipmap.ic_user_icon_default);
        }
    }

    @Override
    public void onUserNameChanged() {
        super.onUserNameChanged();
        // Falls back to the localized default nickname when no "username" preference has been
        // stored.
        mNameText.setText((String) SharedPrefsHelper.getPreference(context, "username", getString(R.string.string_nickname)));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The two legal rows share WebActivity and differ only by the int they pass: 1 from the
        // privacy-policy row and 0 from the service-agreement row. Tapping the name or the avatar
        // opens the same UserInfoActivity.
        switch (v.getId()) {
            case R.id.device_about_layout:
                AboutActivity.start(context);
                break;
            case R.id.device_goal_setting_layout:
                GoalSettingActivity.start(context);
                break;
            case R.id.device_unit_setting_layout:
                showUnitPicker();
                break;
            case R.id.device_ota_layout:
                FactoryOtaActivity.start(context);
                break;
            case R.id.device_auto_start_layout:
                PermissionActivity.start(context);
                break;
            case R.id.device_privacy_policy_layout:
                WebActivity.start(context, 1);
                break;
            case R.id.device_service_agree_layout:
                WebActivity.start(context, 0);
                break;
            case R.id.mine_name:
            case R.id.mine_icon:
                UserInfoActivity.start(context);
                break;
            case R.id.mine_login:
                LoginActivity.start(context);
                break;
        }
    }

    /**
     * The login, logout, update and unregister records all lead to the same refreshUserInfo call.
     * Delivery on the main thread is needed because that method touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginEvent(BaseRecord event) {
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLogoutEvent(CacheRecord event) {
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserUpdateEvent(StoreRecord event) {
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserUnregisterEvent(SyncRecord event) {
        refreshUserInfo();
    }

    private void showUnitPicker() {
        if (mUnitPicker == null) {
            // The "metric" preference is read only when the picker is first built. It picks the
            // value passed to f: 0 for metric and 1 for imperial, which matches the order the two
            // labels are added to units.
            final boolean isMetric = (boolean) SharedPrefsHelper.getPreference(context, "metric", true);
            List<String> units = new ArrayList<>(2);
            units.add(getString(R.string.string_metric));
            units.add(getString(R.string.string_imperial));
            a_2 builder = new a_2(context, (options1, option2, options3, v) -> {
                // options1 is an index into units: 0 is the metric label added first, and any
                // other index means imperial. The preference is written before the event is
                // posted, so a subscriber reading "metric" sees the new value.
                SharedPrefsHelper.putPreference(context, "metric", options1 == 0);
                mUnitSettingText.setText(getString(options1 == 0 ? R.string.string_metric : R.string.string_imperial));
                EventBus.getDefault().post(new KeyValue("receive_change_metric"));
            });
            builder.a(getString(R.string.string_unit_setting));
            builder.c(20);
            builder.d(getResources().getColor(R.color.color_EBEBEB));
            builder.f(isMetric ? 0 : 1);

            builder.a(Color.WHITE);
            builder.i(Color.WHITE);
            builder.j(getResources().getColor(R.color.color_888888));
            builder.b(getResources().getColor(R.color.color_ED3131));
            builder.g(getResources().getColor(R.color.color_2C7AFF));
            builder.h(getResources().getColor(R.color.color_2A2A2A));

            builder.b(true);
            builder.a(false);
            builder.e(0);
            // The item list is attached only once, together with creation; later taps reuse the
            // same picker with the same two labels.
            mUnitPicker = builder.a();
            mUnitPicker.a(units);
        }
        mUnitPicker.j();
    }

    @SuppressLint("SetTextI18n")
    private void refreshUnitText() {
        // Defaults to true, so metric is shown when no "metric" preference exists yet.
        final boolean isMetric = (boolean) SharedPrefsHelper.getPreference(context, "metric", true);
        mUnitSettingText.setText(getString(isMetric ? R.string.string_metric : R.string.string_imperial));
    }

    /**
     * Resets the avatar to the default first, so a previous user's image does not remain when the
     * new source has no image. When logged out, it shows the login link and the locally stored
     * name and icon. When logged in, it hides the link and uses the account's name, falling back
     * to the stored name if that is empty, plus the account's image string.
     */
    private void refreshUserInfo() {
        final UserInfoData userInfo = UserManager.getInstance().getUser();
        mUserIcon.setImageResource(R.mipmap.ic_user_icon_default);
        if (userInfo == null) {
            mLoginText.setVisibility(View.VISIBLE);
            mNameText.setText((String) SharedPrefsHelper.getPreference(context, "username",
                    getString(R.string.string_nickname)));
            String iconPath = (String) SharedPrefsHelper.getPreference(context, "userIcon", "");
            if (!TextUtils.isEmpty(iconPath)) {
                ImageLoader.getInstance(context).loadBitmapCenterCrop(BitmapUtils.toBitmap(iconPath), mUserIcon);
            }
        } else {
            mLoginText.setVisibility(View.GONE);
            mNameText.setText(TextUtils.isEmpty(userInfo.getName()) ?
                    (String) SharedPrefsHelper.getPreference(context, "username",
                            getString(R.string.string_nickname)) : userInfo.getName());
            String userIcon = userInfo.getImage();
            if (!TextUtils.isEmpty(userIcon)) {
                ImageLoader.getInstance(context).loadCenterCrop(userIcon, mUserIcon);
            }
        }
    }

    /**
     * Function codes are strings such as "21" for units and "22" for goals, checked against
     * DeviceFunctions for the current context.
     */
    private boolean isFunctionEnabled(String function) {
        return DeviceFunctions.isFunctionEnabled(context, function);
    }
}
