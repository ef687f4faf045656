package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.Model;

/**
 * 设备模型接口
 */
public interface DevicePresenter extends Model {

}
