/*
 * Second step of adding a bank card. It takes the card number from the bankNum extra, shows the
 * bank name looked up from its first six digits, and prefills the user's phone. Next requires an
 * 11-character phone and a ticked agreement box, then starts AddCardActivity3 as request 10 with
 * phone, card number and isFirstAdd. A result code of 10 from that step is passed back with the
 * same code, and this screen closes.
 */
package com.jalribex.dove.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.AssetsBankInfo;
import com.fenmedex.widget.dialog.PromptUtil;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.ui.order.PayXieYiActivity;
import com.jalribex.dove.utils.CommonUtils;
import com.jalribex.dove.utils.UserUtils;

import java.util.HashMap;

public class AddCardActivity2 extends BaseActivity {
    Button btnBack;
    TextView tvCardType;
    TextView tv_xieyi;
    TextView etPhone;
    Button btnNext;
    CheckBox cb_agree;
    String bankNum;
    /**
     * Shared by the next and agreement branches of onClick; each branch replaces it before use.
     */
    Intent intent;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_add_card2);
        setTitle("添加银行卡");
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // bankNum is read without a null check, so this screen needs the extra that
        // AddCardActivity sends.
        bankNum = getIntent().getStringExtra("bankNum");
        // 不足 6 位认不出银行（卡号在绑卡时由服务器核对）
        if (bankNum.length() >= 6) {
            // The six-character prefix must be all digits for parseLong; for example,
            // 6222021234567890 gives the key 622202 for the bank lookup.
            long m = Long.parseLong(bankNum.substring(0, 6));
            String bankName = AssetsBankInfo.getNameOfBank(this, m);//名称
            tvCardType.setText(bankName);
        }
        etPhone.setText(UserUtils.getUserPhone());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_next:
                // isEmpty tests the raw text but the length test uses the trimmed text. So "
                // 13800000000 " passes, while a 10-digit number or spaces alone fail.
                if (TextUtils.isEmpty(etPhone.getText().toString()) || etPhone.getText().toString().trim().length() != 11
                        ) {
                    PromptUtil.showToast(this, "请输入正确的手机号");
                    return;
                }
                // This is checked after the phone, so when both are wrong only the phone toast
                // appears.
                if (!cb_agree.isChecked()) {
                    PromptUtil.showToast(this, "你已拒绝用户协议");
                    return;
                }
                intent = new Intent(this, AddCardActivity3.class);
                intent.putExtra("phone", etPhone.getText().toString().trim());
                // The card number is re-read from this screen's own extra, which is the same value
                // held in bankNum.
                intent.putExtra("bankNum", getIntent().getStringExtra("bankNum"));
                intent.putExtra("isFirstAdd", getIntent().getBooleanExtra("isFirstAdd", false));
                startActivityForResult(intent, 10);
                break;
            case R.id.tv_xieyi:
                intent = new Intent(this, PayXieYiActivity.class);
                startActivity(intent);
                break;
        }


    }


    private void CheckNum() {
        PromptUtil.createDialog(this).show();
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        param.put("bankNo", bankNum);//卡号
        param.put("mobile", etPhone.getText().toString());
        param.put("act", "check_bankCard");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 10) {
            setResult(10);
            finish();
        }
    }
}
