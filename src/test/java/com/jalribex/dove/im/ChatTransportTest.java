/*
 * Robolectric tests that run the app's IM client against the chat server from AppTestSupport,
 * using raw UDP sockets as other users' clients. peer connects a socket to the server, sends a
 * type-0 Protocal naming the user id and checks for a type-50 reply. send and receive move one
 * Protocal per datagram as UTF-8 JSON. loginWithIm logs a user in and blocks until both the server
 * and the ClientCoreSDK singleton report the link up. The tests check that a chat message is
 * delivered, what happens when the same id logs in from a socket with a screen in front and with
 * the app stopped, and that an explicit log-out drops the link on both ends.
 */
package com.jalribex.dove.im;

import android.app.Dialog;
import android.content.Intent;

import com.jalribex.dove.R;

import com.jalribex.dove.ui.im.messages.MessageUtil;
import com.jalribex.dove.ui.im.sdk.ClientCoreSDK;
import com.jalribex.dove.ui.user.ChangePsdActivity;
import com.jalribex.dove.ui.user.MainActivity;
import com.jalribex.dove.utils.UserUtils;
import com.jalribex.dove.view.dialog.MyAlertDialog;

import net.openmob.mobileimsdk.server.protocal.Protocal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import static com.jalribex.dove.AppTestSupport.chatServer;
import static com.jalribex.dove.AppTestSupport.loginNewUser;
import static com.jalribex.dove.AppTestSupport.register;
import static com.jalribex.dove.AppTestSupport.servers;
import static com.jalribex.dove.AppTestSupport.settle;
import static com.jalribex.dove.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's IM client against the chat stand-in: log in, send, be logged in elsewhere, log out. */
@RunWith(RobolectricTestRunner.class)
public class ChatTransportTest {

    /** Logs the app in and waits for its IM client, which UserUtils starts 3 s after the log-in. */
    private static String loginWithIm() {
        String me = loginNewUser();
        // The 100 ms past the 3 s start delay gives the IM client a margin to begin connecting
        // before the wait.
        settle(3100);
        // Both ends are checked: the server seeing the user online does not by itself mean the
        // client's connection flag is set, and a later test asserts on each separately.
        waitUntil(() -> chatServer().isOnline(me) && ClientCoreSDK.getInstance().isConnectedToServer());
        return me;
    }

    /** Another user's client on the chat server, speaking the same packets. */
    private static DatagramSocket peer(String userId) throws Exception {
        DatagramSocket socket = new DatagramSocket();
        // With a 10 s timeout, a receive that gets no datagram throws SocketTimeoutException, so a
        // missing reply fails the test instead of hanging it.
        socket.setSoTimeout(10000);
        // Connecting the datagram socket makes send go to the chat server without an address and
        // makes receive accept only datagrams from it.
        socket.connect(new InetSocketAddress("127.0.0.1", chatServer().getPort()));
        send(socket, new Protocal(0, "", userId, "0", false, null, 0));
        // The reply is consumed here, so callers start reading with the packets that follow it.
        assertEquals(50, receive(socket).getType());
        return socket;
    }

    private static void send(DatagramSocket socket, Protocal p) throws Exception {
        // The whole packet is the JSON text of the Protocal, so one datagram carries exactly one
        // packet.
        byte[] data = p.toGsonString().getBytes(StandardCharsets.UTF_8);
        socket.send(new DatagramPacket(data, data.length));
    }

    private static Protocal receive(DatagramSocket socket) throws Exception {
        // A 65536-byte buffer is larger than any UDP payload, so a datagram is never cut short.
        DatagramPacket packet = new DatagramPacket(new byte[65536], 65536);
        socket.receive(packet);
        // Only the first getLength bytes hold the datagram; the rest of the buffer is ignored.
        return Protocal.fromGson(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
    }

    @Test
    public void aMessageSentThroughMessageUtilReachesTheOtherUsersClient() throws Exception {
        String peerId = String.valueOf(servers().userByPhone(register("123456")).id);
        // The peer is online before the app logs in, so the message has somewhere to go as soon as
        // it is sent.
        DatagramSocket other = peer(peerId);
        loginWithIm();
        MessageUtil.sendMsg(RuntimeEnvironment.getApplication(), 0, "你的鸽子还在吗", peerId);
        Protocal p;
        // Packets of other types reaching the peer are skipped; each receive waits at most 10 s,
        // so the loop fails with a timeout if no type-2 packet arrives.
        do {
            settle(20);
            p = receive(other);
        } while (p.getType() != 2);
        assertTrue(p.getDataContent().contains("你的鸽子还在吗"));
        other.close();
    }

    /** The kicked-out dialogs now showing. */
    private static List<Dialog> kickDialogs() {
        // ShadowDialog's list keeps dialogs that were shown and later dismissed, so the isShowing
        // filter leaves only those still open.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MyAlertDialog && d.isShowing()).collect(Collectors.toList());
    }

    @Test
    public void loggingInElsewhereLogsTheAppOutAndLoggingOutClosesTheLink() throws Exception {
        String me = loginWithIm();
        // the main screen waits paused under another one
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().pause();
        // ChangePsdActivity is built after MainActivity is paused, so it is the screen in front
        // when the second log-in arrives.
        ChangePsdActivity screen = Robolectric.buildActivity(ChangePsdActivity.class).setup().get();
        // The test expects this second log-in under the app's own id to bring up the kicked-out
        // dialog.
        DatagramSocket elsewhere = peer(me);
        waitUntil(() -> !kickDialogs().isEmpty());
        // Exactly one dialog is expected even though two activities are alive.
        assertEquals(1, kickDialogs().size());
        kickDialogs().get(0).findViewById(R.id.tv_confirm).performClick();
        assertFalse(UserUtils.isLogin());
        // back on the main screen's 我的 tab, which offers the log-in, and the app stays off the chat server
        Intent back = shadowOf(screen).getNextStartedActivity();
        // getIntExtra's default of 0 makes this check fail if the extra is missing, not just if it
        // differs.
        assertEquals(3, back.getIntExtra("index", 0));
        main.newIntent(back).resume();
        // Waiting past the 3 s start delay shows that no IM client was started again after the
        // log-out.
        settle(3100);
        assertEquals(0, kickDialogs().size());
        assertTrue(main.get().findViewById(R.id.rl_logout).isShown());
        assertFalse(ClientCoreSDK.getInstance().isConnectedToServer());
        // The server still counts this id online because the elsewhere socket logged in with it.
        assertTrue(chatServer().isOnline(me));
        elsewhere.close();

        // The second log-in checks that an explicit log-out, unlike the kick, takes the user
        // offline on the server as well as on the client.
        String again = loginWithIm();
        UserUtils.doLogout(screen);
        waitUntil(() -> !chatServer().isOnline(again) && !ClientCoreSDK.getInstance().isConnectedToServer());
    }

    @Test
    public void loggedInElsewhereWhileTheAppIsAwayItLogsOutAndSaysSoOnReturn() throws Exception {
        String me = loginWithIm();
        // Pausing and stopping MainActivity leaves no activity in front when the second log-in
        // arrives.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        DatagramSocket elsewhere = peer(me);
        waitUntil(() -> !UserUtils.isLogin());
        // The log-out must happen without any dialog while the app is stopped.
        assertEquals(0, kickDialogs().size());
        main.restart().resume();
        // Restarting and resuming the screen is what must bring up the single dialog.
        assertEquals(1, kickDialogs().size());
        elsewhere.close();
    }
}
