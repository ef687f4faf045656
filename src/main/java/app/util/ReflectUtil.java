/*
 * Reads a named field from an object by reflection and returns null, with a printed stack trace,
 * when the field is missing or unreadable.
 */
package app.util;

import java.lang.reflect.Field;

/**
 * 反射工具类
 */

public class ReflectUtil {
    /**
     * 通过反射获取字段值
     *
     * @param target 类实例
     * @param name   字段名称
     */
    public static <T> T getFieldValue(Object target, String name) {
        if (name.length() == 0) {
            return null;
        }
        Field field;
        Class<?> classType = target.getClass();
        T value = null;
        try {
            // getDeclaredField finds only fields declared by the runtime class itself, not
            // inherited ones.
            field = classType.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return null;
        }
        try {
            field.setAccessible(true);
            // Unchecked cast: a mismatched T shows up as a ClassCastException in the caller.
            value = (T) field.get(target);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
