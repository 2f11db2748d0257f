/*
 * Looks up a user by the ID typed into the search field and shows the match in a single result
 * row. The search button logs an operation, then Search shows a progress dialog, validates the
 * input and sends a SearchUserRequest. On success, notifyViewById fills the row from the first
 * user returned and stores that user in mUserInfo. Tapping the row opens that user's home page
 * from mUserInfo. The progress dialog is closed on every path through Search, whether the input is
 * empty, the user is not found, the request fails or the row is filled.
 */
package com.jalribex.dove.ui.publish;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmedex.network.request.user.SearchUserRequest;
import com.fenmedex.network.response.user.GetSearchUserInfoResponse;
import com.fenmedex.network.response.usermodule.UserInfoBean;
import com.fenmedex.network.response.usermodule.UserResponse;
import com.fenmedex.widget.dialog.PromptUtil;
import com.bumptech.glide.Glide;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserRequestUtils;
import com.jalribex.dove.utils.UserUtils;

public class SearchContactActivity extends BaseActivity {
    private Button btnInvite;
    private TextView tvState;
    private EditText et_query;
    private ImageView search_clear;
    private LinearLayout ll_non;
    private TextView tv_name;
    private TextView tv_phone;
    private ImageView iv_avator;
    /**
     * The found user's id as a String, set from the numeric id in notifyViewById.
     */
    private String curUserId;
    private int isInvite;
    private int type;
    /**
     * Set only by notifyViewById. The row click reads it to choose whose home page to open.
     */
    UserInfoBean mUserInfo;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_search_contact);
        findViewById(R.id.ib_back).setOnClickListener(this);
        findViewById(R.id.ib_search).setOnClickListener(this);

        // Defaults to 0 when the caller passes no SearchType.
        type = getIntent().getIntExtra("SearchType",0);
        btnInvite = (Button) findViewById(R.id.btn_invite);
        btnInvite.setOnClickListener(this);
        tvState = (TextView) findViewById(R.id.tv_state);
        et_query = (EditText) findViewById(R.id.et_sousuo);
        search_clear = (ImageView) findViewById(R.id.search_clear);
        ll_non = (LinearLayout) findViewById(R.id.ll_non);
        ll_non.setOnClickListener(this);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);

        iv_avator = (ImageView) findViewById(R.id.iv_avator);

        search_clear.setOnClickListener(this);

        // The clear icon is visible only while the field has focus. Either way the cursor is moved
        // to the end of the text.
        et_query.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    search_clear.setVisibility(View.VISIBLE);
                    et_query.setCursorVisible(true);
                    et_query.setSelection(et_query.getText().length());
                } else {
                    search_clear.setVisibility(View.GONE);
                    et_query.setCursorVisible(false);
                    et_query.setSelection(et_query.getText().length());
                }
            }
        });
    }

    private void Search() {
        // The previous result is hidden first, so a failed lookup leaves no stale row on screen.
        ll_non.setVisibility(View.GONE);
        // Trimming makes "  123 " search as "123", and input that is only spaces counts as empty.
        String phone = et_query.getText().toString().trim();

        // The dialog opens before validation, which is why the empty-input branch must close it
        // itself.
        PromptUtil.createDialog(this).show();

        if (TextUtils.isEmpty(phone)) {
            PromptUtil.showToast(SearchContactActivity.this, "请输入ID号");
            PromptUtil.closeProgressDialog();
        } else {
            SearchUserRequest request = new SearchUserRequest();
            // The trimmed text is sent as the user info id.
            request.userInfoId = phone;
            RequestUtil.request(this, request, UserResponse.class, new RequestInterface<UserResponse>() {
                @Override
                public void onReceivedData(UserResponse response) {
                    // Success needs a non-empty code equal to "200" and at least one user. Only
                    // the first user is shown, and an empty list gets the same not-found toast.
                    if (response != null && !TextUtils.isEmpty(response.procRespCode) && response.procRespCode.equals("200") && response.userInfoExpBeanList.size() > 0) {
                        notifyViewById(response.userInfoExpBeanList.get(0));
                    } else {
                        PromptUtil.showToast(SearchContactActivity.this, "此鸽市号不存在");
                        PromptUtil.closeProgressDialog();
                    }
                }

                @Override
                public void onErrorData(ErrorResponse errorResponse) {
                    // A request error shows the same message as a not-found result.
                    PromptUtil.showToast(SearchContactActivity.this, "此鸽市号不存在");
                    PromptUtil.closeProgressDialog();

                }
            });
        }
    }

    private void notifyViewById(UserInfoBean response) {
        mUserInfo = response;
        curUserId = String.valueOf(response.getId());
        Glide.with(this).load(response.getFaceImage()).into(iv_avator);
        ll_non.setVisibility(View.VISIBLE);
        // Switches the row to its "view" state: status label shown, invite button hidden, nickname
        // shown, phone hidden.
        tvState.setText("查看");
        tvState.setVisibility(View.VISIBLE);
        btnInvite.setVisibility(View.GONE);
        tv_name.setText(response.getNickName());
        tv_name.setVisibility(View.VISIBLE);
        tv_phone.setVisibility(View.GONE);
        // Closes the dialog that Search opened for this lookup.
        PromptUtil.closeProgressDialog();
    }

    private void notifyView(GetSearchUserInfoResponse response) {
        ll_non.setVisibility(View.VISIBLE);
        Glide.with(this).load(response.getFaceImage()).into(iv_avator);
        curUserId = response.getFriendId();
        if (response.getIsCheck() == 2) {
            tvState.setText("查看");
            tvState.setVisibility(View.VISIBLE);
            btnInvite.setVisibility(View.GONE);
            tv_name.setText(response.getNickName());
            tv_name.setVisibility(View.VISIBLE);
            tv_phone.setText(response.getPhone());
        } else {
            tv_phone.setText(et_query.getText().toString().trim());
            tv_name.setVisibility(View.GONE);

            isInvite = response.getIsInvite();
            if (isInvite == 1) {
                tvState.setVisibility(View.VISIBLE);
                tvState.setText("已发出");
                btnInvite.setVisibility(View.GONE);
            } else if (isInvite == 2) {
                tvState.setVisibility(View.GONE);
                btnInvite.setVisibility(View.VISIBLE);
            }
        }
        PromptUtil.closeProgressDialog();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish(false);
                break;
            case R.id.ib_search:
                // The operation is logged before Search runs, even if the field then turns out to
                // be empty.
                UserRequestUtils.addOperation(this,"首页模块","搜索鸽友");
                Search();
                break;
            case R.id.search_clear:
                et_query.setText("");
                break;
            case R.id.btn_invite:
                Invite();
                break;
            case R.id.tv_cancel:
                finish(false);
                break;
            case R.id.ll_non:
                // Search hides this row, and only notifyViewById shows it again, after setting
                // mUserInfo first.
                UserUtils.gotoHomePageActivity(this, mUserInfo.getId());
                break;

        }
    }

    private void Invite() {
        PromptUtil.createDialog(this).show();
    }
}
