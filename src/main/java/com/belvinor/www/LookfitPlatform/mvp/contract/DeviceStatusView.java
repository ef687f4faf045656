package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.View2;

/**
 * 设备状态视图
 */
public interface DeviceStatusView extends View2 {

}
