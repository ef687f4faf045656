/*
 * Shows a sport record's GPS track on an AMap map beneath a collapsing header that holds the
 * user's nickname and avatar. The record's type and id come in as intent extras and feed a
 * one-page ViewPager. Its SportDetailFragment sends GPS points back through onGpsDataReady, where
 * they are turned into LatLng values and drawn by TrackDrawer on the map controller. The MapView
 * needs its lifecycle passed on, so onCreate (through initMap), onResume, onPause and onDestroy
 * each call the matching MapView method. Scrolling the app bar shrinks the avatar once the header
 * is at least 20% collapsed and grows it back at 20% or less.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.bean.dao.GpsData;
import com.belvinor.www.LookfitPlatform.device.ui.SportDetailFragment;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.belvinor.www.LookfitPlatform.util.ImageLoader;
import com.belvinor.www.LookfitPlatform.util.BitmapUtils;
import com.belvinor.www.LookfitPlatform.util.TrackDrawer;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MapActivity extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener, SportDetailFragment.GpsDataListener {

    private ImmersionBar immersionBar;
    private TextView nickText;
    private ImageView profileImage;
    private AMap aMap;//地图控制器对象

    //滚动范围,折叠,展开
    private int scrollRange = 0;
    /**
     * Records the avatar's target scale so an animation starts only when that state changes, not
     * on every offset callback.
     */
    private boolean avatarVisible = true;
    private int type;
    private long id;
    private MapView mapView;//地图View  用于加载在界面上

    public static void start(Context context, int type, long id) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which sets the layout below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_map);

        initImmersionBar();

        // Extras are read before initViews because the pager adapter is built from type and id.
        readIntentExtras();

        initViews();

        // initMap sets mapView, which onPause, onResume and onDestroy rely on.
        initMap(savedInstanceState);
    }

    /**
     * 在activity执行onDestroy时必须调用mapView.onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * The offset i is 0 when the bar is fully expanded and negative as it collapses; its size as a
     * percent of the total range decides the avatar. Example: range 300 and i of -90 give 9000 /
     * 300 = 30, which is at least 20, so a visible avatar shrinks to 0 over 200 ms.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // The range read in initViews can still be 0 before layout, so it is read again here while
        // it stays 0.
        if (scrollRange == 0) {
            scrollRange = appBarLayout.getTotalScrollRange();
        }

        int currentScrollPercentage = (Math.abs(i) * 100) / scrollRange;

        if (currentScrollPercentage >= 20) {
            if (avatarVisible) {
                avatarVisible = false;
                profileImage.animate().scaleY(0).scaleX(0).setDuration(200).start();
            }
        }

        if (currentScrollPercentage <= 20) {
            if (!avatarVisible) {
                avatarVisible = true;
                profileImage.animate().scaleY(1).scaleX(1).start();
            }
        }
    }

    /**
     * 在activity执行onPause()时必须调用mapView.onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 在activity执行onResume()时必须调用mapView.onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras leave type at 0 and id at 0L.
            type = intent.getIntExtra("type", 0);
            id = intent.getLongExtra("id", 0L);
        }
    }

    private void loadUserInfo() {
        // Uses the nickname string resource when no username is stored.
        nickText.setText((String) SharedPrefsHelper.getPreference(this, "username",
          getString(R.string.string_nickname)));
        String iconImage = (String) SharedPrefsHelper.getPreference(this, "userIcon", "");
        // A stored icon string is converted with BitmapUtils.toImageSource and loaded; an empty
        // value, or any exception on that path, shows the default icon instead.
        if (!TextUtils.isEmpty(iconImage)) {
            try {
                ImageLoader.getInstance(this).loadFitCenter(BitmapUtils.toImageSource(iconImage), profileImage);
            } catch (Exception ex) {
                profileImage.setImageResource(R.mipmap.ic_user_icon_default);
            }
        } else {
            profileImage.setImageResource(R.mipmap.ic_user_icon_default);
        }
    }

    /**
     * 加载页面
     */
    private void initViews() {
        TabLayout theMaterialTabs = findViewById(R.id.materialup_tabs);
        ViewPager viewPager = findViewById(R.id.materialup_viewpager);
        AppBarLayout mAppBarLayout = findViewById(R.id.materialup_appbar);
        profileImage = findViewById(R.id.materialup_profile_image);
        Toolbar keepTopToolbar = findViewById(R.id.materialup_toolbar);

        keepTopToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MapActivity.this.onBackPressed();
            }
        });

        mAppBarLayout.addOnOffsetChangedListener(this);
        // This value can be 0 if layout has not happened yet; onOffsetChanged covers that case.
        scrollRange = mAppBarLayout.getTotalScrollRange();//设置滚动范围
        viewPager.setAdapter(
          new TrackPagerAdapter(
            getSupportFragmentManager(),
            type,
            id,
            MapActivity.this
          ));
        theMaterialTabs.setupWithViewPager(viewPager);


        nickText = findViewById(R.id.materialup_nick);
        loadUserInfo();
    }

    /**
     * 初始化地图
     */
    private void initMap(Bundle bundle) {
        //隐私合规检测
        MapsInitializer.updatePrivacyShow(this, true, true);
        // Privacy display and consent are both set to true before the MapView below is created.
        MapsInitializer.updatePrivacyAgree(this, true);

        //获取地图控件引用
        mapView = findViewById(R.id.map);
        //在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mapView.onCreate(bundle);
        // aMap is the controller that onGpsDataReady draws the track on.
        aMap = mapView.getMap();
        UiSettings settings = aMap.getUiSettings();
        //显示缩放控件
        settings.setZoomControlsEnabled(true);
    }

    @Override
    public void onGpsDataReady(List<GpsData> gpsData) {
        // Turns the fragment's points into map coordinates and draws them as the track.
        TrackDrawer.showTrack(this, aMap, toLatLngList(gpsData));
    }

    private List<LatLng> toLatLngList(List<GpsData> data) {
        List<LatLng> latLngList = new ArrayList<>();

        // Null or empty input gives an empty list, never null; otherwise the order is kept, with
        // one LatLng per point built from getLat and getLon.
        if (data == null || data.isEmpty()) {
            return latLngList;
        }

        for (GpsData d : data) {
            LatLng latLng = new LatLng(d.getLat(), d.getLon());
            latLngList.add(latLng);
        }

        return latLngList;
    }

    /**
     * Holds a single SportDetailFragment page for the record. The activity is kept through a
     * WeakReference; if that reference has been cleared, the fragment gets a null listener.
     */
    private static class TrackPagerAdapter extends FragmentPagerAdapter {
        private WeakReference<MapActivity> activityRef;
        private SportDetailFragment currentFragment;
        private int type;
        private long id;

        TrackPagerAdapter(FragmentManager fragmentManager, int type, long id, MapActivity activity) {
            super(fragmentManager);
            this.type = type;
            this.id = id;
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title is 运动数据 followed by the page index, so with one page it is always 运动数据0.
            return "运动数据" + position;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the page's fragment is not already in
            // the manager; each call builds a new fragment from 0L, type and id and sets the
            // activity as its listener.
            currentFragment = SportDetailFragment.newInstance(0L, type, id);
            currentFragment.setListener(activityRef.get());
            return currentFragment;
        }

        @Override
        public int getCount() {
            // Only position 0 exists.
            return 1;
        }
    }
}
