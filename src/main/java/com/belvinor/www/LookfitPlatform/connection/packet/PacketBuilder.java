/*
 * Builds a command packet with a five-byte header ahead of its data.
 */
package com.belvinor.www.LookfitPlatform.connection.packet;

/**
 * 组包：命令(1) + 版本(1) + 键(1) + 数据长度(2, 高位在前) + 数据
 */
public class PacketBuilder {

    public byte[] build(byte command, byte key, byte[] data) {
        // A null data array is treated as empty, which yields a bare five-byte packet.
        int length = data == null ? 0 : data.length;
        byte[] packet = new byte[5 + length];
        packet[0] = command;
        packet[1] = 0x00;
        packet[2] = key;
        // The length is split big-endian over two bytes. For example, 300 data bytes give 0x01
        // then 0x2C, and the packet is 305 bytes long.
        packet[3] = (byte) (length >> 8);
        packet[4] = (byte) (length & 0xFF);
        if (length > 0) System.arraycopy(data, 0, packet, 5, length);
        return packet;
    }
}
