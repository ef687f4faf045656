/*
 * Produces the eight-byte frame header for a command body and computes the checksum that goes into
 * it.
 */
package com.belvinor.www.LookfitPlatform.connection.packet;

/**
 * 包头(8字节)：0xAB, 标志, 命令体长度(2), 命令体CRC16(2), 序号(2)，多字节均高位在前
 */
public class PacketCipher {

    public static final byte MAGIC = (byte) 0xAB;

    public byte[] encrypt(int sequence, byte[] packet) {
        int crc = crc16(packet);
        // Only the header is returned; the body is not part of the array. For example, sequence
        // 258 fills the last two bytes with 0x01 and 0x02.
        return new byte[]{MAGIC, 0x00,
                (byte) (packet.length >> 8), (byte) (packet.length & 0xFF),
                (byte) (crc >> 8), (byte) (crc & 0xFF),
                (byte) (sequence >> 8), (byte) (sequence & 0xFF)};
    }

    /**
     * CRC-16/CCITT-FALSE
     */
    public static int crc16(byte[] data) {
        // The register starts at 0xFFFF, so an empty array returns 0xFFFF. Bits shifted above bit
        // 15 inside the loop are discarded by the final mask.
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }
}
