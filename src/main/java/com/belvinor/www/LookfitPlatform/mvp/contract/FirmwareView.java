/*
 * Reports firmware upgrade progress to the screen as an int.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.Presenter;

/**
 * 固件视图接口
 */
public interface FirmwareView extends Presenter {
    void showUpgradeProgress(int value);
}
