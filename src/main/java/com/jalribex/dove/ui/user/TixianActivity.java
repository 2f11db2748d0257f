/*
 * Withdraws part of the wallet balance to a chosen bank card. The balance arrives as the string
 * extra "left". The card comes back from ChooseBankcardActivity through onActivityResult. commit
 * checks the card, the amount, the balance limit, whether a payment password exists and the typed
 * password, in that order, and stops at the first failure before it sends ApplyWithdrawRequest.
 */
package com.jalribex.dove.ui.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmedex.network.request.wallet.ApplyWithdrawRequest;
import com.fenmedex.network.response.BaseBean;
import com.fenmedex.network.response.wallet.BankBean;
import com.fenmedex.widget.dialog.PromptUtil;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.utils.PayUtils;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;

/**
 * 提现：把钱包余额（"left"）提到自己的一张银行卡，凭支付密码。成功后以结果码 10 返回，钱包金额页随之关闭。
 */
public class TixianActivity extends BaseActivity {

    private TextView tv_card;
    private TextView tv_left;
    private EditText et_money;
    private EditText et_psd;
    /**
     * Balance string from the previous page; commit parses it as a double to cap the amount.
     */
    private String left;
    /**
     * 选中的银行卡，ChooseBankcardActivity 以结果码 10 和 "bankCard" 返回
     */
    private BankBean bankCard;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_tixian);
        setTitle("提现");
        tv_card = findViewById(R.id.tv_card);
        tv_left = findViewById(R.id.tv_left);
        et_money = findViewById(R.id.et_money);
        et_psd = findViewById(R.id.et_psd);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.ll_card).setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
        left = getIntent().getStringExtra("left");
        tv_left.setText("可提现金额 ¥" + left);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_card:
                // Request code 1 is sent, but onActivityResult looks only at the result code and
                // the data.
                startActivityForResult(new Intent(this, ChooseBankcardActivity.class), 1);
                break;
            case R.id.btn_commit:
                commit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of the picker returns no result 10, so the card chosen earlier stays
        // selected.
        if (resultCode == 10 && data != null) {
            bankCard = (BankBean) data.getSerializableExtra("bankCard");
            // 只显示卡号后四位
            tv_card.setText(bankCard.bankName + "(" + bankCard.bankNo.substring(bankCard.bankNo.length() - 4) + ")");
        }
    }

    private void commit() {
        if (bankCard == null) {
            PromptUtil.showToast(this, "请选择银行卡");
            return;
        }
        // Starting at 0 means an empty or non-numeric entry falls through to the amount-required
        // toast below.
        double price = 0;
        try {
            price = Double.parseDouble(et_money.getText().toString().trim());
        } catch (NumberFormatException e) {
            // 没填或填的不是数字
        }
        // Zero and negative amounts are rejected as well; "-5" parses but fails here.
        if (price <= 0) {
            PromptUtil.showToast(this, "请输入提现金额");
            return;
        }
        // An amount equal to the balance is allowed: with left "100.0", 100 passes and 100.01 is
        // refused.
        if (price > Double.parseDouble(left)) {
            PromptUtil.showToast(this, "余额不足");
            return;
        }
        // If no payment password is set, the user is sent to set one and nothing is submitted.
        if (!UserUtils.isSetPayPsd()) {
            PayUtils.setWalletPsd(this);
            return;
        }
        String psd = et_psd.getText().toString().trim();
        if (TextUtils.isEmpty(psd)) {
            PromptUtil.showToast(this, "请输入支付密码");
            return;
        }
        // The progress dialog is closed by both callbacks.
        PromptUtil.createDialog(this).show();
        ApplyWithdrawRequest request = new ApplyWithdrawRequest();
        request.userInfoId = UserUtils.getUserId();
        request.bankCardId = bankCard.id;
        request.price = price;
        request.payPassword = psd;
        RequestUtil.request(this, request, BaseBean.class, new RequestInterface<BaseBean>() {
            @Override
            public void onReceivedData(BaseBean response) {
                PromptUtil.closeProgressDialog();
                if (response != null && "200".equals(response.procRespCode)) {
                    PromptUtil.showToast(TixianActivity.this, "提现申请已提交");
                    // Result 10 lets the calling balance page close as well.
                    setResult(10);
                    finish();
                } else {
                    // On failure the page stays open with its entries kept, so the user can retry.
                    PromptUtil.showToast(TixianActivity.this, response != null ? response.procRespDesc : "提现失败");
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(TixianActivity.this, R.string.Network_error);
            }
        });
    }
}
