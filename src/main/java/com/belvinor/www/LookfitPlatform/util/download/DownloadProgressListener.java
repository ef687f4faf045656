/*
 * Callback that a queue makes before each of its tasks starts.
 */
package com.belvinor.www.LookfitPlatform.util.download;

/**
 * Position of a queue: index is the 1-based task now running out of total.
 */
public interface DownloadProgressListener {
    void onTaskChanged(int index, int total);
}
