package com.belvinor.www.LookfitPlatform.mvp.contract;

/**
 * 地图设置接口
 */
public interface LocationSettingsView extends LocationView {

}
