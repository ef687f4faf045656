/*
 * Lets the user photograph or choose an image of a wallet QR code, crops it to a square, keeps it
 * per wallet type, and can decode it and pass the text to the device binding step. The add area
 * opens a camera/album sheet. The camera writes into cameraFile (request 101) and the album
 * returns a URI (request 103); both go through cropImage, which writes to the fixed photoFile and
 * comes back as request 102. That result fills the bitmap field, shows the image and saves it as a
 * string under a key built from bType. initData reads that key back on a later visit. The bind
 * button decodes the bitmap field and hands the text, with bType, to DeviceConnectionManager.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import app.actionsheet.ActionSheetDialog;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import c.i.a.d_2;
import c.i.a.k;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.base.BaseActivity;
import com.belvinor.www.LookfitPlatform.connection.DeviceConnectionManager;
import com.belvinor.www.LookfitPlatform.mvp.contract.SportView2;
import com.belvinor.www.LookfitPlatform.presenter.WatchConfigPresenter;
import com.belvinor.www.LookfitPlatform.util.QrCodeUtils;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.belvinor.www.LookfitPlatform.util.UriUtils;
import com.belvinor.www.LookfitPlatform.util.FileUtils;
import com.belvinor.www.LookfitPlatform.util.BitmapUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WalletQrcodeActivity extends BaseActivity<WatchConfigPresenter> implements SportView2 {
    /**
     * Crop output target, set once in initViews by initPhotoFile; every crop overwrites the same
     * file.
     */
    private File photoFile;
    private Uri imageUri;
    /**
     * Set by openCamera just before the capture intent and read again in the 101 result, so both
     * steps must run in the same activity instance.
     */
    private File cameraFile;

    private String walletType;
    /**
     * Wallet type code; it selects the preference key and the postcard wording, and is sent with
     * the bind request.
     */
    private byte bType = 0x00;
    private ImageView qrCodeView;
    private TextView bindStepView;
    /**
     * Image the bind button decodes; only the crop result and the album no-URI path assign it.
     */
    private Bitmap bitmap;

    /**
     * Builds a name from a literal IMG prefix, an underscore and the current time to the second,
     * plus .jpg, so two shots in the same second get the same name.
     */
    private String createImageFileName() {
        Date date_dt = new Date(System.currentTimeMillis());
        SimpleDateFormat date_sf = new SimpleDateFormat("'IMG'_yyyy-MM-dd_HH:mm:ss", Locale.getDefault());
        return date_sf.format(date_dt) + ".jpg";
    }

    /**
     * On API 24 and above, replaces the VM policy with one built from a fresh builder.
     */
    private void enableFileUriExposure() {
        if (Build.VERSION.SDK_INT >= 24) {
            final StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    /**
     * Prefers a LookFit folder under external storage and falls back to the storage root when
     * FileUtils.ensureDir reports failure.
     */
    private void initPhotoFile() {
        if (FileUtils.ensureDir(Environment.getExternalStorageDirectory()+"/LookFit")) {
            photoFile = new File(Environment.getExternalStorageDirectory()+"/LookFit", "photo_file_name.jpg");
        } else {
            photoFile = new File(Environment.getExternalStorageDirectory(), "photo_file_name.jpg");
        }
    }

    /**
     * Saves under a key that ends in bType, so each wallet type keeps its own image; initData
     * reads the same key.
     */
    private void showQrCode(String url) {
        SharedPrefsHelper.put(context, "wallet_qr_code_" + bType, url);
        Bitmap bitmap = BitmapUtils.stringToBitmap(url);
        qrCodeView.setImageBitmap(bitmap);
    }

    /**
     * 主动请求打开相册权限
     */
    @SuppressLint("CheckResult")
    public void pickImageFromAlbum() {
        // The permission set depends on SDK level: media and all-files access from API 33,
        // all-files access from API 30, and classic read/write storage below that.
        String[] permissions;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            permissions= new String[]{
                    Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_MEDIA_IMAGES,
            };
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permissions = new String[]{
                    Manifest.permission.MANAGE_EXTERNAL_STORAGE,
            };
        }else{
            permissions= new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
            };
        }
        k permissionRequest = k.a(this);
        permissionRequest.a(permissions);
        permissionRequest.a(new d_2() {

            @Override
            public void a(List<String> deniedList, boolean allGranted) {
                showToast(getString(R.string.please_open_storage_permission));
            }

            @Override
            public void b(List<String> grantedList, boolean allGranted) {
                // The gallery picker is launched only when allGranted is true; otherwise the
                // storage toast is shown.
                if (allGranted) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    intent.putExtra("return-data", true);
                    // Request 103 is handled in onActivityResult, which either uses the returned
                    // bitmap extra or sends the picked URI on to cropping.
                    startActivityForResult(intent, 103);
                } else {
                    showToast(getString(R.string.please_open_storage_permission));
                }
            }
        });
    }

    /**
     * 主动请求打开相机权限
     */
    @SuppressLint("CheckResult")
    public void openCamera() {
        String[] permissions;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            permissions= new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_MEDIA_IMAGES,
            };
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.MANAGE_EXTERNAL_STORAGE,
            };
        }else{
            permissions= new String[]{
                    Manifest.permission.CAMERA,
            };
        }
        k permissionRequest = k.a(this);
        permissionRequest.a(permissions);
        permissionRequest.a(new d_2() {
            @Override
            public void a(List<String> deniedList, boolean allGranted) {
                showToast(getString(R.string.please_open_camera_permission));
            }

            @Override
            public void b(List<String> grantedList, boolean allGranted) {
                if (allGranted) {
                    try {
                        // Above API 29 the photo goes to the app's own Documents directory; older
                        // versions write to the external storage root.
                        if (Build.VERSION.SDK_INT > 29) {
                            cameraFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), createImageFileName());
                        } else {
                            cameraFile = new File(Environment.getExternalStorageDirectory(), createImageFileName());
                        }
                        // The authority string must match the FileProvider declared for the app,
                        // or getUriForFile throws and the catch shows the camera-failure toast.
                        imageUri = FileProvider.getUriForFile(WalletQrcodeActivity.this, "com.belvinor.www.LookfitPlatform.fileProvider", cameraFile);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(intent, 101);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancelled capture does nothing.
        if (requestCode == 101) { //相机
            if (resultCode == -1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Rebuilds the URI from cameraFile: a content URI on API 24 and above, a plain
                    // file URI below.
                    imageUri = FileProvider.getUriForFile(this, "com.belvinor.www.LookfitPlatform.fileProvider",
                            cameraFile);//通过FileProvider创建一个content类型的Uri
                    cropImage(imageUri);
                } else {
                    imageUri = Uri.fromFile(cameraFile);
                    cropImage(imageUri);
                }
            }
        } else if (requestCode == 102 && resultCode == RESULT_OK) {  //裁剪完成
            // With return-data false, the cropper sends nothing back in the intent, so the result
            // is read from photoFile.
            Uri uri = FileProvider.getUriForFile(WalletQrcodeActivity.this, "com.belvinor.www.LookfitPlatform.fileProvider", photoFile);
            try {
                InputStream inputStream = getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(inputStream);
                // The decoded image becomes a string so that showQrCode can store it in
                // preferences and rebuild it with stringToBitmap.
                String resultUrl = BitmapUtils.bitmapToString(bitmap);
                showQrCode(resultUrl);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 103) {

            if (resultCode == RESULT_OK) {

                // When the picker returns no URI, the image is taken from the data extra and shown
                // straight away without cropping.
                if (data == null || data.getData() == null) {
                    try {
                        bitmap = (Bitmap) data.getExtras().get("data");
                        String resultUrl = BitmapUtils.bitmapToString(bitmap);
                        showQrCode(resultUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                Uri uri = data.getData();
                // The URI is resolved to a filesystem path and wrapped as a file URI before being
                // handed to the cropper.
                String file_path = UriUtils.getFilePath(getApplicationContext(), uri);
                imageUri = Uri.fromFile(new File(file_path));
                cropImage(imageUri);
            }
        }
    }

    /**
     * Starts the system crop activity on uri and asks it to write a 400x400 JPEG into photoFile;
     * the result returns as request 102.
     */
    private void cropImage(Uri uri) {//裁剪图片
        if (uri == null) {
            return;
        }
        String state = Environment.getExternalStorageState();
        // An unmounted card only triggers a toast; the method still carries on and builds the crop
        // intent.
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            showToast(getString(R.string.no_external_storage));
        }

        // From API 24 the intent gets read and write grant flags for the URIs; older versions may
        // first resolve the source to a file path.
        Intent intent = new Intent("com.android.camera.action.CROP");
        //Android 7.0及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri pictureUri = Uri.fromFile(photoFile);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            Uri pictureUri = Uri.fromFile(photoFile);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String filePath = BitmapUtils.getPathFromUri(this, uri);
                intent.setDataAndType(Uri.fromFile(new File(filePath)), "image/*");
            } else {
                intent.setDataAndType(uri, "image/*");
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
        }
        // Whatever data the branch above set, this call makes the crop input the uri passed in,
        // for every SDK level.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");  //可裁剪
        // aspectX , aspectY :宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //图片裁剪后的宽和高
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // With return-data false, the result is taken from the file named in EXTRA_OUTPUT instead
        // of an extra in the intent.
        intent.putExtra("return-data", false);
        // If no activity handles the crop action, the exception is only printed and no 102 result
        // arrives.
        try {
            startActivityForResult(intent, 102);  //设置裁剪参数显示图片至ImageView
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickView(View view) {
        super.onClickView(view);
        if (view.getId() == R.id.fl_add_layout) {
            ActionSheetDialog.Builder dialog = new ActionSheetDialog.Builder(this);
            dialog.setItems(getString(R.string.camera), getString(R.string.album));
            dialog.setCancelText(getString(R.string.cancel));
            dialog.setOnItemClickListener((parent, position, item) -> {
                // Position 0 is the camera entry and 1 the album entry, in the order passed to
                // setItems.
                if (position == 0) {
                    openCamera();
                } else if (position == 1) {
                    pickImageFromAlbum();
                }
            });
            dialog.show2();
        } else if (view.getId() == R.id.device_bind_button) {
            // Uses the field and not the image restored in initData, so with no image chosen in
            // this visit the call returns at once.
            bindDeviceByBitmap(bitmap);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_qrcode;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.fl_add_layout).setOnClickListener(this);
        findViewById(R.id.device_bind_button).setOnClickListener(this);
        qrCodeView = findViewById(R.id.iv_qr_code);
        bindStepView = findViewById(R.id.tv_bind_step);
        // Runs before initData, so photoFile exists before any capture or crop can start.
        enableFileUriExposure();
        initPhotoFile();
    }

    @Override
    protected WatchConfigPresenter createPresenter() {
        return new WatchConfigPresenter(this);
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    protected void initData(Bundle bundle) {
        walletType = getIntent().getStringExtra("wallet_type");
        // Without the extra, bType is 1 and not the field's initial 0.
        bType = getIntent().getByteExtra("b_type", (byte) 0x01);
        // Types 4 and above use the postcard wording, lower types the send-QR wording; for example
        // 5 gives postcard and 1 gives send-QR.
        String postcardMessage = bType >= 0x04 ? getString(R.string.postcard) : getString(R.string.send_qrcode);
        // The argument order must match the placeholders in qrcode_bind_step: wallet name, app
        // name and step wording, then the wallet name twice and the step wording again.
        bindStepView.setText(getString(R.string.qrcode_bind_step, walletType, getString(R.string.app_name), postcardMessage, walletType, walletType, postcardMessage));
        setTitleText(walletType);
        // An empty default means no image has been saved for this type, and the view stays blank.
        String qrCode = (String) SharedPrefsHelper.get(context, "wallet_qr_code_" + bType, "");
        if (!TextUtils.isEmpty(qrCode)) {
            Bitmap bitmap = BitmapUtils.stringToBitmap(qrCode);
            qrCodeView.setImageBitmap(bitmap);
        }
    }

    private void bindDeviceByBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        //识别二维码内容
        String macStr = QrCodeUtils.decode(bitmap);
        if (TextUtils.isEmpty(macStr)) {
            com.vincent.filepicker.j.a(getApplication()).a(R.string.qrcode_info_parse_fail);
            return;
        }
        // Sends the wallet type and the decoded QR text to the state helper, then hides the bind
        // button so the same image is not sent twice from this screen.
        DeviceConnectionManager.getInstance().getStateHelper().bindDevice(bType, macStr);
        findViewById(R.id.device_bind_button).setVisibility(View.GONE);
        com.vincent.filepicker.j.a(getApplication()).a(R.string.qrcode_send_success);
    }
}
