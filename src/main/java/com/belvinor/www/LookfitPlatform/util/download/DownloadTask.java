/*
 * Base for a transfer that can be cancelled. Subclasses report through downloadListener and
 * cancelListener, which callers set before start. Either may still be null, so subclasses check
 * before calling.
 */
package com.belvinor.www.LookfitPlatform.util.download;

/**
 * One transfer to the watch; start runs it and reports to the listeners set before.
 */
public abstract class DownloadTask {
    protected DownloadListener downloadListener;
    protected DownloadCancelListener cancelListener;

    public void setDownloadListener(DownloadListener listener) {
        this.downloadListener = listener;
    }

    public void setCancelListener(DownloadCancelListener listener) {
        this.cancelListener = listener;
    }

    public abstract void start();

    public abstract void cancel();
}
