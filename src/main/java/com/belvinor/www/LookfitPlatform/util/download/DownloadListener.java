/*
 * Callbacks that a task makes as it starts, as it advances, and when it ends with success or with
 * a failure code.
 */
package com.belvinor.www.LookfitPlatform.util.download;

/**
 * Result of a download task; progress is 0 to 100.
 */
public interface DownloadListener {
    void onStart();

    void onProgress(float progress);

    void onSuccess();

    void onFailed(int code);
}
