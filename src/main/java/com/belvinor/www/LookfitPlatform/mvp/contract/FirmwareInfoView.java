/*
 * Shows either the upgrade bean from a firmware check or a no-update state.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.View2;
import com.belvinor.www.LookfitPlatform.http.bean.UpgradeFirmwareBean;

/**
 * 固件更新视图
 */
public interface FirmwareInfoView extends View2 {
    void showFirmwareInfo(UpgradeFirmwareBean bean);

    void showNoUpdate();
}
