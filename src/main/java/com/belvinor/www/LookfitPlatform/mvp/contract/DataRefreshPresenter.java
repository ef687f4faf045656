package com.belvinor.www.LookfitPlatform.mvp.contract;

/**
 * 数据刷新模型
 */
public interface DataRefreshPresenter extends DataQueryPresenter {

}
