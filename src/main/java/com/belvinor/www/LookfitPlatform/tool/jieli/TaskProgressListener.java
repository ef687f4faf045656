/*
 * Callback told which test task is current, together with an index.
 */
package com.belvinor.www.LookfitPlatform.tool.jieli;

/**
 * 测试任务进度
 */
public interface TaskProgressListener {

    void updateTask(TestTask task, int index);
}
