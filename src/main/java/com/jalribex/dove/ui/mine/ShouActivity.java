/*
 * Shows a 400×400 QR code holding CODE_PREFIX followed by the current user's ID. The title comes
 * from the "title" extra, and the back button closes the screen.
 */
package com.jalribex.dove.ui.mine;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.utils.UserUtils;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * 收款码：别人扫这个码给我转账（扫码见 QrCodeActivity）
 */
public class ShouActivity extends BaseActivity {

    /** 收款码内容的前缀，后接收款人的用户ID；好友码为 "ScanType01," */
    public static final String CODE_PREFIX = "ScanType02,";

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_shou);
        setTitle(getIntent().getStringExtra("title"));
        findViewById(R.id.btn_back).setOnClickListener(this);
        // The content is built each time initWidget runs, from whatever UserUtils.getUserId
        // returns then.
        Bitmap code = CodeUtils.createImage(CODE_PREFIX + UserUtils.getUserId(), 400, 400, null);
        ((ImageView) findViewById(R.id.iv_code)).setImageBitmap(code);
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }
}
