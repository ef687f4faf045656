/*
 * Three callbacks used at the end of a test: a cancel label text, the TestResult, and a dismiss
 * request.
 */
package com.belvinor.www.LookfitPlatform.tool.jieli;

/**
 * 测试结束
 */
public interface TestResultListener {

    void setCancelText(String cancelText);

    void onFilesSelected(TestResult result);

    void dismissDialog();
}
