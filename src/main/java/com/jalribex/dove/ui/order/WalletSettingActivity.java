/*
 * Wallet settings screen: it shows the user's authentication state and routes to identity
 * verification, bank cards and pay-password screens. Every onResume reruns the authentication and
 * pay-password checks, so returning from any of those screens refreshes the state. checkAuth
 * stores its result in authStatus, which onClick and clickPsdLayout read to decide whether a tap
 * goes ahead or shows a toast. checkPsd stores in mIsRight whether a password exists and toggles
 * the change and set layouts.
 */
package com.jalribex.dove.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenmedex.widget.dialog.PromptUtil;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.task.CheckAuthentication;
import com.jalribex.dove.task.CheckIsHasPsd;
import com.jalribex.dove.ui.user.BankCardActivity;
import com.jalribex.dove.ui.user.ForgetPaypsdActivity;
import com.jalribex.dove.ui.user.RenzhengActivity;
import com.jalribex.dove.ui.user.SetPayPsdActivity;

import me.drakeet.materialdialog.MaterialDialog;

public class WalletSettingActivity extends BaseActivity {

    Button btnBack;

    TextView tvState;
    TextView tv_auth;
    TextView tvRenz;
    ImageView rightArrow;
    RelativeLayout llRenzheng;
    LinearLayout llChangePsd;
    LinearLayout llSetPsd;
    LinearLayout llForgetPsd;
    private Intent i;
    /**
     * Written only by checkAuth: 0 not verified, 1 under review, 2 verified, 3 rejected. Until the
     * check reports, it stays 0 and password actions are refused.
     */
    private int authStatus = 0;
    LinearLayout changeLayout;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_wallet_setting);
        setTitle("设置");
    }


    @Override
    public void widgetClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_renz:
                i = new Intent(this, RenzhengActivity.class);
                startActivity(i);
                break;
            case R.id.ll_renzheng:
                // Only a verified user (status 2) goes to bank cards; statuses 0, 1 and 3 all open
                // verification again.
                if (authStatus != 2) {
                    i = new Intent(this, RenzhengActivity.class);
                    startActivity(i);
                } else {
                    i = new Intent(this, BankCardActivity.class);
                    startActivity(i);
                }
                break;
            case R.id.ll_change_psd:
            // Both password rows share one handler, so changing and setting the password follow
            // the same status-2 rule.
            case R.id.ll_set_psd:
                clickPsdLayout();
                break;
            case R.id.ll_forget_psd:
                if (authStatus != 2) {
                    PromptUtil.showToast(this, "请实名认证后再修改支付密码");
                    break;
                }
                i = new Intent(this, ForgetPaypsdActivity.class);
                startActivity(i);
                break;
        }
    }

    private void clickPsdLayout() {
        if (authStatus != 2) {
            PromptUtil.showToast(this, "请实名认证后再修改支付密码");
            return;
        }
        i = new Intent(this, SetPayPsdActivity.class);
        startActivity(i);
    }

    /**
     * True when a pay password exists; it selects which of changeLayout and llSetPsd is visible.
     */
    boolean mIsRight;

    private void setPsdLayoutStatus() {
        if (mIsRight) {
            changeLayout.setVisibility(View.VISIBLE);
            llSetPsd.setVisibility(View.GONE);
        } else {
            changeLayout.setVisibility(View.GONE);
            llSetPsd.setVisibility(View.VISIBLE);
        }
    }

    private void checkPsd() {
        new CheckIsHasPsd(this).Check(new CheckIsHasPsd.CheckResult() {
            @Override
            public void isSeted(boolean isSeted) {
                mIsRight = isSeted;
                setPsdLayoutStatus();
            }
        });
    }

    private void checkAuth() {
        new CheckAuthentication(this).Check(new CheckAuthentication.CheckResult() {
            @Override
            public void noAuth() {
                tvState.setText("未认证");
                authStatus = 0;
            }

            @Override
            public void Authing() {
                tvState.setText("审核中");
                authStatus=1;
            }

            @Override
            public void AuthSuccess() {
                // The status assignment runs inside the try after the view updates. If any of
                // those updates throws, the message is logged and authStatus keeps its old value.
                try {
                    tvState.setText("添加银行卡");
                    tvState.setTextColor(getResources().getColor(R.color.green_light));

                    rightArrow.setVisibility(View.VISIBLE);
                    authStatus = 2;
                    tv_auth.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Log.e("log--------", e.getMessage());
                }
            }

            @Override
            public void AuthFailed(String reason) {
                // The rejection reason from the check is shown in place of a fixed label.
                tvState.setText(reason);
                authStatus = 3;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both checks run on every resume, and their callbacks update the views and the cached
        // statuses independently.
        checkAuth();
        checkPsd();
    }

    MaterialDialog mMaterialDialog;
}
