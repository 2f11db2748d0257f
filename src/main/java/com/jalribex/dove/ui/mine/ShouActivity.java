package com.jalribex.dove.ui.mine;

import android.view.View;

import com.jalribex.dove.base.BaseActivity;

// SKELETON: to be written
public class ShouActivity extends BaseActivity {
    @Override
    public void initWidget() {
    }

    @Override
    public void widgetClick(View v) {
    }
}
