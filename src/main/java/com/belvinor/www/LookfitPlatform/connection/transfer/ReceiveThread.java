/*
 * assemble runs on the caller's thread and hands each finished packet through an unbounded
 * blocking queue to run. run sorts packets into single ones or multi-packet groups and posts them
 * to the handler. Every stage holds shared state, so reset clears the fragment buffer, the queue
 * and any partial group together. reset and assemble both lock the thread object, so a reset never
 * cuts through a half-joined fragment.
 */
package com.belvinor.www.LookfitPlatform.connection.transfer;

import android.os.Handler;

import com.belvinor.www.LookfitPlatform.connection.packet.PacketCipher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 接收线程：把通知分片拼成完整包(包头8字节 + 包头字节2、3给出的命令体长度)，
 * 单包以 what=2 交给 Handler；包头字节1带 0x80(后面还有包)的连续包收齐后以 what=222 整组交出。
 * 命令体为空的包只是应答，不再往下分发。
 */
public class ReceiveThread extends Thread {

    private final Handler handler;
    private final LinkedBlockingQueue<byte[]> packets = new LinkedBlockingQueue<>();
    private final ArrayList<byte[]> multiPackets = new ArrayList<>();
    /**
     * Holds the bytes of the packet being assembled. Empty means no packet is in progress, which
     * is the state in which a fragment not starting with the header byte gets dropped.
     */
    private byte[] buffer = new byte[0];

    public ReceiveThread(Handler handler) {
        this.handler = handler;
    }

    /**
     * 拼接一个通知分片，收齐一个完整包时返回该包，否则返回 null
     */
    public synchronized Object assemble(byte[] fragment) {
        // 没有未完成的包时，只有以包头标志开始的分片才算新包
        if (buffer.length == 0 && (fragment == null || fragment.length == 0 || fragment[0] != PacketCipher.MAGIC)) {
            return null;
        }
        byte[] joined = Arrays.copyOf(buffer, buffer.length + fragment.length);
        System.arraycopy(fragment, 0, joined, buffer.length, fragment.length);
        buffer = joined;
        // The body length sits in header bytes 2 and 3, so nothing can be measured until eight
        // bytes are buffered.
        if (buffer.length < 8) return null;
        // Example: if header bytes 2 and 3 are 0x00 and 0x0C, total is 20. A 12-byte fragment then
        // returns null, and a following 8-byte fragment completes the packet.
        int total = 8 + (((buffer[2] & 0xFF) << 8) | (buffer[3] & 0xFF));
        if (buffer.length < total) return null;
        byte[] packet = Arrays.copyOf(buffer, total);
        buffer = new byte[0];
        // offer on this unbounded queue does not block, so assemble never waits on run.
        packets.offer(packet);
        return packet;
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            byte[] packet;
            try {
                packet = packets.take();
            } catch (InterruptedException e) {
                // An interrupt while waiting ends the thread. The loop condition catches an
                // interrupt that arrives between takes.
                return;
            }
            if (packet.length <= 8) continue;
            // Locked because reset clears this same list from another thread.
            synchronized (multiPackets) {
                if ((packet[1] & 0x80) != 0) {
                    multiPackets.add(packet);
                } else if (multiPackets.size() > 0) {
                    multiPackets.add(packet);
                    // A copy is posted because the list is cleared right after this call and the
                    // handler reads the message later.
                    handler.obtainMessage(222, new ArrayList<>(multiPackets)).sendToTarget();
                    multiPackets.clear();
                } else {
                    handler.obtainMessage(2, packet).sendToTarget();
                }
            }
        }
    }

    public synchronized void reset() {
        buffer = new byte[0];
        packets.clear();
        synchronized (multiPackets) {
            multiPackets.clear();
        }
    }
}
