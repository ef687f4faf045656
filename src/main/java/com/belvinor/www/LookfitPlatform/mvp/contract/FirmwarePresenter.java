/*
 * Checks firmware for an int device type, returning an RxJava Flowable of a BaseEntity wrapping
 * UpgradeFirmwareBean.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.Model;
import com.belvinor.www.LookfitPlatform.http.BaseEntity;
import com.belvinor.www.LookfitPlatform.http.bean.UpgradeFirmwareBean;

import io.reactivex.Flowable;

/**
 * 设备固件模型接口
 */
public interface FirmwarePresenter extends Model {

    Flowable<BaseEntity<UpgradeFirmwareBean>> checkFirmware(int deviceType);
}
