/*
 * Adds a long timer offset display to the location calls.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

/**
 * 计时器偏差视图
 */
public interface TimerOffsetView extends LocationView {
    void showTimerOffset(long offset);
}
