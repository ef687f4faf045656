/*
 * Keeps the list of app package names whose notifications are allowed, saved as a JSON array in
 * preferences under "notification_open_app". The lazily created singleton loads the stored list on
 * first use; if nothing is stored, it seeds a default set and writes it back. setAllowed() changes
 * the in-memory list and rewrites the whole array after each change. getWhitelist() hands out the
 * live list itself, so edits made through it are not saved until the next setAllowed() write.
 */
package com.belvinor.www.LookfitPlatform.manager;

import android.content.Context;
import android.text.TextUtils;

import com.belvinor.www.LookfitPlatform.LookFitApp;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class NotificationWhitelist {
    private static NotificationWhitelist instance;
    private Context context;
    /**
     * The in-memory copy is the source each save is serialized from.
     */
    private List<String> whitelist;

    private NotificationWhitelist() {
        this.whitelist = new ArrayList<>();
        this.context = LookFitApp.getInstance().getApplicationContext();
        String json = (String) SharedPrefsHelper.getPreference(context, "notification_open_app", "");
        // An empty stored value means first use: the defaults are written so later launches load
        // them from preferences.
        if (json == null || TextUtils.isEmpty(json)){
            whitelist.add("com.tencent.mobileqq");
            whitelist.add("com.tencent.mm");
            whitelist.add("com.android.incallui");
            whitelist.add("com.android.dialer");
            whitelist.add("com.android.mms");
            whitelist.add("cn.nubia.mms");
            whitelist.add("com.android.contacts");
            whitelist.add("com.whatsapp");
            whitelist.add("com.facebook.orca");
            whitelist.add("com.google.android.apps.messaging");
            whitelist.add("com.twitter.android");
            whitelist.add("com.linkedin.android");
            whitelist.add("com.instagram.android");
            whitelist.add("com.facebook.katana");
            whitelist.add("com.skype.raider");
            String s = new Gson().toJson(whitelist);
            //写入缓存
            SharedPrefsHelper.putPreference(context, "notification_open_app",s);
        }else {
            Gson gson = new Gson();
            // The stored JSON array is parsed back into strings and appended to the empty list.
            List<String> list = gson.fromJson(json,
                    new TypeToken<List<String>>() {
                    }.getType());
            whitelist.addAll(list);
        }
    }

    public static NotificationWhitelist getInstance() {
        if (instance == null) {
            synchronized (NotificationWhitelist.class) {
                if (instance == null) {
                    instance = new NotificationWhitelist();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the same list object the singleton holds, not a copy.
     */
    public List<String> getWhitelist() {
        return whitelist;
    }


    /**
     * 设置应用通知开关
     *
     * @param packageName 包名
     */
    public void setAllowed(String packageName, boolean isAllowed) {
        if (isAllowed) {
            if (!whitelist.contains(packageName)) {
                whitelist.add(packageName);
                //先进行序列化
                String s = new Gson().toJson(whitelist);
                //写入缓存
                SharedPrefsHelper.putPreference(context, "notification_open_app",s);
            }
        } else {
            // remove(Object) drops only the first matching entry.
            whitelist.remove(packageName);
            //先进行序列化
            String s = new Gson().toJson(whitelist);
            //写入缓存
            SharedPrefsHelper.putPreference(context, "notification_open_app",s);

        }
    }


}
