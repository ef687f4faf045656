/*
 * Adds timer display, reset and a dated progress record to LocationView.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

/**
 * 计时器视图
 */
public interface TimerView extends LocationView {

    void showTimer(long current);

    void resetTimer();

    void showTimerRecord(String startDate, String endDate, int progress);
}
