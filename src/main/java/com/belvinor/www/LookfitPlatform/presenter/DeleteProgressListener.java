/*
 * Listens to the deletion of one watch file that frees space for a pending upload, taking the file
 * name, custom flag and presenter from the WatchFileListCallback that started it. Start and
 * progress are only logged. A zero stop code retries the upload through onFileChecked, and any
 * other code is reported to the view.
 */
package com.belvinor.www.LookfitPlatform.presenter;

import com.jieli.jl_fatfs.interfaces.OnFatFileProgressListener;
import com.jieli.jl_fatfs.utils.FatUtil;
import com.jieli.jl_rcsp.util.JL_Log;

import java.util.Locale;

class DeleteProgressListener implements OnFatFileProgressListener {
    final WatchFileListCallback callback;

    DeleteProgressListener(WatchFileListCallback watchFileListCallback) {
        this.callback = watchFileListCallback;
    }

    @Override 
    public void onStart(String str) {
        String msg = String.format(Locale.getDefault(), "----删除%s开始----\n路径: %s", (callback.isCustom ? "自定义背景" : "表盘"), str);
        JL_Log.e("TAG", msg);
    }

    @Override 
    public void onProgress(float f) {
        // Rounded progress above 100 is shown as 99, e.g. 100.7 rounds to 101 and logs 99.
        int i = Math.round(f);
        int progress = (i > 100) ? 99 : i;
        JL_Log.e("TAG", String.format(Locale.getDefault(), "----删除%s进度----%d", (callback.isCustom ? "自定义背景" : "表盘"), progress));
    }

    @Override 
    public void onStop(int i) {
        // Zero means the file is gone, so the upload runs again; if it again reports code 20, the
        // presenter lists the files and deletes another one.
        if (i == 0) {
            callback.presenter.onFileChecked(callback.fileName, callback.isCustom);
            return;
        }
        String msg = String.format(Locale.getDefault(), "----删除%s结束----\n结果: 失败，%s", (callback.isCustom ? "自定义背景" : "表盘"), FatUtil.getFatFsErrorCodeMsg(i));
        JL_Log.e("TAG", msg);
        if (null != callback.presenter.view) {
            callback.presenter.view.showDownloadUrl(msg);
            callback.presenter.view.showRefreshing();
        }
    }
}
