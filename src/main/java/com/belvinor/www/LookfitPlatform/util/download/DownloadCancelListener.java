/*
 * Callback that a task runs once it has been cancelled.
 */
package com.belvinor.www.LookfitPlatform.util.download;

public interface DownloadCancelListener {
    void onCancel();
}
