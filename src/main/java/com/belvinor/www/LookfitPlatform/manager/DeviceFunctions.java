/*
 * Answers whether the device's firmware supports a given function id. It looks the id up in a JSON
 * list of function entries stored in preferences under a key derived from the firmware number.
 * Both methods do the same lookup and differ only when no list is stored.
 */
package com.belvinor.www.LookfitPlatform.manager;

import android.content.Context;
import android.text.TextUtils;

import com.belvinor.www.LookfitPlatform.http.bean.DeviceFunBean;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class DeviceFunctions {

    /**
     * 判断功能是否可用
     *
     * @param context 上下文
     * @param funCmd  功能id
     * @return 判断
     */
    public static boolean isFunctionEnabled(Context context, String funCmd) {
        // The firmware number comes from the separate "FIRMWARE_INFO" file and defaults to 0.
        // Example: firmware 12 gives key "DEVICE_FUNCTION_12".
        int adaption = (Integer) SharedPrefsHelper.getPreferenceInFile(context, "FIRMWARE_INFO",
                "FIRMWARE_NUMBER", 0);
        final String key = "DEVICE_FUNCTION_" + adaption;
        String json = (String) SharedPrefsHelper.getPreference(context, key, "");
        //没有配置时只支持功能"1"
        if (TextUtils.isEmpty(json)) {
            return funCmd.equals("1");
        }

        Gson gson = new Gson();
        List<DeviceFunBean> list = gson.fromJson(json,
                new TypeToken<List<DeviceFunBean>>() {
                }.getType());
        // A linear scan that needs an exact string match on the function id; the first hit returns
        // true.
        for (DeviceFunBean bean : list) {
            if (bean.getFuncCmd().equals(funCmd)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The same lookup as isFunctionEnabled, except that with no stored list every id, including
     * "1", reports false.
     */
    public static boolean hasFunction(Context context, String funCmd) {
        int adaption = (Integer) SharedPrefsHelper.getPreferenceInFile(context, "FIRMWARE_INFO",
                "FIRMWARE_NUMBER", 0);
        final String key = "DEVICE_FUNCTION_" + adaption;
        String json = (String) SharedPrefsHelper.getPreference(context, key, "");
        if (TextUtils.isEmpty(json)) return false;
        Gson gson = new Gson();
        List<DeviceFunBean> list = gson.fromJson(json, new TypeToken<List<DeviceFunBean>>() {
        }.getType());
        for (DeviceFunBean bean : list) {
            if (bean.getFuncCmd().equals(funCmd)) {
                return true;
            }
        }
        return false;
    }

}
