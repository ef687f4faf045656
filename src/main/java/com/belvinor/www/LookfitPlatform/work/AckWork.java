package com.belvinor.www.LookfitPlatform.work;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.belvinor.www.LookfitPlatform.connection.DeviceConnectionManager;
import com.belvinor.www.LookfitPlatform.sync.SyncController;

public class AckWork extends Worker {

    public AckWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result l() {
        if (DeviceConnectionManager.getInstance().getConnectionState() != 2){
            return Result.c();
        }
        if (SyncController.getInstance().hasPendingTask()){
            return Result.c();
        } else {
            DeviceConnectionManager.getInstance().getStateHelper().requestData();
            return Result.c();
        }

    }
}
