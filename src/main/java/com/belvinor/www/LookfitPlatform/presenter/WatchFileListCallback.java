/*
 * Handles the watch's file list, requested when an upload runs out of space, and holds the pending
 * upload's file name and custom flag. A null list is an error. An empty list retries the upload
 * once, using the presenter's spaceRetried flag, and after that reports no space. From a non-empty
 * list, one file is picked at random and deleted through a DeleteProgressListener, which retries
 * the upload when the delete succeeds. Picking SIDEBAR, font or jl, in any letter case, stops the
 * chain without deleting.
 */
package com.belvinor.www.LookfitPlatform.presenter;

import com.jieli.jl_fatfs.model.FatFile;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback;
import com.jieli.jl_rcsp.model.base.BaseError;
import com.jieli.jl_rcsp.util.JL_Log;

import java.util.ArrayList;

class WatchFileListCallback implements OnWatchOpCallback<ArrayList<FatFile>> {
    final String fileName;
    final boolean isCustom;
    final WatchDialPresenter presenter;

    WatchFileListCallback(WatchDialPresenter presenter, String fileName, boolean isCustom) {
        this.presenter = presenter;
        this.fileName = fileName;
        this.isCustom = isCustom;
    }

    @Override
    public void onSuccess(ArrayList<FatFile> arrayList) {
        if (arrayList == null) {
            String msg = "----查询手表文件列表----\n结果：失败，数据异常";
            JL_Log.e("TAG", msg);
            if (null != presenter.view) {
                presenter.view.showDownloadUrl(msg);
                presenter.view.showRefreshing();
            }
            return;
        }
        if (arrayList.isEmpty()) {
            if (!presenter.spaceRetried) {
                presenter.spaceRetried = true;
                presenter.onFileChecked(fileName, isCustom);
            } else {
                JL_Log.e("TAG", "失败， 空间不足");
                if (null != presenter.view) {
                    presenter.view.showDownloadUrl("失败， 空间不足");
                }
            }
            // showRefreshing runs in both empty-list branches, including right after the retry has
            // started.
            if (null != presenter.view) {
                presenter.view.showRefreshing();
            }
            return;
        }
        for (FatFile fatFile : arrayList) {
            JL_Log.v("fat_test", "fatFile = " + fatFile);
        }
        // 随机删除一个非系统文件以腾出空间
        FatFile fatFile2 = arrayList.get(presenter.randomDialIndex(arrayList.size()));
        // A protected pick ends the attempt rather than picking again.
        if (fatFile2.getName().equalsIgnoreCase("SIDEBAR") || fatFile2.getName().equalsIgnoreCase("font") || fatFile2.getName().equalsIgnoreCase("jl")) {
            JL_Log.w("fat_test", "delete fat file error , path = " + fatFile2.getPath());
            if (null != presenter.view) {
                presenter.view.showRefreshing();
            }
            return;
        }
        JL_Log.i("fat_test", "delete fat file, path = " + fatFile2.getPath());
        // The listener takes this callback to reach the presenter, file name and flag.
        presenter.watchManager.deleteWatchFile(fatFile2.getPath(), new DeleteProgressListener(this));
    }

    @Override
    public void onFailed(BaseError baseError) {
        String msg = "----查询手表文件列表----\n结果：失败，发送异常， " + baseError.getMessage();
        JL_Log.e("TAG", msg);
        if (null != presenter.view) {
            presenter.view.showDownloadUrl(msg);
            presenter.view.showRefreshing();
        }
    }
}
