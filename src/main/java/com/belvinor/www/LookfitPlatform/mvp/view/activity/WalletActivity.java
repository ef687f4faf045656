/*
 * Offers two QR codes to send to the watch and opens WalletQrcodeActivity for the chosen one.
 * initData reads the QR_CODE_TYPE extra, sets the title and the second row's text, and picks the
 * two slot bytes. onClickView passes the tapped row's text and its slot byte on.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.base.BaseActivity;
import com.belvinor.www.LookfitPlatform.base.Presenter;

/**
 * 选择要发送到手表的二维码：QR_CODE_TYPE 1 收款码，2 名片；槽位 0x04 以上为名片
 */
public class WalletActivity extends BaseActivity {

    private byte firstType, secondType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.wallet_first).setOnClickListener(this);
        findViewById(R.id.wallet_second).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing extra defaults to 1, so any value other than 2 gives the receipt-code set.
        boolean postcard = getIntent().getIntExtra("QR_CODE_TYPE", 1) == 2;
        setToolbarTitle(getString(postcard ? R.string.postcard : R.string.send_qrcode));
        firstType = postcard ? (byte) 0x04 : (byte) 0x01;
        secondType = postcard ? (byte) 0x05 : (byte) 0x02;
        ((TextView) findViewById(R.id.wallet_second)).setText(postcard ? R.string.qq : R.string.alipay);
    }

    @Override
    public void onClickView(View view) {
        super.onClickView(view);
        // Only the two wallet rows use this listener, and each is cast to TextView.
        TextView row = (TextView) view;
        Intent intent = new Intent(context, WalletQrcodeActivity.class);
        intent.putExtra("wallet_type", row.getText().toString());
        // For example, with QR_CODE_TYPE 2 the second row sends b_type 0x05, and with type 1 it
        // sends 0x02.
        intent.putExtra("b_type", view.getId() == R.id.wallet_first ? firstType : secondType);
        startActivity(intent);
    }
}
