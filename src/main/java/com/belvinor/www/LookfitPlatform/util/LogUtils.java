/*
 * Logging facade with debug, info, warn and error overloads that take a class, a tag or neither.
 * Every body is empty, so calls, FileLogger's status messages included, produce no output.
 */
package com.belvinor.www.LookfitPlatform.util;

public class LogUtils {
    public static void logDebug(Class cls, String message) {
    }

    public static void logDebug(String tag, String message) {
    }

    public static void logDebug(String message) {
    }

    public static void logInfo(Class cls, String message) {
    }

    public static void logInfo(String tag, String message) {
    }

    public static void logInfo(String message) {
    }

    public static void logWarn(String tag, String message) {
    }

    public static void logError(String tag, String message) {
    }
}
