package com.belvinor.www.LookfitPlatform.mvp.contract;

/**
 * 地图详情视图
 */
public interface LocationDetailView extends LocationView {

}
