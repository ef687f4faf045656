/*
 * Pins hex output, lower case by default and upper case when passed false, and the one-byte range
 * of crc32.
 */
package com.belvinor.www.LookfitPlatform.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HexUtilsTest {

    @Test
    public void hexStringKeepsNegativeBytesInRange() {
        // (byte) 0xF0 is -16, and the expected "f0" shows it printed as its unsigned value.
        assertEquals("3cf0", HexUtils.toHexString(new byte[]{0x3C, (byte) 0xF0}));
        assertEquals("3CF0", HexUtils.toHexString(new byte[]{0x3C, (byte) 0xF0}, false));
    }

    @Test
    public void crcStartsAtFfAndStaysInOneByte() {
        // With no input, crc32 returns its starting value 0xFF unchanged.
        assertEquals(0xFF, HexUtils.crc32(new byte[0]));
        int crc = HexUtils.crc32(new byte[]{1, 2, 3, (byte) 0xFF});
        assertEquals(crc & 0xFF, crc);
    }
}
