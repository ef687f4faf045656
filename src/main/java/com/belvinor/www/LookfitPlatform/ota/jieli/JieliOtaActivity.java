/*
 * Hosts the firmware upgrade screen. Either static starter packs its values into an Intent, and
 * initView reads "from" and "device" back and adds an UpgradeFragment to R.id.container carrying
 * that device. The activity does no Bluetooth work itself: the fragment does the scanning,
 * connecting and upgrading, and the MessageView callbacks here are left empty.
 */
package com.belvinor.www.LookfitPlatform.ota.jieli;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.base.BaseBluetoothDataActivity;
import com.belvinor.www.LookfitPlatform.mvp.contract.DeviceNameView;
import com.belvinor.www.LookfitPlatform.mvp.contract.MessageView;
import com.belvinor.www.LookfitPlatform.presenter.FirmwareDownloadPresenter;

public class JieliOtaActivity extends BaseBluetoothDataActivity<DeviceNameView> implements MessageView {
    private BluetoothDevice device;
    private String sourceFrom;

    /**
     * Starts the screen without a device, so the fragment connects using the MAC address saved in
     * preferences.
     */
    public static void startOta(Context context,boolean isAgain){
        Intent intent=new Intent(context,JieliOtaActivity.class);
        intent.putExtra("isAgain",isAgain);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText(getString(R.string.ota_upgrade));
        // When an extra is absent, sourceFrom and device stay null, and the fragment then builds
        // its device from the stored address.
        if (getIntent() != null) {
            sourceFrom = getIntent().getStringExtra("from");
            device = getIntent().getParcelableExtra("device");
        }
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
       UpgradeFragment fragment = new UpgradeFragment();
        fragment.setSourceMac(sourceFrom);
        fragment.setDevice(device);
        fm.add(R.id.container,fragment,"upgrade_fragment");
        // commitAllowingStateLoss lets the add go through even after the activity state has been
        // saved, at the cost of losing it on restore.
        fm.show(fragment).commitAllowingStateLoss();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jieli_ota;
    }

    @Override
    protected DeviceNameView createPresenter() {
        return new FirmwareDownloadPresenter(this);
    }
    /**
     * Passes the device it was given, so the fragment connects to that exact device and stores its
     * address as the new "mac" preference.
     */
    public static void startOtaForDevice(Context context, boolean isAgain, String from, BluetoothDevice device) {
        Intent intent = new Intent(context, JieliOtaActivity.class);
        intent.putExtra("isAgain", isAgain);
        intent.putExtra("from", from);
        intent.putExtra("device",device);
        context.startActivity(intent);
    }

    @Override
    public void showMessageDetail(String message) {

    }

    @Override
    public void clearMessages() {

    }
}
