package com.belvinor.www.LookfitPlatform.mvp.contract;

/**
 * 数据备份模型
 */
public interface DataBackupPresenter extends DataQueryPresenter {

}
