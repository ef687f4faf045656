/*
 * Adds no members; it only re-exposes DataQueryPresenter under another type name.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

public interface DeviceInfoView extends DataQueryPresenter {
}
