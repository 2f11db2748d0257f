/*
 * Shows the payment user agreement page, titled with the app's short name inside book-title
 * brackets, with a back button that finishes it.
 */
package com.jalribex.dove.ui.order;

import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;

public class PayXieYiActivity extends BaseActivity {

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_pay_xieyi);
        String title = "《" + getResources().getString(R.string.app_short_name) + "支付用户协议》";
        setTitle(title);
        findViewById(R.id.backBtn).setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.backBtn) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        // Each resume, and each pause below, is also forwarded to JPushInterface after the
        // superclass call.
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
}
