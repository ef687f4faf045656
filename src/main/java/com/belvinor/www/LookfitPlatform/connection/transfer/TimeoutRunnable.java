/*
 * Runs when a reply does not arrive in time. It discards partly received data and releases the
 * write thread as if a negative reply had come.
 */
package com.belvinor.www.LookfitPlatform.connection.transfer;

import android.os.Handler;

/**
 * 应答超时：丢弃未拼完的分片，放行下一个待发的包
 */
public class TimeoutRunnable implements Runnable {

    private final WriteThread writeThread;
    private final ReceiveThread receiveThread;
    private final Handler handler;

    public TimeoutRunnable(WriteThread writeThread, ReceiveThread receiveThread, Handler handler) {
        this.writeThread = writeThread;
        this.receiveThread = receiveThread;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The receive side is cleared first, so leftover fragments from the timed-out exchange are
        // not joined with bytes of the next reply.
        receiveThread.reset();
        writeThread.onAck(false);
    }
}
