/*
 * Forgot-payment-password screen that lists the user's bound bank cards. Loading chains two
 * requests: user info first, then the card list, and each card combines bank fields from the list
 * with identity fields from the user record. Tapping a card opens AddBankcardActivityFirst with
 * that card and closes this screen. The new-card row opens AddCardActivity when cards exist; with
 * none, the outcome depends on isAuth, which starts from an intent extra and is refreshed by
 * CheckAuthentication on every resume. Butter Knife injects the views in onCreate, and clicks
 * reach onClick through the binder.
 */
package com.jalribex.dove.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenmedex.network.entity.BankCard;
import com.fenmedex.network.request.user.UserBankListRequest;
import com.fenmedex.network.response.usermodule.UserInfoBean;
import com.fenmedex.network.response.usermodule.UserResponse;
import com.fenmedex.network.response.wallet.BankBean;
import com.fenmedex.network.response.wallet.UserBankListResponse;
import com.fenmedex.widget.dialog.PromptUtil;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.task.CheckAuthentication;
import com.jalribex.dove.ui.adapter.ForgetPaypsdBankAdapter;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserRequestUtils;
import com.jalribex.dove.utils.UserUtils;
import com.jalribex.dove.view.dialog.MyAlertDialog;

import java.io.Serializable;
import java.util.ArrayList;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * 忘记支付密码
 */

public class ForgetPaypsdActivity extends BaseActivity {
    TextView tv_find_again;
    Button btnBack;
    ListView lvList;
    LinearLayout llNewCard;
    private ForgetPaypsdBankAdapter chooseBankAdapter;
    /**
     * Starts from the intent extra "isAuth" (default 0) and is overwritten whenever the resume
     * check reports; 0 or any value outside 1 to 4 makes the no-card branch of onClick do nothing.
     */
    private int isAuth;//0:默认值;1:未认证2:认证成功3:认证失败4:认证中
    MaterialDialog mMaterialDialog;
    MyAlertDialog dialog;

    /**
     * Shared by three places: getBanks refills it, the item-click handler reads it by list
     * position, and onClick checks its size.
     */
    private ArrayList<BankCard> bankCards = new ArrayList<BankCard>();
    @Override
    public void initWidget() {
        setContentView(R.layout.activity_forget_paypsd);
        setTitle("忘记支付密码");
        getBanks();
    }

    /**
     * Shows a progress dialog and loads the user's bound cards (UserBankCard.list). The holder's
     * name and ID number that AddBankcardActivityFirst checks come from the user's real-name
     * record, and the reserved phone is the account's phone, where the SMS code goes.
     */
    private void getBanks(){
        PromptUtil.createDialog(this).show();
        UserRequestUtils.getUserInfo(this, new RequestInterface<UserResponse>() {
            @Override
            public void onReceivedData(UserResponse userResponse) {
                if (userResponse == null || !"200".equals(userResponse.procRespCode)) {
                    return;
                }
                // Only the first user record is used; it is final so the nested bank-list callback
                // can read it.
                final UserInfoBean user = userResponse.userInfoExpBeanList.get(0);
                UserBankListRequest request = new UserBankListRequest();
                // The card list is requested by the stored id from UserUtils, not by a field of
                // the fetched user record.
                request.userInfoId = UserUtils.getUserId();
                RequestUtil.request(ForgetPaypsdActivity.this, request, UserBankListResponse.class, new RequestInterface<UserBankListResponse>() {
                    @Override
                    public void onReceivedData(UserBankListResponse response) {
                        PromptUtil.closeProgressDialog();
                        if (response == null || !"200".equals(response.procRespCode)) {
                            return;
                        }
                        // Clearing first keeps the list equal to the latest reply rather than
                        // appending to earlier cards.
                        bankCards.clear();
                        // One BankCard per BankBean: bank name and number differ per card, while
                        // the three identity fields come from the same user record. Two bound
                        // cards therefore give two entries sharing name, ID and phone.
                        for (BankBean bean : response.userBankCardExpBeanList) {
                            BankCard card = new BankCard();
                            card.setBankName(bean.bankName);
                            card.setBankNo(bean.bankNo);
                            card.setCardName(user.getCardName());
                            card.setCardId(user.getCardId());
                            card.setUserPhone(user.getUserName());
                            bankCards.add(card);
                        }
                        // A new adapter over bankCards is set on each load, so list positions
                        // match the bankCards indexes that onItemClick reads.
                        chooseBankAdapter = new ForgetPaypsdBankAdapter(ForgetPaypsdActivity.this, bankCards);
                        lvList.setAdapter(chooseBankAdapter);
                    }

                    @Override
                    public void onErrorData(ErrorResponse errorResponse) {
                        PromptUtil.closeProgressDialog();
                    }
                });
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                PromptUtil.closeProgressDialog();
            }
        });
    }

    /**
     * Left empty: this screen's clicks go to onClick through the Butter Knife binder.
     */
    @Override
    public void widgetClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bind needs the layout's views to exist, since findRequiredView fails on a missing id. It
        // must also come before lvList gets its listener below.
        ButterKnife.bind(this);
        isAuth=getIntent().getIntExtra("isAuth",0);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i=new Intent(ForgetPaypsdActivity.this,AddBankcardActivityFirst.class);
                // The cast selects the Serializable overload of putExtra and would throw at
                // runtime if BankCard did not implement Serializable.
                i.putExtra("bank",(Serializable) bankCards.get(position));
                startActivity(i);
                // Finishing removes this screen from the back stack, so leaving the card screen
                // does not return here.
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.ll_new_card:
                // With at least one card, isAuth is not consulted and AddCardActivity opens
                // directly with isFirstAdd true.
                if (bankCards.size()>0){
                    Intent i=new Intent(this,AddCardActivity.class);
                    i.putExtra("isFirstAdd",true);
                    startActivity(i);
                }else {
                    // With no cards: 1 offers to start verification, 2 opens AddCardActivity, 3
                    // and 4 show an alert whose confirm closes this screen, and any other value
                    // does nothing.
                    switch (isAuth){
                        case 1:
                            // Kept in a field because the button listeners dismiss it; the
                            // positive button also closes this screen after starting
                            // RenzhengActivity.
                            mMaterialDialog = new MaterialDialog(this)
                                    .setTitle("提示")
                                    .setMessage(getResources().getString(R.string.wallet_verify_warning))
                                    .setPositiveButton("立即认证", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            mMaterialDialog.dismiss();
                                            Intent i = new Intent(ForgetPaypsdActivity.this, RenzhengActivity.class);
                                            startActivity(i);
                                            finish();
                                        }
                                    }).setNegativeButton("稍后认证", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mMaterialDialog.dismiss();

                                        }
                                    });
                            mMaterialDialog.show();
                            break;
                        case 2:
                            Intent i=new Intent(this,AddCardActivity.class);
                            i.putExtra("isFirstAdd",true);
                            startActivity(i);
                            break;
                        case 3:
                            dialog=new MyAlertDialog(this);
                            dialog.setMessage("你的实名认证未通过",16, R.color.black,Gravity.CENTER);
                            dialog.setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                            dialog.show();
                            break;
                        case 4:
                            dialog=new MyAlertDialog(this);
                            dialog.setMessage("请等待实名认证通过后找回",16, R.color.black,Gravity.CENTER);
                            dialog.setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                            dialog.show();
                            break;
                    }


                }
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so isAuth follows the latest result: noAuth sets 1, Authing 4,
        // AuthSuccess 2, and AuthFailed 3, with its reason unused. Until a callback fires, the
        // previous value stays, at first the intent extra.
        new CheckAuthentication(this).Check(new CheckAuthentication.CheckResult() {
            @Override
            public void noAuth() {
                isAuth = 1;
            }

            @Override
            public void Authing() {
                isAuth = 4;
            }

            @Override
            public void AuthSuccess() {
                isAuth = 2;
            }

            @Override
            public void AuthFailed(String reason) {
                isAuth = 3;
            }
        });
    }
}
