package com.belvinor.www.LookfitPlatform.mvp.contract;

/**
 * 数据同步模型
 */
public interface DataSyncPresenter extends DataQueryPresenter {

}
