/*
 * Callback that receives one line of test log text.
 */
package com.belvinor.www.LookfitPlatform.tool.jieli;

/**
 * 测试日志
 */
public interface LogMessageListener {

    void showMessage(String data);
}
