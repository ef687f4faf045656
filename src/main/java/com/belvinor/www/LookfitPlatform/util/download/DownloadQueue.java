/*
 * Runs its tasks in sequence. start reports onStart once and calls runTask. runTask starts the
 * task at index with a fresh listener; when that task succeeds, index goes up and the next runTask
 * is posted after interval ms. Each task's progress is forwarded unchanged, so the reported
 * progress restarts at 0 for every task. A failure is forwarded and nothing more is posted. Cancel
 * sets a flag, drops the posted steps and cancels the running task.
 */
package com.belvinor.www.LookfitPlatform.util.download;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its tasks one after another, interval ms apart; the queue fails at the first failed task.
 */
public class DownloadQueue extends DownloadTask {
    public long interval;
    private final List<DownloadTask> tasks;
    /**
     * Bound to the main looper, so every step after the first runs on the UI thread, whatever
     * thread reported the success.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DownloadProgressListener progressListener;
    private int index;
    private boolean cancelled;

    private DownloadQueue(int capacity) {
        tasks = new ArrayList<>(capacity);
    }

    public void add(DownloadTask task) {
        tasks.add(task);
    }

    public int size() {
        return tasks.size();
    }

    public void setProgressListener(DownloadProgressListener listener) {
        this.progressListener = listener;
    }

    @Override
    public void start() {
        index = 0;
        cancelled = false;
        if (downloadListener != null) downloadListener.onStart();
        runTask();
    }

    private void runTask() {
        // Keeps a step that was posted before cancel from starting another task.
        if (cancelled) return;
        // An index past the last task means every task succeeded; an empty queue succeeds at once.
        if (index >= tasks.size()) {
            if (downloadListener != null) downloadListener.onSuccess();
            return;
        }
        // Positions are 1-based: the first of three tasks reports 1 of 3.
        if (progressListener != null) progressListener.onTaskChanged(index + 1, tasks.size());
        DownloadTask task = tasks.get(index);
        task.setDownloadListener(new DownloadListener() {
            // Left empty because the queue already reported its own onStart.
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(float progress) {
                if (downloadListener != null) downloadListener.onProgress(progress);
            }

            @Override
            public void onSuccess() {
                index++;
                // The delay counts from this success, so tasks are spaced interval ms apart.
                handler.postDelayed(DownloadQueue.this::runTask, interval);
            }

            @Override
            public void onFailed(int code) {
                // index does not advance and nothing is posted, so the queue stops at this task.
                if (downloadListener != null) downloadListener.onFailed(code);
            }
        });
        task.start();
    }

    @Override
    public void cancel() {
        cancelled = true;
        // A null token removes every pending runTask posted on this handler.
        handler.removeCallbacksAndMessages(null);
        // After the last success index equals size, so there is no running task to cancel.
        if (index < tasks.size()) tasks.get(index).cancel();
        if (cancelListener != null) cancelListener.onCancel();
    }

    public static class DownloadQueueBuilder {
        private final int capacity;
        private final TaskBuilder first;

        public DownloadQueueBuilder(int capacity, TaskBuilder first) {
            this.capacity = capacity;
            this.first = first;
        }

        public DownloadTask create() {
            DownloadQueue queue = new DownloadQueue(capacity);
            queue.add(first.create());
            return queue;
        }
    }

    public interface TaskBuilder {
        DownloadTask create();
    }
}
