/*
 * Null-safe equality: two nulls are equal, and identical references skip equals.
 */
package app.util;

public class ObjectUtil {

    /**
     * 判断两个对象是否相同
     */
    public static boolean isEqual(Object src, Object dst){
        return src == dst || (src != null && src.equals(dst));
    }
}
