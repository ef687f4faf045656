/*
 * Application object that installs multidex and registers itself for every activity's lifecycle
 * callbacks, using them to track whether any screen is visible. It counts started minus stopped
 * activities, leaving out OnePixelActivity. When the count falls to zero it sets shouldRefresh,
 * and the next start of a counted activity checks the watch link and asks for a reconnect if it
 * isn't connected. Because shouldRefresh starts false, a cold launch never triggers that check. It
 * also keeps a static instance set in onCreate, shrinks Glide's caches under memory pressure, and
 * offers initData and startBackgroundServices for other code to call.
 */
package com.belvinor.www.LookfitPlatform;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;
import androidx.work.Configuration;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.bumptech.glide.Glide;
import com.belvinor.www.LookfitPlatform.base.ActivityStack;
import com.belvinor.www.LookfitPlatform.connection.DeviceConnectionManager;
import com.belvinor.www.LookfitPlatform.http.ApiRetrofit;
import com.belvinor.www.LookfitPlatform.manager.DeviceConnectManager;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.OnePixelActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.service.JobHandlerService;
import com.belvinor.www.LookfitPlatform.mvp.view.service.LookFitService;
import com.belvinor.www.LookfitPlatform.util.AppHelper;
import com.belvinor.www.LookfitPlatform.util.LogUtils;
import com.belvinor.www.LookfitPlatform.work.AckWork;
import com.llk.reflection.JJReflection;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.concurrent.TimeUnit;

public class LookFitApp extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, Configuration.Provider {
    /**
     * Number of activities started but not yet stopped, not counting OnePixelActivity; only the
     * lifecycle callbacks below change it.
     */
    private int activityCount;
    private static LookFitApp instance;
    /**
     * True from the moment the last counted activity stops until the next counted start handles it
     * in onAppForeground.
     */
    private boolean shouldRefresh;

    /**
     * Returns null until onCreate has run; the lock only guards this read.
     */
    public static synchronized  LookFitApp getInstance() {

        return instance;
    }

    public void initBugly( ) {
        // The last argument turns Bugly's debug mode off.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Runs before onCreate so classes kept in secondary dex files can load once the app starts
        // creating its components.
        MultiDex.install(this);
        // JJReflection.a() runs only above API 30.
        if(android.os.Build.VERSION.SDK_INT > 30 ) {
            // JJReflection.a() is called for its side effect
            JJReflection.a();
        }
    }

    public boolean hasVisibleActivities() {
        // Any counted activity that has started and not stopped makes this true, even if it is
        // only partly visible.
        return activityCount >= 1;
    }

    /**
     * DeviceConnectionManager is initialised before AppHelper; AppHelper also opens the database
     * on first use, so screens shown before this call can already read the DAO session.
     */
    public void initData(){
        DeviceConnectionManager.getInstance().init();

        AppHelper.init(this);
    }

    /**
     * LookFitService is started one second later on the main looper, while JobHandlerService
     * starts at once. From API 26 both go through startForegroundService. AckWork asks the watch
     * for its live values every 15 minutes, WorkManager's shortest period.
     */
    public void startBackgroundServices(){
        // KEEP leaves an already scheduled AckWork untouched, so calling this again does not
        // restart its period.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork("AckWork", ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(AckWork.class, 15, TimeUnit.MINUTES).build());
        // new Handler() binds to the calling thread's looper, so this method must be called on a
        // thread that has one.
        new Handler().postDelayed(() -> {
            if(android.os.Build.VERSION.SDK_INT >= 26) {
                startForegroundService(new Intent(getApplicationContext(), LookFitService.class));
            }
            else {
               startService(new Intent(getApplicationContext(), LookFitService.class));
            }
        }, 1000);


        // From API 26 a service started this way must call startForeground soon after starting, or
        // the system raises an error.
        if(android.os.Build.VERSION.SDK_INT >= 26) {
            startForegroundService(new Intent(this, JobHandlerService.class));
        }
        else {
            startService(new Intent(this, JobHandlerService.class));
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Every created activity goes onto ActivityStack, OnePixelActivity included;
        // onActivityDestroyed removes it again.
        ActivityStack.getInstance().addActivity(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Matching by simple name leaves out any activity class called OnePixelActivity, whatever
        // its package; onActivityStopped uses the same test, which keeps the count balanced.
        if (!activity.getClass().getSimpleName().equals(OnePixelActivity.class.getSimpleName())) {
            activityCount ++ ;
            // Example: the user leaves, the count drops from 1 to 0 and shouldRefresh becomes
            // true; reopening moves the count from 0 to 1 and runs the reconnect check once.
            if (shouldRefresh) {
                onAppForeground(activity);
            }
        }
    }
    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

        if (!activity.getClass().getSimpleName().equals(OnePixelActivity.class.getSimpleName())) {
            activityCount-- ;
            if (activityCount == 0) {
                onAppBackground(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityStack.getInstance().removeActivity(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else here so getInstance is non-null for all code that runs after
        // it.
        instance = this;
        ApiRetrofit.init(this);
        // Registered before any activity exists, so the start and stop counts begin balanced at
        // zero.
        registerActivityLifecycleCallbacks(this);

    }

    /**
     * WorkManager starts on first use, with its default configuration.
     */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtils.logDebug(LookFitApp.class, "onLowMemory");
        Glide.get(getApplicationContext()).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LogUtils.logDebug(LookFitApp.class, "onTrimMemory level:" + level);
        // When the UI is hidden the whole memory cache is dropped; Glide's own trimming below
        // still runs for every level, including after that full clear.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(getApplicationContext()).clearMemory();
        }
        Glide.get(getApplicationContext()).onTrimMemory(level);
    }


    private void onAppForeground(Activity activity) {

        // Cleared first so that later starts while still in the foreground skip this check.
        shouldRefresh = false;

        // Any state other than connected, such as connecting or disconnected, resets the existing
        // link and starts a new connection attempt.
        if( DeviceConnectionManager.getInstance().getConnectionState() !=  BluetoothAdapter.STATE_CONNECTED) {
            DeviceConnectManager.getInstance().resetConnection();
            DeviceConnectManager.getInstance().reconnect();
        }
    }

    private void onAppBackground(Activity activity) {
        shouldRefresh = true;
    }
}
