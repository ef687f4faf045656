/*
 * Shows a QR code for binding WeChat Sport and lets the user save it as an image. initData asks
 * the presenter for the code text. showMessageText turns that text into a bitmap and displays it,
 * while showRetry reports a failure instead.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.base.BaseActivity;
import com.belvinor.www.LookfitPlatform.mvp.contract.CommonView;
import com.belvinor.www.LookfitPlatform.presenter.QrCodePresenter;
import com.belvinor.www.LookfitPlatform.util.FileUtils;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

public class BindWeChatSportActivity extends BaseActivity<QrCodePresenter> implements CommonView {

    private ImageView qrCodeView;
    private Bitmap qrCodeBitmap;

    public static void start(Context context) {
        Intent intent = new Intent(context, BindWeChatSportActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void showMessageText(String message) {
        // Encoding and display run on the UI thread, so the presenter can call this from any
        // thread. The 200 is the bitmap size passed to the encoder.
        runOnUiThread(() -> {
            qrCodeBitmap = QRCodeEncoder.syncEncodeQRCode(message, 200);
            qrCodeView.setImageBitmap(qrCodeBitmap);
        });
    }

    @Override
    public void onClickView(View v) {
        if (v.getId() == R.id.btn_save) {
            // Saving does nothing until a code has arrived, because qrCodeBitmap stays null until
            // showMessageText runs. Each save writes to the same file name.
            if (qrCodeBitmap != null) {
                FileUtils.saveBitmap(context, qrCodeBitmap, "WeChatSportQRCode.jpg");
                showToast(getString(R.string.save_qrcode_success));
            }
        }
    }

    @Override
    public void showRetry() {
        showToast(getString(R.string.get_qrcode_fail));
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.wechat_sport));
        qrCodeView = findViewById(R.id.iv_qr_code);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    protected QrCodePresenter createPresenter() {
        return new QrCodePresenter(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        presenter.requestQrCode();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_we_chat_sport;
    }
}
