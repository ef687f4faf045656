/*
 * Static helpers for hex-encoding byte arrays, computing a bitwise 8-bit checksum and formatting
 * floats to a fixed precision.
 */
package com.belvinor.www.LookfitPlatform.util;

import java.util.Locale;

public class HexUtils {
    private static final char[] LOWER_HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final char[] UPPER_HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    protected static char[] encodeHex(byte[] data, char[] toDigits) {
        int len = data.length;
        // Each byte becomes two chars, so the length doubles; empty input gives "".
        char[] out = new char[len << 1];
        int index = 0;
        for (int i = 0; i < len; ++i) {
            // The high nibble comes first: for byte 0xA5 (stored as -91), 240 & -91 is 0xA0, which
            // shifts to 10 ('a'), then 15 & -91 is 5, giving "a5".
            out[index++] = toDigits[(240 & data[i]) >>> 4];
            out[index++] = toDigits[15 & data[i]];
        }
        return out;
    }

    public static String toHexString(byte[] data) {
        // Defaults to lowercase digits.
        return toHexString(data, true);
    }

    protected static String toHexString(byte[] data, char[] toDigits) {
        return new String(encodeHex(data, toDigits));
    }

    public static String toHexString(byte[] data, boolean toLowerCase) {
        return toHexString(data, toLowerCase ? LOWER_HEX_DIGITS : UPPER_HEX_DIGITS);
    }

    public static int crc32(byte[] data) {
        // 按位计算的CRC校验，初值0xFF，多项式0xB8
        int result, size = data.length, crc = 0xFF;
        for (int i = 0; i < size; i++) {
            // Masking with 0xFF stops negative bytes from sign-extending; crc stays within 0..255,
            // and empty input returns 0xFF.
            crc ^= data[i] & 0xFF;
            for (int j = 0; j < 8; j++) {
                if ((crc & 0x01) != 0) {
                    crc = crc >> 1;
                    crc ^= 0xB8;
                } else {
                    crc = crc >> 1;
                }
            }
        }
        result = crc;
        return result;
    }

    public static String formatFloat(int n, float f) {
        // Locale.ENGLISH keeps '.' as the decimal separator; formatFloat(2, 3.14159f) gives
        // "3.14".
        return String.format(Locale.ENGLISH, "%." + n + "f", f);
    }
}
