/*
 * Keeps LookFitService running. A start command puts this service in the foreground on Android O
 * and later, starts LookFitService, and schedules job 100, which points back to this class. When
 * the job fires or is stopped, the callbacks restart LookFitService if it is no longer running.
 * onStartCommand must run first, because it is the only place the job gets scheduled.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.belvinor.www.LookfitPlatform.LookFitApp;
import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.util.ServiceUtils;
import com.belvinor.www.LookfitPlatform.util.LogUtils;

/**
 *
 * @Description: 开启前台通知并拉起 LookFitService 的 JobService
 *
 */
@SuppressLint("SpecifyJobSchedulerIdRange")
public class JobHandlerService extends JobService{



    /**
     * Only on Android O and later does this create the low-importance channel and promote the
     * service with notification id 2323. Earlier versions show no notification.
     */
    private void showForegroundNotification(){
        NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            String CHANNEL_Id = "CoolBandService_Channel";
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_Id,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            nm.createNotificationChannel(mChannel);
            startForeground(2323, new Notification.Builder(getApplicationContext(),CHANNEL_Id)
                    .setSmallIcon(R.mipmap.ic_launcher).build());
        }
    }

    private void startLookFitService(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // From O on, the foreground variant is used because a plain background startService
            // can be refused there. The platform then expects LookFitService to call
            // startForeground promptly.
            LookFitApp.getInstance().startForegroundService(new Intent(this, LookFitService.class));
        }else{
            LookFitApp.getInstance().startService(new Intent(this, LookFitService.class));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.logInfo(JobHandlerService.class.getSimpleName(),"JobHandlerService onStartCommand");
        showForegroundNotification();
        startLookFitService();

        int jobId = 100;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            JobScheduler mJobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // Cancelling id 100 first drops any pending run, so repeated start commands still
            // leave only one scheduled job.
            mJobScheduler.cancel(jobId);
            JobInfo.Builder mBuilder = new JobInfo.Builder(jobId,new ComponentName(getPackageName(),JobHandlerService.class.getName()));
            // From N on, the job runs once. Latency and deadline are both 30 000 ms, so it runs
            // about 30 s after scheduling, and the deadline lets it run even if the charging and
            // network constraints are not met. Below N it repeats every 30 s, but only while the
            // device is idle.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                mBuilder.setMinimumLatency(30 * 1000L); //设置任务运行最少需要多少毫秒
                mBuilder.setOverrideDeadline(30 * 1000L); //设置任务最晚多久后运行
                mBuilder.setMinimumLatency(30 * 1000L);
                mBuilder.setBackoffCriteria(30 * 1000L, 0); //失败后按线性退避重试
            }else{
                mBuilder.setPeriodic(30 * 1000L);
                mBuilder.setRequiresDeviceIdle(true); //设备空闲
            }
            mBuilder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            //设置为 充电状态 且 有网络时执行任务
            mBuilder.setRequiresCharging(true);
            mBuilder.setPersisted(true); //设备关机/重启 之后再次运行
            mJobScheduler.schedule(mBuilder.build());
        }
        // START_STICKY makes the platform recreate the service after it is killed, passing a null
        // intent, so this method runs again and schedules the job again.
        return START_STICKY;
    }

    /**
     * Runs when job 100 fires. Returning true tells the scheduler the job is still in progress.
     */
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        if(!ServiceUtils.isServiceRunning(getApplicationContext(),LookFitService.class.getName())){
            startLookFitService();
        }
        return true;
    }

    /**
     * Called when the scheduler stops the job early. Returning true asks it to reschedule under
     * the backoff set above, and LookFitService is restarted here too if needed.
     */
    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        if(!ServiceUtils.isServiceRunning(getApplicationContext(),LookFitService.class.getName())){
            startLookFitService();
        }
        return true;
    }
}
