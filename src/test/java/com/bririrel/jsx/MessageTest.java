/*
 * Exercises private chat and post or programme comments under Robolectric on a tall screen,
 * against a platform loaded from message.json and a ChatServer started with that platform. Tests
 * log in through Host, walk screens with tapToOpen, and check both what is shown and what the
 * platform stored. The other side of a chat is a Phone: a second ChatWithSer client created in the
 * test. It logs in as the parent, enters his chat with the teacher and collects every message it
 * gets, so messages can be sent and awaited at both ends. After each test, phoneOff closes that
 * client and clears the real-service binding property.
 */
package com.bririrel.jsx;

import static com.bririrel.jsx.Host.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bririrel.jsx.domain.MsgOfChatRoom;
import com.bririrel.jsx.domain.UserOfChatRoom;
import com.bririrel.jsx.server.ChatWithSer;
import com.bririrel.jsx.view.BadgeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import chat.ChatServer;
import platform.Platform;

/**
 * Private messages: the teacher's recent chats and address book (Mine → 我的私信), a contact's details, and the
 * chat over the chat server stand-in with the parent, whose phone is the app's own chat client logged in as him.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MessageTest {
    private static final String TEACHER = "13800000011";
    /**
     * Chat user ids. Phone logs in as PARENT_ID and enters the chat with TEACHER_ID, and received
     * messages are checked to come from TEACHER_ID.
     */
    private static final int TEACHER_ID = 1011;
    private static final int PARENT_ID = 1012;
    /**
     * Set only by tests that need the parent's side. It stays null otherwise, which phoneOff
     * checks before closing.
     */
    private Phone phone;
    /**
     * Kept so that tests can read the records the app wrote through the platform's API.
     */
    private Platform platform;

    @Before
    public void platform() throws Exception {
        platform = Host.platform("/platform/message.json");
        // Started after the platform, since it is given that platform instance.
        ChatServer.start(platform);
    }

    private com.google.gson.JsonObject platformRecord() {
        // Post 501 is the teacher's post whose ListReview the comment tests read.
        return platform.record("PostID", "501");
    }

    @After
    public void phoneOff() {
        System.clearProperty("robolectric.bindRealServices"); // the short video's test binds its upload service for real
        if (phone != null) phone.ser.close();
    }

    /** Taps {@code text} once it shows. */
    /** Taps {@code text} and opens the screen the app starts for it, which must be a {@code type}. */
    private static Activity tapToOpen(String text, Class<?> type) throws Exception {
        click(text);
        // Robolectric records the activities the app starts instead of creating them. The next
        // started intent is checked against the expected class and only then opened through Host.
        Intent next = Host.waitForStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Host.open(next).get();
    }

    /** Logs in as the teacher and opens Mine → 我的私信, with its recent chats. */
    private static Activity privateMessages() throws Exception {
        Host.logInToMain(TEACHER, "jsx2026ok");
        Screen.click("我的");
        return tapToOpen("我的私信", PrivateMessageActivity.class);
    }

    /** Opens the chat with the parent from the recent chats, once its history shows. */
    private static Activity chatWithParent() throws Exception {
        privateMessages();
        Activity chat = tapToOpen("小明妈妈", ChatActivity.class);
        // The last line of the chat's history shows once the history has loaded. Later assertions
        // rely on it being on screen.
        Host.waitFor(() -> Screen.withText("好的，我会让他多喝水"));
        return chat;
    }

    private static int shown(String text) {
        // Counts exact matches among the texts on screen, so a line drawn twice is caught.
        int n = 0;
        for (String t : Screen.texts()) if (t.equals(text)) n++;
        return n;
    }

    @Test
    public void recentChatsAndAddressBookLeadToAChat() throws Exception {
        privateMessages();
        Host.waitFor(() -> Screen.withText("王老师")); // not in the address book: his name comes from API/GetUserInfoBaseList
        assertTrue(Screen.texts().contains("请把周五的教研材料发我一份"));
        assertTrue(Screen.texts().contains("好的，我会让他多喝水"));

        Screen.click("通讯录");
        click("一年级1班");
        // The contact's row combines the student's name and the parent's nickname. ContactDetails
        // shows them in separate fields.
        Activity details = tapToOpen("李小明(小明妈妈)", ContactDetails.class);
        Host.waitFor(() -> Screen.withText("13800000012"));
        assertEquals("小明妈妈", ((TextView) details.findViewById(R.id.tv_nick_contact)).getText().toString());
        assertEquals("李小明", ((TextView) details.findViewById(R.id.tv_babyname_contact)).getText().toString());
        assertEquals("学生名字:", ((TextView) details.findViewById(R.id.tv_name_des_contact)).getText().toString());
        Activity chat = tapToOpen("发消息", ChatActivity.class);
        // The chat opened from the details gets the parent's nickname as its title extra.
        assertEquals("小明妈妈", chat.getIntent().getStringExtra("title"));
        Host.waitFor(() -> Screen.withText("陈老师好，小明这两天有点咳嗽，麻烦多留意"));
    }

    @Test
    public void teacherAndParentChatWithTextAndFaces() throws Exception {
        Activity chat = chatWithParent();
        // The constructor returns only after the parent's client has entered the room, so messages
        // sent from here on reach it.
        phone = new Phone(PARENT_ID, TEACHER_ID);
        EditText text = chat.findViewById(R.id.et_chack_contrl_mes);
        text.setText("明天带水彩笔");
        chat.findViewById(R.id.iv_chack_contrl_smeil).performClick();
        click("[微笑]"); // the faces panel
        // Choosing a face appends its bracketed code to the typed text.
        assertEquals("明天带水彩笔[微笑]", text.getText().toString());
        Screen.click("发送");
        // The parent receives the text unchanged, face code included, from the teacher's user id.
        MsgOfChatRoom got = phone.waitFor("明天带水彩笔[微笑]");
        assertEquals(TEACHER_ID, got.getUserID());
        // The input box empties once the send has gone through.
        Host.waitFor(() -> text.getText().length() == 0);

        // In these tests, type 0 is text, 1 a picture and 2 voice. The teacher's open chat must
        // show the parent's text.
        phone.send((byte) 0, "好的，谢谢老师".getBytes(StandardCharsets.UTF_8));
        Host.waitFor(() -> Screen.withText("好的，谢谢老师"));
    }

    @Test
    public void pictureGoesToTheParentAndHisPictureOpensFullSize() throws Exception {
        Activity chat = chatWithParent();
        phone = new Phone(PARENT_ID, TEACHER_ID);
        chat.findViewById(R.id.iv_chack_contrl_add).performClick();
        click("拍照");
        // No camera runs. receiveResult answers the recorded request with a 64×48 bitmap in the
        // data extra.
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
        MsgOfChatRoom photo = phone.waitForType(1);
        // A picture message's text is a file path, and that file must hold data.
        assertTrue(new File(photo.getMsg()).length() > 0);

        byte[] picture = "the parent's picture".getBytes(StandardCharsets.UTF_8);
        // Arbitrary bytes are sent as a picture. The test only checks that they come back
        // unchanged, not that they decode.
        phone.send((byte) 1, picture);
        // visible searches the chat's whole window, so this waits until a picture view is drawn
        // and visible.
        View shown = Host.waitFor(() -> visible(chat.getWindow().getDecorView(), R.id.l_iv_pic));
        shown.performClick(); // the full size comes over ChatWithSer_BigPic
        // Waits until the bigImage folder holds exactly one file. listFiles returns null while the
        // folder does not exist yet.
        File[] big = Host.waitFor(() -> {
            File[] files = new File(Host.app().getFilesDir(), "bigImage").listFiles();
            return files != null && files.length == 1 ? files : null;
        });
        assertTrue(java.util.Arrays.equals(picture, Files.readAllBytes(big[0].toPath())));
    }

    @Test
    public void voiceRecordedFromTheMicrophoneGoesToTheParent() throws Exception {
        Activity chat = chatWithParent();
        phone = new Phone(PARENT_ID, TEACHER_ID);
        chat.findViewById(R.id.iv_chack_contrl_send_voice).performClick();
        View talk = Host.waitFor(() -> Screen.withText("按住说话"));
        long down = SystemClock.uptimeMillis();
        // The press is held 800 ms of real time. Down and up share the down time, so the up event
        // is stamped 800 ms later.
        talk.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Thread.sleep(800);
        talk.dispatchTouchEvent(MotionEvent.obtain(down, down + 800, MotionEvent.ACTION_UP, 1, 1, 0));
        MsgOfChatRoom voice = phone.waitForType(2);
        // A voice message's text is the file path and the length in milliseconds joined by '?'. An
        // 800 ms hold must give at least 500 and a file over 200 bytes.
        String[] fileAndMillis = voice.getMsg().split("\\?");
        assertTrue(Integer.parseInt(fileAndMillis[1]) >= 500);
        assertTrue(new File(fileAndMillis[0]).length() > 200);
    }

    @Test
    @Config(shadows = Devices.MediaRetriever.class)
    public void aShortVideoRecordedFromTheChatIsSentAsAPost() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true"); // bindService runs the service, as Android does
        Devices.phone();
        Activity chat = chatWithParent();
        chat.findViewById(R.id.iv_chack_contrl_add).performClick();
        click("视频");
        Activity recorder = Host.openNext(AliveRecorderActivity2.class);
        Host.allow(recorder);
        // The camera shows one colour, which is looked for later in the middle of the first
        // picture.
        Devices.cameraSees(0x30A050);
        recorder.findViewById(R.id.iv_play_aliverecord).performClick();
        Host.passes(10000); // the recorder keeps 5 s to 30 s (its clock counts down from 32; 25 or more left is too short)
        recorder.findViewById(R.id.iv_play_aliverecord).performClick();
        // the packed MP4 and its first picture go to the old editor
        Activity editor = Host.openNext(CreateNewPost.class);
        String[] video = editor.getIntent().getStringArrayExtra("videoData");
        // Index 5 of videoData must parse to at least 8 after 10 seconds of recording.
        assertTrue(video[5], Integer.parseInt(video[5]) >= 8);
        // The pixel at 640,360 of the picture named at index 3 must be within 15 of the colour the
        // camera saw.
        int middle = android.graphics.BitmapFactory.decodeFile(video[3]).getPixel(640, 360);
        assertTrue(Integer.toHexString(middle), Devices.near(middle, 0x30A050, 15));
        ((EditText) editor.findViewById(R.id.et_title_creatnewpost)).setText("课间操");
        Screen.click("发送");
        com.google.gson.JsonObject post = Host.waitFor(() -> platform.record("Title", "课间操"));
        // VideoInfo holds semicolon-separated fields. The content at field 7's URL must equal the
        // file named at index 7 of videoData, so the uploaded video is the recorded one.
        String[] sent = post.get("VideoInfo").getAsString().split(";");
        try (java.io.InputStream in = new java.net.URL(sent[7]).openStream()) {
            assertTrue(java.util.Arrays.equals(Files.readAllBytes(new File(video[7]).toPath()), in.readAllBytes()));
        }
    }

    @Test
    public void blankTextShowsNoSendButton() throws Exception {
        Activity chat = chatWithParent();
        EditText text = chat.findViewById(R.id.et_chack_contrl_mes);
        View send = chat.findViewById(R.id.iv_chack_contrl_send);
        text.setText("   ");
        // Text of spaces only counts as blank. The send button hides and the voice button shows
        // instead.
        assertEquals(View.GONE, send.getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.iv_chack_contrl_send_voice).getVisibility());
        text.setText("好");
        assertEquals(View.VISIBLE, send.getVisibility());
    }

    @Test
    public void messageForAClosedChatIsNotifiedAndUnreadUntilOpened() throws Exception {
        Host.logInToMain(TEACHER, "jsx2026ok");
        // Waits until the push alias is the teacher's, written as ID plus the user id, before the
        // parent sends.
        Host.waitFor(() -> ("ID" + TEACHER_ID).equals(com.igexin.sdk.PushManager.getInstance().getAlias()));
        phone = new Phone(PARENT_ID, TEACHER_ID);
        phone.send((byte) 0, "下午我来接小明".getBytes(StandardCharsets.UTF_8));
        Host.waitFor(() -> notified("小明妈妈", "下午我来接小明"));

        Screen.click("我的");
        tapToOpen("我的私信", PrivateMessageActivity.class);
        Host.waitFor(() -> Screen.withText("下午我来接小明"));
        // Only the chat with the new message shows the badge.
        assertTrue(unread("小明妈妈"));
        assertFalse(unread("王老师"));
        tapToOpen("小明妈妈", ChatActivity.class);
        Host.waitFor(() -> Screen.withText("下午我来接小明"));
    }

    @Test
    public void messageForAnOfflineUserIsKeptUntilHeComes() throws Exception {
        Activity chat = chatWithParent();
        EditText text = chat.findViewById(R.id.et_chack_contrl_mes);
        text.setText("明天春游，请带雨衣");
        Screen.click("发送");
        View sent = Host.waitFor(() -> Screen.withText("明天春游，请带雨衣"));
        View row = (View) sent.getParent();
        Host.waitFor(() -> row.findViewById(R.id.r_pb_chack).getVisibility() == View.GONE); // the server has it
        // No error mark on the row means the send succeeded even though the parent is offline.
        assertEquals(View.GONE, row.findViewById(R.id.r_iv_error).getVisibility());

        phone = new Phone(PARENT_ID, TEACHER_ID); // the parent's phone comes on
        // Once the parent enters the room, he gets the message that was kept for him.
        phone.waitFor("明天春游，请带雨衣");
    }

    @Test
    public void droppedConnectionReconnectsAndTheChatGoesOn() throws Exception {
        Activity chat = chatWithParent();
        phone = new Phone(PARENT_ID, TEACHER_ID);
        ChatServer.drop(TEACHER_ID); // the teacher's phone loses the network for a moment
        Host.waitFor(() -> ChatServer.inRoom(TEACHER_ID, PARENT_ID)); // and is back in the chat
        phone.send((byte) 0, "老师还在吗".getBytes(StandardCharsets.UTF_8));
        Host.waitFor(() -> Screen.withText("老师还在吗"));
        ((EditText) chat.findViewById(R.id.et_chack_contrl_mes)).setText("在的");
        Screen.click("发送");
        phone.waitFor("在的");
        assertEquals(1, shown("陈老师好，小明这两天有点咳嗽，麻烦多留意")); // the history is not shown twice
        assertEquals(1, shown("老师还在吗"));
    }

    /** Opens the comments of the teacher's post 501 as its page (PostPreview2's 点评与回复) opens them. */
    private static Activity comments(boolean platformPost, int whereIn) throws Exception {
        Intent intent = new Intent(Host.app(), PostCommentActivity.class);
        intent.putExtra("title", "点评与回复");
        intent.putExtra("onweid", TEACHER_ID);
        intent.putExtra("postID", 501);
        intent.putExtra("isPlatePostOrLive", platformPost);
        intent.putExtra("whereIn2FeeModel", whereIn);
        // platformPost and whereIn go to isPlatePostOrLive and whereIn2FeeModel. The muting test
        // passes true and 3, and the listing test passes false and 0. The user group list holds
        // group 11 only.
        intent.putIntegerArrayListExtra("product_belong_usergroupsID", new java.util.ArrayList<>(java.util.Arrays.asList(11)));
        Activity comments = Host.open(intent).get();
        Host.waitFor(() -> Screen.dumpTop(comments).contains("\"孩子们玩得真开心\"")); // its own list, not one under it
        return comments;
    }

    @Test
    public void postCommentsListNewestFirstAndTakeANewOne() throws Exception {
        Host.logInToMain(TEACHER, "jsx2026ok");
        Activity comments = comments(false, 0);
        List<String> texts = Screen.texts();
        assertTrue(texts.indexOf("下次还去") < texts.indexOf("孩子们玩得真开心"));
        EditText text = comments.findViewById(R.id.et_msg_alive);
        text.setText("照片拍得真好");
        Screen.click("发送");
        Host.waitFor(() -> text.length() == 0 && Screen.withText("照片拍得真好") != null); // emptied when the comment is in
        texts = Screen.texts();
        assertTrue(texts.indexOf("照片拍得真好") < texts.indexOf("下次还去"));
        // The new comment is the third entry, index 2, of the stored ListReview, after the two
        // already in the test data.
        assertEquals("照片拍得真好", platformRecord().getAsJsonArray("ListReview").get(2).getAsJsonObject().get("Content").getAsString());
    }

    @Test
    public void platformManagerMutesAWriterWhoseNextCommentIsRefused() throws Exception {
        Host.logInToMain(TEACHER, "jsx2026ok");
        Activity comments = comments(true, 3);
        android.widget.AdapterView<?> list = comments.findViewById(R.id.xlv_alivemsg);
        View row = (View) Screen.withText("孩子们玩得真开心").getParent();
        int position = list.getPositionForView(row);
        // The long press is simulated by calling the list's own long-click listener with the row's
        // position and id.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
        click("禁言");
        Host.toast("已禁言小明妈妈");

        MyApplication.setUser(null); // the parent, on his own phone
        Host.logInToMain("13800000012", "jsx2026ok");
        comments = comments(true, 3);
        ((EditText) comments.findViewById(R.id.et_msg_alive)).setText("我也想去");
        // Taps the send view itself rather than going through Screen.
        comments.findViewById(R.id.tv_send_alivemsg).performClick();
        Host.toast("您已被禁言,不能发表评论");
        EditText text = comments.findViewById(R.id.et_msg_alive);
        // While muted, the input's hint reads 禁言中 and the send view is gone.
        Host.waitFor(() -> "禁言中".contentEquals(text.getHint()));
        assertEquals(View.GONE, comments.findViewById(R.id.tv_send_alivemsg).getVisibility());
        // The refused comment never reached the platform, so ListReview still holds its two
        // entries.
        assertEquals(2, platformRecord().getAsJsonArray("ListReview").size());
    }

    /** Opens the teacher's programme 六一汇演 from the 直播 tab, or from the share channel's 精彩节目, once its comments show. */
    private static Activity programme(boolean fromShareChannel) throws Exception {
        Host.logInToMain(TEACHER, "jsx2026ok");
        Screen.click(fromShareChannel ? "分享" : "直播"); // the channel's only category, 精彩节目, is shown
        Activity play = tapToOpen("六一汇演", SqctoAlivePlayActivity.class);
        Host.waitFor(() -> Screen.withText("节目真精彩"));
        return play;
    }

    @Test
    public void programmeCommentsListNewestFirstAndTakeANewOne() throws Exception {
        Activity play = programme(false);
        List<String> texts = Screen.texts();
        assertTrue(texts.indexOf("谢谢家长们捧场") < texts.indexOf("节目真精彩"));
        EditText text = play.findViewById(R.id.et_msg_alive);
        text.setText("明年再来");
        Screen.click("发送");
        Host.waitFor(() -> text.length() == 0 && Screen.withText("明年再来") != null);
        texts = Screen.texts();
        assertTrue(texts.indexOf("明年再来") < texts.indexOf("谢谢家长们捧场"));
        // The new comment is the third entry of programme 601's ListReview and is stored with the
        // teacher's user id.
        com.google.gson.JsonObject added = platform.record("LiveID", "601").getAsJsonArray("ListReview").get(2).getAsJsonObject();
        assertEquals("明年再来", added.get("Content").getAsString());
        assertEquals(TEACHER_ID, added.get("UserID").getAsInt());

        Screen.hold("节目真精彩"); // a parent's comment on his own programme: muting is the share channel's
        assertTrue(Screen.withText("禁言") == null);
    }

    @Test
    public void platformManagerMutesAProgrammesCommenterFromTheShareChannel() throws Exception {
        programme(true);
        Screen.hold("节目真精彩");
        click("禁言");
        Host.toast("已禁言小明妈妈");
        // The mute is stored on the parent's account as IsForbiddenComment.
        assertTrue(platform.account("13800000012").get("IsForbiddenComment").getAsBoolean());
    }

    /** Whether the notification shade shows a notification with this title and text. */
    private static boolean notified(String title, String text) {
        NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // EXTRA_TEXT may be any CharSequence, so it is compared through String.valueOf.
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE)) && text.equals(String.valueOf(n.extras.get(Notification.EXTRA_TEXT)))) {
                return true;
            }
        }
        return false;
    }

    /** The first visible view with this id under {@code v}, or null. */
    private static View visible(View v, int id) {
        // An invisible view hides its whole subtree, so the search stops there. The search is
        // depth first, and the first match in child order wins.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = visible(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Whether the recent chat with {@code name} shows the new-message mark. */
    private static boolean unread(String name) {
        View row = Screen.withText(name);
        while (!(row.getParent() instanceof android.widget.AbsListView)) row = (View) row.getParent();
        return visibleBadge(row);
    }

    private static boolean visibleBadge(View v) {
        // Same pruning as visible: a badge under a hidden parent does not count.
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof BadgeView) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (visibleBadge(((ViewGroup) v).getChildAt(i))) return true;
        }
        return false;
    }

    /** The other user's phone: the app's own chat client, logged in as him and in his chat with {@code target}. */
    private static final class Phone implements ChatWithSer.OnConnectChatServerLinstener,
            ChatWithSer.OnChatRoomUserChangeBaseMsgListener, ChatWithSer.OnGetIntoChatRoomListener {
        /**
         * The same client class the app uses, on the app's context, acting for the other user.
         */
        final ChatWithSer ser = new ChatWithSer(Host.app());
        /**
         * Filled from the client's message callback and read by polling in the test thread, hence
         * a copy-on-write list.
         */
        final List<MsgOfChatRoom> got = new CopyOnWriteArrayList<>();
        private final int target;
        /**
         * Set by the room callback and read while polling, so it is volatile.
         */
        private volatile boolean inRoom;
        /**
         * Sequence numbers passed to sendMes start at 1 and rise with each send.
         */
        private int seq = 1;

        Phone(int user, int target) throws InterruptedException {
            this.target = target;
            ser.setOnLoginChatServerLinstener(this);
            ser.setOnChatRoomUserChangeBaseMsgListener(this);
            ser.setOnGetIntoChatRoomListener(this);
            // Listeners are set before the socket opens and the login goes out, so no callback is
            // missed. The login result leads to entering the room, which sets inRoom.
            ser.createSocket();
            ser.mesLogin(user);
            Host.waitFor(() -> inRoom);
        }

        void send(byte type, byte[] data) {
            // sendMes must return 0 for each message sent.
            assertEquals(0, ser.sendMes(type, data, seq++, -1));
        }

        MsgOfChatRoom waitFor(String text) throws InterruptedException {
            return Host.waitFor(() -> {
                // Returns the first received message with this exact text, or null to keep
                // waiting.
                for (MsgOfChatRoom m : got) if (text.equals(m.getMsg())) return m;
                return null;
            });
        }

        MsgOfChatRoom waitForType(int type) throws InterruptedException {
            return Host.waitFor(() -> {
                for (MsgOfChatRoom m : got) if (m.getChatType() == type) return m;
                return null;
            });
        }

        @Override
        public void getLoginResult(int result, String detail, ChatWithSer withSer) {
            // Any login result other than 200 fails the test. On success the client enters the
            // chat with target, and entering ends in endGetIntoChatRoom.
            assertEquals(200, result);
            withSer.getIntoChatRoom(1, target, 0, 0, -1);
        }

        @Override
        public void onReconnectError(ChatWithSer withSer) {
        }

        @Override
        public void getNewMsg(MsgOfChatRoom msg, boolean isHistory, int userData) {
            // History and live messages both go into got, so waitFor also finds messages that were
            // kept while the parent was offline.
            got.add(msg);
        }

        @Override
        public void endGetIntoChatRoom() {
            inRoom = true;
        }

        @Override
        public void startGetIntoChatRoom(int type, int target) {
        }

        @Override
        public void errorGetIntoChatRoom(String detail) {
        }

        @Override
        public void ChangeName(int userID, String name) {
        }

        @Override
        public void ChangeHead(int userID, int headID) {
        }

        @Override
        public void sendNewMsgResult(int result, String detail, int msgID, int seq) {
        }

        @Override
        public void getNewUser(UserOfChatRoom user) {
        }

        @Override
        public void UserOutRoom(int userID) {
        }
    }
}
