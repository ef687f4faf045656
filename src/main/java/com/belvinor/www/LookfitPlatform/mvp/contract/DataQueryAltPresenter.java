package com.belvinor.www.LookfitPlatform.mvp.contract;

/**
 * 数据查询模型
 */
public interface DataQueryAltPresenter extends DataQueryPresenter {

}
