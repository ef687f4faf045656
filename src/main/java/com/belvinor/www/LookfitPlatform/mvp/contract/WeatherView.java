package com.belvinor.www.LookfitPlatform.mvp.contract;

/**
 * Health detail model; all members come from DataQueryPresenter.
 */
public interface WeatherView extends DataQueryAltPresenter {

}
