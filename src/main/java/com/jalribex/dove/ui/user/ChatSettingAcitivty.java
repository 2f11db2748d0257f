/*
 * Settings screen for one conversation, whose ConversationBean arrives as the "chatBean" extra and
 * supplies the other user's id and chat id to every request. It shows whether the other user is in
 * my dove-circle shield list, and toggling the box sends a shield or remove request, then reloads
 * the list so the box follows server state through mShieldId. Clearing the chat history needs
 * confirmation, and a successful clear is remembered and returned to the caller as "isClear" on
 * leaving. It also opens the other user's home page and contact order list, and runs a report
 * dialog with an optional single picked image.
 */
package com.jalribex.dove.ui.user;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import cn.jiguang.imui.response.ConversationBean;

import com.fenmedex.network.request.dovegroup.DelShieldDoveGroupLookerRequest;
import com.fenmedex.network.request.dovegroup.DoveGroupReportRequest;
import com.fenmedex.network.request.dovegroup.DoveGroupShieldListRequest;
import com.fenmedex.network.request.dovegroup.ShieldDoveGroupLookerRequest;
import com.fenmedex.network.request.BasicRequest;
import com.fenmedex.network.request.message.ClearMsgRequest;
import com.fenmedex.network.response.BaseBean;
import com.fenmedex.network.response.dovegroup.DoveGroupShieldListResponse;
import com.fenmedex.widget.dialog.DialogClickListener;
import com.fenmedex.widget.dialog.PromptUtil;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.ui.home.IntentUtils;
import com.jalribex.dove.ui.order.OrderListActivity;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;
import com.jalribex.dove.view.dialog.CallbackDialog;

public class ChatSettingAcitivty extends BaseActivity {

    private CheckBox cb_darao,cb_black,cb_check_mine,cb_check_his;
    private RelativeLayout clearMsgLayout;
    private RelativeLayout orderListLayout;
    /**
     * Read once in initWidget; every later request and navigation reads the chat user id or chat
     * id from it.
     */
    private ConversationBean mChatBean;
    /**
     * Becomes true only after a successful clear and is never reset, so leaving after any
     * successful clear reports true.
     */
    boolean isClearMsgSuccess=false;
    @Override
    public void initWidget() {
        setContentView(R.layout.activity_chatsetting);
        setTitle("消息设置");
        findViewById(R.id.iv_back).setOnClickListener(this);

        mChatBean= (ConversationBean) getIntent().getSerializableExtra("chatBean");
        cb_darao=findViewById(R.id.cb_darao);
        cb_darao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        cb_black= findViewById(R.id.cb_black);
        clearMsgLayout=findViewById(R.id.clearMsgLayout);
        orderListLayout=findViewById(R.id.orderListLayout);
        clearMsgLayout.setOnClickListener(this);
        orderListLayout.setOnClickListener(this);

        cb_check_mine=findViewById(R.id.cb_check_mine);
        cb_check_his=findViewById(R.id.cb_check_his);

        cb_check_mine.setOnClickListener(this);
        cb_check_his.setOnClickListener(this);

        findViewById(R.id.gotoHomeBtn).setOnClickListener(this);
        findViewById(R.id.reportBtn).setOnClickListener(this);
        // Loads the current shield state so the checkbox starts out matching the server.
        getCheckState();
    }

    private void AddBlack(int status) {
    }

    /**
     * type 1：不让对方看我的鸽圈（勾上屏蔽，去掉取消屏蔽）；type 2 没有对应的接口
     */
    private void setCheckBlock(int type){
        if (type != 1) {
            return;
        }
        // A CheckBox has already toggled when its click listener runs, so isChecked below is the
        // state the user now wants.
        PromptUtil.createDialog(this).show();
        BasicRequest request;
        // Checked sends a shield request pairing my id with the other user's id; unchecked removes
        // the record whose id the last getCheckState stored.
        if (cb_check_mine.isChecked()) {
            ShieldDoveGroupLookerRequest shield = new ShieldDoveGroupLookerRequest();
            shield.userInfoId = UserUtils.getUserId();
            shield.blackUserInfoId = String.valueOf(mChatBean.getChatUserInfoId());
            request = shield;
        } else {
            DelShieldDoveGroupLookerRequest remove = new DelShieldDoveGroupLookerRequest();
            remove.doveGroupBlackId = mShieldId;
            request = remove;
        }
        RequestUtil.request(this, request, BaseBean.class, new RequestInterface<BaseBean>() {
            @Override
            public void onReceivedData(BaseBean bean) {
                PromptUtil.closeProgressDialog();
                if (bean == null || !"200".equals(bean.procRespCode)) {
                    PromptUtil.showToastCenter(ChatSettingAcitivty.this, "设置失败");
                }
                // Success and failure both reload the list, so after a failed call the checkbox
                // goes back to what the server holds.
                getCheckState();
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToastCenter(ChatSettingAcitivty.this, "设置失败");
                getCheckState();
            }
        });
    }

    // 我屏蔽对方看我鸽圈的记录 id，没有屏蔽时为 null
    private String mShieldId;

    /**
     * 我屏蔽的人里有没有对方
     */
    private void getCheckState() {
        DoveGroupShieldListRequest request = new DoveGroupShieldListRequest();
        // The list is requested with my own user id.
        request.doveGroupBlackId = UserUtils.getUserId();
        RequestUtil.request(this, request, DoveGroupShieldListResponse.class, new RequestInterface<DoveGroupShieldListResponse>() {
            @Override
            public void onReceivedData(DoveGroupShieldListResponse response) {
                // An invalid or failed response returns early, keeping the previous mShieldId and
                // checkbox state.
                if (response == null || !"200".equals(response.procRespCode) || response.doveGroupBlackExpBeanList == null) {
                    return;
                }
                // Reset before scanning so a list without the other user leaves mShieldId null and
                // unticks the box.
                mShieldId = null;
                for (DoveGroupShieldListResponse.ShieldBean bean : response.doveGroupBlackExpBeanList) {
                    // The numeric chat user id is turned into a string to compare with
                    // blackUserInfoId; if several entries match, the last one's id is kept.
                    if (String.valueOf(mChatBean.getChatUserInfoId()).equals(bean.blackUserInfoId)) {
                        mShieldId = bean.id;
                    }
                }
                // setChecked does not fire the click listener, so this update does not send
                // another shield request.
                cb_check_mine.setChecked(mShieldId != null);
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through back() like the back icon, so the clear result
        // reaches the caller either way.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        Intent intent = new Intent();
        // Always returns RESULT_OK; the caller tells from "isClear" whether the history was
        // cleared.
        intent.putExtra("isClear",isClearMsgSuccess);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                back();
                break;
            case R.id.cb_check_mine:
                setCheckBlock(1);
                break;
            case R.id.cb_check_his:
                setCheckBlock(2);
                break;
            case R.id.clearMsgLayout:
                PromptUtil.showDialog(this, "确定要清空与当前用户的聊天记录吗？", new DialogClickListener() {
                    @Override
                    public void onClick(int type) {
                        // Only TYPE_OK from the confirm dialog starts the clear; any other
                        // choice does nothing.
                        if(type==PromptUtil.TYPE_OK){
                            clearMsgRequest();
                        }
                    }
                });
                break;
            case R.id.gotoHomeBtn:
                UserUtils.gotoHomePageActivity(this,String.valueOf(mChatBean.getChatUserInfoId()));
                break;
            case R.id.orderListLayout:
                // Opens the order list in contact mode for the other user's id.
                IntentUtils.gotoOrderList(this, OrderListActivity.TYPE_CONTACT,mChatBean.getChatUserInfoId());
                break;
            case R.id.reportBtn:
                reportVideo();
                break;
            default:break;

        }
    }


    CallbackDialog callbackDialog;
    private void reportVideo() {
        // The dialog is built once and reused across openings, so text and image already entered
        // stay; a successful report sets it to null, and the next report starts with a fresh
        // dialog.
        if (callbackDialog == null) {
            callbackDialog = new CallbackDialog(this, 1);
            //点击提交
            callbackDialog.setListener(new CallbackDialog.CallbackListener() {
                @Override
                public void onCommit(String content, String image1) {
                    ChatSettingAcitivty.this.reportRequest(content, image1);
                }
            });
            //点击选择图片
            callbackDialog.setOnImageAddClickListener(new CallbackDialog.OnImageAddClickListener() {
                @Override
                public void onImageAddClick() {
                    // Picked images are quality-compressed with a 720-pixel maximum, and
                    // onPickMultiple(1) limits the pick to one image.
                    CompressConfig config = new CompressConfig.Builder()
                            .enableQualityCompress(true)
                            .setMaxPixel(720)
                            .create();

                    getTakePhoto().onEnableCompress(config, true).onPickMultiple(1);
                }
            });
        }
        //显示dialog
        callbackDialog.show();

    }

    /**
     * 选择图片成功调用
     */
    @Override
    public void takeSuccess(TResult result) {
        // Only the first image of the result is used; its path is shown in the still-open report
        // dialog.
        TImage image = result.getImage();
        callbackDialog.setSelectedImage(image.getPath());
    }

    private void reportRequest(String content, String image) {
        DoveGroupReportRequest request=new DoveGroupReportRequest();
        request.content=content;
        // The dialog's single image value is sent as the image list.
        request.imageList=image;
        request.sourceId=mChatBean.getChatUserInfoId();
        request.userInfoId=UserUtils.getUserId();
        // sourceId is the other user's id, sent with source type 1 and my user id.
        request.sourceType=1;
        RequestUtil.request(ChatSettingAcitivty.this, request, BaseBean.class, new RequestInterface<BaseBean>() {
            @Override
            public void onReceivedData(BaseBean baseBean) {
                // On failure the dialog stays open with its content, so the user can submit again.
                if(baseBean.procRespCode.equals("200")){
                    PromptUtil.showToastCenter(ChatSettingAcitivty.this,"举报成功");
                    callbackDialog.dismiss();
                    callbackDialog=null;
                    PromptUtil.closeProgressDialog();
                }else {
                    PromptUtil.showToastCenter(ChatSettingAcitivty.this,"举报失败");
                    PromptUtil.closeProgressDialog();
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                PromptUtil.showToastCenter(ChatSettingAcitivty.this,"举报失败");
                PromptUtil.closeProgressDialog();
            }
        });

    }

    /**
     * 清空聊天记录
     */
    void clearMsgRequest(){
        ClearMsgRequest request=new ClearMsgRequest();
        // Clears the chat identified by the conversation's chat id for the current user.
        request.chatId=mChatBean.getChatId();
        request.userInfoId=UserUtils.getUserId();
        RequestUtil.request(this, request, BaseBean.class, new RequestInterface<BaseBean>() {
            @Override
            public void onReceivedData(BaseBean bean) {
                if(bean!=null&&bean.procRespCode.equals("200")){
                    PromptUtil.showToastCenter(ChatSettingAcitivty.this,"清空聊天记录成功");
                    isClearMsgSuccess=true;
                }else{
                    PromptUtil.showToastCenter(ChatSettingAcitivty.this,"清空聊天记录失败");
                }

            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                PromptUtil.showToastCenter(ChatSettingAcitivty.this,"清空聊天记录失败");
            }
        });

    }
}
