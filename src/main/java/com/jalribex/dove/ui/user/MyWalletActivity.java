/*
 * Shows the wallet balance and links to the balance, bill and wallet-settings pages. The balance
 * is first filled from the user object passed in by the mine page. It is then refreshed from the
 * server on every onResume. showWallet keeps the value in left, which is handed on to the balance
 * page.
 */
package com.jalribex.dove.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenmedex.network.response.usermodule.UserInfoBean;
import com.fenmedex.network.response.usermodule.UserResponse;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.ui.mine.MineFragment;
import com.jalribex.dove.ui.order.WalletLeftActivity;
import com.jalribex.dove.ui.order.WalletSettingActivity;
import com.jalribex.dove.ui.order.ZhangdanActivity;
import com.jalribex.dove.utils.UserRequestUtils;

/**
 * 我的钱包：余额，进入钱包金额（提现、提现列表）、账单和钱包设置（实名认证、银行卡、支付密码）
 */
public class MyWalletActivity extends BaseActivity {

    private TextView tv_money;
    /**
     * 余额，WalletLeftActivity 要把 "left" 当数字解析
     */
    private String left = "0";

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_my_wallet);
        setTitle("我的钱包");
        tv_money = findViewById(R.id.tv_money);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.ll_left).setOnClickListener(this);
        findViewById(R.id.ll_zhangdan).setOnClickListener(this);
        findViewById(R.id.ll_setting).setOnClickListener(this);
        // 我的页面带过来的用户信息，先显示；onResume 再从服务器取最新的
        UserInfoBean userBean = (UserInfoBean) getIntent().getSerializableExtra(MineFragment.Companion.getUSERBEAN_KEY());
        if (userBean != null) {
            showWallet(userBean.getWallet());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 提现、付款之后回到这里，余额要重新取
        UserRequestUtils.getUserInfo(this, new RequestInterface<UserResponse>() {
            @Override
            public void onReceivedData(UserResponse response) {
                // Only a 200 reply with at least one user entry updates the balance, and the first
                // entry is the one used.
                if (response != null && "200".equals(response.procRespCode)
                        && response.userInfoExpBeanList != null && response.userInfoExpBeanList.size() > 0) {
                    showWallet(response.userInfoExpBeanList.get(0).getWallet());
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {

            }
        });
    }

    private void showWallet(double wallet) {
        // String.valueOf on a double turns 12.5 into "12.5" and 100 into "100.0"; the same text is
        // shown and passed on.
        left = String.valueOf(wallet);
        tv_money.setText("¥" + left);
    }

    @Override
    public void widgetClick(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_left:
                i = new Intent(this, WalletLeftActivity.class);
                // Passes the last known balance as a string.
                i.putExtra("left", left);
                startActivity(i);
                break;
            case R.id.ll_zhangdan:
                startActivity(new Intent(this, ZhangdanActivity.class));
                break;
            case R.id.ll_setting:
                startActivity(new Intent(this, WalletSettingActivity.class));
                break;
        }
    }
}
