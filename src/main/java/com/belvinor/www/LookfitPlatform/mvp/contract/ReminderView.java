package com.belvinor.www.LookfitPlatform.mvp.contract;

/**
 * Reminder contract; all members come from DataQueryPresenter.
 */
public interface ReminderView extends DataQueryPresenter {

}
