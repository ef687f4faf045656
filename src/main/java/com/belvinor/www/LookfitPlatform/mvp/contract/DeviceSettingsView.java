package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.Presenter;

/**
 * 设备设置视图模型
 */
public interface DeviceSettingsView extends Presenter {

}
