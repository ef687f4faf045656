package com.belvinor.www.LookfitPlatform.mvp.contract;

/**
 * 地图路线视图
 */
public interface LocationRouteView extends LocationView {

}
