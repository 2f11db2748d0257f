/*
 * Edits a nickname. The current name arrives in the KEY_NAME extra and fills the text field.
 * Confirming returns the new text under the same key with RESULT_OK. An empty entry is rejected
 * with a toast and keeps the screen open, and back closes it without a result.
 */
package com.jalribex.dove.ui.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.fenmedex.widget.dialog.PromptUtil;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;

public class ChangeNameActivity extends BaseActivity {
    public static final int FLAG_MODIFY_DISCUSS_NAME = 1;
    public static final String KEY_NAME = "name";

    private int flag;
    private EditText et_name;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_change_name);
        setTitle("昵称");
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
        flag = getIntent().getIntExtra("flag", 0);
        String name = getIntent().getStringExtra(KEY_NAME);


        et_name = (EditText) findViewById(R.id.et_name);
        et_name.setText(name);

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_sure:
                String name = et_name.getText().toString();
                // Only empty text is rejected; a name made only of spaces passes.
                if (TextUtils.isEmpty(name)) {
                    PromptUtil.showToast(this, "请输入新昵称");
                    return;
                }
                // The launching intent is reused, so its other extras, such as flag, return to the
                // caller too.
                Intent i = getIntent();
                i.putExtra(KEY_NAME, name);
                setResult(RESULT_OK, i);
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen's resume and pause to JPush.
        JPushInterface.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
}
