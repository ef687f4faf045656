/*
 * Writes timestamped log lines to a daily file under the app's private files directory, using a
 * background thread. A lazily created singleton works out the log location, and start() launches a
 * LogWriterThread. Its blocking queue separates callers of log() from file I/O: log() stamps each
 * message and enqueues it, and the thread takes messages and appends them. toggle() switches
 * between start() and stop(). stop() discards the thread, so the next start() builds a new one
 * with a freshly dated file name.
 */
package com.belvinor.www.LookfitPlatform.util;

import android.content.Context;

import com.belvinor.www.LookfitPlatform.LookFitApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class FileLogger {
    private volatile static FileLogger instance;
    private static String logPath;
    private LogWriterThread writerThread = null;
    private volatile boolean running;

    private FileLogger(Context context) {
        createLogDir(context);
    }

    private void createLogDir(Context context) {
        // mkdirs below creates "logcat.log" as a directory, and the writer thread opens
        // "log-<date>.log" inside it.
        logPath = context.getFilesDir().getAbsolutePath() + File.separator + "logcat.log";
        File logFile = new File(logPath);
        if (!logFile.exists()) {
            logFile.mkdirs();
        }
    }

    public static FileLogger getInstance() {
        if (instance == null) {
            synchronized (FileLogger.class) {
                // Built from LookFitApp's application context, so the singleton holds no activity.
                instance = new FileLogger(LookFitApp.getInstance().getApplicationContext());
            }
        }

        return instance;
    }

    public void start() {
        // A thread is created only when none exists, and stop() resets this to null, so each
        // stop/start cycle gets a new thread.
        if (writerThread == null) {
            writerThread = new LogWriterThread(logPath);
        }
        writerThread.start();
        running = true;
        LogUtils.logInfo("===启动日志线程===");
    }

    public boolean toggle() {
        if (running) stop();
        else start();
        return running;
    }

    public void stop() {
        if (writerThread != null) {
            // terminate() alone would end the loop only after the next message, because take()
            // blocks; interrupt() wakes take(), so the thread leaves through the
            // InterruptedException path and closes the stream.
            writerThread.terminate();
            writerThread.interrupt();
            writerThread = null;
            running = false;
            LogUtils.logInfo("===关闭日志线程===");
        }
    }

    public void log(String message) {
        // Messages logged while stopped are dropped, not buffered.
        if (writerThread != null && running) {
            writerThread.enqueue(message);
        }
    }

    private class LogWriterThread extends Thread {
        private BufferedReader reader;
        private SimpleDateFormat timeFormat;
        private volatile boolean running;
        private BlockingQueue<String> queue;
        private FileOutputStream outputStream;

        public LogWriterThread(String logPath) {
            running = true;
            reader = null;
            outputStream = null;
            queue = new LinkedBlockingQueue<>();
            // Lines are written as "<time>\t<message>", with a two-digit year followed by month,
            // day, hours, minutes and seconds.
            timeFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss", Locale.CHINESE);

            try {
                // The date is fixed when the thread is constructed, so a thread still running past
                // midnight keeps writing to the previous day's file.
                File logFile = new File(logPath, "log-" + getDate() + ".log");
                // Append mode keeps earlier entries from the same day.
                outputStream = new FileOutputStream(logFile, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void enqueue(String message) {
            try {
                // The queue is unbounded, so put() does not wait for space; the timestamp records
                // enqueue time, not write time.
                queue.put(timeFormat.format(new Date()) + "\t" + message);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            try {
                LogUtils.logInfo("线程开始工作");
                while (running) {
                    String message = queue.take() + "\n";
                    // Each message is written straight to the file stream, encoded with the
                    // platform default charset.
                    outputStream.write(message.getBytes());
                }
                LogUtils.logInfo("线程停止工作");
            } catch (InterruptedException | IOException e) {
                if (e instanceof InterruptedException) {
                    LogUtils.logInfo("线程中断停止工作");
                }
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                        reader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Runs whether the loop ended normally, by interrupt or by an IOException.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    outputStream = null;
                }
            }
        }

        public void terminate() {
            running = false;
        }
    }

    public String getDate() {
        // The yyyy-MM-dd pattern gives one file per calendar day.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(new Date(System.currentTimeMillis()));
    }
}
