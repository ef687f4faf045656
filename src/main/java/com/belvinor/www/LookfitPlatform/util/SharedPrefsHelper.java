/*
 * Every read ends in getPreferenceInFile and every write in putPreferenceInFile; the other methods
 * only choose the file. The type of the value decides which SharedPreferences accessor is used.
 * Writes go through apply, which updates memory at once and saves to disk in the background.
 */
package com.belvinor.www.LookfitPlatform.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类。值按默认值的类型存取，调用方按需要的类型强转。
 * get/put 与 getPreference/putPreference 读写同一个默认文件；带文件名的方法读写指定文件。
 */
public class SharedPrefsHelper {

    private static final String FILE_NAME = "lookfit_data";

    public static Object get(Context context, String key, Object defaultObject) {
        return getPreferenceInFile(context, FILE_NAME, key, defaultObject);
    }

    public static Object get(Context context, String fileName, String key, Object defaultObject) {
        return getPreferenceInFile(context, fileName, key, defaultObject);
    }

    public static Object getPreference(Context context, String key, Object defaultObject) {
        return getPreferenceInFile(context, FILE_NAME, key, defaultObject);
    }

    public static Object getPreference(Context context, String fileName, String key, Object defaultObject) {
        return getPreferenceInFile(context, fileName, key, defaultObject);
    }

    public static Object getFilePreference(Context context, String fileName, String key, Object defaultObject) {
        return getPreferenceInFile(context, fileName, key, defaultObject);
    }

    public static Object getPreferenceInFile(Context context, String fileName, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // Any other default type, including null, returns null; a Double default, for example,
        // never reads the stored value.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            // If the key holds another type, such as a String read with an Integer default,
            // SharedPreferences throws ClassCastException.
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }

    public static void put(Context context, String key, Object object) {
        putPreferenceInFile(context, FILE_NAME, key, object);
    }

    public static void putPreference(Context context, String key, Object object) {
        putPreferenceInFile(context, FILE_NAME, key, object);
    }

    public static void putPreferenceInFile(Context context, String fileName, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object != null) {
            editor.putString(key, object.toString());
        }
        editor.apply();
    }
}
