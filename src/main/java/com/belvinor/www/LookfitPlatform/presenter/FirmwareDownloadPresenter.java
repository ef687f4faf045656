/*
 * Downloads a firmware file on the IO scheduler and reports the outcome on the main thread: the
 * saved path through showMessageDetail, or clearMessages on any failure. The device-data requests
 * inherited from DeviceDataPresenter stay available, with FirmwareRepository as their model.
 */
package com.belvinor.www.LookfitPlatform.presenter;

import com.belvinor.www.LookfitPlatform.mvp.contract.DeviceNameView;
import com.belvinor.www.LookfitPlatform.mvp.contract.MessageView;
import com.belvinor.www.LookfitPlatform.mvp.contract.SettingsView;
import com.belvinor.www.LookfitPlatform.repository.FirmwareRepository;
import com.belvinor.www.LookfitPlatform.util.LogUtils;
import com.belvinor.www.LookfitPlatform.util.RxSchedulers;

import io.reactivex.Flowable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 固件下载：下载完成后把本地路径交给升级界面
 */
public class FirmwareDownloadPresenter extends DeviceDataPresenter<SettingsView, MessageView> implements DeviceNameView {

    public FirmwareDownloadPresenter(MessageView view) {
        super(view);
    }

    /**
     * Downloads the firmware file into the firmware folder of the app's external files. The saved
     * path goes to showMessageDetail; any failure goes to clearMessages.
     */
    @Override
    public void onDeviceNameChanged(String version, String url) {
        // fromCallable defers the blocking download to the IO scheduler, and any exception it
        // throws arrives as the error case below.
        addDisposable(Flowable.fromCallable(() -> download(version, url))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(path -> {
                    if (view != null) view.showMessageDetail(path);
                }, throwable -> {
                    LogUtils.logWarn("FirmwareDownloadPresenter", "download firmware: " + throwable);
                    if (view != null) view.clearMessages();
                }));
    }

    private String download(String version, String url) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setConnectTimeout(10 * 1000);
        con.setReadTimeout(10 * 1000);
        // Any status other than 200 fails the download before a file is created.
        if (con.getResponseCode() != 200) {
            throw new IOException("response code " + con.getResponseCode());
        }
        // The query string is cut off before the part after the last slash is taken; for example,
        // version 1.0.3 and .../fw.ufw?t=9 give 1.0.3_fw.ufw.
        String name = url.contains("?") ? url.substring(0, url.indexOf("?")) : url;
        name = name.substring(name.lastIndexOf('/') + 1);
        File dir = context.getExternalFilesDir("firmware");
        dir.mkdirs();
        // An existing file of that name is overwritten.
        File file = new File(dir, version + "_" + name);
        try (InputStream is = con.getInputStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[2048];
            int bytesRead;
            while ((bytesRead = is.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            // The partial file is removed so no truncated file is left under this name, and the
            // rethrown error reaches clearMessages.
            file.delete();
            throw e;
        } finally {
            // Runs whether the copy succeeds or fails.
            con.disconnect();
        }
        return file.getPath();
    }

    @Override
    protected SettingsView createModel() {
        return new FirmwareRepository(context);
    }
}
