/*
 * Shows the registration agreement layout under its title string and closes when the left button
 * is tapped; clicks on any other view are ignored.
 */
package com.jalribex.dove.ui.user;

import android.view.View;

import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;

/**
 * 注册协议
 */
public class RegistXieYiActivity extends BaseActivity {

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_xieyi);
        setTitle(R.string.register_agreement);
        findViewById(R.id.btn_left).setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            default:
                break;
        }
    }
}
