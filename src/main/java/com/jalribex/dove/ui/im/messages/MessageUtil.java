/*
 * Builds the JSON payloads the chat screen sends and turns server message records into MyMessage
 * objects for the chat list, along with navigation and small network helpers. On the send side,
 * MsgBean is filled with the current user's id, nickname and face image and serialized by getMsg;
 * sendMsg passes that string to LocalUDPDataSender's async sender. On the receive side, getMsgList
 * maps each MessageListBean through getMsgType and getStatus, which both compare the record's
 * userInfoId with the member id kept in shared preferences to choose the sent or received variant.
 * Shop messages make a round trip: getShopExpand writes a ShopMsgBean into expandData, getMsgList
 * reads it back with Jackson, and clickMsg uses its doveInfoId to open the detail screen.
 */
package com.jalribex.dove.ui.im.messages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jiguang.imui.commons.models.IMessage;
import cn.jiguang.imui.commons.models.MessageContentType;
import cn.jiguang.imui.messages.MsgListAdapter;
import cn.jiguang.imui.messages.ShopMsgBean;
import cn.jiguang.imui.request.GetConversationListRequest;
import cn.jiguang.imui.response.ConversationBean;
import cn.jiguang.imui.response.ConversationResponse;
import cn.jiguang.imui.response.MessageListBean;
import cn.jiguang.imui.response.MessageListResponse;
import cn.jiguang.imui.response.MsgBean;
import cn.jiguang.imui.response.ReceiveMsgBean;

import com.fenmedex.network.entity.dove.DoveInfo;
import com.fenmedex.network.request.message.DelMsgRequest;
import com.fenmedex.network.request.user.UserShakeRequest;
import com.fenmedex.network.response.BaseBean;
import com.fenmedex.network.utils.JsonUtil;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.TimeUtils;
import com.fenmedex.widget.dialog.PromptUtil;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.dove.ui.auction.AuctionUtils;
import com.jalribex.dove.ui.im.models.DefaultUser;
import com.jalribex.dove.ui.im.models.MyMessage;
import com.jalribex.dove.ui.im.sdk.core.ErrorCode;
import com.jalribex.dove.ui.im.sdk.core.LocalUDPDataSender;
import com.jalribex.dove.ui.mine.ViewPagerActivity;
import com.jalribex.dove.ui.user.ChatSettingAcitivty;
import com.jalribex.dove.utils.CommonUtils;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MessageUtil {
    /**
     * 将用户输入提内容转换程规定的json格式
     * @param msgContent
     * @return json格式的字符串
     */
    public static String getRealMsg(int chatId,String msgContent,int msgContentType,int msgType,String expandData) {
        // Sender identity is read when the method is called, so each payload carries whoever is
        // logged in at that moment.
        MsgBean msgBean = new MsgBean();
        msgBean.userInfoId = UserUtils.getUserId();
        msgBean.nickName = UserUtils.getUserNickName();
        msgBean.faceImage = CommonUtils.getStringFromSP(SharedPreferenceConstant.FACEIMAGE);
        msgBean.messageChatId = chatId;
        msgBean.messageContent = msgContent;
        msgBean.messageContentType = msgContentType;
        msgBean.messageType = msgType;
        msgBean.expandData = expandData;
        return msgBean.getMsg();
    }

    /**
     * The dove id goes into messageContent and the ShopMsgBean fields go into expandData. getId,
     * getBazaarAmount and getSaleMode are dereferenced with toString, so a null in any of them
     * throws a NullPointerException before anything is built.
     */
    public static String getShopMsg(int chatId, DoveInfo doveInfo, int msgContentType, int msgType) {
        MsgBean msgBean = new MsgBean();
        msgBean.userInfoId = UserUtils.getUserId();
        msgBean.nickName = UserUtils.getUserNickName();
        msgBean.faceImage = CommonUtils.getStringFromSP(SharedPreferenceConstant.FACEIMAGE);
        msgBean.messageChatId = chatId;
        msgBean.messageContent = doveInfo.getId().toString();
        msgBean.messageContentType = msgContentType;
        msgBean.messageType = msgType;
        String expandData = getShopExpand(doveInfo);
        msgBean.expandData = expandData;
        Log.e("MessageUtil","发送的expandata："+msgBean.getMsg());
        return msgBean.getMsg();

    }


    /**
     * getMsgList reads this string back with Jackson into ShopMsgBean, so ShopMsgBean.toString and
     * the JSON parse on the receive side must agree on the format.
     */
    private static String getShopExpand(DoveInfo doveInfo) {
        ShopMsgBean shopMsgBean = new ShopMsgBean();
        shopMsgBean.doveAmount = doveInfo.getBazaarAmount().toString();
        shopMsgBean.doveHomeImage = doveInfo.getHomeImage();
        shopMsgBean.doveInfoId = doveInfo.getId().toString();
        shopMsgBean.doveSaleMode = doveInfo.getSaleMode().toString();
        shopMsgBean.doveTitle = doveInfo.getTitle();
        return shopMsgBean.toString();
    }

    public static String getAudioMsg(int chatId, String autoUrl, String time)
    {
        // getMsgList reads the duration back with Integer.parseInt, so time must be a whole number
        // of seconds. For example, "12" is shown as 12, while "12.5" fails the parse quietly and
        // no duration is set.
        MsgBean msgBean = new MsgBean();
        msgBean.userInfoId = UserUtils.getUserId();
        msgBean.nickName = UserUtils.getUserNickName();
        msgBean.faceImage = CommonUtils.getStringFromSP(SharedPreferenceConstant.FACEIMAGE);
        msgBean.messageChatId = chatId;
        msgBean.messageContent = autoUrl;
        // Voice goes out as AUDIO with message type 0. The recording length travels in
        // expandData, and getMsgList parses it back as the duration.
        msgBean.messageContentType = MessageContentType.AUDIO;
        msgBean.messageType = 0;
        msgBean.expandData = time;
        return msgBean.getMsg();
    }

    /**
     * 进入个人设置界面
     *
     * @param conversationBean
     */
    public static void gotoMsgSetting(Context context, ConversationBean conversationBean) {
        // The cast means context must be an Activity. The conversation travels under the
        // "chatBean" key, the same key gotoIM uses, and the screen is opened with request code 1.
        Intent intent = new Intent(context, ChatSettingAcitivty.class);
        intent.putExtra("chatBean", conversationBean);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    /**
     * String.valueOf lets the numeric userInfoId be compared with the stored member id string. For
     * example, 42 and "42" give SEND_SUCCEED. History records count as already delivered, so only
     * the two SUCCEED states are returned.
     */
    public static IMessage.MessageStatus getStatus(MessageListBean messageListBean) {
        boolean isMe = String.valueOf(messageListBean.userInfoId).equals(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        if (isMe) {
            return IMessage.MessageStatus.SEND_SUCCEED;
        } else {
            return IMessage.MessageStatus.RECEIVE_SUCCEED;
        }
    }

    /**
     * Keeps the server order. messageLogExpBeanList must be non-null, and an empty list gives an
     * empty result. Each message stores the ordinal of its MessageType, which clickMsg later
     * compares against.
     */
    static List<MyMessage> getMsgList(MessageListResponse messageListResponse) {
        ArrayList<MessageListBean> messageLogExpBeanList = messageListResponse.messageLogExpBeanList;
        List<MyMessage> messages = new ArrayList<>();
        for (MessageListBean messageListBean : messageLogExpBeanList) {
            MyMessage message = new MyMessage(messageListBean.msgDetail, getMsgType(messageListBean).ordinal());
            message.setUserInfo(new DefaultUser(messageListBean.id, messageListBean.nickName, messageListBean.faceImage));
            message.setTimeString(TimeUtils.getProTimeStr(messageListBean.createTime));
            message.setMessageStatus(getStatus(messageListBean));
            // The media path is set to msgDetail for every type, so clickMsg and the image gallery
            // read the URL from there.
            message.setMediaFilePath(messageListBean.msgDetail);
            // Shop messages keep the ShopMsgBean fields as JSON in expandData. Every
            // other type may carry a duration in seconds there, as getAudioMsg sends it.
            if (messageListBean.msgType == MessageContentType.SHOP) {
                String expandData = messageListBean.expandData;
                // A new mapper is built for each shop message. Unknown JSON fields are ignored, so
                // extra server properties don't stop the parse.
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                try {
                    Log.e("MessageUtil","拿到的expandData对象是："+expandData);
                    ShopMsgBean shopMsgBean = mapper.readValue(expandData,ShopMsgBean.class);
                    message.setShopMsgBean(shopMsgBean);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            else {
                try {
                    // A value starting with "http" is skipped because it holds a link, not a
                    // length. For example, "8" sets 8 seconds, a URL is skipped, and "abc" throws
                    // an exception that is swallowed, leaving no duration.
                    if (!TextUtils.isEmpty(messageListBean.expandData) && !messageListBean.expandData.startsWith("http"))
                        message.setDuration(Integer.parseInt(messageListBean.expandData));
                } catch (NumberFormatException e) {
                }
            }

            messages.add(message);
        }
        return messages;
    }

    public static IMessage.MessageType getMsgType(MessageListBean messageListBean) {
        // Each case returns the SEND_ variant for the user's own records and the RECEIVE_ variant
        // otherwise.
        boolean isMe = String.valueOf(messageListBean.userInfoId).equals(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        // Server msgType codes are MessageContentType values. Unknown codes fall back to text.
        switch (messageListBean.msgType) {
            case MessageContentType.AUDIO: {
                return isMe ? IMessage.MessageType.SEND_VOICE : IMessage.MessageType.RECEIVE_VOICE;
            }
            case MessageContentType.EMOTICON: {
                return isMe ? IMessage.MessageType.SEND_EMOTICON : IMessage.MessageType.RECEIVE_EMOTICON;
            }
            case MessageContentType.VIDEO: {
                return isMe ? IMessage.MessageType.SEND_VIDEO : IMessage.MessageType.RECEIVE_VIDEO;
            }
            case MessageContentType.IMAGE: {
                return isMe ? IMessage.MessageType.SEND_IMAGE : IMessage.MessageType.RECEIVE_IMAGE;
            }
            case MessageContentType.TEXT: {
                return isMe ? IMessage.MessageType.SEND_TEXT : IMessage.MessageType.RECEIVE_TEXT;
            }
            case MessageContentType.SHOP: {
                return isMe ? IMessage.MessageType.SEND_SHOP : IMessage.MessageType.RECEIVE_SHOP;
            }
            default:
                return isMe ? IMessage.MessageType.SEND_TEXT : IMessage.MessageType.RECEIVE_TEXT;
        }
    }

    /**
     * Used for pushed messages, which are always treated as received, so there is no identity
     * check. Unknown content types fall back to RECEIVE_TEXT, as in getMsgType.
     */
    public static IMessage.MessageType getReceiveType(ReceiveMsgBean messageBean) {
        int messageContentType = messageBean.messageContentType;
        switch (messageContentType) {
            case MessageContentType.EMOTICON:
                return IMessage.MessageType.RECEIVE_EMOTICON;
            case MessageContentType.AUDIO: {
                return IMessage.MessageType.RECEIVE_VOICE;
            }
            case MessageContentType.VIDEO: {
                return IMessage.MessageType.RECEIVE_VIDEO;
            }
            case MessageContentType.IMAGE: {
                return IMessage.MessageType.RECEIVE_IMAGE;
            }
            case MessageContentType.TEXT: {
                return IMessage.MessageType.RECEIVE_TEXT;
            }
            case MessageContentType.SHOP: {
                return IMessage.MessageType.RECEIVE_SHOP;
            }
            default:
                return  IMessage.MessageType.RECEIVE_TEXT;
        }
    }

    /**
     * chatId and chatToUserId are parsed with Integer.parseInt, so a non-numeric value throws
     * NumberFormatException before the activity starts.
     */
    public static void gotoIM(Context context, String chatImg, String chatId, String chatNiceName, String chatToUserId) {
        Intent intent = new Intent(context, MessageListActivity.class);
        ConversationBean conversationBean = new ConversationBean();
        conversationBean.setChatFaceImage(chatImg);
        conversationBean.setChatId(Integer.parseInt(chatId));
        conversationBean.setChatNickName(chatNiceName);
        conversationBean.setChatUserInfoId(Integer.parseInt(chatToUserId));
        intent.putExtra("chatBean", conversationBean);
        context.startActivity(intent);
    }

    /**
     * Builds the local echo of an outgoing text: always SEND_TEXT, from getDefaultUser, stamped
     * with the current time as HH:mm in the default locale (for example 14:05). The caller chooses
     * the status.
     */
    static MyMessage getMessageBean(String content, IMessage.MessageStatus messageStatus) {
        MyMessage mMsg = new MyMessage(content, IMessage.MessageType.SEND_TEXT.ordinal());
        mMsg.setUserInfo(getDefaultUser());
        SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String date = sDateFormat.format(new Date());
        mMsg.setTimeString(date);
        mMsg.setMessageStatus(messageStatus);
        return mMsg;
    }

    /**
     * Returns at once. The outcome is reported only through a toast in onPostExecute, never to the
     * caller.
     */
    static public void sendMsg(Context context, int chatId, String msg, String toUserId){
        // Plain text goes out as TEXT with message type 0, with an empty expandData.
        new LocalUDPDataSender.SendCommonDataAsync(context, getRealMsg(chatId,msg,MessageContentType.TEXT,0,"")
                        , toUserId) {
                    @Override
                    protected void onPostExecute(Integer code) {
                        // Any value other than COMMON_CODE_OK is shown to the user as the error
                        // code.
                        if (code == ErrorCode.COMMON_CODE_OK) {
                            Log.d(MessageListActivity.class.getSimpleName(), "数据已成功发出！");
                            PromptUtil.showToast(context, "发送成功");
                        } else {
                            Toast.makeText(context, "数据发送失败。错误码是：" + code + "！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                .execute();

    }

    /**
     * The nickname comes from the USER_NIKE_NAME preference, while getRealMsg uses
     * UserUtils.getUserNickName. The two sources can differ.
     */
    static DefaultUser getDefaultUser() {
        return new DefaultUser(UserUtils.getUserId(), CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_NIKE_NAME), CommonUtils.getStringFromSP(SharedPreferenceConstant.FACEIMAGE));
    }

    /**
     * Video messages play from the media path, falling back to the text. Image messages open a
     * gallery. Shop messages open the dove detail only when a ShopMsgBean was parsed. Any other
     * type does nothing.
     */
    static void clickMsg(Context context, MyMessage message, MsgListAdapter<MyMessage> mAdapter) {
        if (message.getType() == IMessage.MessageType.RECEIVE_VIDEO.ordinal() || message.getType() == IMessage.MessageType.SEND_VIDEO.ordinal()) {

            if (!TextUtils.isEmpty(message.getMediaFilePath())) {
                AuctionUtils.gotoPlayVideo(context, message.getMediaFilePath(), false);
            } else if (!TextUtils.isEmpty(message.getText())) {
                AuctionUtils.gotoPlayVideo(context, message.getText(), false);
            }

        } else if (message.getType() == IMessage.MessageType.RECEIVE_IMAGE.ordinal() || message.getType() == IMessage.MessageType.SEND_IMAGE.ordinal()) {
            Intent i = new Intent(context, ViewPagerActivity.class);
            ArrayList<String> images = new ArrayList<>();
            // The gallery holds every image message in adapter order, and currIndex is the clicked
            // one's place among the images. For example, with [text, image A, video, image B],
            // clicking B gives images [A, B] and currIndex 1. If the clicked message isn't
            // matched, the index stays 0.
            int currIndex = 0;
            for (int i1 = 0; i1 < mAdapter.getMessageList().size(); i1++) {
                if (mAdapter.getMessageList().get(i1).getType() == IMessage.MessageType.SEND_IMAGE.ordinal() || mAdapter.getMessageList().get(i1).getType() == IMessage.MessageType.RECEIVE_IMAGE.ordinal()) {
                    images.add(mAdapter.getMessageList().get(i1).getMediaFilePath());
                    if (message.getId() == mAdapter.getMessageList().get(i1).getId()) {
                        currIndex = images.size() - 1;
                    }
                }
            }
            i.putExtra("images_array", images);
            i.putExtra("type", 2);
            i.putExtra("currIndex", currIndex);
            context.startActivity(i);
        } else if ((message.getType() == IMessage.MessageType.RECEIVE_SHOP.ordinal() || message.getType() == IMessage.MessageType.SEND_SHOP.ordinal()) && message.getShopMsgBean() != null) {
            AuctionUtils.gotoDoveDetail(context,message.getShopMsgBean().doveInfoId);
        }
    }

    static String getDate() {
        // Uses the same HH:mm format as getMessageBean, so times match local echoes.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String date = sDateFormat.format(new Date());
        return date;
    }

    /**
     * This is an instance method, unlike the rest of the class, and context must be an Activity
     * because of the cast. The request names the message by chat id and message id, plus the
     * current user id.
     */
    void delMsgRequest(Context context,String chatId,String messageId){
        DelMsgRequest request = new DelMsgRequest();
        request.chatId = chatId;
        request.messageId = messageId;
        request.userInfoId = UserUtils.getUserId();
        RequestUtil.request((Activity) context, request, BaseBean.class, new RequestInterface<BaseBean>() {
            @Override
            public void onReceivedData(BaseBean response) {

            }

            @Override
            public void onErrorData(ErrorResponse response) {

            }
        });
    }

    /**
     * Success means a non-null response with procRespCode "200". Otherwise the server's
     * procRespDesc is shown, or a generic failure text if the response is null. A network error
     * shows the same generic text.
     */
    public static void shakeMsgRequest(Context context,String toUserId){
        UserShakeRequest request = new UserShakeRequest();
        request.toUserInfoId = toUserId;
        request.userInfoId = UserUtils.getUserId();
        RequestUtil.request((Activity) context, request, BaseBean.class, new RequestInterface<BaseBean>() {
            @Override
            public void onReceivedData(BaseBean response) {
                if(response!=null&&"200".equals(response.procRespCode)){
                    PromptUtil.showToastCenter(context,"抖一抖发送成功");
                }
                else {
                    PromptUtil.showToastCenter(context,response != null ? response.procRespDesc : "抖一抖发送失败");
                }
            }

            @Override
            public void onErrorData(ErrorResponse response) {
                PromptUtil.showToastCenter(context,"抖一抖发送失败");

            }
        });
    }

    /**
     * Requests page 1 with showCount 1 because only totalUnMsgNum is used. The listener always
     * gets what = 0, and on a non-200 code or a network error it gets 0, so the caller can't tell
     * a failure from having no unread messages. listener may be null, and context must be an
     * Activity.
     */
    public static void getUnReadMsgTotal(Context context,OnRequestListener listener){
        GetConversationListRequest request = new GetConversationListRequest();
        request.userInfoId = UserUtils.getUserId();
        request.currentPage = 1;
        request.showCount = 1;
        RequestUtil.request((Activity) context, request, ConversationResponse.class, new RequestInterface<ConversationResponse>() {
            @Override
            public void onReceivedData(ConversationResponse response) {
                if(response!=null&&!TextUtils.isEmpty(response.procRespCode)&&response.procRespCode.equals("200")){
                    if(listener!=null)listener.callBack(0,response.totalUnMsgNum);
                }
                else {
                    if(listener!=null)listener.callBack(0,0);
                }
            }

            @Override
            public void onErrorData(ErrorResponse response) {
                if(listener!=null)listener.callBack(0,0);

            }
        });
    }

    /**
     * In this class, getUnReadMsgTotal is the only caller. It always passes what = 0 and passes
     * the unread count as response.
     */
    public interface OnRequestListener {
        void callBack(int what, Object response);

    }

    /**
     * Returns null for a null or empty string and for any exception thrown while parsing, so
     * callers must check for null.
     */
    public static ReceiveMsgBean getMsgBean(String msgContent){
        ReceiveMsgBean msgBean;
        if(!TextUtils.isEmpty(msgContent)){
            try {
                msgBean = JsonUtil.toObject(msgContent,ReceiveMsgBean.class);
                return msgBean;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
