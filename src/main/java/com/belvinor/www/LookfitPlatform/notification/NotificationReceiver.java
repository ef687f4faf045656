/*
 * Listens to notifications posted by other apps and forwards the ticker text of the accepted ones
 * to the connected device, as one type byte followed by UTF-16 text. A notification passes only if
 * it has ticker text and its package survives several fixed exclusion rules. The SELECT_OTHER
 * preference must also be on, or the package must be in NotificationWhitelist. The type byte is
 * chosen from the posting package name.
 */
package com.belvinor.www.LookfitPlatform.notification;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.belvinor.www.LookfitPlatform.LookFitApp;
import com.belvinor.www.LookfitPlatform.connection.DeviceConnectionManager;
import com.belvinor.www.LookfitPlatform.manager.NotificationWhitelist;
import com.belvinor.www.LookfitPlatform.util.LogUtils;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;

import java.io.UnsupportedEncodingException;

/**
 *
 * @Description:监听所有存在通知栏的消息
 *
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotificationReceiver extends NotificationListenerService {
    /**
     * Application context taken from the app singleton in onCreate and used for the preference
     * read.
     */
    private Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = LookFitApp.getInstance().getApplicationContext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        String pack = sbn.getPackageName();
        if(pack == null)
            return;

        // The checks run in order, and any match returns without sending anything.
        Notification mNotification = sbn.getNotification();
        if(mNotification == null){
            return;
        }


        //排除音乐类应用的通知
        if(sbn.getPackageName().contains(".music")){
            return;
        }

        //过滤安全卫士
        if(sbn.getPackageName().equals("com.miui.securitycenter")){
            return;
        }
        //过滤自己的消息
        if(sbn.getPackageName().equals(getPackageName())){
            return;
        }

        //过滤系统短信应用
        if(sbn.getPackageName().equals("com.android.mms")) {
            return;
        }

        //过滤过多杂余信息,做下面判断
        if(TextUtils.isEmpty(mNotification.tickerText)) {
            return;
        }

        //未选择 其他 且不在白名单中时， 不推送消息
        boolean other = (boolean)SharedPrefsHelper.getPreference(appContext,"SELECT_OTHER",false);
        // With SELECT_OTHER false (the default), only whitelisted package names pass. With it
        // true, every package that survived the earlier filters passes.
        if( !other && !NotificationWhitelist.getInstance().getWhitelist().contains(sbn.getPackageName())){
            return;
        }

        String postPack = sbn.getPackageName();
        if(null == postPack){
            return ;
        }

        LogUtils.logDebug(NotificationReceiver.class.getSimpleName(), "\u65b0\u6d88\u606f,app\u5305\u540d" + postPack);

        // A second exclusion list: three exact package names, plus any name containing ".mms" or
        // ".incallui".
        if (postPack.equals("com.kugou.android") ||
                postPack.equals("com.qihoo360.mobilesafe") ||
                postPack.equals("com.tencent.android.qqdownloader") ||
                postPack.contains(".mms") ||
                postPack.contains(".incallui")) {
            return;
        }


        if(!TextUtils.isEmpty(mNotification.tickerText)){
            String tickerText = mNotification.tickerText.toString();
            // Truncation happens before TextFilter, so the limit of 64 chars plus "..." applies to
            // the raw ticker text, not the filtered text.
            if(tickerText.length() > 64){
                tickerText = tickerText.substring(0,64) + "...";
            }
            //API 27 及以上使用无 BOM 的小端 Unicode 编码
            String charset = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 ? "UnicodeLittleUnmarked" : "Unicode";
            byte[] tickerTextBytes = null;

            tickerText = TextFilter.filter(tickerText);
            try {
            tickerTextBytes = tickerText.getBytes(charset);
            } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            }

            LogUtils.logDebug(NotificationReceiver.class.getSimpleName(), "\u5904\u7406\u540e\u7684tickerText =" + tickerText);

            byte[] sendBytes ;

            sendBytes = new byte[1 + tickerTextBytes.length];
            // Maps fixed package names to type codes 0 to 9, with 10 for any other app. Codes 0
            // and 1 are the same values CallAndSmsReceive uses for ringing calls and SMS.
            if(("com.android.mms".equals(postPack))  || ("cn.nubia.mms".equals(postPack)) || ("cn.nubia.mms".equals(postPack)) ){
                sendBytes[0] = 1;
            }else if ("com.android.incallui".equals(postPack) || ("com.android.dialer".equals(postPack))) {
                sendBytes[0] = 0;
            } else if("com.tencent.mobileqq".equals(postPack)){
                sendBytes[0] = 2;
            } else if("com.tencent.mm".equals(postPack)){
                sendBytes[0] = 3;
            } else if("com.facebook.katana".equals(postPack)){
                sendBytes[0] = 4;
            } else if("com.google.android.apps.messaging".equals(postPack)
                    || "com.facebook.orca".equals(postPack)){
                sendBytes[0] = 5;
            } else if("com.twitter.android".equals(postPack)){
                sendBytes[0] = 6;
            } else if("com.whatsapp".equals(postPack)){
                sendBytes[0] = 7;
            } else if("com.instagram.android".equals(postPack)){
                sendBytes[0] = 8;
            } else if("com.linkedin.android".equals(postPack)){
                sendBytes[0] = 9;
            } else{
                sendBytes[0] = 10;
            }
            System.arraycopy(tickerTextBytes, 0, sendBytes, 1, tickerTextBytes.length);
            DeviceConnectionManager.getInstance().getStateHelper().sendData(sendBytes);
        }
    }

    /**
     * Removed notifications are not forwarded.
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }

    /**
     * Replaces the delivered flags with START_STICKY before calling the base class. The lint check
     * is suppressed because that parameter expects start flags.
     */
    @Override
    @SuppressLint("WrongConstant")
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    /**
     * Returning false means onRebind is not called when a client binds again later.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        return false;
    }
}
