/*
 * Screen that checks the user's typed details against a stored bank card before moving on.
 * initWidget sets the layout and reads the BankCard extra "bank", and onCreate binds the views and
 * fills hints from that card. The next button runs CheckCard, which compares the four typed values
 * with the card. Only when all four match does it open AddCardActivity3 with the phone and two
 * true flags, then close itself.
 */
package com.jalribex.dove.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenmedex.network.entity.BankCard;
import com.fenmedex.widget.dialog.PromptUtil;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;

public class AddBankcardActivityFirst extends BaseActivity {
    Button btnBack;
    TextView tvCardType;
    EditText etCardNum;
    EditText etName;
    EditText etUserNum;
    EditText etPhone;
    Button btnNext;
    BankCard bankCard;


    @Override
    public void initWidget() {
        setContentView(R.layout.activity_add_bankcard_activity_first);
        setTitle("忘记密码");
        // bankCard must arrive as a Serializable extra named "bank"; onCreate and CheckCard read
        // it without a null check.
        bankCard = (BankCard) getIntent().getSerializableExtra("bank");
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The hint is the bank name followed by the last four characters of the card number, so a
        // number 6222021234567890 gives the name followed by "(7890)". The number needs at least
        // four characters for this substring.
        etCardNum.setHint(bankCard.getBankName() + "("
                + bankCard.getBankNo().substring(bankCard.getBankNo().length() - 4, bankCard.getBankNo().length()) + ")");
        etName.setHint("*** " + "(请输入完整姓名)");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_next:
                if (CheckCard(etCardNum.getText().toString().trim(), etName.getText().toString().trim(),
                        etUserNum.getText().toString().trim(), etPhone.getText().toString().trim())) {
                    // 如果输入的信息有效
                    Intent intent = new Intent(this, AddCardActivity3.class);
                    intent.putExtra("phone", etPhone.getText().toString().trim());
                    intent.putExtra("isFirstAdd", true);
                    intent.putExtra("forChangePsd", true);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Checks run in a fixed order: card number, name, ID number, then phone. Each is an exact,
     * case-sensitive equals against the card, and the method stops at the first mismatch with that
     * field's toast. For example, a right number and a wrong name show the name toast, and ID and
     * phone are never checked.
     */
    private boolean CheckCard(String cardNum, String name, String userid, String phone) {
        if (!bankCard.getBankNo().equals(cardNum)) {
            PromptUtil.showToast(this, "银行卡号有误");
            return false;
        }
        if (!bankCard.getCardName().equals(name)) {
            PromptUtil.showToast(this, "姓名有误");
            return false;
        }
        if (!bankCard.getCardId().equals(userid)) {
            PromptUtil.showToast(this, "身份证号有误");
            return false;
        }
        if (!bankCard.getUserPhone().equals(phone)) {
            PromptUtil.showToast(this, "预留手机号有误");
            return false;
        }
        return true;
    }

}
