// Stand-in for the school's chat server (com.bririrel.jsx.server.ChatWithSer and ChatWithSer_BigPic talk to it),
// which can't be had. It listens on the host and port of the login's ChatServer record (the data file's users),
// on the address that host name resolves to on this machine (the run's hosts file), and speaks the app's protocol:
// frames of magic 0x87654321, command, body length and body, each int little-endian as UtilsChat writes them.
// It logs users in (the platform's users), puts a connection into a private chat room (CRType 1, the other user's
// ID) with the room's history, stores each message sent there and relays it to the other user's connections in
// that room; a message for a user who is not in the room stays unread, and a user who is logged in to the push
// service (Getui alias "ID" + user ID) gets a push of type 15 for it. It answers heartbeats, the last message of
// each chat (with the count of unread ones), older history, and a picture's full size. The messages of the data
// file's "Chats" records are its first ones.
package chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import platform.MessageApi;
import platform.Platform;

public final class ChatServer {
    private static final int MAGIC = 0x87654321;
    private static final int PRIVATE = 1; // CRType of a chat between two users
    private static ServerSocket listening;
    private static Platform platform;
    private static final List<Msg> messages = new ArrayList<>();
    private static final List<Conn> conns = new ArrayList<>();
    /** Users whose connection the server dropped: the room they were in and the newest message they had. */
    private static final java.util.Map<Integer, int[]> dropped = new java.util.HashMap<>();

    private ChatServer() {
    }

    /** One stored message. */
    private static final class Msg {
        int id;
        int from;
        int to;
        byte type;
        byte[] data;
        String date;
        boolean read;
    }

    /** One phone's connection: the user logged in on it and the chat room it is in. */
    private static final class Conn {
        final Socket socket;
        OutputStream out;
        int user = -1;
        int room = -1; // the other user of the private chat it is in
        int userData;
        int seen; // the newest message of the room the phone has

        Conn(Socket socket) {
            this.socket = socket;
        }
    }

    /** Starts listening once, on the data file's chat host and port; (re)loads the users and messages of {@code p}. */
    public static synchronized void start(Platform p) throws IOException {
        platform = p;
        dropAll();
        dropped.clear();
        messages.clear();
        for (JsonElement e : MessageApi.chats(p)) {
            JsonObject c = e.getAsJsonObject();
            Msg m = new Msg();
            m.from = c.get("From").getAsInt();
            m.to = c.get("To").getAsInt();
            m.type = c.has("ChatType") ? c.get("ChatType").getAsByte() : 0; // 0 text, 3 video (its description)
            m.data = c.get("Msg").getAsString().getBytes(StandardCharsets.UTF_8);
            m.date = c.get("Date").getAsString();
            m.read = c.has("Read") && c.get("Read").getAsBoolean();
            store(m);
        }
        if (listening != null) return;
        JsonObject server = MessageApi.chatServer(p);
        listening = new ServerSocket();
        listening.bind(new InetSocketAddress(InetAddress.getByName(server.get("Host").getAsString()), server.get("Port").getAsInt()));
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Conn c = new Conn(listening.accept());
                    c.out = c.socket.getOutputStream();
                    synchronized (ChatServer.class) {
                        conns.add(c);
                    }
                    Thread t = new Thread(() -> serve(c), "chat " + c.socket.getPort());
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "chat server");
        accept.setDaemon(true);
        accept.start();
    }

    /** The network between the server and the user's phone breaks: the server closes the user's connections. */
    public static synchronized void drop(int user) {
        for (Conn c : new ArrayList<>(conns)) {
            if (c.user != user) continue;
            if (c.room >= 0) dropped.put(user, new int[]{c.room, c.seen});
            close(c);
        }
    }

    /** Whether the user's phone is in his chat with {@code other}. */
    public static synchronized boolean inRoom(int user, int other) {
        for (Conn c : conns) {
            if (c.user == user && c.room == other) return true;
        }
        return false;
    }

    /** The connections of an earlier run end with a reset, as a server that was restarted resets them. */
    private static void dropAll() {
        for (Conn c : new ArrayList<>(conns)) {
            try {
                c.socket.setSoLinger(true, 0);
            } catch (IOException ignored) {
            }
            close(c);
        }
    }

    private static void close(Conn c) {
        conns.remove(c);
        try {
            c.socket.close();
        } catch (IOException ignored) {
        }
    }

    private static void serve(Conn c) {
        try {
            DataInputStream in = new DataInputStream(c.socket.getInputStream());
            byte[] head = new byte[12];
            while (true) {
                in.readFully(head);
                ByteBuffer h = le(head);
                if (h.getInt() != MAGIC) break;
                int cmd = h.getInt();
                int len = h.getInt();
                if (len < 0 || len > 8 * 1024 * 1024) break;
                byte[] body = new byte[len];
                in.readFully(body);
                synchronized (ChatServer.class) {
                    if (!conns.contains(c)) return;
                    answer(c, cmd, le(body));
                }
            }
        } catch (IOException ignored) {
        } finally {
            synchronized (ChatServer.class) {
                close(c);
            }
        }
    }

    private static void answer(Conn c, int cmd, ByteBuffer b) throws IOException {
        switch (cmd) {
            case 0x1000E000: // log in: use type, account ID
                b.getInt();
                int account = b.getInt();
                JsonObject profile = profile(account);
                if (profile == null) {
                    send(c, 0x2000E000, ints(201), text("用户不存在"));
                    return;
                }
                c.user = account;
                send(c, 0x2000E000, ints(200), text("登录成功"));
                return;
            case 0x10000004: // heartbeat
                send(c, 0x20000004);
                return;
            case 0x1000E001: // into a chat room: type, target, directly, last local message, user data
                int type = b.getInt();
                int target = b.getInt();
                b.getInt();
                int last = b.getInt();
                int userData = b.getInt();
                if (c.user < 0) {
                    send(c, 0x2000E001, ints(201), text("请先登录"));
                } else if (type != PRIVATE || profile(target) == null) {
                    send(c, 0x2000E001, ints(202), text("没有该聊天室"));
                } else {
                    c.room = target;
                    c.userData = userData;
                    List<byte[]> parts = new ArrayList<>();
                    parts.add(ints(200));
                    parts.add(text("成功"));
                    parts.add(ints(0, 2));
                    parts.add(userInfo(c.user, false));
                    parts.add(userInfo(target, true));
                    int[] resumed = dropped.remove(c.user); // back after a drop: only what the phone lacks
                    if (resumed != null && resumed[0] == target) last = Math.max(last, resumed[1]);
                    List<Msg> history = room(c.user, target, last, Integer.MAX_VALUE);
                    parts.add(ints(history.size()));
                    for (Msg m : history) {
                        parts.add(msg(m, c.userData));
                        if (m.to == c.user) m.read = true;
                        c.seen = m.id;
                    }
                    send(c, 0x2000E001, parts.toArray(new byte[0][]));
                }
                return;
            case 0x1000E005: // a message: sender's sequence number, type, length, data, user data
                int seq = b.getInt();
                Msg m = new Msg();
                m.type = b.get();
                m.data = new byte[b.getInt()];
                b.get(m.data);
                if (c.user < 0 || c.room < 0) {
                    send(c, 0x2000E005, ints(201), text("没有进入聊天室"), ints(0, seq));
                    return;
                }
                if (m.data.length == 0) {
                    send(c, 0x2000E005, ints(202), text("消息为空"), ints(0, seq));
                    return;
                }
                m.from = c.user;
                m.to = c.room;
                m.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                store(m);
                c.seen = m.id;
                send(c, 0x2000E005, ints(200), text("发送成功"), ints(m.id, seq));
                relay(m);
                return;
            case 0x1000E017: // the last message of each chat: target, only the target, room type, newest first, since
                int wanted = b.getInt();
                boolean onlyWanted = b.get() != 0;
                List<byte[]> list = new ArrayList<>();
                list.add(ints(200));
                list.add(text("成功"));
                List<Integer> others = new ArrayList<>();
                for (int i = messages.size() - 1; i >= 0; i--) {
                    Msg one = messages.get(i);
                    int other = one.from == c.user ? one.to : one.to == c.user ? one.from : -1;
                    if (other >= 0 && !others.contains(other) && (!onlyWanted || other == wanted)) others.add(other);
                }
                list.add(ints(others.size()));
                for (int other : others) {
                    List<Msg> chat = room(c.user, other, 0, Integer.MAX_VALUE);
                    int unread = 0;
                    for (Msg one : chat) if (one.to == c.user && !one.read) unread++;
                    byte[] one = msg(chat.get(chat.size() - 1), unread);
                    list.add(ints(one.length + 8, PRIVATE, other));
                    list.add(java.util.Arrays.copyOfRange(one, 4, one.length));
                }
                send(c, 0x2000E017, list.toArray(new byte[0][]));
                return;
            case 0x1000E002: // older history of the room: before this message, how many, user data
                int before = b.getInt();
                int count = b.getInt();
                List<byte[]> older = new ArrayList<>();
                older.add(ints(200));
                older.add(text("成功"));
                List<Msg> page = c.room < 0 ? new ArrayList<>() : room(c.user, c.room, 0, before);
                page = page.subList(Math.max(0, page.size() - count), page.size());
                older.add(ints(page.size()));
                for (Msg one : page) older.add(msg(one, c.userData));
                send(c, 0x2000E002, older.toArray(new byte[0][]));
                return;
            case 0x10000003: // a picture's full size: app, room type, room, message, owner
                byte[] app = new byte[b.getInt()];
                b.get(app);
                b.getInt();
                b.getInt();
                int id = b.getInt();
                Msg pic = null;
                for (Msg one : messages) if (one.id == id && one.type == 1) pic = one;
                if (pic == null) {
                    send(c, 0x20000003, ints(201), text("没有该图片"));
                } else {
                    send(c, 0x20000003, ints(200), text("成功"), ints(pic.id), new byte[]{1}, ints(pic.data.length), pic.data);
                }
                return;
            default:
        }
    }

    /** Hands a new message to the receiver's connections in its room, or keeps it unread and pushes a notice. */
    private static void relay(Msg m) {
        for (Conn other : new ArrayList<>(conns)) {
            if (other.user == m.to && other.room == m.from) {
                List<byte[]> parts = new ArrayList<>();
                byte[] one = msg(m, other.userData);
                parts.add(ints(0));
                parts.add(one);
                try {
                    send(other, 0x2000E006, parts.toArray(new byte[0][]));
                    m.read = true;
                    other.seen = m.id;
                } catch (IOException e) {
                    close(other);
                }
            }
        }
        if (!m.read) {
            String alert = m.type == 0 ? new String(m.data, StandardCharsets.UTF_8) : m.type == 1 ? "[图片]" : m.type == 2 ? "[语音]" : "[视频]";
            JsonObject push = new JsonObject();
            push.addProperty("TypeID", "15");
            push.addProperty("Title", profile(m.from).get("DisplayName").getAsString());
            push.addProperty("Alert", alert);
            if (("ID" + m.to).equals(com.igexin.sdk.PushManager.getInstance().getAlias())) {
                com.igexin.sdk.PushManager.deliverTransmit(null, push.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private static void store(Msg m) {
        m.id = messages.isEmpty() ? 1 : messages.get(messages.size() - 1).id + 1;
        messages.add(m);
    }

    /** The messages between two users with an ID above {@code after} and below {@code before}, oldest first. */
    private static List<Msg> room(int a, int b, int after, int before) {
        List<Msg> found = new ArrayList<>();
        for (Msg m : messages) {
            if (((m.from == a && m.to == b) || (m.from == b && m.to == a)) && m.id > after && m.id < before) found.add(m);
        }
        return found;
    }

    private static JsonObject profile(int user) {
        JsonObject found = platform.record("UserID", String.valueOf(user));
        return found != null && found.has("DisplayName") ? found : null;
    }

    /** A user of a room: length, ID, type, head, name, and 0 for the chat's target. */
    private static byte[] userInfo(int user, boolean target) {
        byte[] name = profile(user).get("DisplayName").getAsString().getBytes(StandardCharsets.UTF_8);
        byte[] all = join(ints(0, user, 0, 0, name.length), name, new byte[]{(byte) (target ? 0 : 1)});
        le(all).putInt(all.length);
        return all;
    }

    /** A message as the app's parseMsg reads it, after its length, with the user data after it. */
    private static byte[] msg(Msg m, int userData) {
        byte[] date = m.date.getBytes(StandardCharsets.UTF_8);
        byte[] all = join(ints(0), java.util.Arrays.copyOf(date, 19), ints(m.from, m.id), new byte[]{m.type}, ints(m.data.length), m.data, ints(userData));
        le(all).putInt(all.length);
        return all;
    }

    private static void send(Conn c, int cmd, byte[]... parts) throws IOException {
        byte[] body = join(parts);
        c.out.write(join(ints(MAGIC, cmd, body.length), body));
        c.out.flush();
    }

    private static byte[] text(String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        return join(ints(b.length), b);
    }

    private static byte[] ints(int... values) {
        ByteBuffer b = ByteBuffer.allocate(values.length * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (int v : values) b.putInt(v);
        return b.array();
    }

    private static byte[] join(byte[]... parts) {
        int n = 0;
        for (byte[] p : parts) n += p.length;
        ByteBuffer b = ByteBuffer.allocate(n);
        for (byte[] p : parts) b.put(p);
        return b.array();
    }

    private static ByteBuffer le(byte[] b) {
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
    }
}
