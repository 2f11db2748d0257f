package com.jalribex.dove.qrcode;

import android.view.View;

import com.jalribex.dove.base.BaseActivity;

// SKELETON: to be written
public class QrCodeActivity extends BaseActivity {
    @Override
    public void initWidget() {
    }

    @Override
    public void widgetClick(View v) {
    }
}
