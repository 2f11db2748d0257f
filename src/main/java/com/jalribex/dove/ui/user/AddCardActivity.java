/*
 * First step of adding a bank card. It prefills the holder name from shared preferences and checks
 * that name and card number are non-empty. It then passes them, with the incoming isFirstAdd flag,
 * to AddCardActivity2 as request 10. When a later step returns result code 10, this screen closes
 * too, so the add-card screens unwind together.
 */
package com.jalribex.dove.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.widget.dialog.PromptUtil;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.utils.CommonUtils;

public class AddCardActivity extends BaseActivity {
    Button btnBack;
    EditText etName;
    EditText etNum;
    Button btnNext;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_add_card);
        setTitle("添加银行卡");
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Prefills from the stored TRUE_NAME value; the user can still edit it before pressing
        // next.
        etName.setText(CommonUtils.getStringFromSP(SharedPreferenceConstant.TRUE_NAME));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_next:
                String name = etName.getText().toString().trim();
                String bankNum = etNum.getText().toString().trim();
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(bankNum)) {
                    Intent intent = new Intent(this, AddCardActivity2.class);
                    intent.putExtra("bankNum", bankNum);
                    intent.putExtra("bankName", etName.getText().toString().trim());
                    // isFirstAdd is passed along unchanged, defaulting to false when this screen
                    // was started without it.
                    intent.putExtra("isFirstAdd", getIntent().getBooleanExtra("isFirstAdd", false));
                    startActivityForResult(intent, 10);
                } else {
                    // Only one toast is shown: an empty name takes precedence over an empty card
                    // number.
                    if (TextUtils.isEmpty(name)) {
                        PromptUtil.showToast(this, "请输入持卡人姓名");
                    } else {
                        PromptUtil.showToast(this, "请输入卡号");
                    }

                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not requestCode or data. AddCardActivity2 sets 10
        // before finishing when its own next step returns 10.
        if (resultCode == 10) {
            finish();
        }
    }
}
