/*
 * Mutable record of an app's icon, display name and package name, plus a checked flag. It has no
 * constructor arguments, so the fields start as null or false until their setters run.
 */
package com.belvinor.www.LookfitPlatform.bean.notification;

import android.graphics.drawable.Drawable;

public class NotificationPackBean {
    private Drawable icon;
    private String appName;
    private String packageName;
    /**
     * Starts false. Only setChecked changes it, so list code must set it explicitly to reflect a
     * saved choice.
     */
    private boolean checked;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
