/*
 * Lists the audio files on the phone so the user can pick some and send them to storage on the
 * connected watch. Once storage permission is granted, LoadMusicTask reads the media library off
 * the main thread and appends the results to musicList. MusicAdapter shares that list, so the
 * selected flag on each Music object drives both the row ticks and the count on the manager
 * button. Pressing that button checks for a connected watch and takes the first online storage
 * device. It then builds a DownloadQueue with one MusicDownloadTask per selected track and hands
 * it to a progress dialog, which starts it.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.adapter.MusicAdapter;
import com.belvinor.www.LookfitPlatform.base.BaseActivity;
import com.belvinor.www.LookfitPlatform.bean.Music;
import com.belvinor.www.LookfitPlatform.mvp.contract.WatchFaceExtraView;
import com.belvinor.www.LookfitPlatform.presenter.ConfigPresenter;
import com.belvinor.www.LookfitPlatform.util.MusicLoader;
import com.belvinor.www.LookfitPlatform.util.LogUtils;
import com.belvinor.www.LookfitPlatform.util.PermissionRequester;
import com.belvinor.www.LookfitPlatform.util.download.DownloadCancelListener;
import com.belvinor.www.LookfitPlatform.util.download.DownloadDialog;
import com.belvinor.www.LookfitPlatform.util.download.DownloadListener;
import com.belvinor.www.LookfitPlatform.util.download.DownloadProgressListener;
import com.belvinor.www.LookfitPlatform.util.download.DownloadQueue;
import com.belvinor.www.LookfitPlatform.util.download.DownloadTask;
import com.belvinor.www.LookfitPlatform.util.download.task.MusicDownloadTask;
import com.belvinor.www.LookfitPlatform.ota.jieli.watch.JieliWatchUpgrader;
import com.jieli.jl_filebrowse.FileBrowseManager;
import com.jieli.jl_filebrowse.bean.SDCardBean;
import com.vincent.filepicker.j;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicActivity extends BaseActivity<ConfigPresenter> implements WatchFaceExtraView {

    /**
     * MusicAdapter renders this same list instance, so the load task appends into it rather than
     * replacing it, and row positions from the adapter index straight into it.
     */
    private List<Music> musicList;
    private MusicAdapter adapter;
    private RecyclerView recyclerView;
    private AppCompatButton mMusicManagerBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_music;
    }

    @Override
    protected void initView() {
        mMusicManagerBtn = findViewById(R.id.btn_music_manager);
        // shareButton comes from BaseActivity; here it serves as a select-all toggle, and its
        // clicks arrive in onShareClicked.
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setImageResource(R.mipmap.icon_choose3_nol);
        shareButton.setOnClickListener(this);
        mMusicManagerBtn.setOnClickListener(this);


        recyclerView = findViewById(R.id.rv_music_manager);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }
    public static void start(Context context) {
        Intent intent = new Intent(context, LocalMusicActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected ConfigPresenter createPresenter() {
        return new ConfigPresenter(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleText(getString(R.string.local_music));
        musicList = new ArrayList<>();
        adapter = new MusicAdapter(this, musicList);
        recyclerView.setAdapter(adapter);
        // Rows show their ticks and take taps only in select mode, which this screen is for.
        adapter.toggleSelectMode();
        // A tap flips the selected flag on the Music object itself, redraws only that row, and
        // recounts the selection for the button label.
        adapter.setOnSelectClickListener(pos->{
            Music bean = musicList.get(pos);
            bean.setSelected(!bean.isSelected());
            adapter.notifyItemChanged(pos);
            updateDownloadText();
        });

        // Loading waits for both storage permissions; if they are denied, nothing loads and the
        // list stays empty.
        PermissionRequester requester = PermissionRequester.with(this);
        requester.setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        requester.setCallback(new PermissionRequester.PermissionCallback() {

            @Override
            public void onGranted() {
                new LoadMusicTask().execute();
            }

            @Override
            public void onDenied() {

            }
        });
        requester.request();
    }

    /**
     * Counts the selected entries and passes the count and the list size to download_music; for
     * example, 2 ticked out of 5 loaded gives the arguments (2, 5).
     */
    private void updateDownloadText() {
        int size=0;
        for (Music m:musicList){
            if(m.isSelected()){
                size++;
            }
        }
        mMusicManagerBtn.setText(getString(R.string.download_music,size,musicList.size()));
    }

    /**
     * Declared as an inner (non-static) class so it can reach the activity's content resolver,
     * list and adapter.
     */
    class LoadMusicTask extends AsyncTask<Void, Void, List<Music>> {
        @Override
        protected List<Music> doInBackground(Void... voids) {
            MusicLoader musicLoader = new MusicLoader(getContentResolver());
            List<Music> musicList = musicLoader.getMusicList();
            return musicList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(List<Music> musicList) {
            // onPostExecute runs on the main thread, so touching the adapter here is allowed; a
            // null or empty result leaves the list and the adapter untouched.
            super.onPostExecute(musicList);
            // 在主线程中处理结果
            if (musicList != null && !musicList.isEmpty()) {
                // 更新UI或处理音乐数据
                LocalMusicActivity.this.musicList.addAll(musicList);
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected void onShareClicked() {
        // After the toggle, the icon is chosen from the adapter's own isAllSelected state, so it
        // follows whatever the adapter decided.
        adapter.toggleAllSelected();
        shareButton.setImageResource(adapter.isAllSelected()?R.mipmap.icon_choose3_sel:R.mipmap.icon_choose3_nol);
    }

    @Override
    public void onClickView(View v) {
        super.onClickView(v);
        if(v.getId()==R.id.btn_music_manager){
            // checkDeviceConnected returns true when no watch is connected, so the click stops
            // here after its message.
            if(checkDeviceConnected())return;
            List<SDCardBean> onlineDev = FileBrowseManager.getInstance().getOnlineDev();
            List<SDCardBean> sdPathList = new ArrayList<>();
            for (SDCardBean sdCardBean:onlineDev){
                sdCardBean.getType();
                sdPathList.add(sdCardBean);
            }
            LogUtils.logInfo("TAG","showDevSelectDialog : " + sdPathList);
            // With no online storage device there is nowhere to write, so the click ends without
            // any message.
            if (sdPathList.size() < 1) return;
            // 只使用第一个在线存储设备
            SDCardBean sdPath = sdPathList.get(0);
            List<Music> downList = new ArrayList<>();
            DownloadTask taskQueue = null;
            for (Music m:musicList){
                if(m.isSelected()){
                    downList.add(m);
                }
            }
            if(downList.size() <= 0){
                j.a(this).a(getString(R.string.choose_at_least_one_piece_of_music_to_sync));
                return;
            }
            // The first selected track seeds a queue built for downList.size() tasks, and every
            // later track is appended; with 3 tracks ticked, track 1 goes through the builder and
            // tracks 2 and 3 are added to it.
            for (Music m : downList) {
                if (taskQueue == null) {
                    taskQueue = new DownloadQueue.DownloadQueueBuilder(downList.size(),
                            new MusicDownloadTask.MusicDownloadTaskBuilder(sdPath, m.getUrl())
                    ).create();
                } else {
                    DownloadQueue queue = (DownloadQueue) taskQueue;
                    queue.add(new MusicDownloadTask(JieliWatchUpgrader.getInstance(), sdPath, m.getUrl()));
                }
            }
            showDownloadDialog(taskQueue, true);
        }
    }

    /**
     * The result is inverted from what the name suggests: true means no device, and in that case
     * the bluetooth_is_not_connect string has already been passed on.
     */
    private boolean checkDeviceConnected() {
        if(JieliWatchUpgrader.getInstance().getConnectedDevice() == null){
            j.a(this)
                    .a(R.string.bluetooth_is_not_connect);
            return true;
        }
        return false;
    }


    private void showDownloadDialog(DownloadTask taskQueue, boolean isMusic) {
        // The dialog's cancel action cancels the whole task, and the dialog is registered as the
        // task's download and cancel listener.
        DownloadDialog dialog = new DownloadDialog(v -> taskQueue.cancel());
        taskQueue.setDownloadListener((DownloadListener) dialog);
        taskQueue.setCancelListener((DownloadCancelListener) dialog);
        // Only a queue reports per-item progress, so only then does the dialog learn the total
        // count and take progress callbacks.
        if (taskQueue instanceof DownloadQueue) {
            DownloadQueue queue = (DownloadQueue) taskQueue;
            dialog.setTotalCount(queue.size());
            queue.setProgressListener((DownloadProgressListener) dialog);
            queue.interval = 3000;
        }
        dialog.show(getSupportFragmentManager(), DownloadDialog.class.getCanonicalName());
        // start comes last so that every listener is wired and the dialog is showing before the
        // first callback can arrive.
        taskQueue.start();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is forwarded to PermissionRequester so the callback set in initData can fire,
        // which is what triggers the music load.
        PermissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
