package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.Presenter;

/**
 * 地图服务接口
 */
public interface LocationView extends Presenter {

    void showStatus(int flag);

    /**
     * Load and update take the same latitude and longitude pair, latitude first.
     */
    void loadLocationData(double lat, double lng);

    void updateLocation(double lat, double lng);

    void showMessage(String message);

    void showResult(String status, String deviceAddress);
}
