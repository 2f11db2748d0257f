/*
 * Runs a one-to-one chat screen. It makes sure a conversation id exists, asking the server for one
 * when it is 0, and then loads the history. It sends text, product cards, images, videos and voice
 * clips through the IM client. Media files are uploaded first, and only their resulting address is
 * sent. Text is added to the list at once, while other messages are added only after the UDP send
 * returns OK. Incoming data for this conversation and server acknowledgements both trigger a full
 * reload that replaces the list.
 */
package com.jalribex.dove.ui.im.messages;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.imui.chatinput.emoji.widget.MyEditText;
import cn.jiguang.imui.commons.models.IMessage;
import cn.jiguang.imui.commons.models.MessageContentType;
import cn.jiguang.imui.messages.MsgListAdapter;
import cn.jiguang.imui.messages.ShopMsgBean;
import cn.jiguang.imui.request.GetMessageListForSingleRequest;
import cn.jiguang.imui.request.SendMsgRequest;
import cn.jiguang.imui.response.ConversationBean;
import cn.jiguang.imui.response.MessageListResponse;
import cn.jiguang.imui.response.ReceiveMsgBean;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.fenmedex.network.entity.dove.DoveInfo;
import com.fenmedex.network.response.user.GetChatIdResponse;
import com.fenmedex.utils.util.PermissionCheckUtil;
import com.fenmedex.utils.util.URL;
import com.fenmedex.widget.dialog.DialogClickListener;
import com.fenmedex.widget.dialog.PromptUtil;
import com.fenmedex.widget.utils.UploadTask;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.events.MinaDataEvent;
import com.jalribex.dove.events.RefreshChatEvent;
import com.jalribex.dove.ui.im.models.MyMessage;
import com.jalribex.dove.ui.im.sdk.core.ErrorCode;
import com.jalribex.dove.ui.im.sdk.core.LocalUDPDataSender;
import com.jalribex.dove.utils.AudioRecordManager;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;
import com.jph.takephoto.model.TResult;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;

import org.greenrobot.eventbus.Subscribe;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * 单聊界面：intent 的 "chatBean"（ConversationBean）是会话和对方；从信鸽详情、视频进入时 "doveInfo" 是可发给对方的信鸽。
 * 消息经 IM 客户端发出，聊天记录从服务器取；收到本会话的消息时重新取记录（服务器转发前已存下，取过即算已读）。
 */
public class MessageListActivity extends BaseActivity {

    /**
     * The pickType values, kept so takeSuccess can tell whether the gallery or the video picker
     * produced the result.
     */
    private static final int PICK_IMAGE = 1;
    private static final int PICK_VIDEO = 2;

    private ConversationBean mChatBean;
    private DoveInfo mDoveInfo;
    private MyEditText et_msg;
    private Button voiceBtn;
    private MsgListAdapter<MyMessage> mAdapter;
    private UploadTask uploadTask;
    private AudioRecordManager audioManager;
    /**
     * Toggled by record(), and checked by onDestroy to stop a recording that is still running.
     */
    private boolean isRecording;
    /**
     * Latest elapsed recording time reported by the recorder, in milliseconds, as the division by
     * 1000 in sendVoice treats it.
     */
    private long recordTime;
    private int pickType;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_message_list);
        // The "chatBean" extra is required: if it is missing, this is null and the next line
        // throws.
        mChatBean = (ConversationBean) getIntent().getSerializableExtra("chatBean");
        setTitle(mChatBean.getChatNickName());
        et_msg = findViewById(R.id.et_msg);
        voiceBtn = findViewById(R.id.voiceBtn);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.settingBtn).setOnClickListener(this);
        findViewById(R.id.sendBtn).setOnClickListener(this);
        findViewById(R.id.imageBtn).setOnClickListener(this);
        findViewById(R.id.videoBtn).setOnClickListener(this);
        findViewById(R.id.shakeBtn).setOnClickListener(this);
        findViewById(R.id.sendShopBtn).setOnClickListener(this);
        voiceBtn.setOnClickListener(this);

        RecyclerView msgList = findViewById(R.id.msg_list);
        // 最新的一条是第 0 项，显示在最下面
        msgList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));
        mAdapter = new MsgListAdapter<>();
        mAdapter.setOnMsgClickListener(new MsgListAdapter.OnMsgClickListener<MyMessage>() {
            @Override
            public void onMessageClick(MyMessage message) {
                MessageUtil.clickMsg(MessageListActivity.this, message, mAdapter);
            }
        });
        mAdapter.setMsgLongClickListener(new MsgListAdapter.OnMsgLongClickListener<MyMessage>() {
            @Override
            public void onMessageLongClick(MyMessage message) {
                deleteMsg(message);
            }
        });
        msgList.setAdapter(mAdapter);

        Serializable dove = getIntent().getSerializableExtra("doveInfo");
        // instanceof is also false for null, so without the extra the product bar stays hidden and
        // mDoveInfo stays null.
        if (dove instanceof DoveInfo) {
            mDoveInfo = (DoveInfo) dove;
            findViewById(R.id.shopLayout).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.shopTitleTv)).setText(mDoveInfo.getTitle());
        }

        uploadTask = new UploadTask(this);
        audioManager = new AudioRecordManager(this);
        audioManager.setOnAudioStatusUpdateListener(new AudioRecordManager.OnAudioStatusUpdateListener() {
            @Override
            public void onUpdate(double db, long time) {
                // Only the last reported time is kept, and sendVoice uses it to decide whether the
                // clip is long enough.
                recordTime = time;
            }

            @Override
            public void onStop(String filePath) {
                sendVoice(filePath);
            }
        });

        // 还没有会话时先向服务器要一个
        if (mChatBean.getChatId() == 0) {
            // getMsgList runs only after the server has given a valid chat id, because the history
            // request needs it.
            getChatId();
        } else {
            getMsgList();
        }
    }

    /**
     * The peer's user id as a string, the form used by the IM sender, the chat-id request and the
     * shake request.
     */
    private String toUserId() {
        return String.valueOf(mChatBean.getChatUserInfoId());
    }

    private void getChatId() {
        SendMsgRequest request = new SendMsgRequest();
        request.chatUserInfoIdOne = UserUtils.getUserId();
        request.chatUserInfoIdTwo = toUserId();
        RequestUtil.request(this, request, GetChatIdResponse.class, new RequestInterface<GetChatIdResponse>() {
            @Override
            public void onReceivedData(GetChatIdResponse response) {
                // Success requires the string code "200". Otherwise the toast shows the server's
                // description if a response arrived, or a fixed text if it did not.
                if (response != null && "200".equals(response.procRespCode)) {
                    // Writes the new id into the shared bean, so later sends, deletes and
                    // incoming-message checks all use it.
                    mChatBean.setChatId(response.chatId);
                    getMsgList();
                } else {
                    PromptUtil.showToast(MessageListActivity.this, response != null ? response.procRespDesc : "获取会话失败");
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                PromptUtil.showToast(MessageListActivity.this, "获取会话失败");
            }
        });
    }

    /**
     * 聊天记录（服务器按时间先后给出），整个换掉列表
     */
    private void getMsgList() {
        GetMessageListForSingleRequest request = new GetMessageListForSingleRequest();
        request.userInfoId = UserUtils.getUserId();
        request.chatId = mChatBean.getChatId();
        RequestUtil.request(this, request, MessageListResponse.class, new RequestInterface<MessageListResponse>() {
            @Override
            public void onReceivedData(MessageListResponse response) {
                if (response != null && "200".equals(response.procRespCode) && response.messageLogExpBeanList != null) {
                    List<MyMessage> messages = MessageUtil.getMsgList(response);
                    // The server gives oldest first, so the list is reversed to put the newest
                    // message at index 0. For example, [a, b, c] becomes [c, b, a], and c is drawn
                    // at the bottom by the reversed layout.
                    Collections.reverse(messages);
                    // Clearing before adding replaces the whole list, so text bubbles added
                    // locally with SEND_GOING are swapped for the server's copies.
                    mAdapter.clear();
                    mAdapter.addToEnd(messages);
                }
            }

            // On a network error the list keeps whatever it already shows.
            @Override
            public void onErrorData(ErrorResponse errorResponse) {
            }
        });
    }

    /**
     * IM 收到的数据：只处理本会话的聊天消息
     */
    @Subscribe
    public void onEventMainThread(MinaDataEvent event) {
        ReceiveMsgBean bean = MessageUtil.getMsgBean(event.data);
        // Messages from other conversations, and packets that are not chat messages, leave this
        // screen untouched.
        if (bean != null && bean.messageChatId == mChatBean.getChatId()) {
            getMsgList();
        }
    }

    /**
     * 服务器已收下本端发出的消息：重取聊天记录，本次发出的消息由此带上消息 id（删除时要用）
     */
    @Subscribe
    public void onEventMainThread(RefreshChatEvent event) {
        getMsgList();
    }

    private void sendText() {
        String text = et_msg.getText().toString();
        // Text made only of whitespace is rejected, but the untrimmed text is what gets sent.
        if (TextUtils.isEmpty(text.trim())) {
            PromptUtil.showToast(this, "说点什么吧~");
            return;
        }
        // The bubble is added right away with SEND_GOING whatever the send result, and its status
        // changes only when a later reload replaces it.
        MessageUtil.sendMsg(this, mChatBean.getChatId(), text, toUserId());
        mAdapter.addToStart(MessageUtil.getMessageBean(text, IMessage.MessageStatus.SEND_GOING), true);
        et_msg.setText("");
    }

    /**
     * 发出一条消息，发出后把 message 加到列表里
     */
    private void send(String msg, final MyMessage message) {
        // Sender and time are filled in before sending, so the bubble is complete when the success
        // path adds it.
        message.setUserInfo(MessageUtil.getDefaultUser());
        message.setTimeString(MessageUtil.getDate());
        new LocalUDPDataSender.SendCommonDataAsync(this, msg, toUserId()) {
            @Override
            protected void onPostExecute(Integer code) {
                // On any other code the message is never added to the list; the user sees only a
                // toast with the code.
                if (code == ErrorCode.COMMON_CODE_OK) {
                    message.setMessageStatus(IMessage.MessageStatus.SEND_SUCCEED);
                    mAdapter.addToStart(message, true);
                } else {
                    Toast.makeText(MessageListActivity.this, "数据发送失败。错误码是：" + code + "！", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    private void sendShop() {
        ShopMsgBean shop = new ShopMsgBean();
        // Needs mDoveInfo, so it works only when the "doveInfo" extra was given, and id, amount
        // and sale mode must be non-null for toString.
        shop.doveInfoId = mDoveInfo.getId().toString();
        shop.doveTitle = mDoveInfo.getTitle();
        shop.doveAmount = mDoveInfo.getBazaarAmount().toString();
        shop.doveSaleMode = mDoveInfo.getSaleMode().toString();
        shop.doveHomeImage = mDoveInfo.getHomeImage();
        // The local card's text is the dove id; the card data itself travels in the ShopMsgBean.
        MyMessage message = new MyMessage(shop.doveInfoId, IMessage.MessageType.SEND_SHOP.ordinal());
        message.setShopMsgBean(shop);
        send(MessageUtil.getShopMsg(mChatBean.getChatId(), mDoveInfo, MessageContentType.SHOP, 0), message);
    }

    /**
     * 图片、视频传到 OSS 后发出其地址
     */
    @Override
    public void takeSuccess(TResult result) {
        // Image and video picks both end here, so the pickType set when the picker was opened
        // decides the message type.
        final boolean isVideo = pickType == PICK_VIDEO;
        UploadTask.OnUploadListener listener = new UploadTask.OnUploadListener() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                PromptUtil.closeProgressDialog();
                // The public address is the OSS base plus the object key, and the same string
                // serves as both message text and media path.
                String url = URL.ossURL + request.getObjectKey();
                MyMessage message = new MyMessage(url, (isVideo ? IMessage.MessageType.SEND_VIDEO : IMessage.MessageType.SEND_IMAGE).ordinal());
                message.setMediaFilePath(url);
                send(MessageUtil.getRealMsg(mChatBean.getChatId(), url, isVideo ? MessageContentType.VIDEO : MessageContentType.IMAGE, 0, ""), message);
            }

            // On upload failure no message is sent.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
            }

            @Override
            public void onProgress(float percentage) {
            }
        };
        if (isVideo) {
            uploadTask.UploadVideo(result.getImage().getPath(), listener);
        } else {
            uploadTask.UploadOneImage(result.getImage().getPath(), listener);
        }
    }

    private void sendVoice(String filePath) {
        // An empty path means there is no file, so nothing is sent.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        // Integer division truncates. For example, 1999 ms gives 1 s and is sent, while 999 ms
        // gives 0 s and is rejected as too short.
        final long seconds = recordTime / 1000;
        if (seconds < 1) {
            PromptUtil.showToast(this, "录音时间太短");
            return;
        }
        uploadTask.UploadAudio(filePath, new UploadTask.OnUploadCallBack() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                PromptUtil.closeProgressDialog();
                String url = URL.ossURL + request.getObjectKey();
                MyMessage message = new MyMessage(url, IMessage.MessageType.SEND_VOICE.ordinal());
                message.setMediaFilePath(url);
                message.setDuration(seconds);
                send(MessageUtil.getAudioMsg(mChatBean.getChatId(), url, String.valueOf(seconds)), message);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
            }
        });
    }

    /**
     * 点一下开始录音，再点一下停止并发出
     */
    private void record() {
        // One button, three outcomes: stop a running recording, ask for permission, or start a new
        // recording. After the permission is granted, the user has to tap again to start.
        if (isRecording) {
            isRecording = false;
            voiceBtn.setText("语音");
            audioManager.stopRecord(true);
        } else if (!PermissionCheckUtil.checkPermissions(this, AudioRecordManager.mPermissions)) {
            audioManager.requestPermission();
        } else {
            // Reset so that the time left over from the previous clip cannot pass the length check
            // in sendVoice.
            recordTime = 0;
            isRecording = true;
            voiceBtn.setText("发送");
            audioManager.startRecord();
        }
    }

    /**
     * 从服务器取的消息，其 DefaultUser 的 id 是消息 id（见 MessageUtil.getMsgList）
     */
    private void deleteMsg(final MyMessage message) {
        PromptUtil.showDialog(this, "确定删除这条消息吗？", new DialogClickListener() {
            @Override
            public void onClick(int type) {
                if (type == PromptUtil.TYPE_OK) {
                    // The delete request is fired and the item is removed locally at once, without
                    // waiting for the server's answer.
                    new MessageUtil().delMsgRequest(MessageListActivity.this, String.valueOf(mChatBean.getChatId()), message.getFromUser().getId());
                    mAdapter.delete(message);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 聊天设置里清空了聊天记录
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getBooleanExtra("isClear", false)) {
            // Only an OK result that carries an intent with isClear true empties the list; other
            // results leave it as it is.
            mAdapter.clear();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops only a recording that is still running, with false rather than the true used when
        // the user stops recording.
        if (isRecording) {
            audioManager.stopRecord(false);
        }
        super.onDestroy();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.settingBtn:
                MessageUtil.gotoMsgSetting(this, mChatBean);
                break;
            case R.id.sendBtn:
                sendText();
                break;
            case R.id.voiceBtn:
                record();
                break;
            case R.id.imageBtn:
                pickType = PICK_IMAGE;
                // pickType must be set before the picker opens, because takeSuccess reads it when
                // the result comes back.
                getTakePhoto().onPickFromGallery();
                break;
            case R.id.videoBtn:
                pickType = PICK_VIDEO;
                getTakePhoto().onPickVideo();
                break;
            case R.id.sendShopBtn:
                sendShop();
                break;
            case R.id.shakeBtn:
                MessageUtil.shakeMsgRequest(this, toUserId());
                break;
            default:
                break;
        }
    }
}
