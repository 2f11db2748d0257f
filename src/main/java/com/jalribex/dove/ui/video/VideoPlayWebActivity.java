package com.jalribex.dove.ui.video;

import android.view.View;

import com.jalribex.dove.base.BaseActivity;

// SKELETON: to be written
public class VideoPlayWebActivity extends BaseActivity {
    @Override
    public void initWidget() {
    }

    @Override
    public void widgetClick(View v) {
    }
}
