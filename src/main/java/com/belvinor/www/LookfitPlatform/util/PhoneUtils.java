/*
 * matches tests the whole string, so spaces or a country prefix make the check fail.
 */
package com.belvinor.www.LookfitPlatform.util;

public class PhoneUtils {

    /**
     * 11 位、以 1 开头的手机号
     */
    public static boolean isMobileNumber(String number) {
        return number != null && number.matches("1\\d{10}");
    }
}
