/*
 * Lists the user's bank cards, unbinds a card on long press, and lets the user add a card only
 * after identity verification. Each onResume reloads the list from the server into bankCards,
 * which ChooseBankAdapter wraps; the adapter is built on the first load and only notified after
 * that. Views are bound by ButterKnife in onCreate, so the long-click listener is installed there.
 * The add-card row asks CheckAuthentication for the verification state and then opens
 * AddCardActivity, sends the user to RenzhengActivity, or shows a prompt.
 */
package com.jalribex.dove.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.fenmedex.network.request.user.UserBankListRequest;
import com.fenmedex.network.request.wallet.DelBankRequest;
import com.fenmedex.network.response.BaseBean;
import com.fenmedex.network.response.wallet.BankBean;
import com.fenmedex.network.response.wallet.UserBankListResponse;
import com.fenmedex.widget.dialog.PromptUtil;
import com.fenmedex.widget.views.MyListView;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.dove.R;
import com.jalribex.dove.application.MyApplication;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.task.CheckAuthentication;
import com.jalribex.dove.ui.adapter.ChooseBankAdapter;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;

import java.util.ArrayList;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * 我的银行卡
 */

public class BankCardActivity extends BaseActivity {
    Intent i;
    Button btnBack;
    MyListView lvList;
    LinearLayout llAddCard;
    /**
     * Holds whichever confirmation dialog was built last, so its button handlers can dismiss it.
     */
    MaterialDialog mMaterialDialog;

    /**
     * The same list instance the adapter holds; it is cleared and refilled in place so
     * notifyDataSetChanged sees the new rows.
     */
    private ArrayList<BankBean> bankCards = new ArrayList<>();
    private ChooseBankAdapter chooseBankAdapter;
    /**
     * Becomes true after the first successful load; together with an empty list it marks the next
     * card as the first one added.
     */
    private boolean bankListLoaded = false;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_bank_card);
        setTitle("银行卡");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after the user returns from adding a card.
        getBankList();
    }

    /**
     * Requests the cards for the current user id. Only a response with procRespCode "200" replaces
     * the list, and other codes are ignored. Request errors show their message as a toast on the
     * UI thread.
     */
    private void getBankList() {
        UserBankListRequest mRequest = new UserBankListRequest();
        mRequest.userInfoId = UserUtils.getUserId();
        RequestUtil.request(this, mRequest, UserBankListResponse.class, new RequestInterface<UserBankListResponse>() {
            @Override
            public void onReceivedData(UserBankListResponse response) {
                if (response != null) {
                    if (response.procRespCode != null && response.procRespCode.equals("200")) {
                        bankCards.clear();
                        bankCards.addAll(response.userBankCardExpBeanList);
                        bankListLoaded = true;
                        notifyAdapter();
                    }
                }
            }

            @Override
            public void onErrorData(final ErrorResponse errorResponse) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PromptUtil.showToast(BankCardActivity.this, errorResponse.msg);
                    }
                });
            }
        });

    }

    /**
     * Creates and attaches the adapter on the first call; later calls only notify it, which works
     * because it shares bankCards.
     */
    private void notifyAdapter() {
        if (chooseBankAdapter == null) {
            chooseBankAdapter = new ChooseBankAdapter(this, bankCards);
            lvList.setAdapter(chooseBankAdapter);
        } else {
            chooseBankAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clicks reach onClick through the bound listeners instead.
     */
    @Override
    public void widgetClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // lvList stays null until this bind, so the listener below has to be set after it.
        ButterKnife.bind(this);

        lvList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                // Confirming dismisses the dialog and unbinds the card at the pressed position;
                // cancelling only dismisses it.
                mMaterialDialog = new MaterialDialog(BankCardActivity.this)
                        .setTitle("提示")
                        .setMessage("解绑该银行卡？")
                        .setPositiveButton("解绑", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                                DeleteBank(position);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();

                            }
                        });
                mMaterialDialog.show();
                // Returning false reports the long press as not handled.
                return false;
            }
        });
    }


    /**
     * Reads the card id from the adapter item at position and sends it as bankCardId. A "200"
     * reply shows a success toast, sets RESULT_OK and finishes the screen without reloading the
     * list. Errors show their message as a toast.
     */
    private void DeleteBank(int position) {
        DelBankRequest mRequest = new DelBankRequest();
        mRequest.bankCardId = "" + ((BankBean) chooseBankAdapter.getItem(position)).id;

        RequestUtil.request(mRequest, BaseBean.class, new RequestInterface<BaseBean>() {
            @Override
            public void onReceivedData(BaseBean response) {
                if (response != null) {
                    // Comparing from the literal also handles a null code.
                    if ("200".equals(response.procRespCode)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PromptUtil.showToast(MyApplication.getContext(), "删除成功");
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                    }
                }
            }

            @Override
            public void onErrorData(final ErrorResponse errorResponse) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PromptUtil.showToast(BankCardActivity.this, errorResponse.msg);
                    }
                });

            }
        });

    }

    /**
     * Target of the bound click listeners for the add-card row and the back button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_add_card:
                // CheckAuthentication reports one of four states through this callback; noAuth and
                // Authing post their UI work through runOnUiThread.
                new CheckAuthentication(this)
                        .Check(new CheckAuthentication.CheckResult() {
                            @Override
                            public void noAuth() {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Offers to start verification; confirming opens
                                        // RenzhengActivity.
                                        mMaterialDialog = new MaterialDialog(BankCardActivity.this)
                                                .setTitle("提示")
                                                .setMessage(getResources().getString(R.string.wallet_verify_warning))
                                                .setPositiveButton("立即认证", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent i = new Intent(BankCardActivity.this, RenzhengActivity.class);
                                                        startActivity(i);
                                                        mMaterialDialog.dismiss();
                                                    }
                                                })
                                                .setNegativeButton("取消", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        mMaterialDialog.dismiss();
                                                    }
                                                });
                                        mMaterialDialog.show();


                                    }
                                });
                            }

                            @Override
                            public void Authing() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PromptUtil.showToast(BankCardActivity.this, "请等待实名认证通过后再添加银行卡");

                                    }
                                });
                            }

                            @Override
                            public void AuthSuccess() {

                                Intent i = new Intent(BankCardActivity.this, AddCardActivity.class);
                                // isFirstAdd is passed only when a loaded list is empty; before
                                // the first load completes, an empty list proves nothing, so the
                                // extra is left off.
                                if (bankListLoaded && bankCards.size() == 0) {
                                    i.putExtra("isFirstAdd", true);
                                }
                                startActivity(i);
                            }

                            @Override
                            public void AuthFailed(String reason) {

                                // A failed verification goes straight to RenzhengActivity; the
                                // reason is not shown.
                                Intent i = new Intent(BankCardActivity.this, RenzhengActivity.class);
                                startActivity(i);
                            }
                        });

                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
