/*
 * Presenter that fetches the watch face list from a server, downloads dial files and installs them
 * on a connected watch, either as the current dial or, after converting a picture, as a custom
 * background. startOta must run first, because it sets deviceType, both managers and the bitmap
 * converter that the device methods use. Installation goes through onFileChecked, which creates
 * the file on the watch and then calls applyDial. When the watch reports code 20, it lists the
 * watch's files via WatchFileListCallback, deletes one through DeleteProgressListener and retries,
 * with spaceRetried limiting the retry after an empty list. detachView stops the download thread
 * and releases the managers and the converter.
 */
package com.belvinor.www.LookfitPlatform.presenter;

import android.bluetooth.BluetoothDevice;
import android.os.Environment;

import com.belvinor.www.LookfitPlatform.http.bean.WatchFacesResponse;
import com.belvinor.www.LookfitPlatform.mvp.contract.OtaView;
import com.belvinor.www.LookfitPlatform.mvp.contract.WatchFaceListView2;
import com.belvinor.www.LookfitPlatform.mvp.contract.WatchFaceQueryPresenter;
import com.belvinor.www.LookfitPlatform.repository.WatchFaceRepository;
import com.belvinor.www.LookfitPlatform.util.DateUtils;
import com.belvinor.www.LookfitPlatform.util.FileUtils;
import com.belvinor.www.LookfitPlatform.util.ImageUtils;
import com.belvinor.www.LookfitPlatform.util.LogUtils;
import com.belvinor.www.LookfitPlatform.util.RxSchedulers;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.belvinor.www.LookfitPlatform.ota.jieli.connect.ConnectStatusListener;
import com.belvinor.www.LookfitPlatform.ota.jieli.connect.JieliOtaManager;
import com.belvinor.www.LookfitPlatform.ota.jieli.watch.JieliWatchUpgrader;
import com.google.gson.Gson;
import com.jieli.bmp_convert.BmpConvert;
import com.jieli.bmp_convert.OnConvertListener;
import com.jieli.jl_fatfs.interfaces.OnFatFileProgressListener;
import com.jieli.jl_fatfs.model.FatFile;
import com.jieli.jl_fatfs.utils.FatUtil;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback;
import com.jieli.jl_rcsp.model.base.BaseError;
import com.jieli.jl_rcsp.model.response.ExternalFlashMsgResponse;
import com.jieli.jl_rcsp.util.JL_Log;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * 表盘列表
 */

public class WatchDialPresenter extends DeviceDataPresenter<WatchFaceQueryPresenter, WatchFaceListView2> implements OtaView {
    /**
     * Path of the picture copied in showMessage2; applyDial stores it as the custom background
     * path after a successful activation.
     */
    private String dialFilePath;

    /**
     * Download worker started by showError; detachView interrupts it.
     */
    private Thread dialThread;
    private JieliOtaManager otaManager;
    /**
     * Set in startOta, and also read by WatchFileListCallback, which deletes watch files through
     * it.
     */
    JieliWatchUpgrader watchManager;
    /**
     * Shared with WatchFileListCallback, which sets it before the one extra upload attempt that
     * follows an empty file list. It is cleared after a successful upload, so a second empty list
     * ends with an error instead of looping.
     */
    boolean spaceRetried;
    private BmpConvert bmpConverter;
    /**
     * Device type from startOta; type 8 changes how showError names the downloaded file.
     */
    private int deviceType;

    public WatchDialPresenter(WatchFaceListView2 view) {
        super(view);
    }

    /**
     * Looks for the file named by the URL's last path part in the app's external cache
     * LookFit/dial folder. If it is missing, the view gets the URL through showPrice; otherwise it
     * gets the cached path through showLoadError.
     */
    @Override
    public void showDeviceName(String url) {
        String currentTempPath = context.getExternalCacheDir() + File.separator + "LookFit" + File.separator + "dial" + File.separator + FileUtils.getFileName(url);
        if (!FileUtils.fileExists(currentTempPath)) {
            // 下载
            if (null != view) view.showPrice(url);
        } else {
            // 已经下载过了
            if (null != view) view.showLoadError(currentTempPath);
        }
    }

    /**
     * Installs a picture as the custom background. It reads the watch's current dial name to build
     * the BGP_W name, copies the picture under that name, scales it to the screen size, converts
     * it and uploads the result via onFileChecked with the custom flag. Any failure before the
     * upload shows a message on the view.
     */
    @Override
    public void showMessage2(final String filePath) {
        watchManager.getCurrentWatchInfo(new OnWatchOpCallback<FatFile>() {
            @Override
            public void onSuccess(FatFile result) {
                String fileName = result == null ? null : result.getName();
                // Example: a current dial named WATCH3 gives BGP_W003.jpg.
                final String dialFilename = buildDialFileName(fileName);
                // The copy sits next to the source file, and its path is kept in dialFilePath for
                // applyDial to save after activation.
                dialFilePath = copyFile(filePath, dialFilename);
                // Scaled to the watch screen, or 240 by 280 when the watch gives no usable size; a
                // null result stops the flow here.
                final String inFile = ImageUtils.scaleAndSave(dialFilePath, getScreenWidth(), getScreenHeight(), 100);
                if (inFile == null) {
                    view.showDownloadUrl("RES NO PATH");
                    return;
                }
                LogUtils.logInfo("inFile=" + inFile);
                // The output path is the scaled file's path without its .jpg part, e.g.
                // /cache/BGP_W003.jpg gives /cache/BGP_W003, and that file is what gets uploaded.
                final String outPath = stripExtension(inFile);
                LogUtils.logInfo("outPath=" + outPath);
                // Converter type 1 is used when the connected device's SDK type is 9, otherwise 0.
                final int type = (watchManager.getDeviceInfo(watchManager.getConnectedDevice()).getSdkType() == 9) ? 1 : 0;
                LogUtils.logInfo("type=" + type);
                bmpConverter.bitmapConvert(
                        type,
                        dialFilePath,
                        outPath,
                        new OnConvertListener() {
                            @Override
                            public void onStart(String s) {
                            }

                            @Override
                            public void onStop(boolean b, String s) {
                                // On success, the converted file at outPath is uploaded as a
                                // custom background.
                                if (b) {
                                    onFileChecked(outPath, true);
                                } else {
                                    view.showDownloadUrl("Image conversion failed.");
                                }
                            }
                        });
            }

            @Override
            public void onFailed(BaseError error) {
                view.showDownloadUrl("Image conversion failed.");
            }
        });
    }

    /**
     * Deletes the custom background from the watch. The name is built from the current dial name
     * the same way as in showMessage2, so dial WATCH3 targets /BGP_W003. Progress text goes to the
     * view. Stop code 0 is reported through showOrderId and other codes through showFileName.
     */
    @Override
    public void dismissDialog() {
        watchManager.getCurrentWatchInfo(new OnWatchOpCallback<FatFile>() {
            @Override
            public void onSuccess(FatFile fatFile) {
                String fileName = fatFile == null ? null : fatFile.getName();
                String bgName = buildDialFileName(fileName);
                // The FAT path is the root slash plus the BGP_W name without .jpg.
                String path = "/" + stripExtension(bgName);
                watchManager.deleteWatchFile(path, new OnFatFileProgressListener() {
                    @Override
                    public void onStart(String filePath) {
                        JL_Log.e("TAG", String.format(Locale.getDefault(), "-删除%s开始-\n路径: %s", (true ? "自定义背景" : "表盘"), filePath));
                    }

                    @Override
                    public void onProgress(float pro) {
                        int i = Math.round(pro);
                        int progress = (i > 100) ? 99 : i;
                        String msg = String.format(Locale.getDefault(), "-删除%s进度-%d", (true ? "自定义背景" : "表盘"), progress);
                        JL_Log.e("TAG", msg);
                        if (null != view) {
                            view.showDownloadUrl(msg);
                        }
                    }

                    @Override
                    public void onStop(int requestCode) {
                        // This message is logged for every stop code; only the view text depends
                        // on whether the code is zero.
                        String msg = String.format(Locale.getDefault(), "-删除%s结束-\n结果: 失败，%s", (true ? "自定义背景" : "表盘"), FatUtil.getFatFsErrorCodeMsg(requestCode));
                        JL_Log.e("TAG", msg);
                        if (requestCode == 0) {
                            if (null != view) view.showOrderId("删除成功");
                        } else {
                            if (null != view) view.showFileName("删除失败请重试");
                        }
                    }
                });
            }

            @Override
            public void onFailed(BaseError error) {
                if (null != view) view.showFileName("自定义背景删除失败");
            }
        });
    }

    /**
     * Screen height from the watch's external flash info: 0 when no device is connected, 280 when
     * the info is missing or not positive.
     */
    public int getScreenHeight() {
        if (watchManager.getConnectedDevice() == null) return 0;
        ExternalFlashMsgResponse response = watchManager.getExternalFlashMsg(watchManager.getConnectedDevice());
        return response != null && response.getScreenHeight() > 0 ? response.getScreenHeight() : 280;
    }

    /**
     * Screen width from the same info: 0 without a device, 240 when the info is missing or not
     * positive.
     */
    public int getScreenWidth() {
        if (watchManager.getConnectedDevice() == null) return 0;
        ExternalFlashMsgResponse response = watchManager.getExternalFlashMsg(watchManager.getConnectedDevice());
        return response != null && response.getScreenWidth() > 0 ? response.getScreenWidth() : 240;
    }

    /**
     * Disconnects the connected device, then releases both managers. It checks only otaManager and
     * relies on startOta setting watchManager together with it.
     */
    public void releaseOta() {
        if (null != otaManager) {
            otaManager.disconnect(watchManager.getConnectedDevice());
            watchManager.release();
            otaManager.release();
        }
    }

    /**
     * Copies the file byte for byte into targetFileName in the same folder and returns the new
     * path, e.g. /d/dial/pic.jpg with BGP_W003.jpg gives /d/dial/BGP_W003.jpg. A file already
     * under that name is overwritten, and any exception during the copy returns null.
     */
    private String copyFile(String fileName, String targetFileName) {
        File oldFile = new File(fileName);
        String oldPath = oldFile.getParent();
        String newfileName = oldPath + File.separator + targetFileName;

        File newFile = new File(newfileName);
        FileInputStream fileIn = null;
        FileOutputStream fileOut = null;
        try {
            fileIn = new FileInputStream(oldFile);
            fileOut = new FileOutputStream(newFile);
            // Copies in 2048-byte chunks until read returns -1.
            byte[] buffer = new byte[2048];
            int length = -1;
            while ((length = fileIn.read(buffer)) != -1) {
                fileOut.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                fileIn.close();
                fileOut.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return newfileName;
    }

    /**
     * Cuts the value at its last .jpg, so /cache/a.jpg becomes /cache/a and a.jpg.jpg becomes
     * a.jpg; a value falling through both checks comes back unchanged.
     */
    private String stripExtension(String value) {
        if (value.contains(".jpg")) {
            int pos = value.lastIndexOf(".jpg");
            return value.substring(0, pos);
        } else if (value.contains("\\.")) {
            int pos = value.lastIndexOf(".");
            return value.substring(0, pos);
        } else {
            return value;
        }
    }

    /**
     * Builds the BGP_W name from the watch's current dial name, using the number after WATCH
     * padded to three digits. Null, a name without WATCH, plain WATCH or a remainder that is not a
     * number all give BGP_W000.jpg, while WATCH12 gives BGP_W012.jpg.
     */
    public String buildDialFileName(String fatFilename) {
        int pos = 0;
        if (fatFilename == null) {
            return "BGP_W" + formatDialIndex(pos) + ".jpg";
        }
        if (!fatFilename.contains("WATCH")) {
            return "BGP_W" + formatDialIndex(pos) + ".jpg";
        }
        if (!fatFilename.equals("WATCH")) {
            // replaceAll removes every WATCH, so MYWATCH5 leaves MY5, which fails to parse and
            // keeps index 0.
            String string2 = fatFilename.replaceAll("WATCH", "");
            try {
                pos = Integer.parseInt(string2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "BGP_W" + formatDialIndex(pos) + ".jpg";
    }

    @Override
    protected WatchFaceQueryPresenter createModel() {
        return new WatchFaceRepository(context);
    }

    //获取表盘列表
    @Override
    public void onProgress2(final int type) {
        // Requests page 1 with up to 100 faces of the given type. A 200 response with records
        // caches them as JSON under a key ending in the type, stamps the cache time and shows
        // them. A non-200 code, null data, no records or an error shows the empty state.
        WatchFaceQueryPresenter watchFaceQueryPresenter = model;
        Disposable disposable = watchFaceQueryPresenter.loadWatchFaceList(type, 1, 100)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(watchFacesResponse -> {
                    if ((watchFacesResponse.getCode() == 200) && watchFacesResponse.getData() != null
                            && !watchFacesResponse.getData().getRecords().isEmpty()) {
                        List<WatchFacesResponse.WatchFace> position = watchFacesResponse.getData().getRecords();
                        SharedPrefsHelper.putPreference(context, "watch_face_list_info_server" + type, new Gson().toJson(position));
                        SharedPrefsHelper.putPreference(context, "watch_face_list_info_server_time", DateUtils.formatDate(new Date()));
                        if (null != view) view.showWatchFaces(position);
                    } else {
                        if (null != view) view.showEmpty();
                    }
                }, throwable -> {
                    if (null != view) view.showEmpty();
                });
        // Registered with addDisposable so the subscription is tracked with the presenter's
        // others.
        addDisposable(disposable);
    }

    /**
     * 请求手表的文件列表
     *
     * @param fileName 请求文件
     * @param isCustom 是否自定义背景
     */
    private void queryWatchFiles(String fileName, boolean isCustom) {
        // Each query gets its own callback holding the pending file name and custom flag, which
        // the delete-and-retry chain passes back to onFileChecked.
        watchManager.listWatchList(new WatchFileListCallback(this, fileName, isCustom));
    }


    /**
     * Downloads the dial file on a new thread into the external cache LookFit/dial folder, so
     * every view call in it happens off the main thread. The view gets showLoadMore at the start,
     * showPageCount after each chunk and showStatus with the saved path at the end. A non-200
     * response or an IOException calls hideRefreshing, and the IOException case also deletes the
     * partial file.
     */
    @Override
    public void showError(final String downloadUrl) {
        dialThread = new Thread(() -> {
            HttpURLConnection con = null;
            File fileIn = null;
            InputStream is = null;
            FileOutputStream out = null;
            try {
                LogUtils.logDebug(getClass().getSimpleName(), "url = " + downloadUrl);
                URL url1 = new URL(downloadUrl);
                con = (HttpURLConnection) url1.openConnection();
                // Connecting and reading each time out after 10 seconds.
                con.setConnectTimeout(10 * 1000);
                con.setReadTimeout(10 * 1000);
                con.setRequestMethod("GET");
                con.setRequestProperty("Connection", "Keep-Alive");
                // Asks the server for the body without content encoding, so the content length
                // refers to the same bytes the loop counts.
                con.setRequestProperty("Accept-Encoding", "identity");
                con.connect();
                int responseCode = con.getResponseCode();
                if (responseCode == 200) {
                    LogUtils.logDebug(getClass().getSimpleName(), "fileLength = " + con.getContentLength());
                    is = con.getInputStream();
                    File file = new File(context.getExternalCacheDir() + File.separator + "LookFit" + File.separator + "dial");
                    FileUtils.mkdirs(file);
                    String tempName = downloadUrl;
                    // The query string is cut off before the file name is taken.
                    if (tempName.contains("?")) {
                        tempName = tempName.substring(0, tempName.indexOf("?"));
                    }
                    tempName = FileUtils.getFileName(tempName);
                    // For device type 8, the name keeps its second underscore-separated part and
                    // loses .bin, e.g. face_F12.bin becomes F12. A name without an underscore only
                    // loses .bin.
                    if (deviceType == 8) {
                        String[] nameSplit = tempName.split("_");
                        tempName = nameSplit.length >= 2 ? nameSplit[1] : nameSplit[0];
                        tempName = tempName.replace(".bin", "");
                    }
                    fileIn = new File(file, tempName);
                    out = new FileOutputStream(fileIn.getAbsolutePath());
                    byte[] buffer = new byte[2048];
                    int bytesRead;
                    int downloadSum = 0;
                    int len = con.getContentLength();
                    if (null != view) view.showLoadMore();
                    while ((bytesRead = is.read(buffer)) != -1) {
                        downloadSum += bytesRead;
                        out.write(buffer, 0, bytesRead);
                        // The percentage is computed in integer arithmetic before the cast, e.g.
                        // 2048 of 4000 bytes gives 204800 / 4000 = 51.
                        float scale = (float) (downloadSum * 100 / len);
                        int i = Math.round(scale);
                        if (null != view) view.showPageCount(i);
                    }
                    if (null != view) view.showStatus(fileIn.getPath());
                } else {
                    if (null != view) view.hideRefreshing();
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (fileIn != null) fileIn.delete();
                if (null != view) view.hideRefreshing();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        dialThread.start();
    }

    /**
     * Makes an uploaded file active: a normal dial becomes the current watch face, and a custom
     * file is enabled as the custom background. Success logs the path and calls hideLoadMore;
     * failure shows the error.
     */
    private void applyDial(final String dialFile, final boolean actionIsCustom) {
        if (!actionIsCustom) {
            watchManager.setCurrentWatchInfo(dialFile, new OnWatchOpCallback<FatFile>() {
                @Override
                public void onSuccess(FatFile result) {
                    String msg = String.format(Locale.getDefault(), "----设置当前表盘----\n结果: 成功，路径：%s", result.getPath());
                    JL_Log.e("TAG", msg);
                    if (null != view) {
                        view.showDownloadUrl(msg);
                        view.hideLoadMore();
                    }
                }

                @Override
                public void onFailed(BaseError error) {
                    String msg = String.format(Locale.getDefault(), "----设置当前表盘----\n结果: 失败，发送异常，%s", error.getMessage());
                    JL_Log.e("TAG", msg);
                    if (null != view) {
                        view.showDownloadUrl(msg);
                        view.showRefreshing();
                    }
                }
            });
        } else {
            watchManager.enableCustomWatchBg(dialFile, new OnWatchOpCallback<FatFile>() {
                @Override
                public void onSuccess(FatFile result) {
                    String msg = String.format(Locale.getDefault(), "----激活自定义表盘----\n结果: 成功，路径：%s", result.getPath());
                    JL_Log.e("TAG", msg);
                    if (null != view) {
                        view.showDownloadUrl(msg);
                        view.hideLoadMore();
                    }
                    // Stores dialFilePath, the picture copied in showMessage2, under a key ending
                    // in the saved mac.
                    String watchMac = (String) SharedPrefsHelper.getPreference(context, "mac", "");
                    SharedPrefsHelper.putPreference(context, "custom_bg_path" + watchMac, dialFilePath);
                }

                @Override
                public void onFailed(BaseError error) {
                    String msg = String.format(Locale.getDefault(), "----激活自定义表盘----\n结果: 失败，发送异常，%s", error.getMessage());
                    JL_Log.e("TAG", msg);
                    if (null != view) {
                        view.showDownloadUrl(msg);
                    }
                }
            });
        }
    }


    /**
     * Returns an index from 0 to size-1. Random.nextInt throws for a size of 0 or less, and the
     * caller in WatchFileListCallback passes the size of a non-empty list.
     */
    int randomDialIndex(int size) {
        return new Random().nextInt(size) % size;
    }

    /**
     * Same cached-file check as showDeviceName, but for the face's download URL and under
     * LookFit/dial in the external storage root instead of the cache folder.
     */
    @Override
    public void showWatchFace(WatchFacesResponse.WatchFace watchFace) {
        String currentTempPath = Environment.getExternalStorageDirectory() + File.separator + "LookFit" + File.separator + "dial" + File.separator + FileUtils.getFileName(watchFace.getDialDownload());
        if (!FileUtils.fileExists(currentTempPath)) {
            // 下载
            if (null != view) view.showPrice(watchFace.getDialDownload());
        } else {
            // 已经下载过了
            if (null != view) view.showLoadError(currentTempPath);
        }
    }

    /**
     * Interrupts the download thread, releases the watch and OTA managers when startOta has set
     * them, and releases the converter.
     */
    @Override
    public void detachView() {
        super.detachView();
        if (null != dialThread) {
            dialThread.interrupt();
        }
        if (null != otaManager && null != watchManager) {
            releaseOta();
        }
        if (null != bmpConverter) bmpConverter.release();
    }

    /**
     * Pads to three digits: 7 gives 007, 42 gives 042, and 123 or larger stays as it is.
     */
    private String formatDialIndex(int i) {
        if (i < 10) {
            return "00" + i;
        } else if (i < 100) {
            return "0" + i;
        } else {
            return String.valueOf(i);
        }
    }

    /**
     * Must run before the methods that use watchManager, otaManager or bmpConverter, since this
     * class assigns them only here. Both managers come from getInstance and receive the listeners
     * and device here.
     */
    @Override
    public void startOta(BluetoothDevice device, String deviceAddress, int deviceType, ConnectStatusListener connectStatusListener, JieliWatchUpgrader.OtaStateListener otaStateListener) {
        this.deviceType = deviceType;
        otaManager = JieliOtaManager.getInstance();
        watchManager = JieliWatchUpgrader.getInstance();
        watchManager.setOtaStateListener(otaStateListener);
        otaManager.setConnectStatusListener(connectStatusListener);
        otaManager.setDevice(device);
        bmpConverter = new BmpConvert();
    }

    /**
     * Uploads a local file to the watch's FAT file system, as a custom background when
     * isCustomDial is set, and on success activates it through applyDial. Code 20 starts space
     * recovery: the watch's files are listed and one is deleted before this method runs again.
     */
    @Override
    public void onFileChecked(final String fileName, final boolean isCustomDial) {
        watchManager.createWatchFile(fileName, isCustomDial, new OnFatFileProgressListener() {
            @Override
            public void onStart(String filePath) {
                String msg = String.format(Locale.getDefault(), "----插入%s开始----\n路径: %s", (isCustomDial ? "自定义背景" : "表盘"), FatUtil.getFatFilePath(filePath));
                JL_Log.e("TAG", msg);
            }

            @Override
            public void onProgress(float pro) {
                int i = Math.round(pro);
                // Rounded progress above 100 is shown as 99, e.g. 100.6 rounds to 101 and shows
                // 99.
                int progress = (i > 100) ? 99 : i;
                if (null != view) view.showPage(progress);
                JL_Log.e("TAG", String.format(Locale.getDefault(), "----插入%s进度---- %d", (isCustomDial ? "自定义背景" : "表盘"), progress));
            }

            @Override
            public void onStop(int requestCode) {
                String msg = String.format(Locale.getDefault(), "----插入%s结束----\n结果：", (isCustomDial ? "自定义背景" : "表盘"));
                if (requestCode == 0) {
                    // The FAT path is resolved from the local file name before activation.
                    String filePath = FatUtil.getFatFilePath(fileName);
                    JL_Log.e("TAG", msg + "成功，路径：" + filePath);
                    // Clearing the flag gives a later upload its own single retry after an empty
                    // file list.
                    if (spaceRetried)
                        spaceRetried = false;
                    applyDial(filePath, isCustomDial);
                } else if (requestCode == 20) {
                    // 空间不足，删除手表上的文件后重试
                    JL_Log.e("TAG", msg + "失败， 空间不足");
                    queryWatchFiles(fileName, isCustomDial);
                } else {
                    msg += "失败， " + requestCode + " " + FatUtil.getFatFsErrorCodeMsg(requestCode);
                    JL_Log.e("TAG", msg);
                    if (null != view) {
                        view.showDownloadUrl(msg);
                        view.showRefreshing();
                    }
                }
            }
        });
    }
}
