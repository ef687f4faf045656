/*
 * Screen contract over LocationView for a Bluetooth update. startOta passes the device, the file
 * path, the source type and the connection and state listeners. The other calls feed the view
 * results such as file checks, progress and errors, and then tell it to close its dialog and
 * release the update.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

import android.bluetooth.BluetoothDevice;

import com.belvinor.www.LookfitPlatform.http.bean.WatchFacesResponse;
import com.belvinor.www.LookfitPlatform.ota.jieli.connect.ConnectStatusListener;
import com.belvinor.www.LookfitPlatform.ota.jieli.watch.JieliWatchUpgrader.OtaStateListener;

public interface OtaView extends LocationView {

    void startOta(BluetoothDevice device, String filePath, int sourceType, ConnectStatusListener connectStatusListener,
                  OtaStateListener otaStateListener);

    void showWatchFace(WatchFacesResponse.WatchFace watchFace);

    void showMessage2(String message);

    void showError(String error);

    void onFileChecked(String filePath, boolean isNewVersion);

    void showDeviceName(String deviceName);

    void onProgress2(int progress);

    void dismissDialog();

    void releaseOta();
}
