/*
 * Shows the user's bank cards and hands the tapped one back to the screen that opened this one.
 * Each onResume reloads the cards through getBankList, which refills bankCards in place on a "200"
 * reply and marks the list as loaded. notifyAdapter creates the adapter once and afterwards only
 * refreshes it. The new-card link runs an authentication check whose outcome leads to a
 * verification prompt, a waiting toast, the add-card screen or the verification screen. The last
 * two carry isFirstAdd when a loaded list turned out empty.
 */
package com.jalribex.dove.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenmedex.network.request.user.UserBankListRequest;
import com.fenmedex.network.response.wallet.BankBean;
import com.fenmedex.network.response.wallet.UserBankListResponse;
import com.fenmedex.widget.dialog.PromptUtil;
import com.fenmedex.widget.views.MyListView;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.task.CheckAuthentication;
import com.jalribex.dove.ui.adapter.ChooseBankAdapter;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;
import com.jalribex.dove.view.dialog.MyAlertDialog;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 选择银行卡界面
 */
public class ChooseBankcardActivity extends BaseActivity {

    /**
     * Set by the generated view binder when ButterKnife.bind runs in onCreate.
     */
    Button btnBack;
    MyListView lvCard;
    TextView tvNewCard;

    /**
     * The adapter is built on this same instance, so clearing and refilling it is what the adapter
     * shows after notifyDataSetChanged.
     */
    private ArrayList<BankBean> bankCards = new ArrayList<>();
    /**
     * Stays false until a "200" reply arrives, so a list that never loaded is not taken to mean
     * the user has no cards.
     */
    private boolean bankListLoaded = false;
    ChooseBankAdapter bankAdapter;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_choose_bankcard);
        setTitle("选择银行卡");
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        lvCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                // Row index i maps straight into bankCards because the adapter shows that list.
                // The cast throws if BankBean is not Serializable.
                intent.putExtra("bankCard", (Serializable) bankCards.get(i));
                // The caller receives result code 10, not RESULT_OK, together with the bankCard
                // extra.
                setResult(10, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_new_card:
                // Only noAuth and Authing switch to the UI thread before showing a dialog or
                // toast. The success and failure branches start activities directly.
                new CheckAuthentication(this).Check(new CheckAuthentication.CheckResult() {
                    @Override
                    public void noAuth() {
                        ChooseBankcardActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Confirming the prompt closes it and opens the verification
                                // screen.
                                final MyAlertDialog dialog = new MyAlertDialog(ChooseBankcardActivity.this);
                                dialog.setMessage(getResources().getString(R.string.wallet_verify_warning),
                                        16, R.color.black, Gravity.CENTER);
                                dialog.setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(ChooseBankcardActivity.this, RenzhengActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                dialog.show();
                            }
                        });
                    }

                    @Override
                    public void Authing() {
                        ChooseBankcardActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PromptUtil.showToast(ChooseBankcardActivity.this, "请等待实名认证通过后再添加银行卡");
                            }
                        });
                    }

                    @Override
                    public void AuthSuccess() {
                        Intent intent = new Intent(ChooseBankcardActivity.this, AddCardActivity.class);
                        // An empty list after a successful load means no cards, so the next
                        // screen is told this is the first card.
                        if (bankListLoaded && bankCards.size() == 0)
                            intent.putExtra("isFirstAdd", true);
                        startActivity(intent);
                    }

                    @Override
                    public void AuthFailed(String rejectReason) {
                        // A rejected verification leads back to the verification screen and
                        // carries the same isFirstAdd rule as the success branch.
                        Intent intent = new Intent(ChooseBankcardActivity.this, RenzhengActivity.class);
                        if (bankListLoaded && bankCards.size() == 0) {
                            intent.putExtra("isFirstAdd", true);
                        }
                        startActivity(intent);
                    }
                });
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here also refreshes the list when the user returns from adding a card, not
        // only on first show.
        getBankList();
    }

    /**
     * The first call attaches the adapter to the list, and later calls only notify it. This works
     * only because bankCards is never replaced. The method also closes the progress dialog.
     */
    private void notifyAdapter() {
        if (bankAdapter == null) {
            bankAdapter = new ChooseBankAdapter(this, bankCards);
            lvCard.setAdapter(bankAdapter);
        } else {
            bankAdapter.notifyDataSetChanged();
        }
        PromptUtil.closeProgressDialog();
    }

    private void getBankList() {
        // Every path of the response closes the progress dialog opened here.
        PromptUtil.createDialog(this).show();
        UserBankListRequest request = new UserBankListRequest();
        request.userInfoId = UserUtils.getUserId();
        RequestUtil.request(this, request, UserBankListResponse.class, new RequestInterface<UserBankListResponse>() {
            @Override
            public void onReceivedData(final UserBankListResponse userBankListResponse) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null response, a null code or any code other than "200" leaves
                        // bankCards and bankListLoaded as they were; only the dialog is closed.
                        if (userBankListResponse != null)
                            if (userBankListResponse.procRespCode != null) {
                                if (userBankListResponse.procRespCode.equals("200")) {
                                    // The list is reloaded on every resume, so drop the previous entries
                                    bankCards.clear();
                                    bankCards.addAll(userBankListResponse.userBankCardExpBeanList);
                                    bankListLoaded = true;
                                    notifyAdapter();
                                }
                            }
                        PromptUtil.closeProgressDialog();
                    }
                });
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On error the previous list stays on screen, and the toast reports the
                        // failed load.
                        PromptUtil.closeProgressDialog();
                        PromptUtil.showToast(ChooseBankcardActivity.this, "获取银行卡列表失败");
                    }
                });
            }
        });
    }

}
