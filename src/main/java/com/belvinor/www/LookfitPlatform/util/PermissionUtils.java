/*
 * Each method builds a settings Intent and starts it from the given Activity without waiting for a
 * result. The Intent is scoped to this app's package wherever the action accepts one.
 */
package com.belvinor.www.LookfitPlatform.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 打开系统设置页，让用户给应用后台运行所需的权限
 */
public class PermissionUtils {

    /**
     * 忽略电池优化
     */
    public static void openBatterySettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        // The "package:" Uri names this app, so the system asks about it directly.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /**
     * 通知使用权（读取通知推送到手表）
     */
    public static void openNotificationSettings(Activity activity) {
        // This screen lists every app, so no package Uri is attached.
        activity.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
    }

    /**
     * 自启动没有通用入口，打开应用详情页
     */
    public static void openAutoStartSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
