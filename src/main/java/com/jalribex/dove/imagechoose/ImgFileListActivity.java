package com.jalribex.dove.imagechoose;

import android.view.View;

import com.jalribex.dove.base.BaseActivity;

// SKELETON: to be written
public class ImgFileListActivity extends BaseActivity {
    @Override
    public void initWidget() {
    }

    @Override
    public void widgetClick(View v) {
    }
}
