// Stand-in for the app's UDP chat server (the server side of its own IM client): logs users in, relays their data with QoS acks, answers keep-alives, kicks a user who logs in elsewhere.
package dovestub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * One UDP datagram = one packet, the JSON of {type, dataContent, from, to, fp, QoS}. Packet types (the same
 * numbers as the client's ProtocalType): 0 login (from = user id), 1 keep-alive, 2 data, 3 ack (dataContent =
 * the fp acked), 4 logout; answers 50 login response (dataContent = code, "0" = ok), 51 keep-alive response,
 * 52 error (dataContent = {"errorCode":n,"errorMsg":s}; 301 not logged in, 302 logged in elsewhere).
 */
public class ChatServer {

    static final int C_LOGIN = 0;
    static final int C_KEEP_ALIVE = 1;
    static final int COMMON_DATA = 2;
    static final int RECIVED = 3;
    static final int C_LOGOUT = 4;
    static final int S_LOGIN_RESPONSE = 50;
    static final int S_KEEP_ALIVE_RESPONSE = 51;
    static final int S_ERROR = 52;

    static final int ERROR_NOT_LOGGED_IN = 301;
    static final int ERROR_KICKED = 302;

    /** A relayed QoS packet unacked this long is sent again, at most RESEND_TIMES times. */
    static final long RESEND_AFTER_MS = 1500;
    static final int RESEND_TIMES = 2;

    private final int requestedPort;
    private final Store store;
    private DatagramSocket socket;
    private ScheduledExecutorService resender;

    /** user id -> the address the user logged in from */
    private final Map<String, SocketAddress> online = new ConcurrentHashMap<>();
    /** fp -> relayed packet still waiting for the receiver's ack */
    private final Map<String, Pending> pending = new ConcurrentHashMap<>();
    /** fps of the QoS data packets already relayed, so that a resent one is not relayed twice */
    private final Set<String> relayedFps = ConcurrentHashMap.newKeySet();

    private static class Pending {
        final byte[] data;
        final SocketAddress to;
        long sentAt = System.currentTimeMillis();
        int resent = 0;

        Pending(byte[] data, SocketAddress to) {
            this.data = data;
            this.to = to;
        }
    }

    /** @param port the UDP port on 127.0.0.1; 0 = a free port */
    public ChatServer(int port) {
        this(port, null);
    }

    /** Like ChatServer(port), and records each chat message it accepts in the backend's store (chat history). */
    public ChatServer(int port, Store store) {
        this.requestedPort = port;
        this.store = store;
    }

    public synchronized void start() throws IOException {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort));
        final DatagramSocket s = socket;
        Thread receiver = new Thread(() -> receive(s), "ChatServer-" + s.getLocalPort());
        receiver.setDaemon(true);
        receiver.start();
        resender = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "ChatServer-resend");
            t.setDaemon(true);
            return t;
        });
        resender.scheduleWithFixedDelay(this::resend, 500, 500, TimeUnit.MILLISECONDS);
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public synchronized void stop() {
        if (resender != null)
            resender.shutdownNow();
        if (socket != null)
            socket.close();
        online.clear();
        pending.clear();
        relayedFps.clear();
    }

    /** Whether the user is logged in now. */
    public boolean isOnline(String userId) {
        return online.containsKey(userId);
    }

    private void receive(DatagramSocket s) {
        byte[] buf = new byte[65536];
        while (!s.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            try {
                s.receive(packet);
            } catch (IOException e) {
                if (!s.isClosed())
                    log("receive failed: " + e);
                continue;
            }
            String json = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
            try {
                handle(JsonParser.parseString(json).getAsJsonObject(), packet.getSocketAddress());
            } catch (RuntimeException e) {
                log("bad packet " + json + ": " + e);
            }
        }
    }

    private void handle(JsonObject p, SocketAddress from) {
        int type = p.get("type").getAsInt();
        String userId = string(p, "from");
        switch (type) {
            case C_LOGIN: {
                if (userId == null || userId.isEmpty()) {
                    send(packet(S_LOGIN_RESPONSE, "1", "0", null), from);
                    return;
                }
                SocketAddress old = online.put(userId, from);
                if (old != null && !old.equals(from)) {
                    log("user " + userId + " logged in again from " + from + ", kicking " + old);
                    send(error(ERROR_KICKED, "账号已在别处登录", userId), old);
                }
                log("user " + userId + " logged in from " + from);
                send(packet(S_LOGIN_RESPONSE, "0", "0", userId), from);
                break;
            }
            case C_KEEP_ALIVE:
                if (isFrom(userId, from))
                    send(packet(S_KEEP_ALIVE_RESPONSE, null, "0", userId), from);
                else
                    send(error(ERROR_NOT_LOGGED_IN, "未登录", userId), from);
                break;
            case COMMON_DATA: {
                if (!isFrom(userId, from)) {
                    send(error(ERROR_NOT_LOGGED_IN, "未登录", userId), from);
                    return;
                }
                String fp = string(p, "fp");
                boolean qos = p.has("QoS") && p.get("QoS").getAsBoolean();
                // a resent packet that was already relayed is only acked again
                if (!qos || fp == null || relayedFps.add(fp)) {
                    record(userId, string(p, "to"), string(p, "dataContent"));
                    relay(p, qos ? fp : null);
                }
                if (qos && fp != null)
                    send(packet(RECIVED, fp, "0", userId), from);
                break;
            }
            case RECIVED:
                pending.remove(string(p, "dataContent"));
                break;
            case C_LOGOUT:
                if (isFrom(userId, from)) {
                    online.remove(userId);
                    log("user " + userId + " logged out");
                }
                break;
            default:
                log("unknown packet type " + type);
        }
    }

    private void record(String fromUserId, String toUserId, String dataContent) {
        if (store == null)
            return;
        try {
            store.recordChatMessage(Long.parseLong(fromUserId), toUserId == null ? 0 : Long.parseLong(toUserId), dataContent);
        } catch (NumberFormatException e) {
            log("data from " + fromUserId + " to " + toUserId + " not recorded: user ids are not numbers");
        }
    }

    private void relay(JsonObject p, String fp) {
        String to = string(p, "to");
        SocketAddress target = to == null ? null : online.get(to);
        if (target == null) {
            log("user " + to + " is offline; data from " + string(p, "from") + " not relayed");
            return;
        }
        byte[] data = p.toString().getBytes(StandardCharsets.UTF_8);
        if (fp != null)
            pending.put(fp, new Pending(data, target));
        send(data, target);
    }

    private void resend() {
        long now = System.currentTimeMillis();
        for (Iterator<Map.Entry<String, Pending>> it = pending.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Pending> e = it.next();
            Pending q = e.getValue();
            if (now - q.sentAt < RESEND_AFTER_MS)
                continue;
            if (q.resent >= RESEND_TIMES) {
                log("data " + e.getKey() + " never acked by its receiver; dropped");
                it.remove();
            } else {
                q.resent++;
                q.sentAt = now;
                send(q.data, q.to);
            }
        }
    }

    private boolean isFrom(String userId, SocketAddress from) {
        return userId != null && from.equals(online.get(userId));
    }

    private static String string(JsonObject p, String key) {
        return p.has(key) && !p.get(key).isJsonNull() ? p.get(key).getAsString() : null;
    }

    private static JsonObject packet(int type, String dataContent, String from, String to) {
        JsonObject p = new JsonObject();
        p.addProperty("type", type);
        p.addProperty("dataContent", dataContent);
        p.addProperty("from", from);
        p.addProperty("to", to);
        p.addProperty("QoS", false);
        return p;
    }

    private static JsonObject error(int errorCode, String errorMsg, String to) {
        JsonObject e = new JsonObject();
        e.addProperty("errorCode", errorCode);
        e.addProperty("errorMsg", errorMsg);
        return packet(S_ERROR, e.toString(), "0", to);
    }

    private void send(JsonObject p, SocketAddress to) {
        send(p.toString().getBytes(StandardCharsets.UTF_8), to);
    }

    private void send(byte[] data, SocketAddress to) {
        try {
            socket.send(new DatagramPacket(data, data.length, to));
        } catch (IOException e) {
            if (!socket.isClosed())
                log("send to " + to + " failed: " + e);
        }
    }

    private static void log(String msg) {
        System.out.println("[ChatServer] " + msg);
    }

    /** Starts the chat server on 127.0.0.1 (port from the first argument, default 7901) and runs until killed. */
    public static void main(String[] args) throws Exception {
        ChatServer server = new ChatServer(args.length > 0 ? Integer.parseInt(args[0]) : 7901);
        server.start();
        log("listening on udp 127.0.0.1:" + server.getPort());
        Thread.currentThread().join();
    }
}
