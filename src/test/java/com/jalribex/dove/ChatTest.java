/*
 * Robolectric tests that drive the app's chat screens end to end against the Store returned by
 * servers(), with a second party played by ChatClient, a raw UDP client that logs in (type 0),
 * sends chat data (type 2) and acks what it receives (type 3). Each test registers two users,
 * seeds messages either through the app's UI or through ChatClient.say, and then checks both the
 * app's views and the Store's chats, messages and groupBlacks. Calls must follow a set order: the
 * app's IM login goes through imLogin, which waits out a 3 s gate first. The chat must also be
 * open, through openChatFromHomePage or the dove detail screen, before rows are read with shown,
 * row or adapter.
 */
package com.jalribex.dove;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmedex.network.entity.dove.DoveInfo;
import com.fenmedex.network.request.dove.DoveAddRequest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalribex.dove.ui.auction.AuctionDetailActivity;
import com.jalribex.dove.ui.homepage.HomePageActivity;
import com.jalribex.dove.ui.im.messages.MessageListActivity;
import com.jalribex.dove.ui.im.messages.MessageUtil;
import com.jalribex.dove.ui.im.models.MyMessage;
import com.jalribex.dove.ui.im.sdk.ClientCoreSDK;
import com.jalribex.dove.ui.mine.ViewPagerActivity;
import com.jalribex.dove.ui.user.ChatSettingAcitivty;
import com.jalribex.dove.ui.user.MainActivity;
import com.jalribex.dove.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import cn.jiguang.imui.commons.models.IMessage;
import cn.jiguang.imui.commons.models.IMessage.MessageType;
import cn.jiguang.imui.messages.MsgListAdapter;
import cn.jiguang.imui.messages.ShopMsgBean;
import cn.jiguang.imui.response.MsgBean;
import dovestub.RefData;
import dovestub.Store;

import static com.jalribex.dove.AppTestSupport.call;
import static com.jalribex.dove.AppTestSupport.chatServer;
import static com.jalribex.dove.AppTestSupport.login;
import static com.jalribex.dove.AppTestSupport.next;
import static com.jalribex.dove.AppTestSupport.register;
import static com.jalribex.dove.AppTestSupport.servers;
import static com.jalribex.dove.AppTestSupport.settle;
import static com.jalribex.dove.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** A's text from a dove's detail reaches B online; B, in the app later, has it unread, gets A's next ones live and in the history. */
    @Test
    public void chatFromADovesDetailReachesTheOtherUserLiveInHistoryAndUnread() throws Exception {
        Store store = servers();
        String phoneA = register("123456"), phoneB = register("123456");
        long a = store.userByPhone(phoneA).id, b = store.userByPhone(phoneB).id;
        // The dove belongs to B, so the send-message button on its detail screen opens a chat
        // between A and B.
        String doveId = publishDove(b);
        // A is logged into the app's IM client before the detail screen opens, so A's text goes
        // out live through that client.
        imLogin(phoneA, a);
        // The constructor returns only once chatServer reports B online, so A's first message can
        // be delivered to B at once.
        ChatClient bClient = new ChatClient(b);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuctionDetailActivity.class).putExtra("doveInfoId", doveId);
        AuctionDetailActivity detail = Robolectric.buildActivity(AuctionDetailActivity.class, intent).setup().get();
        // The title is filled in only once the detail request has answered; tapping send earlier
        // would leave the dove unknown to the button.
        waitUntil(() -> ((TextView) detail.findViewById(R.id.doveTitle)).length() > 0);
        detail.findViewById(R.id.sendMsgBtn).performClick();
        // peekNextStartedActivity leaves the intent in place, so next() can still take it and
        // build the chat screen.
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        MessageListActivity chat = next(detail, MessageListActivity.class);
        settle(5000); // the (empty) history loads first, as a user would see it before typing
        ((EditText) chat.findViewById(R.id.et_msg)).setText("这羽还在吗");
        chat.findViewById(R.id.sendBtn).performClick();
        // nextMessage acks the packet and returns its dataContent, which MessageUtil.getMsgBean
        // parses the same way the app does.
        assertEquals("这羽还在吗", MessageUtil.getMsgBean(bClient.nextMessage()).messageContent);
        waitUntil(() -> shown(chat).contains("这羽还在吗"));
        chat.finish();

        // Switching the app's login to B goes through imLogin, since a second IM login within 3 s
        // of A's would be ignored.
        imLogin(phoneB, b);
        TextView unread = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.tv_unread_msg);
        // The badge reads 1: the message A sent before B's app was logged in.
        waitUntil(() -> "1".contentEquals(unread.getText()));
        settle(3000); // the badge starts from the stored count: let MainActivity's own count request answer first
        ChatClient aClient = new ChatClient(a);
        // The chat A's first message went into; say() needs its id.
        long chatId = store.existingChat(a, b);
        aClient.say(b, chatId, "在的", 0, "");
        // A second message pushed live while MainActivity is open raises the badge from 1 to 2.
        waitUntil(() -> "2".contentEquals(unread.getText()));

        MessageListActivity bChat = openChatFromHomePage(a);
        // Both texts must appear. The first reached B before the chat screen existed, so it can
        // only come from the history.
        waitUntil(() -> shown(bChat).contains("这羽还在吗") && shown(bChat).contains("在的"));
        aClient.say(b, chatId, "要视频吗", 0, "");
        waitUntil(() -> shown(bChat).contains("要视频吗"));
    }

    /** What was sent while the receiver was offline comes from the history, each as its type; a card and an image open their screens. */
    @Test
    public void offlineMessagesOfEachTypeComeFromTheHistory() throws Exception {
        Store store = servers();
        String phoneA = register("123456"), phoneB = register("123456");
        long a = store.userByPhone(phoneA).id, b = store.userByPhone(phoneB).id;
        // say() needs this id, and the chat belongs to the pair, so B later opens it from A's home
        // page.
        long chatId = store.chatBetween(a, b).id;
        ChatClient aClient = new ChatClient(a);
        ShopMsgBean shop = new ShopMsgBean();
        shop.doveInfoId = "77";
        shop.doveTitle = "雨燕";
        shop.doveAmount = "880.0";
        shop.doveSaleMode = "2";
        // Content types 0 to 4 are sent in order: text, image, video, voice and shop card.
        // expandData carries the voice length "7" and the card's ShopMsgBean.toString(), and the
        // card's content is its doveInfoId.
        aClient.say(b, chatId, "你好", 0, "");
        aClient.say(b, chatId, "http://img/a.jpg", 1, "");
        aClient.say(b, chatId, "http://video/a.mp4", 2, "");
        aClient.say(b, chatId, "http://audio/a.m4a", 3, "7");
        aClient.say(b, chatId, "77", 4, shop.toString());
        // All five are stored before B logs in, so none can reach B live.
        waitUntil(() -> store.chats.get(chatId).messages.size() == 5);

        // A plain login, without waiting for IM, leaves the history request as the only source of
        // these messages.
        login(phoneB, "123456");
        MessageListActivity chat = openChatFromHomePage(a);
        List<MyMessage> list = adapter(chat).getMessageList();
        waitUntil(() -> list.size() == 5);
        // The list is newest first: index 0 is the shop card (sent last) and index 4 is the text
        // "你好" (sent first).
        MessageType[] expected = {MessageType.RECEIVE_SHOP, MessageType.RECEIVE_VOICE, MessageType.RECEIVE_VIDEO,
                MessageType.RECEIVE_IMAGE, MessageType.RECEIVE_TEXT};
        for (int i = 0; i < 5; i++) {
            // getType returns an int, so it is compared against each enum value's ordinal.
            assertEquals(expected[i].ordinal(), list.get(i).getType());
        }
        // Row 1 is the voice message, whose expandData "7" becomes its duration.
        assertEquals(7, list.get(1).getDuration());
        // The card row shows the title, two spaces, ¥ and the amount, built from doveTitle "雨燕"
        // and doveAmount "880.0".
        waitUntil(() -> shown(chat).contains("雨燕  ¥880.0"));

        // Row 0 is the shop card; tapping it starts a screen that receives its doveInfoId "77".
        row(chat, 0).performClick();
        assertEquals("77", shadowOf(chat).getNextStartedActivity().getStringExtra("doveInfoId"));
        // Row 3 is the image; tapping it opens ViewPagerActivity with that image's URL first in
        // images_array.
        row(chat, 3).performClick();
        Intent images = shadowOf(chat).getNextStartedActivity();
        assertEquals(ViewPagerActivity.class.getName(), images.getComponent().getClassName());
        assertEquals("http://img/a.jpg", images.getStringArrayListExtra("images_array").get(0));
    }

    /** Deleting one message, received or sent here, and clearing the chat in its settings hide them from me only. */
    @Test
    public void deletingAMessageAndClearingTheChatHideThemForMeOnly() throws Exception {
        Store store = servers();
        String phoneA = register("123456"), phoneB = register("123456");
        long a = store.userByPhone(phoneA).id, b = store.userByPhone(phoneB).id;
        long chatId = store.chatBetween(a, b).id;
        ChatClient aClient = new ChatClient(a);
        aClient.say(b, chatId, "第一句", 0, "");
        aClient.say(b, chatId, "第二句", 0, "");
        waitUntil(() -> store.chats.get(chatId).messages.size() == 2);
        // imLogin, not a plain login, because this test also sends from B's app.
        imLogin(phoneB, b);
        MessageListActivity chat = openChatFromHomePage(a);
        waitUntil(() -> shown(chat).contains("第一句"));

        // Newest first, so row 1 is "第一句" and row 0 is "第二句".
        row(chat, 1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> !shown(chat).contains("第一句"));
        // messages keeps sending order, so index 0 is "第一句"; deletedFor records the users it is
        // hidden from.
        Store.Message first = store.chats.get(chatId).messages.get(0);
        waitUntil(() -> first.deletedFor.contains(b));

        // what I send here shows as sent once the server has it, and deleting it deletes that message
        ((EditText) chat.findViewById(R.id.et_msg)).setText("我说的");
        chat.findViewById(R.id.sendBtn).performClick();
        waitUntil(() -> store.chats.get(chatId).messages.size() == 3);
        // The new message sits at index 0. Deletion waits for SEND_SUCCEED, so the long-press acts
        // on a message the server already holds.
        waitUntil(() -> adapter(chat).getMessageList().get(0).getMessageStatus() == IMessage.MessageStatus.SEND_SUCCEED);
        row(chat, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The third stored message is the one B just sent.
        Store.Message mine = store.chats.get(chatId).messages.get(2);
        waitUntil(() -> mine.deletedFor.contains(b));

        chat.findViewById(R.id.settingBtn).performClick();
        ChatSettingAcitivty setting = next(chat, ChatSettingAcitivty.class);
        setting.findViewById(R.id.clearMsgLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> "清空聊天记录成功".equals(ShadowToast.getTextOfLatestToast()));
        // Only "第二句" was still visible to B, so clearing the chat must be what marked it.
        assertTrue(store.chats.get(chatId).messages.get(1).deletedFor.contains(b));
        setting.findViewById(R.id.iv_back).performClick();
        // Robolectric does not hand one activity's result to another, so the settings screen's
        // result code and intent are given to the chat by hand. The chat then empties its list.
        shadowOf(chat).receiveResult(new Intent(chat, ChatSettingAcitivty.class), shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        waitUntil(() -> shown(chat).isEmpty());
        // Deletion is per user: A still sees the first message.
        assertFalse(first.deletedFor.contains(a));
    }

    /** "不让对方看我的鸽圈" in the chat's settings hides my circle from the partner, and unticking shows it again. */
    @Test
    public void chatSettingsHideMyCircleFromThePartner() throws Exception {
        Store store = servers();
        String phoneA = register("123456"), phoneB = register("123456");
        long a = store.userByPhone(phoneA).id, b = store.userByPhone(phoneB).id;
        // Called for its effect of giving the pair a chat; the id is not needed here.
        store.chatBetween(a, b);
        login(phoneB, "123456");
        MessageListActivity chat = openChatFromHomePage(a);

        chat.findViewById(R.id.settingBtn).performClick();
        CheckBox hide = next(chat, ChatSettingAcitivty.class).findViewById(R.id.cb_check_mine);
        hide.performClick();
        // Ticking adds a GroupBlack entry with B as the owner and A as the viewer.
        waitUntil(() -> hidden(store, b, a));

        chat.findViewById(R.id.settingBtn).performClick();
        CheckBox again = next(chat, ChatSettingAcitivty.class).findViewById(R.id.cb_check_mine);
        // The reopened settings screen shows the stored state, ticked, before it is unticked.
        waitUntil(again::isChecked);
        again.performClick();
        waitUntil(() -> !hidden(store, b, a));
    }

    /**
     * Holds the Store's lock while scanning, so groupBlacks is not read while other code holding
     * the same lock is changing it. Returns true if any entry pairs this owner with this viewer.
     */
    private static boolean hidden(Store store, long owner, long viewer) {
        synchronized (store) {
            for (Store.GroupBlack g : store.groupBlacks) {
                if (g.userId == owner && g.blackUserId == viewer) {
                    return true;
                }
            }
            return false;
        }
    }

    /** Logs in through LoginActivity and waits for the app's IM client to log in as that user, 3 s later as the app does. */
    private static void imLogin(String phone, long userId) throws InterruptedException {
        // the app ignores an IM login within 3 s of the previous one
        while (System.currentTimeMillis() - UserUtils.lastTime < 3100) {
            Thread.sleep(100);
        }
        login(phone, "123456");
        // Both checks are needed: the SDK must have finished its login and must report this user's
        // id, as a string, as the current one.
        waitUntil(() -> ClientCoreSDK.getInstance().isLoginHasInit()
                && String.valueOf(userId).equals(ClientCoreSDK.getInstance().getCurrentLoginUserId()));
    }

    /** Publishes a dove for sale as the given user, as AddDoveActivity does; returns its id. */
    private static String publishDove(long owner) {
        Store store = servers();
        DoveInfo dove = new DoveInfo();
        // DoveInfo takes an int user id, so the long id is narrowed.
        dove.setUserInfoId((int) owner);
        dove.setTitle("雨燕");
        // Takes a level-3 class id. If there are several, the last one iterated wins; if there are
        // none, the class id is left unset.
        for (RefData.DoveClass c : store.ref.classes.values()) {
            if (c.level == 3) {
                dove.setDoveClassId((int) c.id);
            }
        }
        dove.setSaleMode(2);
        dove.setBazaarAmount(880.0);
        dove.setSaleNum(1);
        dove.setHomeImage("image/cover.jpg");
        DoveAddRequest request = new DoveAddRequest();
        request.doveInfoBean = dove;
        // The request goes through the app's own network call, and the result is then read back
        // from the Store.
        call(request);
        for (Store.Dove d : store.doves.values()) {
            if (d.userId == owner) {
                // Returns the first dove found for this owner, as a string for the detail screen's
                // "doveInfoId" extra.
                return String.valueOf(d.id);
            }
        }
        throw new AssertionError("dove not published");
    }

    /** Opens the chat with the user from their home page, as the logged-in user. */
    private static MessageListActivity openChatFromHomePage(long userId) {
        // The home page reads userId as an int extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class).putExtra("userId", (int) userId);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
        // The user id text fills once the profile request answers; the send button needs that
        // profile.
        waitUntil(() -> ((TextView) home.findViewById(R.id.userIDTv)).length() > 0);
        home.findViewById(R.id.sendMsgBtn).performClick();
        return next(home, MessageListActivity.class);
    }

    @SuppressWarnings("unchecked")
    private static MsgListAdapter<MyMessage> adapter(Activity chat) {
        return (MsgListAdapter<MyMessage>) ((RecyclerView) chat.findViewById(R.id.msg_list)).getAdapter();
    }

    private static View row(Activity chat, int position) {
        RecyclerView list = chat.findViewById(R.id.msg_list);
        // A row has no view holder until it has been laid out, so this waits for it.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts the chat's list shows, one row a line. */
    private static String shown(Activity chat) {
        RecyclerView list = chat.findViewById(R.id.msg_list);
        StringBuilder text = new StringBuilder();
        // Only rows currently attached are read, and every direct child of a row is cast to
        // TextView.
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                text.append(((TextView) row.getChildAt(j)).getText()).append(' ');
            }
            text.append('\n');
        }
        return text.toString();
    }

    /** The other user's chat client: a UDP client speaking the chat stand-in's protocol (login, data, ack). */
    private static class ChatClient {
        private final DatagramSocket socket;
        private final String userId;

        ChatClient(long userId) throws IOException {
            this.userId = String.valueOf(userId);
            socket = new DatagramSocket();
            // connect() fixes the peer, so send() and receive() need no address.
            socket.connect(InetAddress.getLoopbackAddress(), chatServer().getPort());
            // A 20 ms timeout makes receive() return null quickly, so each waitUntil poll stays
            // short.
            socket.setSoTimeout(20);
            // A type-0 packet addressed to "0" logs this user in.
            send(0, null, "0");
            // Waits until the server has registered the login, so messages sent to this user are
            // not lost.
            waitUntil(() -> chatServer().isOnline(this.userId));
        }

        /** Sends a chat message as the app's MessageUtil builds it. */
        void say(long to, long chatId, String content, int contentType, String expandData) {
            MsgBean msg = new MsgBean();
            msg.userInfoId = userId;
            msg.nickName = "鸽友";
            // MsgBean holds the chat id as an int.
            msg.messageChatId = (int) chatId;
            msg.messageContent = content;
            msg.messageContentType = contentType;
            msg.expandData = expandData;
            // A type-2 packet whose dataContent is the MsgBean's getMsg() string and whose "to" is
            // the receiver's id.
            send(2, msg.getMsg(), String.valueOf(to));
        }

        /** The next chat data that reaches this client (acked as the app's client does). */
        String nextMessage() {
            AtomicReference<String> data = new AtomicReference<>();
            // Each poll reads at most one packet. Packets of other types are dropped, and a type-2
            // packet is acked with a type-3 packet carrying its fp back to its sender.
            waitUntil(() -> {
                JsonObject p = receive();
                if (p != null && p.get("type").getAsInt() == 2) {
                    data.set(p.get("dataContent").getAsString());
                    send(3, p.get("fp").getAsString(), p.get("from").getAsString());
                }
                return data.get() != null;
            });
            return data.get();
        }

        private JsonObject receive() {
            // 65536 bytes holds any UDP payload.
            DatagramPacket packet = new DatagramPacket(new byte[65536], 65536);
            try {
                socket.receive(packet);
            } catch (SocketTimeoutException e) {
                // A timeout means nothing arrived yet, and the caller's poll tries again.
                return null;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // Only the received length is decoded; the rest of the buffer is ignored.
            return JsonParser.parseString(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8)).getAsJsonObject();
        }

        private void send(int type, String dataContent, String to) {
            JsonObject p = new JsonObject();
            p.addProperty("type", type);
            p.addProperty("dataContent", dataContent);
            p.addProperty("from", userId);
            p.addProperty("to", to);
            // Each packet gets a fresh random fp, which is what a type-3 ack echoes back.
            p.addProperty("fp", UUID.randomUUID().toString());
            p.addProperty("QoS", false);
            byte[] data = p.toString().getBytes(StandardCharsets.UTF_8);
            try {
                socket.send(new DatagramPacket(data, data.length));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
