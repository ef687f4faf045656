/*
 * A test task with a fixed name that is never reassigned. The name is a CharSequence, so styled
 * text can be kept.
 */
package com.belvinor.www.LookfitPlatform.tool.jieli;

/**
 * 测试任务
 */
public class TestTask {
    private final CharSequence name;

    public TestTask(CharSequence name) {
        this.name = name;
    }

    public CharSequence getName() {
        return name;
    }
}
