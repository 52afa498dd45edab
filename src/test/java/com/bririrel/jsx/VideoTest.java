package com.bririrel.jsx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.zalrifen.vedio.domian.CamProperty;

import com.common.view.GL2RenderJNILib;
import com.common.view.MyRelativeLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import platform.MediaServer;
import platform.Platform;

/**
 * Watching video: the programme lists, a live programme and a replay, the ZDKT lessons, the class cameras, the
 * swipe-card video and post video, against the platform and media stand-ins; and the codec library they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real bitmaps, so that a screenshot's picture can be read back
public class VideoTest {
    private static final String TEACHER = "13800000001";
    private static final String PARENT = "13800000002";
    private Platform platform;
    /** The players opened, which the user leaves at the end (their streams and decoders go with them). */
    private final java.util.List<org.robolectric.android.controller.ActivityController<? extends Activity>> opened = new java.util.ArrayList<>();

    @Before
    public void platform() throws Exception {
        platform = Host.platform("/platform/video.json");
        MediaServer.start();
    }

    @After
    public void leave() {
        System.clearProperty("robolectric.bindRealServices");
        // Each player is taken down pause, stop, then destroy, the order Android uses, so its
        // streams and decoders close. The property is cleared so later tests do not bind real
        // services.
        for (org.robolectric.android.controller.ActivityController<? extends Activity> screen : opened) screen.pause().stop().destroy();
    }

    /** Logs in and opens the 直播 tab. */
    private static void liveTab(String user) throws Exception {
        Host.logInToMain(user, "jsx2026ok");
        Screen.click("直播");
        Host.waitFor(() -> Screen.withText("一年级升旗仪式"));
    }

    /** Checks that the app opened {@code type} and opens it. */
    private Activity open(Class<?> type) throws Exception {
        Intent next = Host.waitForStarted();
        // Fails when the app starts a different screen, instead of opening the wrong one.
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The controller is kept so that leave() can take the screen down.
        opened.add(Host.open(next));
        return opened.get(opened.size() - 1).get();
    }

    /** Waits until the video view of {@code layout} draws a picture of {@code width} x {@code height} and returns it. */
    private static GL2RenderJNILib.Frame drawn(MyRelativeLayout layout, int width, int height) throws InterruptedException {
        return Host.waitFor(() -> {
            GL2RenderJNILib.Frame f = GL2RenderJNILib.lastFrame(layout.getGlLivePreview());
            // Returning null keeps the wait going. A frame of another size, such as the picture
            // shown before, is passed over.
            return f != null && f.width == width && f.height == height ? f : null;
        });
    }

    /** The titles of the programmes a list holds. */
    private static java.util.List<String> titles(android.widget.ListView list) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Items of other types are skipped.
            if (item instanceof com.bririrel.jsx.domain.AliveListDomain) titles.add(((com.bririrel.jsx.domain.AliveListDomain) item).getTitle());
        }
        return titles;
    }

    @Test
    public void programmesOfTheSchoolListTwentyAtATimeAndPageOnPullUp() throws Exception {
        liveTab(TEACHER);
        assertTrue(Screen.texts().containsAll(java.util.Arrays.asList("节目", "专递课堂", "教室")));
        android.widget.ListView list = (android.widget.ListView) Screen.withText("一年级升旗仪式").getRootView().findViewById(R.id.xlv_sqctoalive);
        assertEquals(20, titles(list).size());
        assertTrue(!titles(list).contains("二年级公开课")); // another school's
        assertTrue(!titles(list).contains("班会01"));
        list.setSelection(list.getCount() - 1); // scrolled to the end
        Host.waitFor(() -> Screen.withText("查看更多"));
        ((android.view.View) Screen.withText("查看更多").getParent().getParent()).performClick(); // the pull-up
        // The first page holds 20 programmes and the pull-up loads the remaining 5, for 25.
        Host.waitFor(() -> titles(list).size() == 25);
        assertTrue(titles(list).contains("班会01"));
    }

    @Test
    public void aUserWithoutSchoolSeesWhatHeWatchedOnTheLiveTab() throws Exception {
        Host.logInToMain("13800000003", "jsx2026ok");
        Screen.click("直播");
        Host.waitFor(() -> Screen.withText("一年级升旗仪式"));
        android.widget.ListView list = (android.widget.ListView) Screen.withText("一年级升旗仪式").getRootView().findViewById(R.id.xlv_sqctoalive);
        assertEquals(java.util.Collections.singletonList("一年级升旗仪式"), titles(list));
    }

    @Test
    public void aFavouriteShowsInTheCollectListAndTheClassAndOwnListsShowTheirProgrammes() throws Exception {
        liveTab(TEACHER);
        Screen.click("一年级升旗仪式");
        Activity play = open(SqctoAlivePlayActivity.class);
        Host.waitFor(() -> play.findViewById(R.id.iv_comment_sqctoalive).hasOnClickListeners());
        play.findViewById(R.id.iv_comment_sqctoalive).performClick(); // shows the menu
        Host.waitFor(() -> Screen.withText("收藏"));
        play.findViewById(R.id.ttv_collect_perview).performClick(); // 收藏
        Host.toast("收藏成功");
        assertEquals(1001, platform.record("LiveID", "301").getAsJsonArray("FavoriteUsers").get(0).getAsJsonObject().get("UserID").getAsInt());

        // the lists that no screen of the app opens (MyCollectActivity, MyShowActivity, SqctoAliveList_AllMenuActivity)
        opened.add(Host.open(new Intent(Host.app(), MyCollectActivity.class).putExtra("title", "我的收藏")));
        Screen.click("节目");
        Host.waitFor(() -> Screen.withText("一年级升旗仪式"));
        opened.add(Host.open(new Intent(Host.app(), MyShowActivity.class).putExtra("title", "我的作品")));
        Screen.click("节目");
        Host.waitFor(() -> Screen.withText("家长会预告"));
        opened.add(Host.open(new Intent(Host.app(), SqctoAliveList_AllMenuActivity.class).putExtra("title", "直播")));
        Screen.click("班级");
        Host.waitFor(() -> Screen.withText("一年级一班"));
        Screen.click("一年级一班");
        Activity classLives = open(AliveListActivity.class);
        assertEquals(601, classLives.getIntent().getIntExtra("school_usergroup_id", 0));
        Host.waitFor(() -> Screen.withText("家长会预告"));
    }

    @Test
    public void aLiveProgrammePlaysItsPictureAndSound() throws Exception {
        liveTab(TEACHER);
        Screen.click("一年级升旗仪式");
        MyRelativeLayout layout = open(SqctoAlivePlayActivity.class).findViewById(R.id.mrl_alive);
        GL2RenderJNILib.Frame frame = drawn(layout, 160, 120);
        assertTrue(Integer.toHexString(frame.pixel(80, 60)), Devices.near(frame.pixel(80, 60), 0x2050C0, 12));
        assertTrue(layout.getGlLivePreview().isPlaying());
    }
    @Test
    public void anEndedProgrammeReplaysFromTheRecordingSeeksAndEnds() throws Exception {
        liveTab(TEACHER);
        Screen.click("秋季运动会");
        MyRelativeLayout layout = open(SqctoAlivePlayActivity.class).findViewById(R.id.mrl_alive);
        assertTrue(Devices.near(drawn(layout, 160, 120).pixel(10, 10), 0xC03020, 12));
        TextView total = layout.findViewById(R.id.tv_totaltime_mrl);
        Host.waitFor(() -> "00:00:06".equals(total.getText().toString()));
        // the user drags the bar to the 4th second and lets go
        SeekBar bar = layout.findViewById(R.id.csb_replaybar_mrl);
        bar.setProgress(4);
        // Setting the progress alone does not seek. The player seeks when tracking stops, so the
        // listener is called as if a finger had lifted.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        TextView current = layout.findViewById(R.id.tv_curtime_mrl);
        // Fixed-width HH:MM:SS strings compare like times, so this means the replay is at or past
        // the 4th second.
        Host.waitFor(() -> current.getText().toString().compareTo("00:00:04") >= 0);
        // the recording ends: the stream stops
        Host.waitFor(() -> !layout.getGlLivePreview().isPlaying());
    }

    @Test
    public void zdktListsTheWeeksCoursesAndPlaysTheMainClassLesson() throws Exception {
        liveTab(TEACHER);
        Screen.click("专递课堂");
        Host.waitFor(() -> Screen.withText("观看回放"));
        Screen.click("子课堂"); // a course still to come has no lesson yet
        Host.toast("没有创建主课堂");
        Screen.click("观看回放");
        Activity play = open(SqctoAlivePlayActivity.class);
        assertTrue(play.getIntent().getBooleanExtra("isZDKT", false));
        assertTrue(Devices.near(drawn(play.findViewById(R.id.mrl_alive), 160, 120).pixel(80, 60), 0xC03020, 12));
    }

    @Test
    public void classCamerasPlaySwitchTakeAScreenshotAndTalkBack() throws Exception {
        Host.logInToMain(TEACHER, "jsx2026ok");
        Screen.click("我的");
        Host.waitFor(() -> Screen.withText("教室直播"));
        Screen.click("教室直播");
        MyRelativeLayout layout = open(SqctoPlayActivity.class).findViewById(R.id.mrl_vedio_sqcto);
        assertTrue(Devices.near(drawn(layout, 176, 144).pixel(88, 72), 0xE0C040, 12));
        // the first pictures are kept as the camera's thumbnail
        File shot = new File(CamProperty.path, "7-1.jpg");
        Bitmap thumb = Host.waitFor(() -> {
            try {
                // A file that is missing or still being written does not decode and gives null,
                // which keeps the wait going.
                byte[] jpeg = shot.exists() ? java.nio.file.Files.readAllBytes(shot.toPath()) : new byte[0];
                return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            } catch (java.io.IOException e) {
                return null;
            }
        });
        assertEquals(176, thumb.getWidth());
        assertTrue(Devices.near(thumb.getPixel(88, 72), 0xE0C040, 12));
        // talk-back with the first camera
        layout.openDuijiang();
        Host.toast("对讲连接成功");
        Host.waitFor(() -> MediaServer.talkReceived("7") > 0);
        // another camera
        Screen.click("全景");
        assertTrue(Devices.near(drawn(layout, 160, 96).pixel(80, 48), 0x40C0E0, 12));
    }

    @Test
    public void aSwipeOfTheDayListPlaysItsRecording() throws Exception {
        Host.logInToMain(PARENT, "jsx2026ok");
        Screen.click("我的");
        Host.waitFor(() -> Screen.withText("考勤接送"));
        Screen.click("考勤接送");
        open(MenuActivity.class);
        Screen.click("我的刷卡记录"); // his one child's swipes
        Activity record = open(CheckActivity2_UserDetails.class);
        // the screen drops a month that arrives before its calendar is laid out: the user pages away and back
        androidx.viewpager.widget.ViewPager months = record.findViewById(R.id.vp_checkuser);
        Host.waitFor(() -> months.getChildCount() > 0);
        months.setCurrentItem(months.getCurrentItem() - 1);
        Host.waitFor(() -> Screen.withText("首次刷卡") == null);
        months.setCurrentItem(months.getCurrentItem() + 1);
        Host.waitFor(() -> Screen.withText("首次刷卡"));
        Screen.click("首次刷卡");
        MyRelativeLayout layout = open(AttendanceVideo.class).findViewById(R.id.mrl_attendancevideo);
        assertTrue(Devices.near(drawn(layout, 128, 96).pixel(64, 48), 0x8040A0, 12));
    }

    @Test
    public void aVideoOfAChatDownloadsAndPlays() throws Exception {
        chat.ChatServer.start(platform);
        System.setProperty("robolectric.bindRealServices", "true"); // bindService runs the service, as Android does
        // 1 << 20 is 1,048,576 blocks in total, free and available.
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20); // the phone has room
        Host.logInToMain(TEACHER, "jsx2026ok");
        Screen.click("我的");
        Host.waitFor(() -> Screen.withText("我的私信"));
        Screen.click("我的私信");
        open(PrivateMessageActivity.class);
        Host.waitFor(() -> Screen.withText("李家长"));
        Screen.click("李家长");
        open(ChatActivity.class);
        Host.waitFor(() -> Screen.withText("00:03")); // the video's length
        Screen.click("00:03");
        Activity player = open(MyCamarePlayActivity.class);
        android.widget.VideoView video = player.findViewById(R.id.vv_mycamareplay);
        String path = Host.waitFor(() -> shadowOf(video).getVideoPath()); // downloaded, then handed to the player
        // the phone's media player reads the file (the chat's whole video: 160 x 120, 75 frames) and is ready to play it
        long file = com.welnorel.MP4Demuxer.Initialize(path);
        // The info fields are split on commas and semicolons. Index 0 divided by 1000 is the
        // length in milliseconds that setDuration takes, and the screen then shows 00:00:03.
        String[] info = com.welnorel.MP4Demuxer.GetInfo(file).split("[,;]");
        // Freed before the asserts, so a failing assert does not leave the demuxer open.
        com.welnorel.MP4Demuxer.Destroy(file);
        assertEquals(java.util.Arrays.asList("75", "160", "120"), java.util.Arrays.asList(info[3], info[4], info[5]));
        shadowOf(video).setDuration((int) (Long.parseLong(info[0]) / 1000));
        // The shadow VideoView never prepares on its own, so the callback is made here as the
        // media player would make it.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertTrue(video.isPlaying());
        Host.waitFor(() -> "00:00:03".equals(((TextView) player.findViewById(R.id.tv_totaltime_mycamareplay)).getText().toString()));
    }

    // ---------------------------------------- the media parsers' rules ----------------------------------------

    private static final int[] RED = {81, 90, 240}, BLUE = {41, 240, 110}; // #FF0000 and #0000FF as Y, U, V
    private static final long SWIPED = 1767570000000000L; // a swipe's time (microseconds), where its recording starts
    private static final int MAGIC = 0x87654321;

    /** {@code n} pictures of one colour (Y, U, V) as the codec library encodes them, a key frame first. */
    private static java.util.List<byte[]> encoded(int w, int h, int[] yuv, int n) {
        // YV12 puts the Y plane first, then V, then U. For 64 x 48, Y fills 0..3072, V fills
        // 3072..3840 and U fills 3840..4608.
        byte[] yv12 = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(yv12, 0, w * h, (byte) yuv[0]);
        java.util.Arrays.fill(yv12, w * h, w * h * 5 / 4, (byte) yuv[2]);
        java.util.Arrays.fill(yv12, w * h * 5 / 4, yv12.length, (byte) yuv[1]);
        long encoder = com.welnorel.AVCEncode.Initialize(w, h, 25, 256, 25, 0, 1, com.welnorel.AVCEncode.YUV_YV12);
        java.util.List<byte[]> frames = new java.util.ArrayList<>();
        byte[] out = new byte[w * h * 2];
        for (int i = 0; i < n; i++) {
            int length = com.welnorel.AVCEncode.EncodeOneFrame(encoder, yv12, 0, yv12.length, out);
            // A call that returns no bytes adds no picture, so the list can hold fewer than n. The
            // output buffer is reused, so each picture is copied out at its own length.
            if (length > 0) frames.add(java.util.Arrays.copyOf(out, length));
        }
        com.welnorel.AVCEncode.Destory(encoder);
        return frames;
    }

    /** The answer of a swipe-card video server to the player's request (39 bytes): magic, result, length of the recording, its start, size. */
    private static byte[] answer(int magic, int seconds, int w, int h) {
        // 39 bytes are six ints (24), one long (8), two bytes (2), two shorts (4) and one byte
        // (1). The second int repeats the total of 39.
        return java.nio.ByteBuffer.allocate(39).order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt(magic).putInt(39).putInt(0x8B000001).putInt(200)
                .putInt(0).putInt(seconds * 1000).putLong(SWIPED).put((byte) 1).put((byte) 25).putShort((short) w).putShort((short) h).put((byte) 1).array();
    }

    /** One frame as the media servers send it: type (0 end, 8 sound, 9 picture, 10 key picture, 11 a notice), length, time, data. */
    private static byte[] frame(int type, int length, long micros, byte[] data) {
        // The head is 13 bytes: type 1, length 4, time 8. The length is passed apart from the
        // data, so a frame can state one that does not match, such as -1.
        return java.nio.ByteBuffer.allocate(13 + data.length).order(java.nio.ByteOrder.LITTLE_ENDIAN).put((byte) type).putInt(length).putLong(micros).put(data).array();
    }

    /** The pictures of a clip as frames, the {@code first}-th picture of the recording on. */
    private static java.io.ByteArrayOutputStream frames(java.io.ByteArrayOutputStream stream, java.util.List<byte[]> pictures, int first) {
        for (int i = 0; i < pictures.size(); i++) {
            byte[] p = pictures.get(i);
            // The first picture of each clip is a key picture (10). Pictures are 40000 µs apart,
            // or 25 a second, so a clip starting at first = 25 begins 1 s after SWIPED.
            stream.write(frame(i == 0 ? 10 : 9, p.length, SWIPED + (first + i) * 40000L, p), 0, 13 + p.length);
        }
        return stream;
    }

    /** The swipe-card player (AttendanceVideo as the day list opens it), once it plays the swipe's recording. */
    private MyRelativeLayout swipePlayer() throws Exception {
        Host.logInToMain(PARENT, "jsx2026ok");
        com.bririrel.jsx.domain.AttendanceICCardCheck swipe = new com.google.gson.Gson().fromJson(platform.record("ICCardCheckID", "9001"),
                com.bririrel.jsx.domain.AttendanceICCardCheck.class);
        opened.add(Host.open(new Intent(Host.app(), AttendanceVideo.class).putExtra("title", "刷卡视频").putExtra("AttendanceICCardCheck", swipe)
                .putExtra("product_belong_usergroupsID", new java.util.ArrayList<>(java.util.Collections.singletonList(501))).putExtra("Rotser_ID", 701)));
        MyRelativeLayout layout = opened.get(opened.size() - 1).get().findViewById(R.id.mrl_attendancevideo);
        // Waits for the swipe's own 128 x 96 recording. A test's server replaces it later, and its
        // 64 x 48 pictures tell the two apart.
        drawn(layout, 128, 96);
        return layout;
    }

    /**
     * Points the player, as AttendanceVideo does with the platform's answer, at a media server of the test's own: it reads
     * the player's request, answers with {@code stream} written in pieces of {@code piece} bytes, and closes.
     */
    private static void playFrom(MyRelativeLayout layout, byte[] stream, int piece) throws Exception {
        // Port 0 takes a free port, with a backlog of 1 for the single player. It is bound to the
        // host name the player is then sent to.
        java.net.ServerSocket server = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("server.example"));
        Thread peer = new Thread(() -> {
            try (java.net.ServerSocket s = server; java.net.Socket phone = s.accept()) {
                phone.setTcpNoDelay(true);
                java.io.DataInputStream in = new java.io.DataInputStream(phone.getInputStream());
                byte[] head = new byte[8];
                in.readFully(head);
                // The second little-endian int of the request's 8-byte head is the whole request's
                // length. The remaining length - 8 bytes are read and dropped before answering.
                in.readFully(new byte[java.nio.ByteBuffer.wrap(head, 4, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt() - 8]);
                for (int at = 0; at < stream.length; at += piece) {
                    phone.getOutputStream().write(stream, at, Math.min(piece, stream.length - at));
                    phone.getOutputStream().flush();
                    // Waiting between pieces lets the player read each piece separately instead of
                    // receiving them joined.
                    Thread.sleep(1);
                }
                // Keeps the connection open 500 ms after the last byte, so the player reads
                // everything before the socket closes.
                Thread.sleep(500);
            } catch (java.io.IOException | InterruptedException e) {
                // the player went away
            }
        }, "test media server");
        // A daemon thread, so a server whose accept never returns cannot keep the test run alive.
        peer.setDaemon(true);
        peer.start();
        cn.com.zalrifen.vedio.domian.SSDomain domain = new com.google.gson.Gson().fromJson("{\"ResultCode\":200,\"Server\":{\"Host\":\"server.example\",\"Port\":"
                + server.getLocalPort() + ",\"Token\":\"own\",\"LiveID\":9001}}", cn.com.zalrifen.vedio.domian.SSDomain.class);
        layout.startVideo(domain);
        // Runs the main-thread work that startVideo posted before the test starts waiting.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    @Test
    public void framesSplitAnywhereAreJoinedAndWhatCannotBeShownIsPassedOver() throws Exception {
        MyRelativeLayout layout = swipePlayer();
        java.io.ByteArrayOutputStream stream = new java.io.ByteArrayOutputStream();
        stream.write(answer(MAGIC, 2, 64, 48), 0, 39);
        java.util.List<byte[]> red = encoded(64, 48, RED, 25);
        frames(stream, red, 0);
        byte[] notice = "卡号 0012345678".getBytes(java.nio.charset.StandardCharsets.UTF_8);
        // Timed 1 s after SWIPED, at the 25th picture's place.
        stream.write(frame(11, notice.length, SWIPED + 1000000, notice), 0, 13 + notice.length); // a notice: logged, not shown
        // Half of picture 5's bytes.
        byte[] cut = java.util.Arrays.copyOf(red.get(5), red.get(5).length / 2);
        stream.write(frame(9, cut.length, SWIPED + 1000000, cut), 0, 13 + cut.length); // a picture cut short: decoded as far as it goes
        frames(stream, encoded(64, 48, BLUE, 25), 25);
        stream.write(frame(0, 0, 0, new byte[0]), 0, 13); // the recording's end
        // 7-byte pieces are shorter than the 13-byte head, so every head and every picture reaches
        // the player over several reads.
        playFrom(layout, stream.toByteArray(), 7); // every frame head and picture split across reads
        assertTrue(Devices.near(drawn(layout, 64, 48).pixel(32, 24), 0xFF0000, 12));
        Host.waitFor(() -> Devices.near(GL2RenderJNILib.lastFrame(layout.getGlLivePreview()).pixel(32, 24), 0x0000FF, 12));
        assertTrue(layout.findViewById(R.id.tv_error_mrl).getVisibility() != android.view.View.VISIBLE);
    }

    /** Plays {@code stream} from the test's own server and waits until the player shows its network error. */
    private static void endsInANetworkError(MyRelativeLayout layout, byte[] stream) throws Exception {
        TextView error = layout.findViewById(R.id.tv_error_mrl);
        playFrom(layout, stream, 512); // the error of the stream before is put away as the player starts
        Host.waitFor(() -> error.getVisibility() == android.view.View.VISIBLE && error.getText().toString().startsWith("网络连接失败"));
    }

    @Test
    public void aWrongMagicAnImpossibleFrameLengthOrACutStreamEndsInANetworkError() throws Exception {
        MyRelativeLayout layout = swipePlayer();
        java.util.List<byte[]> red = encoded(64, 48, RED, 25);
        java.io.ByteArrayOutputStream wrongMagic = new java.io.ByteArrayOutputStream();
        wrongMagic.write(answer(0x12345678, 1, 64, 48), 0, 39);
        endsInANetworkError(layout, frames(wrongMagic, red, 0).toByteArray());
        // The width is still 128, the earlier recording's, so none of the 64 x 48 pictures was
        // drawn.
        assertEquals(128, GL2RenderJNILib.lastFrame(layout.getGlLivePreview()).width); // nothing of it was shown

        java.io.ByteArrayOutputStream impossible = new java.io.ByteArrayOutputStream();
        impossible.write(answer(MAGIC, 1, 64, 48), 0, 39);
        frames(impossible, red.subList(0, 1), 0).write(frame(9, -1, SWIPED + 40000, red.get(1)), 0, 13 + red.get(1).length);
        endsInANetworkError(layout, impossible.toByteArray());

        java.io.ByteArrayOutputStream whole = new java.io.ByteArrayOutputStream();
        whole.write(answer(MAGIC, 1, 64, 48), 0, 39);
        // whole.size() covers the answer and every frame, so dropping the last 5 bytes ends the
        // stream inside the last picture's data.
        endsInANetworkError(layout, java.util.Arrays.copyOf(frames(whole, red, 0).toByteArray(), whole.size() - 5)); // cut inside its last picture
    }

    @Test
    public void aFrameTheCodecEncodedDecodesToItsPicture() {
        int w = 64, h = 48;
        byte[] frame = encoded(w, h, RED, 1).get(0);
        int length = frame.length;
        com.welnorel.H264Decode.Initialize(9);
        int[] pixels = new int[w * h];
        assertEquals(1, com.welnorel.H264Decode.DecodeOneFrameToRGB(9, frame, 0, length, pixels, w, h));
        assertEquals(w, com.welnorel.H264Decode.GetWidth(9));
        assertTrue(Integer.toHexString(pixels[w * h / 2]), Devices.near(pixels[w * h / 2], 0xFF0000, 12));
        // A start code and an access unit delimiter (NAL type 9) with no slice in it: no picture,
        // so 0.
        assertEquals(0, com.welnorel.H264Decode.DecodeOneFrameToRGB(9, new byte[]{0, 0, 0, 1, 9, 16}, 0, 6, pixels, w, h)); // no picture in it
        com.welnorel.H264Decode.Destroy(9);
        // The decoder is a numbered slot the caller picks, here 9. Destroying a slot already freed
        // returns -1.
        assertEquals(-1, com.welnorel.H264Decode.Destroy(9));
    }

    @Test
    public void soundTheCodecEncodedDecodesBack() {
        long encoder = com.welnorel.AACEncode.Initialize(44100, 1024, false, 44100, 64000);
        com.welnorel.AACDecode decoder = new com.welnorel.AACDecode();
        assertTrue(decoder.init(com.welnorel.AACDecode.SINGLE_TRACK));
        short[] pcm = new short[1024];
        byte[] aac = new byte[4096];
        short[] out = new short[4096];
        double energy = 0;
        for (int k = 0; k < 20; k++) {
            // A 440 Hz sine of amplitude 8000. The phase runs on through k * 1024 + i, so frames
            // join without a jump.
            for (int i = 0; i < pcm.length; i++) pcm[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * (k * 1024 + i) / 44100));
            int n = com.welnorel.AACEncode.EncodeOneFrame(encoder, pcm, 0, pcm.length, aac);
            // Frames the encoder gives no bytes for are skipped rather than decoded.
            if (n <= 0) continue;
            int samples = decoder.decode(aac, 0, n, out);
            for (int i = 0; i < samples; i++) energy += out[i] * (double) out[i];
        }
        decoder.release();
        com.welnorel.AACEncode.Destory(encoder);
        // A sine of amplitude 8000 has a mean square of 3.2e7, or about 3.3e10 over one
        // 1024-sample frame, so 1e9 needs far less than one frame's sound back.
        assertTrue("no sound came back", energy > 1e9);
    }
    /** Signs in on the video library's test program; returns the camera server's answer as the program keeps it. */
    private static cn.com.zalrifen.vedio.domian.LoginInfo signIn(Activity program, String user, String password) throws Exception {
        // Compared by reference, so any new LoginInfo object the program stores counts as the
        // answer, even one equal to the last.
        Object before = org.robolectric.util.ReflectionHelpers.getField(program, "mLoginInfo");
        ((TextView) program.findViewById(R.id.user)).setText(user);
        ((TextView) program.findViewById(R.id.pwd)).setText(password);
        Screen.click("登录");
        return Host.waitFor(() -> {
            cn.com.zalrifen.vedio.domian.LoginInfo info = org.robolectric.util.ReflectionHelpers.getField(program, "mLoginInfo");
            return info != before ? info : null;
        });
    }

    @Test
    @Config(application = com.example.textjar1.MyApplication.class)
    public void theVideoLibrarysTestProgramSignsInToTheCameraServer() throws Exception {
        Activity program = org.robolectric.Robolectric.buildActivity(com.example.textjar1.MainActivity.class).setup().get();
        // The wrong password gets "401" and the right one "200".
        assertEquals("401", signIn(program, "demo", "wrong").result);
        cn.com.zalrifen.vedio.domian.LoginInfo info = signIn(program, "demo", "cam2026");
        assertEquals("200", info.result);
        assertEquals(2, info.devices.size());
        assertEquals("7", info.devices.get(0).id);
        assertEquals("前门", info.devices.get(0).channels.get(0).name);
    }
}
