/*
 * Settings screen that sends signed-out users to the login screen in place of most account
 * entries, using UserUtils.isLogin() as the gate. Clicks on the registered views go through
 * widgetClick. The shake and broadcast checkboxes go through onCheckedChanged, which sends both
 * flags to the server in one EditUserInfoRequest and writes them to shared preferences only after
 * a 200 reply. Logging out clears user data, posts logout events on the EventBus and returns
 * RESULT_OK. Account removal starts UnRegisterActivity for a result and logs out in
 * onActivityResult when that screen returns RESULT_OK.
 */
package com.jalribex.dove.ui.mine;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.fenmedex.network.request.user.EditUserInfoRequest;
import com.fenmedex.network.response.BaseBean;
import com.fenmedex.network.response.usermodule.UserInfoBean;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.URL;
import com.fenmedex.widget.dialog.PromptUtil;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.events.LogoutEvent;
import com.jalribex.dove.events.NewTopicEvent;
import com.jalribex.dove.ui.home.IntentUtils;
import com.jalribex.dove.ui.im.messages.MessageUtil;
import com.jalribex.dove.ui.publish.AddressListActivity;
import com.jalribex.dove.ui.user.ChangePsdActivity;
import com.jalribex.dove.ui.user.LoginActivity;
import com.jalribex.dove.ui.user.MainActivity;
import com.jalribex.dove.ui.user.RenzhengActivity;
import com.jalribex.dove.ui.user.UnRegisterActivity;
import com.jalribex.dove.utils.BaseDataUtils;
import com.jalribex.dove.utils.CommonUtils;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Holds the intent last built by a login-gated entry in widgetClick; each such click replaces
     * it.
     */
    private Intent nextIntent;
    /**
     * cb_time reflects the SHOWPHONE preference, while cb_shake and cb_receive_money reflect the
     * shake and broadcast flags sent by editUserInfo.
     */
    private CheckBox cb_time, cb_shake, cb_receive_money;
    private double discountAmount = 0;
    private int isShowDiscountAmount = 0;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_setting);
        setTitle("设置");
        findViewById(R.id.btn_left_iv).setOnClickListener(this);
        findViewById(R.id.tv_psd).setOnClickListener(this);
        findViewById(R.id.tv_sound).setOnClickListener(this);
        findViewById(R.id.tv_feedback).setOnClickListener(this);
        findViewById(R.id.tv_about).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);
        findViewById(R.id.ll_shiming).setOnClickListener(this);
        findViewById(R.id.tv_black).setOnClickListener(this);
        findViewById(R.id.tv_address).setOnClickListener(this);
        findViewById(R.id.tv_show).setOnClickListener(this);
        findViewById(R.id.unregister).setOnClickListener(this);
        findViewById(R.id.tv_version).setOnClickListener(this);

        cb_time = (CheckBox) findViewById(R.id.cb_time);
        cb_shake = (CheckBox) findViewById(R.id.cb_shake);
        cb_receive_money = (CheckBox) findViewById(R.id.cb_receive_money);


        // cb_time is restored before any listener is attached to it, so this does not start a
        // click action.
        cb_time.setChecked(CommonUtils.getBooleanFromSP(SharedPreferenceConstant.SHOWPHONE));
        cb_time.setOnClickListener(this);
        // The checked listeners are attached before the initial setChecked calls, so a stored
        // value that differs from the box's layout state fires onCheckedChanged and sends an edit
        // request as soon as the screen opens.
        cb_shake.setOnCheckedChangeListener(this);
        cb_receive_money.setOnCheckedChangeListener(this);
        cb_shake.setChecked(UserUtils.isShake());
        cb_receive_money.setChecked(UserUtils.isVoice());
    }


    /**
     * Opens an IM chat with the support account whose chat id is stored under KEFU_CHATID, with an
     * avatar path built on URL.ossURL; signed-out users go to the login screen.
     */
    private void gotoMsg() {
        if (UserUtils.isLogin()) {
            MessageUtil.gotoIM(SettingActivity.this, URL.ossURL + "static/imuser.png",
                    CommonUtils.getStringFromSP(SharedPreferenceConstant.KEFU_CHATID),
                    "平台客服 （小助手）", "8");
        } else {
            UserUtils.gotoLoginActivity(SettingActivity.this);
        }
    }



    /**
     * Sends the current state of both checkboxes, not just the one that changed, so each toggle
     * re-sends the full pair as 1 or 0.
     */
    private void editUserInfo() {
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setIsShake(cb_shake.isChecked() ? 1 : 0);
        userInfoBean.setIsBroadcast(cb_receive_money.isChecked() ? 1 : 0);

        EditUserInfoRequest bean = new EditUserInfoRequest();
        // The user id is set on the bean after it is built but before the request goes out, so the
        // server knows which account to update.
        userInfoBean.setId(UserUtils.getUserId());
        bean.userInfoBean = userInfoBean;

        RequestUtil.request(bean, BaseBean.class, new RequestInterface<BaseBean>() {
            @Override
            public void onReceivedData(BaseBean baseBean) {
                // The checkbox state is read again when the reply arrives, so a later toggle made
                // before this reply is what gets stored.
                if (baseBean != null && baseBean.procRespCode.equals("200")) {
                    CommonUtils.putBoolean2SP(SharedPreferenceConstant.ISVOICESOHU, cb_receive_money.isChecked());
                    CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_SHAKE, cb_shake.isChecked());
                }
            }

            // On failure nothing is written to shared preferences.
            @Override
            public void onErrorData(ErrorResponse errorResponse) {
            }
        });
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call for UnRegisterActivity in
        // widgetClick.
        if (resultCode == RESULT_OK && requestCode == 1) {
            UserUtils.clearData();
            UserUtils.doLogout(this);
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left_iv:
                finish();
                break;
            case R.id.tv_psd:
                if (UserUtils.isLogin())
                    startActivity(nextIntent = new Intent(SettingActivity.this, ChangePsdActivity.class));
                else
                    UserUtils.gotoLoginActivity(SettingActivity.this);
                break;
            case R.id.tv_feedback:
                gotoMsg();
                break;
            // Clears local user data first, then notifies EventBus subscribers of the logout and
            // of NewTopicEvent(false).
            case R.id.tv_logout:
                UserUtils.clearData();
                UserUtils.doLogout(this);
                EventBus.getDefault().post(new LogoutEvent());
                EventBus.getDefault().post(new NewTopicEvent(false));
                // RESULT_OK tells the screen that started this one that the user logged out.
                setResult(RESULT_OK);
                finish();
                break;
            // Login-gated entries build nextIntent for either the target screen or LoginActivity,
            // then start whichever was chosen.
            case R.id.ll_shiming:
                if (UserUtils.isLogin())
                    nextIntent = new Intent(SettingActivity.this, RenzhengActivity.class);
                else
                    nextIntent = new Intent(SettingActivity.this, LoginActivity.class);
                startActivity(nextIntent);
                break;
            case R.id.tv_about:
                // Opens in the in-app web view the link looked up from the cached base data with
                // key 12.
                IntentUtils.gotoWebView(this, BaseDataUtils.getHtmlFromBase(MainActivity.mBaseData.baseLinkBeanList, 12));
                break;
            case R.id.tv_black:
                if (UserUtils.isLogin())
                    nextIntent = new Intent(SettingActivity.this, BlackListActivity.class);
                else
                    nextIntent = new Intent(SettingActivity.this, LoginActivity.class);
                startActivity(nextIntent);
                break;
            case R.id.tv_address:
                if (UserUtils.isLogin()) {
                    nextIntent = new Intent(SettingActivity.this, AddressListActivity.class);
                    // Passes flag=true to AddressListActivity.
                    nextIntent.putExtra("flag", true);
                } else
                    nextIntent = new Intent(SettingActivity.this, LoginActivity.class);
                startActivity(nextIntent);
                break;

            case R.id.unregister:
                Intent intent = new Intent(this,UnRegisterActivity.class);
                // Request code 1 is checked in onActivityResult to log out after a successful
                // unregister.
                startActivityForResult(intent,1);
                break;

            case R.id.tv_version:
                Intent intent1 = new Intent();
                // Uses ACTION_VIEW, so the link looked up with key 13 is handed to whichever app
                // handles that URI.
                intent1.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(BaseDataUtils.getHtmlFromBase(MainActivity.mBaseData.baseLinkBeanList, 13));
                intent1.setData(content_url);
                startActivity(intent1);
                break;

            case R.id.cb_time:
                // cb_time uses a click listener rather than the checked listener, so it never
                // triggers editUserInfo; the value passed is the inverse of the stored SHOWPHONE
                // flag.
                boolean isTime =!CommonUtils.getBooleanFromSP(SharedPreferenceConstant.SHOWPHONE) ;
                ChangeTime(isTime);
                //是否显示真实电话号码
                break;
        }
    }


    /**
     * Shows the dialog built by PromptUtil.createDialog.
     */
    protected void ChangeTime(final boolean isChecked) {
        PromptUtil.createDialog(this).show();
    }

    /**
     * Fires for both cb_shake and cb_receive_money, including the initial setChecked calls in
     * initWidget when they change the state.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        editUserInfo();
    }
}
