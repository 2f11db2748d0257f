package com.jalribex.dove.ui.dovegroup;

import android.view.View;

import com.jalribex.dove.base.BaseActivity;

// SKELETON: to be written
public class DoveGroupActivity extends BaseActivity {
    @Override
    public void initWidget() {
    }

    @Override
    public void widgetClick(View v) {
    }
}
