/*
 * Pushes a watch face to the paired band, or a background image the user picks, and can delete a
 * saved custom background. initData reads the firmware platform preference and the intent extras
 * to pick custom, purchased or free mode, and turns off the long connection until onDestroy. On
 * platform 8, a confirmed push or delete drops the regular link and hands the device to the
 * presenter's startOta with connectCallback and upgradeCallback. On other platforms the downloaded
 * file is split into 200-byte packets, and each device acknowledgment in onMessageEvent sends the
 * next one. The busy flag blocks both buttons during a run, and presenter callbacks post their
 * view changes through handler.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import app.actionsheet.ActionSheetDialog;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.base.BaseBluetoothDataActivity;
import com.belvinor.www.LookfitPlatform.connection.DeviceConnectionManager;
import com.belvinor.www.LookfitPlatform.manager.DeviceConnectManager;
import com.belvinor.www.LookfitPlatform.manager.KeyValue;
import com.belvinor.www.LookfitPlatform.manager.SyncController;
import com.belvinor.www.LookfitPlatform.http.bean.MyWatchFacesResponse;
import com.belvinor.www.LookfitPlatform.http.bean.WatchFacesResponse;
import com.belvinor.www.LookfitPlatform.mvp.contract.OtaView;
import com.belvinor.www.LookfitPlatform.mvp.contract.WatchFaceListView2;
import com.belvinor.www.LookfitPlatform.presenter.WatchDialPresenter;
import com.belvinor.www.LookfitPlatform.toast.ToastUtils;
import com.belvinor.www.LookfitPlatform.util.BitmapUtils;
import com.belvinor.www.LookfitPlatform.util.CommonUtils;
import com.belvinor.www.LookfitPlatform.util.FileUtils;
import com.belvinor.www.LookfitPlatform.util.ImageLoader;
import com.belvinor.www.LookfitPlatform.util.LogUtils;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.belvinor.www.LookfitPlatform.util.UriUtils;
import com.belvinor.www.LookfitPlatform.ota.jieli.connect.ConnectStatusListener;
import com.belvinor.www.LookfitPlatform.ota.jieli.watch.JieliWatchUpgrader;
import com.belvinor.www.LookfitPlatform.widgets.ProgressButton;
import com.jieli.bluetooth_connect.util.BluetoothUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DialNewUpgradeActivity extends BaseBluetoothDataActivity<OtaView> implements WatchFaceListView2 {
    private final static String TAG = DialNewUpgradeActivity.class.getSimpleName();
    /**
     * Dial file split into send order; filled by loadDialFile, read by sendNextPacket and emptied
     * by resetUpgradeState.
     */
    private List<byte[]> packets = new ArrayList<>();
    /**
     * Byte count of the loaded dial file, used as the denominator of the progress percentage.
     */
    private int totalSize;
    /**
     * Bytes the device has acknowledged so far; grows by packetSize on each send-data response.
     */
    private int sentSize;
    /**
     * Index of the packet to send next; only an acknowledgment in onMessageEvent advances it,
     * never sendNextPacket itself.
     */
    private int packetIndex;
    /**
     * Length of the packet most recently sent, so the acknowledgment can add the right amount to
     * sentSize.
     */
    private int packetSize;
    private ImageView previewImage;
    //升级按钮
    private ProgressButton upgradeButton;
    private TextView nameText;
    /**
     * Chooses freeWatchFace over myFace wherever the dial download or preview is read.
     */
    private boolean isFree;
    private MyWatchFacesResponse.WatchFace myFace;
    private WatchFacesResponse.WatchFace freeWatchFace;
    /**
     * Read from preferences with -1 when unset; the value 8 selects the startOta path and makes
     * onMessageEvent and onBluetoothDisconnected ignore their events.
     */
    private int firmwarePlatform;
    /**
     * Set when a push or delete starts and cleared on success or failure; both click listeners
     * return at once while it is set.
     */
    private boolean busy;
    /**
     * Set only by connectDevice; releaseConnection uses it to end OTA mode and restore the regular
     * link.
     */
    private boolean connecting;
    private String mac;
    /**
     * Internal file written by saveBitmapToFile; null until an image is chosen, and startUpgrade
     * refuses a custom push while it is null.
     */
    private String customPath;
    /**
     * Failed connection attempts in the current run; reset by connectDevice and on a successful
     * connect.
     */
    private int retryCount;
    /**
     * Tells upgradeCallback.onReady whether the current run is a delete or a push.
     */
    private boolean deleting;
    /**
     * Created with the activity on its thread, so posts from other threads run view updates there;
     * also holds delayed retries and presenter calls.
     */
    private Handler handler = new Handler();
    private BluetoothDevice device;
    /**
     * cameraFile receives the camera shot; photoFile receives the cropped result that code 102
     * decodes.
     */
    private File cameraFile, photoFile;
    private boolean isCustom;
    private Uri imageUri;
    private ProgressButton deleteButton;

    /**
     * The path is stored under "custom_bg_path" plus the saved mac, so only the current device's
     * background is removed; the file is deleted before the key is emptied because the key is the
     * only record of its path.
     */
    private void clearCustomBackground() {
        String mac = (String) SharedPrefsHelper.getPreference(context, "mac", "");
        FileUtils.deleteFile((String) SharedPrefsHelper.getPreference(context, "custom_bg_path" + mac, ""));
        SharedPrefsHelper.putPreference(context, "custom_bg_path" + mac, "");
    }

    private void resetBusy() {
        busy = false;
    }

    /**
     * Re-enables the long connection turned off in initData and drops every pending post so no
     * retry or delayed presenter call fires after destroy; only a run that went through
     * connectDevice ends OTA mode and disconnects, then reconnects the regular link.
     */
    private void releaseConnection() {
        DeviceConnectManager.getInstance().setLongConnectionEnabled(true);
        handler.removeCallbacksAndMessages(null);

        if (connecting) {
            DeviceConnectManager.getInstance().setOtaConnecting(false);
            DeviceConnectManager.getInstance().disconnect();
            DeviceConnectManager.getInstance().reconnect();
        }
    }

    private void showImageSourceDialog() {
        ActionSheetDialog.Builder sheetBuilder = new ActionSheetDialog.Builder(this);
        String[] options = new String[]{
                getString(R.string.camera),
                getString(R.string.album)
        };
        sheetBuilder.setItems(options);
        sheetBuilder.setCancelText(getString(R.string.cancel));

        // Index 0 and 1 follow the order of options: camera, then album.
        sheetBuilder.setOnItemClickListener((sheet, index, anObject) -> {
            if (index == 0) {
                takePhoto();
            } else if (index == 1) {
                pickImageFromGallery();
            }
        });
        sheetBuilder.show2();
    }

    /**
     * Tears down the regular GATT link and its workers and resets the sync counters so the OTA
     * connection can take the device, which is looked up from the saved mac. The button stays
     * disabled until connectCallback or upgradeCallback re-enables it, and startOta waits 500 ms
     * after the teardown.
     */
    private void connectDevice() {
        upgradeButton.setText("设备连接中...");
        upgradeButton.setEnabled(false);
        connecting = true;
        DeviceConnectManager.getInstance().setOtaConnecting(true);
        DeviceConnectionManager.getInstance().disconnectGatt();
        DeviceConnectionManager.getInstance().stopWorkers();
        SyncController.getInstance().resetCounters();
        SyncController.getInstance().setStarted(false);
        mac = (String) SharedPrefsHelper.getPreference(this, "mac", "");
        device = BluetoothUtil.getRemoteDevice(mac);
        // Each new run starts with the full retry allowance of connectCallback.
        retryCount = 0;
        handler.postDelayed(() -> ((OtaView) presenter).startOta(device, mac, firmwarePlatform, connectCallback, upgradeCallback), 500);
    }

    /**
     * 生成拍照文件名
     */
    private String createPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted 'IMG' is copied literally, giving names like IMG_ followed by the date and
        // the time to the second, then .jpg.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("'IMG'_yyyy-MM-dd_HH:mm:ss", Locale.getDefault());
        return simpleDateFormat.format(date) + ".jpg";
    }

    /**
     * On N and above, installs a VM policy built from a new, empty builder in place of the current
     * one; the detectFileUriExposure call after build does not change the policy already
     * installed.
     */
    private void disableFileUriExposure() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    /**
     * photoFile is the crop output target; when the subfolder cannot be made the file goes in the
     * external storage root instead.
     */
    private void initPhotoFile() {
        //创建 显示拍照获得的图片 的 File 类型的对象
        if (FileUtils.ensureDirectory(Environment.getExternalStorageDirectory() + "/LookFit")) {
            photoFile = new File(Environment.getExternalStorageDirectory() + "/LookFit", "photo_file_name.jpg");
        } else {
            //创建目录失败，创建到根目录
            photoFile = new File(Environment.getExternalStorageDirectory(), "photo_file_name.jpg");
        }
    }

    /**
     * Called before each push, so no packets or counts from an earlier run are sent again, and
     * again when a run ends or fails.
     */
    private void resetUpgradeState() {
        busy = false;
        packets.clear();
        packetIndex = 0;
        sentSize = 0;
        totalSize = 0;
        packetSize = 0;
        upgradeButton.setEnabled(true);
        upgradeButton.resetProgress();
        upgradeButton.setText("开始推送");
    }

    /**
     * Sends the packet at packetIndex with a 1-based sequence number and the packet count, plus a
     * checksum over that packet's bytes. For a 450-byte file the packets go out as 1 of 3, 2 of 3
     * and 3 of 3; the call after the third acknowledgment finds the index equal to the size and
     * reports success.
     */
    private void sendNextPacket() {
        LogUtils.logWarn(TAG, "mDialPacketIndex = " + packetIndex + " ; fileSize = " + packets.size());

        if (packetIndex < packets.size()) {
            byte[] packet = packets.get(packetIndex);
            packetSize = packet.length;
            int checksum = CommonUtils.computeChecksum(packet);
            DeviceConnectionManager.getInstance().getStateHelper()
                    .sendDialPacket(packetIndex + 1, packets.size(), checksum, packetSize, packet);
        } else {
            // resetUpgradeState sets the idle text, so the success text must be set after it.
            resetUpgradeState();
            upgradeButton.setText(getString(R.string.string_dial_push_success));
        }
    }

    private void showUpgradeConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.string_dial_upgrade_tip);
        builder.setMessage(R.string.string_dial_upgrade_message);
        // Clears leftovers, marks the run busy and clears deleting, so onReady takes a push
        // branch.
        builder.setPositiveButton(R.string.sure, (dialog, which) -> {
            dialog.dismiss();
            resetUpgradeState();
            busy = true;
            deleting = false;
            startUpgrade();
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            dialog.dismiss();
        });
        builder.create().show();
    }

    private void showDeleteConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("删除自定义背景");
        builder.setMessage("确定删除自定义背景?");
        // Setting deleting routes onReady to the delete branch once connectDevice has brought the
        // OTA link up.
        builder.setPositiveButton(R.string.sure, (dialog, which) -> {
            dialog.dismiss();
            busy = true;
            deleting = true;
            reconnectDevice();
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            dialog.dismiss();
        });
        builder.create().show();
    }

    private void reconnectDevice() {
        connectDevice();
    }

    /**
     * On platform 8 a custom push needs a chosen image and then connects; every other platform
     * passes the selected face's download value to the presenter's showDeviceName.
     */
    private void startUpgrade() {
        if (firmwarePlatform == 8) {
            if (isCustom && customPath == null) {
                busy = false;
                ToastUtils.show(context, "请先选择表盘背景", false);
                return;
            }
            connectDevice();
        } else {
            presenter.showDeviceName(isFree ? freeWatchFace.getDialDownload() : myFace.getDialDownload());
        }
    }

    /**
     * Permissions depend on the SDK: 33 and up ask for all-files access and media images, 30 to 32
     * all-files access only, older versions write and read storage. The picker opens only when
     * every one is granted and returns under code 103.
     */
    @SuppressLint("CheckResult")
    public void pickImageFromGallery() {
        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{"android.permission.MANAGE_EXTERNAL_STORAGE", "android.permission.READ_MEDIA_IMAGES"};
        } else if (Build.VERSION.SDK_INT >= 30) {
            permissions = new String[]{"android.permission.MANAGE_EXTERNAL_STORAGE"};
        } else {
            permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        }

        c.i.a.k request = c.i.a.k.a(this);
        request.a(permissions);
        // Outright denial in a and a partial grant in b both show the same storage toast.
        request.a(new c.i.a.d_2() {
            @Override
            public void a(List<String> denied, boolean never) {
                showToast(getString(R.string.please_open_storage_permission));
            }

            @Override
            public void b(List<String> granted, boolean all) {
                if (all) {
                    //打开相册
                    Intent getAlbum = new Intent(Intent.ACTION_PICK);
                    getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    getAlbum.putExtra("return-data", true);
                    startActivityForResult(getAlbum, 103);
                } else {
                    showToast(getString(R.string.please_open_storage_permission));
                }
            }
        });
    }

    /**
     * Camera permission is asked on every version, plus all-files access from 30 and media images
     * from 33. The shot is written to cameraFile through a FileProvider URI and returns under code
     * 101; any exception while setting up shows the open-camera failure toast.
     */
    @SuppressLint("CheckResult")
    public void takePhoto() {
        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{"android.permission.CAMERA", "android.permission.MANAGE_EXTERNAL_STORAGE", "android.permission.READ_MEDIA_IMAGES"};
        } else if (Build.VERSION.SDK_INT >= 30) {
            permissions = new String[]{"android.permission.CAMERA", "android.permission.MANAGE_EXTERNAL_STORAGE"};
        } else {
            permissions = new String[]{"android.permission.CAMERA"};
        }

        c.i.a.k request = c.i.a.k.a(this);
        request.a(permissions);
        request.a(new c.i.a.d_2() {
            @Override
            public void a(List<String> denied, boolean never) {
                showToast(getString(R.string.please_open_camera_permission));
            }

            @Override
            public void b(List<String> granted, boolean all) {
                if (all) {
                    try {
                        // 激活相机
                        //创建用于保存照片的文件
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            cameraFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), createPhotoFileName());
                        } else {
                            cameraFile = new File(Environment.getExternalStorageDirectory(), createPhotoFileName());
                        }
                        //将File对象转换成Uri对象
                        imageUri = FileProvider.getUriForFile(DialNewUpgradeActivity.this, "com.belvinor.www.LookfitPlatform.fileProvider", cameraFile);
                        Intent takePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        takePhoto.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                        takePhoto.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(takePhoto, 101);
                    } catch (Exception e) {
                        showToast(getString(R.string.open_camera_fail));
                        e.printStackTrace();
                    }
                } else {
                    showToast(getString(R.string.please_open_camera_permission));
                }
            }
        });
    }

    /**
     * Platform 8 works through its own connection from startOta, so a drop of the regular link
     * does not touch its state; on other platforms a disconnect discards the packets and shows
     * failure.
     */
    @Override
    public void onBluetoothDisconnected() {
        super.onBluetoothDisconnected();
        if (firmwarePlatform == 8) {
            return;
        }
        resetUpgradeState();
        upgradeButton.setText(getString(R.string.string_dial_push_fail));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 101 is the camera shot, 102 the finished crop read back from photoFile, 103 the
        // gallery pick; any result other than RESULT_OK is ignored.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            //裁剪拍摄的照片
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The URI is built again from cameraFile instead of reusing imageUri.
                imageUri = FileProvider.getUriForFile(this, "com.belvinor.www.LookfitPlatform.fileProvider", cameraFile);
                cropImage(imageUri);
            } else {
                imageUri = Uri.fromFile(cameraFile);
                cropImage(imageUri);
            }
        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            //裁剪成功
            Uri uri = FileProvider.getUriForFile(this, "com.belvinor.www.LookfitPlatform.fileProvider", photoFile);
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                showBitmap(bitmap);
            } catch (
                    FileNotFoundException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 103 && resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                // The gallery content URI is turned into a filesystem path and wrapped as a file
                // URI before cropping.
                Uri uri2 = Uri.fromFile(new File(UriUtils.getPathFromUri(getApplicationContext(), uri)));
                imageUri = uri2;
                //3、实现图片剪裁
                cropImage(uri2);
            } else {
                // Fallback for pickers that return a bitmap in the "data" extra instead of a URI;
                // any failure here is only logged.
                try {
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    showBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases after super so pending posts and the OTA link are dropped even as the activity
        // goes away.
        releaseConnection();
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onMessageEvent(KeyValue event) {
        super.onMessageEvent(event);
        // Packet acknowledgments belong only to the non-8 path; platform 8 reports progress
        // through showPage and showPageCount.
        if (firmwarePlatform == 8) {
            return;
        }
        // The start response sends packet one; each send-data response counts the previous packet,
        // advances the index and sends the next.
        if (event.getKey().equals("receive_dial_upgrade_start_response")) {
            sendNextPacket();
        } else if (event.getKey().equals("receive_dial_send_data_response")) {
            sentSize += packetSize;
            packetIndex++;
            // Float division avoids an integer result of zero: with totalSize 450, the first
            // acknowledgment gives 200 / 450 * 100 = 44.4, shown as 44.
            int progress = (int) (sentSize * 1.0f / totalSize * 100);
            upgradeButton.setText(getString(R.string.string_dial_upgrade_progress_message, progress, "%"));
            sendNextPacket();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        previewImage = (ImageView) findViewById(R.id.iv_dial_preview);
        upgradeButton = (ProgressButton) findViewById(R.id.btn);
        upgradeButton.setOnClickListener(upgradeClickListener);
        deleteButton = (ProgressButton) findViewById(R.id.btn_del);
        deleteButton.setOnClickListener(deleteClickListener);
        nameText = (TextView) findViewById(R.id.tv_dial_name);

        // Both run once here, before any camera or crop intent can be started.
        disableFileUriExposure();
        initPhotoFile();
    }

    /**
     * The preview shows the image at once, and the saved copy becomes customPath for the custom
     * push.
     */
    private void showBitmap(Bitmap bitmap) {
        ImageLoader.getInstance(context).loadBitmapCenterCrop(bitmap, previewImage);
        saveBitmapToFile(bitmap);
    }

    private void saveBitmapToFile(Bitmap bitmap) {
        // Every pick overwrites the same internal custom.jpg; customPath is assigned before the
        // write, so it is set even if the file cannot be opened.
        customPath = getFilesDir().getPath() + File.separator + "custom.jpg";
        File file = new File(customPath);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Asks the system crop activity for a 1:1 crop at 360 by 360 JPEG, written to photoFile
     * through the output extra with return-data false, so code 102 reads the result from
     * photoFile. Missing external storage only shows a toast and the intent is still sent.
     */
    private void cropImage(Uri uri) {
        if (uri == null) {
            return;
        }
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            showToast(getString(R.string.no_external_storage));
        }
        Intent intent = new Intent("com.android.camera.action.CROP");

        //【重要】裁剪后生成新的图
        Uri uritempFile = Uri.fromFile(photoFile);

        //在File类型的路径下新建了图片
        //设置后，就不用在 onActivityResult() 中 去getData() 获取数据了
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            intent.setDataAndType(uri, "image/*");
            //新建的图片地址（返回数据），File类型（手机）的路径，在手机
            intent.putExtra("output", uritempFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String sourcePath = BitmapUtils.getImagePath(this, uri);

                intent.setDataAndType(Uri.fromFile(new File(sourcePath)), "image/*");
            } else {
                //调用相机所传的源地址
               intent.setDataAndType(uri, "image/*");
            }
            intent.putExtra("output", uritempFile);
        }

        // This replaces the data set in the branches above, so the cropper always gets uri as
        // passed; the branches still decide the output extra and the URI grant flags.
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 360); // 输出图片大小
        intent.putExtra("outputY", 360);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true); // 去黑边
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", false);
        try {
            // If no activity handles the crop action the exception is only logged and nothing is
            // shown.
            startActivityForResult(intent, 102);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setToolbarTitle(getString(R.string.dial_push));
        // The value decides the path in startUpgrade, the click guard and every callback that
        // checks for 8.
        firmwarePlatform = (int) SharedPrefsHelper.getPreference(context, "FIRMWARE_PLATFORM", -1);
        isFree = getIntent().getBooleanExtra("free", false);
        isCustom = getIntent().getBooleanExtra("isCustom", false);

        deleteButton.setVisibility(View.GONE);
        // Custom mode makes the preview a button that opens the image source sheet, and shows the
        // delete button and saved image only when a path is stored for the current mac.
        if (isCustom) {
            setToolbarTitle("自定义背景");
            nameText.setText("自定义表盘背景");
            previewImage.setImageResource(R.mipmap.ic_add2);
            previewImage.setScaleType(ImageView.ScaleType.CENTER);
            previewImage.setOnClickListener(view -> {
                showImageSourceDialog();
            });
            String mac = (String) SharedPrefsHelper.getPreference(context, "mac", "");
            String local = (String) SharedPrefsHelper.getPreference(context, "custom_bg_path" + mac, "");
            deleteButton.setVisibility(TextUtils.isEmpty(local) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(local)) {
                ImageLoader.getInstance(context).loadBitmapCenterCrop(BitmapFactory.decodeFile(local), previewImage);
            }
        } else if (!isFree) {
            // Extra keys must match those written by startWatchFace and startFreeWatchFace.
            myFace = getIntent().getParcelableExtra("watchface");
            ImageLoader.getInstance(this).loadFitCenter(myFace.getDialPreView(), previewImage);
            nameText.setText(myFace.getDialName());
        } else {
            freeWatchFace = getIntent().getParcelableExtra("free_watchface");
            ImageLoader.getInstance(this).loadFitCenter(freeWatchFace.getDialPreView(), previewImage);
            nameText.setText(freeWatchFace.getDialName());
        }

        //关闭长连接
        DeviceConnectManager.getInstance().setLongConnectionEnabled(false);
    }

    /**
     * Sets free to true so initData reads the face from "free_watchface".
     */
    public static void startFreeWatchFace(Context context, WatchFacesResponse.WatchFace freeWatchFace) {
        Intent intent = new Intent(context, DialNewUpgradeActivity.class);
        intent.putExtra("free_watchface", freeWatchFace);
        intent.putExtra("free", true);
        context.startActivity(intent);
    }

    /**
     * Sets free to false so initData reads the face from "watchface".
     */
    public static void startWatchFace(Context context, MyWatchFacesResponse.WatchFace watchFace) {
        Intent intent = new Intent(context, DialNewUpgradeActivity.class);
        intent.putExtra("watchface", watchFace);
        intent.putExtra("free", false);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dial_new_upgrade;
    }

    private View.OnClickListener upgradeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (busy) return;
            // Other platforms need the regular link up, state 0 meaning not connected; platform 8
            // skips the check because connectDevice makes its own connection.
            if (firmwarePlatform != 8 && DeviceConnectionManager.getInstance().getConnectionState() == 0) {
                showToast(getString(R.string.please_connect_device_first));
                return;
            }
            showUpgradeConfirm();
        }
    };

    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (busy) return;
            showDeleteConfirm();
        }
    };

    @Override
    protected OtaView createPresenter() {
        return new WatchDialPresenter(this);
    }

    /**
     * Reads the whole file and splits it into 200-byte packets, the last one shorter when the size
     * is not a multiple of 200, then asks the device to start with the total size. A 450-byte file
     * gives 450 / 200 = 2 plus one for the 50-byte remainder: packets of 200, 200 and 50.
     */
    private void loadDialFile(String fileName) {
        try {
            //读取sd卡中文件
            InputStream in = new FileInputStream(new File(fileName));
            byte[] binbytes = new byte[in.available()];
            in.read(binbytes);

            // resetUpgradeState zeroes totalSize before each run, so adding here counts only this
            // file.
            totalSize += binbytes.length;
            // 按每包200字节分包
            int packetNum = totalSize / 200 + (totalSize % 200 == 0 ? 0 : 1);

            for (int i = 0; i < packetNum; i++) {
                byte[] packet;
                if (i == packetNum - 1 && totalSize % 200 != 0) {
                    packet = new byte[totalSize % 200];
                    System.arraycopy(binbytes, i * 200, packet, 0, totalSize % 200);
                } else {
                    packet = new byte[200];
                    System.arraycopy(binbytes, i * 200, packet, 0, 200);
                }
                packets.add(packet);
            }
            // Sending restarts at packet one; the device's start response then triggers
            // sendNextPacket through onMessageEvent.
            packetIndex = 0;
            DeviceConnectionManager.getInstance().getStateHelper().startDialUpgrade(1, 1, totalSize);

        } catch (IOException e) {
            e.printStackTrace();
            resetUpgradeState();
        }
    }

    /**
     * Status 1 waits, 2 resets the retry count, and any other value counts a failure. Failures one
     * and two retry after one second unless the link is already up; the third gives up, so a run
     * makes at most three attempts.
     */
    private ConnectStatusListener connectCallback = new ConnectStatusListener() {
        @Override
        public void onConnectStatus(BluetoothDevice device, int status) {
            if (status == 1) {
                // 连接中，等待结果
            } else if (status == 2) {
                retryCount = 0;
                upgradeButton.setText("初始化中...");
            } else {
                retryCount++;
                if (retryCount < 3) {
                    handler.postDelayed(() -> {
                        //重新连接设备
                        if (!DeviceConnectManager.getInstance().isConnected())
                            ((OtaView) presenter).startOta(DialNewUpgradeActivity.this.device, mac, firmwarePlatform, this, upgradeCallback);
                    }, 1000);
                } else {
                    resetBusy();
                    upgradeButton.setEnabled(true);
                    upgradeButton.setText(getString(R.string.please_connect_device_first));
                }
            }
        }
    };

    private JieliWatchUpgrader.OtaStateListener upgradeCallback = new JieliWatchUpgrader.OtaStateListener() {
        @Override
        public void onReady() {
            // Once the OTA link is ready: a delete removes the custom background, a custom push
            // sends the saved background, and a normal push hands over the dial download. The 3 s
            // delays give the device time to settle after the link comes up.
            if (deleting && firmwarePlatform == 8) {
                //清除数据
                handler.postDelayed(() -> ((OtaView) presenter).dismissDialog(), 3000);
            } else if (isCustom) {
                // A custom run on another platform, or with no saved image, does nothing in this
                // branch.
                if (firmwarePlatform == 8 && customPath != null) {
                    handler.postDelayed(() -> ((OtaView) presenter).showMessage2(customPath), 3000);
                }
            } else {
                ((OtaView) presenter).showError(isFree ? freeWatchFace.getDialDownload() : myFace.getDialDownload());
            }
        }

        // Same recovery as giving up in connectCallback: the run ends and the button can start a
        // new one.
        @Override
        public void onFailed() {
            resetBusy();
            upgradeButton.setEnabled(true);
            upgradeButton.setText(getString(R.string.please_connect_device_first));
        }
    };

    @Override
    @SuppressLint("StringFormatInvalid")
    public void showPage(int current) {
        // current is shown as a percentage in the button text; the update is posted because the
        // caller may be on another thread.
        handler.post(() -> upgradeButton.setText(getString(R.string.string_dial_upgrade_progress_message, current, "%")));
    }

    @Override
    public void showStatus(String filePath) {
        LogUtils.logInfo("download file = " + filePath);
        // The download finished. Platform 8 passes the file to the presenter after 3 s, and other
        // platforms split it into packets.
        // Called on the download thread, so the views are touched on the handler's thread.
        handler.post(() -> {
            // busy is set again so both buttons stay blocked while the file is sent.
            busy = true;
            upgradeButton.resetProgress();
            upgradeButton.setText("表盘下载完成");
            if (firmwarePlatform == 8) {
                handler.postDelayed(() -> ((OtaView) presenter).onFileChecked(filePath, false), 3000);
            } else {
                loadDialFile(filePath);
            }
        });
    }

    /**
     * Same split as showStatus, but it runs on the caller's thread with no delay, treating message
     * as the file path.
     */
    @Override
    public void showLoadError(String message) {
        if (firmwarePlatform == 8) {
            presenter.onFileChecked(message, false);
        } else {
            loadDialFile(message);
        }
    }

    @Override
    public void showLoadMore() {
        // Shown as the download begins; posted for the same thread reason as the other callbacks.
        handler.post(() -> {
            upgradeButton.setText("开始下载...");
        });
    }

    @Override
    public void showWatchFaces(List<WatchFacesResponse.WatchFace> list) {

    }

    /**
     * Finishes a delete: drops the stored background for this mac, hides the delete button and
     * puts back the add icon so a new image can be chosen.
     */
    @Override
    public void showOrderId(String orderId) {
        handler.post(() -> {
            resetBusy();
            ToastUtils.show(context, "删除成功", true);
            clearCustomBackground();
            deleteButton.setVisibility(View.GONE);
            previewImage.setImageResource(R.mipmap.ic_add2);
            upgradeButton.setEnabled(true);
            upgradeButton.setText("开始推送");
        });
    }

    @Override
    public void showPageCount(int current) {
        // Moves the button's progress fill rather than its text.
        handler.post(() -> upgradeButton.setProgress(current));
    }

    @Override
    public void showRefreshing() {
        // Failure end of a run: clears busy and re-enables the button with the push-failed text.
        handler.post(() -> {
            resetBusy();
            upgradeButton.setEnabled(true);
            upgradeButton.setText(getString(R.string.string_dial_push_fail));
        });
    }

    @Override
    public void hideLoadMore() {
        // Success end of a run: clears busy and shows the push-succeeded text.
        handler.post(() -> {
            resetBusy();
            upgradeButton.setEnabled(true);
            upgradeButton.setText(getString(R.string.string_dial_push_success));
        });
    }

    @Override
    public void hideRefreshing() {
        // Same failure ending as showRefreshing.
        handler.post(() -> {
            resetBusy();
            upgradeButton.setEnabled(true);
            upgradeButton.setText(getString(R.string.string_dial_push_fail));
        });
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showFileName(String fileName) {
        // Ends the run and shows the given text on the re-enabled button.
        handler.post(() -> {
            resetBusy();
            upgradeButton.setEnabled(true);
            upgradeButton.setText(fileName);
        });
    }

    @Override
    public void showDownloadUrl(String fileUrl) {
        // Changes only the button text; busy and the enabled state stay as they were.
        handler.post(() -> upgradeButton.setText(fileUrl));
    }

    @Override
    public void showPrice(String price) {
        // Forwards price unchanged to the presenter's showError.
        presenter.showError(price);
    }
}
