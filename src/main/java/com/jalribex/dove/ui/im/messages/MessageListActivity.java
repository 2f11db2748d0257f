package com.jalribex.dove.ui.im.messages;

import android.view.View;

import com.jalribex.dove.base.BaseActivity;

// SKELETON: to be written
public class MessageListActivity extends BaseActivity {
    @Override
    public void initWidget() {
    }

    @Override
    public void widgetClick(View v) {
    }
}
