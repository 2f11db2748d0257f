/*
 * Shows the wallet balance passed in by the caller and gates withdrawal on it. onCreate binds the
 * views, then enables or greys out the withdraw button depending on the balance, and onResume
 * refreshes the authentication status. A withdraw tap checks the balance first. It then looks up a
 * deposit requirement in MainActivity's shared base data; if the user has not paid it, a deposit
 * payment is offered instead of the withdrawal screen. The withdrawal screen is opened for a
 * result, and a result code of 10 closes this screen as well.
 */
package com.jalribex.dove.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenmedex.network.response.usermodule.BaseAccountBean;
import com.fenmedex.widget.dialog.DialogClickListener;
import com.fenmedex.widget.dialog.PromptUtil;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.task.CheckAuthentication;
import com.jalribex.dove.ui.user.MainActivity;
import com.jalribex.dove.ui.user.TixianActivity;
import com.jalribex.dove.utils.UserRequestUtils;
import com.jalribex.dove.utils.UserUtils;

import java.util.ArrayList;

public class WalletLeftActivity extends BaseActivity {

    Button btnBack;
    TextView tvLeft;
    Button btnOut;
    TextView btnRightTv;
    String left;
    Intent i;
    /**
     * Authentication state written by the onResume callback: 0 none, 1 under review, 2 passed, 3
     * failed.
     */
    int authStatus = 0;
    TextView refundStatus;
    TextView depositTv;
    TextView refundAgainBtn;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_wallet_left);
        setTitle("钱包金额");
        setRightTextVisible();
        setRightText("提现列表");
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before the clickable changes below, because setOnClickListener makes a
        // view clickable again and would undo setClickable(false).
        ButterKnife.bind(this);
        left = getIntent().getStringExtra("left");
        tvLeft.setText(left);
        // A balance of 0 or below, e.g. "0.00", shows the greyed background and disables the
        // button. A balance such as "12.5" gets the normal background and stays clickable.
        if(Float.parseFloat(left)<=0){
            btnOut.setBackgroundResource(R.drawable.bg_toast);
            btnOut.setClickable(false);
        }else {
            btnOut.setBackgroundResource(R.drawable.btn_buy_now);
            btnOut.setClickable(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        new CheckAuthentication(this).Check(new CheckAuthentication.CheckResult() {
            @Override
            public void noAuth() {
                authStatus = 0;
            }

            @Override
            public void Authing() {
                authStatus = 1;
            }

            @Override
            public void AuthSuccess() {
                authStatus = 2;
            }

            @Override
            public void AuthFailed(String reason) {
                authStatus = 3;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_out:
                // An empty balance string, or one equal to zero such as "0.0", stops here with a
                // toast before any deposit check.
                if (TextUtils.isEmpty(left)||Double.parseDouble(left)==0){
                    PromptUtil.showToast(this, "余额不足");
                    break;
                }
                String content = "为维护买家权益，在鸽市出售商品前，你需要交付300元保证金，成为鸽市诚信商家。";
                ArrayList<BaseAccountBean> baseAccountBeanList = MainActivity.mBaseData.baseAccountBeanList;
                int money = 0;
                // Takes content and amount from the first entry with category 3 and state 1. If no
                // entry matches, money stays 0 and the deposit dialog below is skipped.
                for (BaseAccountBean b : baseAccountBeanList) {
                    if (b.category == 3 && b.state == 1) {
                        content = b.content;
                        money = b.amount;
                        break;
                    }
                }
                if (!UserUtils.isGuarantee() && money > 0) {//没交保证金且需要交
                    final int finalMoney = money;
                    PromptUtil.showDialog(this, content, "交保证金 ", new DialogClickListener() {
                        @Override
                        public void onClick(int type) {
                            if (type == PromptUtil.TYPE_OK) {
                                Intent intent = new Intent(WalletLeftActivity.this, PayActivity.class);
                                intent.putExtra("payType", 3);
                                // Converts the int amount to a double for the extra, e.g. 300
                                // becomes "300" and then 300.0.
                                intent.putExtra("price", Double.parseDouble(finalMoney + ""));
                                startActivity(intent);
                            } else {
                                UserRequestUtils.addOperation(WalletLeftActivity.this,"鸽市模块","再逛逛");
                            }
                        }
                    });
                    break;
                }
                i = new Intent(this, TixianActivity.class);
                i.putExtra("left", left);
                startActivityForResult(i, 10);
                break;
            case R.id.btn_right_tv:
                i = new Intent(this, WalletOutActivity.class);
                i.putExtra("left", left);
                startActivity(i);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned screen that sets result code 10 finishes this activity, whatever the
        // request code.
        if (resultCode == 10) {
            finish();
        }
    }
}
