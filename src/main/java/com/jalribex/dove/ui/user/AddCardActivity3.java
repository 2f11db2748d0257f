package com.jalribex.dove.ui.user;

import android.view.View;

import com.jalribex.dove.base.BaseActivity;

// SKELETON: to be written
public class AddCardActivity3 extends BaseActivity {
    @Override
    public void initWidget() {
    }

    @Override
    public void widgetClick(View v) {
    }
}
