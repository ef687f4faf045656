/*
 * Sends the file at filePath to the watch through JieliWatchUpgrader.createWatchFile and maps that
 * call's callbacks onto downloadListener. A stop result of 0 counts as success; any other value is
 * passed on as the failure code. cancel only sets a flag that silences later callbacks, then
 * reports onCancel. The builder lets DownloadQueue's builder create a task bound to the upgrader
 * returned by getInstance.
 */
package com.belvinor.www.LookfitPlatform.util.download.task;

import com.belvinor.www.LookfitPlatform.ota.jieli.watch.JieliWatchUpgrader;
import com.belvinor.www.LookfitPlatform.util.download.DownloadQueue;
import com.belvinor.www.LookfitPlatform.util.download.DownloadTask;
import com.jieli.jl_fatfs.interfaces.OnFatFileProgressListener;
import com.jieli.jl_filebrowse.bean.SDCardBean;

/**
 * Writes one local music file to the watch storage through the Jieli file operations.
 */
public class MusicDownloadTask extends DownloadTask {
    private final JieliWatchUpgrader watchManager;
    private final SDCardBean sdCard;
    private final String filePath;
    /**
     * Set by cancel and cleared by start; while it is set, every callback from the transfer is
     * dropped.
     */
    private boolean cancelled;

    public MusicDownloadTask(JieliWatchUpgrader watchManager, SDCardBean sdCard, String filePath) {
        this.watchManager = watchManager;
        this.sdCard = sdCard;
        this.filePath = filePath;
    }

    @Override
    public void start() {
        // Cleared here so the same task can be started again after a cancel.
        cancelled = false;
        watchManager.createWatchFile(filePath, false, new OnFatFileProgressListener() {
            @Override
            public void onStart(String path) {
                if (!cancelled && downloadListener != null) downloadListener.onStart();
            }

            @Override
            public void onProgress(float progress) {
                if (!cancelled && downloadListener != null) downloadListener.onProgress(progress);
            }

            @Override
            public void onStop(int result) {
                // A cancelled transfer reports nothing more.
                if (cancelled || downloadListener == null) return;
                // Only 0 is success: a result of 3, for example, reaches onFailed(3), and inside a
                // queue that ends the queue.
                if (result == 0) {
                    downloadListener.onSuccess();
                } else {
                    downloadListener.onFailed(result);
                }
            }
        });
    }

    @Override
    public void cancel() {
        // Only marks the task. Reports that come from the transfer afterwards are ignored, and
        // onCancel goes out at once.
        cancelled = true;
        if (cancelListener != null) cancelListener.onCancel();
    }

    public static class MusicDownloadTaskBuilder implements DownloadQueue.TaskBuilder {
        private final SDCardBean sdCard;
        private final String filePath;

        public MusicDownloadTaskBuilder(SDCardBean sdCard, String filePath) {
            this.sdCard = sdCard;
            this.filePath = filePath;
        }

        @Override
        public DownloadTask create() {
            // Each create call builds a new task with the instance that getInstance returns.
            return new MusicDownloadTask(JieliWatchUpgrader.getInstance(), sdCard, filePath);
        }
    }
}
