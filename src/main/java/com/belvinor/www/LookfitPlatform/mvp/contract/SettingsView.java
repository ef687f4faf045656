/*
 * Adds no members; it only names DataQueryPresenter under another type.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

public interface SettingsView extends DataQueryPresenter {

}
