/*
 * Adds a firmware status load taking one int to LocationView.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

/**
 * 地图服务拓展接口
 */
public interface LocationExtraView extends LocationView {

    void loadFirmwareStatus(int number);
}
