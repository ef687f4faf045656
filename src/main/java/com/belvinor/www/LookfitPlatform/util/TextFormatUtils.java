/*
 * Converts between a 7-character repeat cycle string, a list of "0"/"1" strings for editing, and a
 * readable label built from week_array. parseWeekList and joinWeekList forward to toCharList and
 * joinStrings. toCharList always yields 7 items, while joinStrings keeps whatever length the list
 * has.
 */
package com.belvinor.www.LookfitPlatform.util;

import android.content.Context;

import com.belvinor.www.LookfitPlatform.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 重复周期文本。周期是 7 位 "0"/"1" 字符串，第 i 位对应 week_array 的第 i 个名字，
 * 与 CommonUtils.bitStringToByte 的位序相同。
 */
public class TextFormatUtils {

    /**
     * 周期字符串转为 7 项 "0"/"1" 列表，缺少的位按 "0"
     */
    public static ArrayList<String> toCharList(String cycle) {
        ArrayList<String> days = new ArrayList<>(7);
        for (int i = 0; i < 7; i++) {
            // Any character other than '1' reads as "0", and missing positions are padded. "1010"
            // becomes 1,0,1,0,0,0,0, and a null cycle gives all zeros.
            days.add(cycle != null && i < cycle.length() && cycle.charAt(i) == '1' ? "1" : "0");
        }
        return days;
    }

    public static ArrayList<String> parseWeekList(String cycle) {
        return toCharList(cycle);
    }

    /**
     * 列表拼回周期字符串
     */
    public static String joinStrings(List<String> days) {
        StringBuilder sb = new StringBuilder();
        for (String day : days) {
            sb.append(day);
        }
        return sb.toString();
    }

    public static String joinWeekList(List<String> days) {
        return joinStrings(days);
    }

    /**
     * 选中的星期名用空格连接；一天都没选时为 only_once
     */
    public static CharSequence describeRepeat(Context context, List<String> days) {
        String[] weekNames = context.getResources().getStringArray(R.array.week_array);
        StringBuilder sb = new StringBuilder();
        // The loop stops at the shorter of the list and week_array, so extra items are ignored.
        for (int i = 0; i < days.size() && i < weekNames.length; i++) {
            if ("1".equals(days.get(i))) {
                if (sb.length() > 0) {
                    sb.append(" ");
                }
                sb.append(weekNames[i]);
            }
        }
        // With items 1,0,1 and week names A, B, C, the label is "A C". A list with no "1" gives
        // the only_once string.
        return sb.length() == 0 ? context.getString(R.string.only_once) : sb.toString();
    }

    public static CharSequence formatWeekText(Context context, List<String> days) {
        return describeRepeat(context, days);
    }
}
