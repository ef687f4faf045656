/*
 * Runs the repeat-cycle text helpers against real string resources, taking a stored day string
 * through the list form, back to the same string and into the week byte.
 */
package com.belvinor.www.LookfitPlatform.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * Robolectric supplies the Context whose resources give the day names and "Only once"; the plain
 * Application replaces the one the app would start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextFormatUtilsTest {

    /**
     * A stored repeat cycle is shown as the names of its days, "Only once" when no day is set,
     * and goes back to the same string and week byte when saved.
     */
    @Test
    public void repeatCycleText() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<String> days = TextFormatUtils.toCharList("0100001");
        assertEquals("Mon Sat", TextFormatUtils.describeRepeat(context, days).toString());
        // An empty stored string sets no day at all.
        assertEquals("Only once", TextFormatUtils.describeRepeat(context, TextFormatUtils.toCharList("")).toString());
        assertEquals("0100001", TextFormatUtils.joinStrings(days));
        // The joined string is what reaches getWeekByte, so the round trip must give back exactly
        // the stored characters.
        assertEquals(0x42, CommonUtils.getWeekByte(TextFormatUtils.joinStrings(days)));
    }
}
