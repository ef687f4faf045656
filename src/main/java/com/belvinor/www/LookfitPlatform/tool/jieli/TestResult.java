/*
 * Holds the text produced at the end of a test in a public, mutable field.
 */
package com.belvinor.www.LookfitPlatform.tool.jieli;

/**
 * 测试结果
 */
public class TestResult {
    public String content;

    public TestResult(String content) {
        this.content = content;
    }
}
