/*
 * Ties the camera to the preview surface: surfaceCreated opens the camera and starts the preview,
 * and surfaceDestroyed stops and releases it. Shutter clicks and take_photo events both go through
 * takePhoto, where the capturing flag allows only one picture at a time. The saving callback
 * clears the flag and restarts the preview. Destroying the screen tells the watch side to leave
 * its camera feature.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.base.BaseActivity;
import com.belvinor.www.LookfitPlatform.base.Presenter;
import com.belvinor.www.LookfitPlatform.connection.DeviceConnectionManager;
import com.belvinor.www.LookfitPlatform.manager.KeyValue;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 手表遥控拍照：手表发来 take_photo 时拍照保存到相册目录，exit_camera 时退出
 */
public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback {

    private Camera camera;
    private boolean capturing;

    public static void start(Context context) {
        Intent intent = new Intent(context, CameraActivity.class);
        // NEW_TASK lets a context that is not an activity, such as the application, open this
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    protected Presenter createPresenter() {
        // No presenter; the screen works directly with the camera.
        return null;
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
        ((SurfaceView) findViewById(R.id.camera_surface)).getHolder().addCallback(this);
        // The activity handles the click itself and routes it through onClickView.
        findViewById(R.id.camera_take_photo).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onClickView(View view) {
        super.onClickView(view);
        if (view.getId() == R.id.camera_take_photo) {
            takePhoto();
        }
    }

    @Override
    public void onMessageEvent(KeyValue keyValue) {
        super.onMessageEvent(keyValue);
        // Only the key is compared; other keys are handled by the base class alone.
        if (keyValue == null) return;
        if ("take_photo".equals(keyValue.getKey())) {
            takePhoto();
        } else if ("exit_camera".equals(keyValue.getKey())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 手机相机关闭，手表也退出拍照 (4, 0x46, 0)
        DeviceConnectionManager.getInstance().getStateHelper().disableFeature();
    }

    private void takePhoto() {
        // Returns while the camera is not open or a picture is still being saved, so repeated
        // triggers never call takePicture twice at once.
        if (camera == null || capturing) return;
        capturing = true;
        // The JPEG bytes arrive in this last callback.
        camera.takePicture(null, null, (data, cam) -> {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            dir.mkdirs();
            // The current time in milliseconds gives each photo its own file name unless two land
            // in the same millisecond.
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            // try-with-resources closes the stream whether or not the write succeeds; any
            // exception only shows the failure toast.
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
                showToast(getString(R.string.save_success));
            } catch (Exception e) {
                showToast(getString(R.string.save_fail));
            }
            // Taking a picture stops the preview, so it is restarted before the next capture is
            // allowed.
            cam.startPreview();
            capturing = false;
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() with no argument opens the first back-facing camera and returns null
            // when there is none.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            // Any failure here only shows a toast; no retry follows.
            showToast(getString(R.string.open_camera_fail));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releasing frees the camera for other apps. Clearing capturing lets a picture be taken
        // again once the surface is recreated.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            capturing = false;
        }
    }
}
