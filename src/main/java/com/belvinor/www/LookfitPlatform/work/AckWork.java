/*
 * A background WorkManager job that asks the connected device for data when the connection state
 * is 2 and no sync is running.
 */
package com.belvinor.www.LookfitPlatform.work;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.belvinor.www.LookfitPlatform.connection.DeviceConnectionManager;
import com.belvinor.www.LookfitPlatform.manager.SyncController;

public class AckWork extends Worker {

    public AckWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        if (DeviceConnectionManager.getInstance().getConnectionState() != 2){
            // Every path returns success, so WorkManager never retries this work, even when the
            // request is skipped.
            return Result.success();
        }
        if (SyncController.getInstance().isStarted()){
            return Result.success();
        } else {
            DeviceConnectionManager.getInstance().getStateHelper().requestData();
            return Result.success();
        }

    }
}
