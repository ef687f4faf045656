package com.belvinor.www.LookfitPlatform.mvp.contract;

/**
 * 数据缓存模型
 */
public interface DataCachePresenter extends DataQueryPresenter {

}
