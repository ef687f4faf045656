/*
 * Sends packets one at a time. enqueue adds to an unbounded queue from any thread, and run takes
 * one packet per round. The awaiting flag, guarded by this object's monitor, holds back the next
 * take until onAck, onResponse or reset clears it.
 */
package com.belvinor.www.LookfitPlatform.connection.transfer;

import android.os.Handler;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 发送线程：队列中的包逐个以 what=1 交给 Handler 写出，随后发 what=5 开始超时计时；
 * 收到应答(onAck/onResponse)或超时后才发下一个。
 */
public class WriteThread extends Thread {

    private final Handler handler;
    private final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
    /**
     * Read and written only inside synchronized blocks, so wait and notifyAll see a consistent
     * value.
     */
    private boolean awaiting;

    public WriteThread(Handler handler) {
        this.handler = handler;
    }

    public void enqueue(byte[] value) {
        queue.offer(value);
    }

    @Override
    public void run() {
        try {
            while (!isInterrupted()) {
                synchronized (this) {
                    while (awaiting) wait();
                }
                byte[] value = queue.take();
                synchronized (this) {
                    // The flag is set before the messages are posted. An acknowledgement that
                    // arrives quickly therefore clears it, rather than being overwritten
                    // afterwards.
                    awaiting = true;
                }
                handler.obtainMessage(1, value).sendToTarget();
                handler.sendEmptyMessage(5);
            }
        } catch (InterruptedException e) {
            // 线程结束
        }
    }

    public synchronized void onAck(boolean success) {
        awaiting = false;
        notifyAll();
    }

    public void onResponse(boolean success, Object response) {
        // Releases the next send exactly as onAck does.
        onAck(success);
    }

    public synchronized void reset() {
        queue.clear();
        awaiting = false;
        // Wakes a run loop blocked in wait. A loop blocked in take stays there until a new packet
        // is enqueued.
        notifyAll();
    }
}
