/*
 * Plots live GPS points received over EventBus on an AMap MapView. onCreate builds the map and
 * then registers for events. Each GpsData with latitude above 20 and longitude above 100 becomes a
 * marker, and the camera moves to it. Any other fix is shown raw in a toast. The activity forwards
 * its onCreate, onResume, onPause and onDestroy to the MapView.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.bean.dao.GpsData;
import com.belvinor.www.LookfitPlatform.util.TrackDrawer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 实时GPS数据地图
 * */
public class RealGpsDataMapActivity extends AppCompatActivity {

    private MapView mapView;
    private AMap aMap;

    private void initMap(Bundle savedInstanceState) {
        findViewById(R.id.back).setOnClickListener( v -> finish());

        // The privacy show and agree calls are made before the MapView is created and used.
        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true);

        mapView = (MapView) findViewById(R.id.map);
        // MapView needs the saved state here, and each later lifecycle event is forwarded in
        // onResume, onPause and onDestroy.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();

        aMap.getUiSettings().setZoomControlsEnabled(true); //缩放按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(false); //定位按钮
        aMap.setMyLocationEnabled(true);
        // 设置定位蓝点的Style
        MyLocationStyle style = new MyLocationStyle();
        // Requests location every 10000 ms (10 s). The LOCATE type centres the map on the position
        // once instead of following it.
        style.interval(10000l);
        style.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        style.showMyLocation(true);
        aMap.setMyLocationStyle(style);

        // Zoom level 13 is the starting scale before any GPS point arrives.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(13));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_gps_data_map);
        initMap(savedInstanceState);
        EventBus.getDefault().register(this); //注册到EventBus
        ImmersionBar.with(this).init();  //沉浸式状态栏
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this); //解注册
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRealGpsDataEvent(GpsData gpsData) {
        // Only fixes with lat > 20 and lon > 100 are plotted. For example, (22.5, 113.9) becomes a
        // marker, while (0, 0) fails both tests and goes to the toast.
        if(gpsData.getLat()>20 && gpsData.getLon()>100) {
            //valid, draw now
            TrackDrawer.addMarker(
                    this,
                    aMap,
                    new LatLng(gpsData.getLat(), gpsData.getLon()),
                    R.mipmap.ic_track_middle
            );
            TrackDrawer.moveCameraTo(aMap, new LatLng(gpsData.getLat(), gpsData.getLon()), this);
        } else {
            //invalid, show the raw data
            Toast.makeText(this, gpsData.toString(), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, RealGpsDataMapActivity.class);
        context.startActivity(starter);
    }
}
