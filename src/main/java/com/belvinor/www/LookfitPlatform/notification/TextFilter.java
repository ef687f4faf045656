/*
 * Removes every UTF-16 surrogate char, so the text passed on keeps only basic-plane characters.
 */
package com.belvinor.www.LookfitPlatform.notification;

/**
 * 去掉手表无法显示的字符(表情等基本多文种平面以外的字符)
 */
public class TextFilter {

    public static String filter(String text) {
        // null gives an empty string, and "a" followed by an emoji and "b" gives "ab".
        if (text == null) return "";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isSurrogate(c)) builder.append(c);
        }
        return builder.toString();
    }
}
