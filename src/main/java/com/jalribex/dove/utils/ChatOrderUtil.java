/*
 * Asks the server whether the user may chat with a skill's owner, then either continues to the
 * friend step or shows a dialog asking them to place an order first. MakeOrder stores the context,
 * skill and type in static fields. The request callback, the main-thread handler and startChat all
 * read those fields later. The server result becomes handler message 1 (allowed) or 2 (not
 * allowed). Because the state is static, a second MakeOrder call before the first reply arrives
 * replaces what that reply will act on.
 */
package com.jalribex.dove.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmedex.network.entity.SkillDetail;
import com.fenmedex.network.response.user.ChatIsEnableResponse;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.dove.R;
import com.jalribex.dove.view.dialog.MyAlertDialog;

public class ChatOrderUtil {

    /**
     * Set by MakeOrder and read by every later step, so startChat also depends on them being set.
     */
    public static Context mContext;
    public static SkillDetail mSkillDetail;
    public static int mType;

    /**
     * Values for mType. The code compares only against CHATTYPE_MESSAGE, so any other value is
     * handled as an add-friend request.
     */
    public static int CHATTYPE_MESSAGE = 1;
    public static int CHATTYPE_ADDFRIEND = 2;

    /*
    参数：
    type 为1时：表示发起跟聊
    type 为2时：表示加你为好友
     */
    public static void MakeOrder(final Context context, final SkillDetail skillDetail, final int type) {
        mContext = context;
        mSkillDetail = skillDetail;
        mType = type;

        //先判断下下单是否可以
        isEnableRequest();


    }

    /*
   判断是否可以发起聊天
    */
    private static void isEnableRequest() {
        RequestManager.builder()
                .setResponse(ChatIsEnableResponse.class)
                .setRequestListener(new RequestInterface<ChatIsEnableResponse>() {
                    @Override
                    public void onReceivedData(ChatIsEnableResponse chatIsEnableResponse) {
                        // A null or unsuccessful response posts no message, so the user sees
                        // nothing in that case.
                        if (chatIsEnableResponse != null) {
                            if (chatIsEnableResponse.succeeded()) {
                                if (chatIsEnableResponse.getIsChat() == 1) {//可以聊天
                                    // Posting through the main-looper handler moves the follow-up
                                    // dialog work onto the main thread, whichever thread runs this
                                    // callback.
                                    handler.sendEmptyMessage(1);
                                } else {
                                    //进入没下单信息提示
                                    handler.sendEmptyMessage(2);
                                }
                            }
                        }

                    }

                    @Override
                    public void onErrorData(ErrorResponse errorResponse) {
                        Toast.makeText(mContext, "服务器异常，请稍候重试！", Toast.LENGTH_LONG).show();
                    }
                })
                .requestByGet(mSkillDetail);
    }

    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {//可以聊天

                // An allowed message-type request ends here with no further action, and every
                // other type goes on to addFriend.
                if (mType != CHATTYPE_MESSAGE) {
                    //加好友
                    addFriend(mContext, mSkillDetail);
                }

            } else if (msg.what == 2) {
                //进入没下单信息提示
                showDialog();
            }
        }
    };

    private static void showDialog() {


        // The dialog needs the stored mContext to be an activity context that is still showing
        // when the server replies.
        final Dialog customDialog = new Dialog(mContext);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(R.layout.customalertdialog);
        TextView tv_confirm = (TextView) customDialog.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) customDialog.findViewById(cn.jiguang.imui.R.id.tv_cancel);
        TextView tv_msg = (TextView) customDialog.findViewById(R.id.tv_msg);
        tv_msg.setText("请先下单，下单后如果对方没有成功接单，你可以到“购买订单”里申诉退款，下过单后双方自动添加为好友！");
        tv_cancel.setText("取消");
        tv_confirm.setText("去下单");

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        customDialog.show();
    }

    //默认加好友
    public static void addFriend(Context context, SkillDetail skillDetail) {
    }

    //提示已添加好友
    public static void startChat(String userId, String nickName) {
        String string = "";
        // Reads the skill stored by MakeOrder, so startChat must come after a MakeOrder call.
        // Classify 1 picks the video-service wording and any other value picks the chat wording.
        if (mSkillDetail.getSkillDetail().getClassify() == 1) { //视频加好友

            string = "你已添加对方为好友，请下单后至“购买订单”里等待对方接通视频服务。如对方未成功提供服务，费用会立即退回你的钱包";
        } else {

            string = "你已添加对方为好友，请至信息里查看聊天记录";

        }

        final MyAlertDialog dialog = new MyAlertDialog(mContext);
        dialog.setMessage(string, 16, R.color.black, Gravity.CENTER);
        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
