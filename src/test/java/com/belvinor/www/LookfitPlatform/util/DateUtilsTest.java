/*
 * Pins the date conversions that the sync keys rest on: a date's midnight matches the same instant
 * parsed from an unpadded date-time, adding -1 day gives the previous date, and formatting turns a
 * key back into text.
 */
package com.belvinor.www.LookfitPlatform.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateUtilsTest {

    /**
     * The sync keys each day by its midnight and each hourly step bin by its hour, both through
     * dateToSeconds; the sleep of a day is asked for under the previous date.
     */
    @Test
    public void syncDayAndHourKeys() {
        long midnight = DateUtils.dateToSeconds("2024-03-05");
        assertEquals(midnight, DateUtils.dateTimeToSeconds("2024-3-5 00:00:00"));
        // dateToSeconds reads the time part too, so 07:00 adds 7 * 3600 = 25200 seconds to the
        // day's midnight.
        assertEquals(midnight + 7 * 3600, DateUtils.dateToSeconds("2024-3-5 07:00:00"));
        assertEquals("2024-03-04", DateUtils.addDaysToDate(-1, "2024-03-05", "yyyy-MM-dd"));
        assertEquals("2024-03-05 07:00", DateUtils.formatTimestamp(midnight + 7 * 3600, "yyyy-MM-dd HH:mm"));
    }
}
