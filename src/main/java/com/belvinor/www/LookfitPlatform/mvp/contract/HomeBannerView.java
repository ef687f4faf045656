package com.belvinor.www.LookfitPlatform.mvp.contract;

/**
 * 主页的横幅视图
 */
public interface HomeBannerView extends HomeView {

}
