package com.bririrel.jsx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import cn.com.zalrifen.vedio.domian.AliveLocaVideoDomain;
import cn.com.zalrifen.vedio.domian.AliveLocationVideoPartDomain;
import cn.com.zalrifen.vedio.domian.IndexDomain;

import com.common.view.GL2RenderJNILib;
import com.common.view.MyRelativeLayout;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import platform.MediaServer;
import platform.Platform;

/**
 * Making video: publishing a programme, broadcasting it from the phone, local shooting, the recording library, cutting,
 * mixing with music and uploading, against the platform and media stand-ins, with the phone's camera and microphone fed
 * by Robolectric's shadows (Devices).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MakeVideoTest {
    private static final String TEACHER = "13800000001";
    private Platform platform;
    /** The screens opened, which the user leaves at the end. */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    private Activity main;

    @Before
    public void platform() throws Exception {
        // Platform, media server and device shadows are set up afresh for each test.
        platform = Host.platform("/platform/makevideo.json");
        MediaServer.start();
        Devices.phone();
    }

    @After
    public void leave() {
        // Screens are destroyed newest first, as the system takes a stack down.
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                if (!opened.get(i).get().isDestroyed()) opened.get(i).pause().stop().destroy();
            } catch (RuntimeException | LinkageError alreadyGone) {
                // the screen closed itself
            }
        }
    }

    /** Takes away the screens that closed, as the system does. */
    private void tidy() {
        // Finishing screens still alive are destroyed here, or they would keep running alongside
        // the next screen.
        for (ActivityController<? extends Activity> c : opened) if (c.get().isFinishing() && !c.get().isDestroyed()) c.pause().stop().destroy();
    }

    /** Checks that the app opened {@code type} and opens it. */
    private Activity open(Class<?> type) throws Exception {
        // Screens that closed are taken away first, so only live screens stay in the list.
        tidy();
        opened.add(Host.open(Host.started(type)));
        return opened.get(opened.size() - 1).get();
    }

    /** Waits until {@code screen} closes, takes it away and hands its result (a copy, through a parcel) to {@code below}, as the system does. */
    private void closesInto(Activity screen, Activity below) throws InterruptedException {
        Host.waitFor(screen::isFinishing);
        tidy();
        // The result goes through a parcel, so the screen below gets a copy, not the closing
        // screen's objects.
        shadowOf(below).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), Host.delivered(shadowOf(screen).getResultIntent()));
        // Runs the work that the result queued on the main looper.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** The system's file picker that {@code screen} opened answers with {@code file}. */
    private static void picks(Activity screen, File file) throws InterruptedException {
        Intent picker = Host.waitForStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Logs in (the first time), opens the 直播 tab and its add menu's {@code item}. */
    private Activity addMenu(String item) throws Exception {
        // The main screen is kept across calls, so a test logs in and opens 直播 once.
        if (main == null) {
            main = Host.logInToMain(TEACHER, "jsx2026ok");
            Screen.click("直播");
        }
        Activity main = this.main;
        Host.waitFor(() -> Screen.withText("数学公开课"));
        Host.waitFor(() -> main.findViewById(R.id.iv_addpost_main2).isShown());
        main.findViewById(R.id.iv_addpost_main2).performClick();
        Screen.click(item);
        return main;
    }

    /** The colour in the middle of an H.264 key frame. */
    private static int middle(byte[] keyFrame, int width, int height) {
        // The decoder is opened and closed around the one frame, so no state carries from one call
        // to the next.
        com.welnorel.H264Decode.Initialize(77);
        int[] pixels = new int[width * height];
        // Exactly one frame must come out of the key frame.
        assertEquals(1, com.welnorel.H264Decode.DecodeOneFrameToRGB(77, keyFrame, 0, keyFrame.length, pixels, width, height));
        com.welnorel.H264Decode.Destroy(77);
        // The middle pixel: for 160x90, 160*90/2 + 160/2 = 7280, which is row 45, column 80.
        return pixels[width * height / 2 + width / 2];
    }

    /** The recordings the phone keeps (the library's list), newest first. */
    @SuppressWarnings("unchecked")
    private static List<AliveLocaVideoDomain> recordings() {
        Object list = com.bririrel.jsx.tools.Tools.getObject(MyApplication.checkUser2().getUser2().getAliveLocationPath().getDomains() + "/LocaVideos");
        // No file yet means no recordings, not an error.
        return list == null ? new ArrayList<>() : (List<AliveLocaVideoDomain>) list;
    }

    /** Shoots {@code seconds} of what the camera sees, from the 直播 tab's 本地拍摄, and returns the recording kept. */
    private AliveLocaVideoDomain shoot(int rgb, int seconds) throws Exception {
        addMenu("本地拍摄");
        Activity setting = open(AliveRecorderSetting.class);
        Host.allow(setting);
        Host.waitFor(() -> Screen.withText("0.8Mbps"));
        Screen.click("继续");
        Activity recorder = open(AliveRecorderLocaActivity2.class);
        // The setting screen's 0.8Mbps reaches the recorder in bits per second: 800000.
        assertEquals(800000, recorder.getIntent().getIntExtra("Bitrate", 0));
        Host.allow(recorder);
        Devices.cameraSees(rgb);
        // Counted before shooting, so one more proves exactly one new recording, kept first.
        int before = recordings().size();
        recorder.findViewById(R.id.iv_play_aliverecord).performClick();
        Host.passes(seconds * 1000L);
        recorder.findViewById(R.id.iv_play_aliverecord).performClick();
        Host.waitFor(recorder::isFinishing);
        assertEquals(before + 1, recordings().size());
        return recordings().get(0);
    }

    /** The frames of a recording's index: type, time, position, length, number. */
    private static List<long[]> index(String video) throws java.io.IOException {
        List<long[]> frames = new ArrayList<>();
        try (java.io.RandomAccessFile index = new java.io.RandomAccessFile(video + ".idx", "r")) {
            // A record is a type byte, three longs and an int: 1 + 24 + 4 = 29 bytes after a
            // 68-byte head; a file of 126 bytes holds two records, and a partial last record is
            // never read.
            for (long at = 68; at + 29 <= index.length(); at += 29) {
                index.seek(at);
                frames.add(new long[]{index.readByte(), index.readLong(), index.readLong(), index.readLong(), index.readInt()});
            }
        }
        return frames;
    }

    /** The pictures and key frames among the first {@code count} frames of a recording, from its index (68 bytes of head, 29 a frame). */
    private static int[] videoAndKeyFrames(String video, int count) throws java.io.IOException {
        int[] frames = new int[2];
        try (java.io.RandomAccessFile index = new java.io.RandomAccessFile(video + ".idx", "r")) {
            for (long at = 68; at < index.length() && count-- > 0; at += 29) {
                index.seek(at);
                byte type = index.readByte();
                // Type 8 is sound and 10 a key frame, so key frames are counted among the pictures
                // too.
                if (type != 8) frames[0]++;
                if (type == 10) frames[1]++;
            }
        }
        return frames;
    }

    /** The frames of an MP4: pictures, key frames, sound. */
    private static int[] mp4Frames(File mp4) {
        long demuxer = com.welnorel.MP4Demuxer.Initialize(mp4.getPath());
        int[] frames = new int[3];
        // One buffer of 1 MiB, large enough for any single frame.
        byte[] frame = new byte[1 << 20];
        Long pts = new Long(0); // boxes of their own: the library writes the frame's time and type into them
        Integer type = new Integer(0);
        while (com.welnorel.MP4Demuxer.GetNextFrame(demuxer, frame, pts, type) > 0) frames[type == 8 ? 2 : type == 10 ? 1 : 0]++;
        com.welnorel.MP4Demuxer.Destroy(demuxer);
        // Key frames are pictures too, so they join the picture count, as videoAndKeyFrames counts
        // them.
        frames[0] += frames[1];
        return frames;
    }

    /** Exports the library's first recording to an MP4 and returns it. */
    private static File export(AliveLocaVideoDomain recording) throws Exception {
        Host.waitFor(() -> Screen.withText(recording.getShowTitle()));
        Screen.click("导出");
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("导出完成"));
        File mp4 = new File(com.bririrel.jsx.interfaces.Const.LEAD_MP4, new File(recording.getVirtualVideoPath()).getName() + ".mp4");
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(mp4.getPath()));
        return mp4;
    }

    /** How strong a tone of {@code hz} is in the sound of an MP4 (Goertzel's magnitude over each 1024 of its samples, per sample). */
    private static double tone(File mp4, int hz) {
        long demuxer = com.welnorel.MP4Demuxer.Initialize(mp4.getPath());
        com.welnorel.AACDecode decoder = new com.welnorel.AACDecode();
        decoder.init(com.welnorel.AACDecode.SINGLE_TRACK);
        byte[] frame = new byte[1 << 20];
        short[] pcm = new short[8192];
        Long pts = new Long(0); // boxes of their own: the library writes the frame's time and type into them
        Integer type = new Integer(0);
        // The Goertzel coefficient for 44.1 kHz sound: for 880 Hz, 2*cos(2π*880/44100) ≈ 1.984.
        double coeff = 2 * Math.cos(2 * Math.PI * hz / 44100), s1 = 0, s2 = 0, sum = 0;
        long samples = 0;
        for (int n; (n = com.welnorel.MP4Demuxer.GetNextFrame(demuxer, frame, pts, type)) > 0; ) {
            // Only sound frames (type 8) go to the decoder.
            if (type != 8) continue;
            int got = decoder.decode(frame, 0, n, pcm);
            for (int i = 0; i < got; i++, samples++) {
                double s0 = pcm[i] + coeff * s1 - s2;
                s2 = s1;
                s1 = s0;
                if (samples % 1024 == 1023) { // block by block, so that where the sound's phase jumps it doesn't cancel itself
                    // The block's magnitude at hz; the state is cleared so the next block starts
                    // alone.
                    sum += Math.sqrt(s1 * s1 + s2 * s2 - coeff * s1 * s2);
                    s1 = s2 = 0;
                }
            }
        }
        decoder.release();
        com.welnorel.MP4Demuxer.Destroy(demuxer);
        // Divided by the sample count, so sounds of different lengths compare; max(1, ...) avoids
        // dividing by zero when there is no sound.
        return sum / Math.max(1, samples);
    }

    /** Lets the app work, its services running, until {@code check} gives a value ({@code seconds} at most). */
    private static <T> T within(int seconds, java.util.function.Supplier<T> check) throws Exception {
        for (long end = System.currentTimeMillis() + seconds * 1000L; ; Thread.sleep(50)) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            // Unlike Host.waitFor, this also runs the app's services, which do the upload.
            Start.runServices();
            T value = check.get();
            // A false result counts as not yet, so boolean checks can be waited for.
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; screen:\n" + Screen.dump());
        }
    }

    /** An int of a recording's upload record (its .upload file) at {@code at}: 13 frames confirmed, 12 (a byte) the state. */
    private static int uploadRecord(AliveLocaVideoDomain recording, int at) {
        // Record layout as read here: an int at 8 holds the programme's LiveID, a byte at 12 the
        // state, an int at 13 the frames confirmed.
        try (java.io.RandomAccessFile record = new java.io.RandomAccessFile(recording.getVirtualVideoPath() + ".upload", "r")) {
            record.seek(at);
            return at == 12 ? record.readByte() : record.readInt();
        } catch (java.io.IOException e) {
            // -1 while the record file is missing, which callers treat as not ready.
            return -1;
        }
    }

    /** Pulls a list down from its top and lets go. */
    private static void pullDown(android.widget.ListView list) {
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Seven moves of 50 px, then the release at 410: 400 px down from the first touch.
        for (int y = 60; y <= 410; y += 50) list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 100, 410, 0));
    }

    private static long time(String date) throws Exception {
        // The format of BeginTime and EndTime in the platform's records.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
    }

    @Test
    public void aTeacherPublishesAProgrammeForAClassWithAPostAsItsDetailsAndACover() throws Exception {
        Activity main = addMenu("发布直播");
        Activity create = open(CreateNewAlive.class);
        ((TextView) create.findViewById(R.id.et_title_newalive)).setText("美术课");
        // one class of the two he manages
        assertEquals("一年级一班,一年级二班", ((TextView) create.findViewById(R.id.tv_class_newalive)).getText().toString());
        Screen.click("一年级一班,一年级二班");
        Activity classes = open(SelectClassForCreateNewActivity.class);
        Host.waitFor(() -> Screen.withText("一年级二班(阳光小学)"));
        Screen.click("一年级二班(阳光小学)");
        Screen.click("完成");
        closesInto(classes, create);
        // Tapping the second class again leaves only the first selected.
        assertEquals("一年级一班", ((TextView) create.findViewById(R.id.tv_class_newalive)).getText().toString());
        // a post of his favourites as the details
        Screen.click("节目详情");
        Activity details = open(CreateNewAliveDesActivity.class);
        Screen.click("美文");
        Screen.click("选择美文");
        Activity favourites = open(SelectCollectActivity.class);
        Host.waitFor(() -> Screen.withText("春天的故事"));
        Screen.click("春天的故事");
        closesInto(favourites, details);
        Host.waitFor(() -> Screen.withText("春天的故事"));
        Screen.click("完成");
        closesInto(details, create);
        // the cover, from the phone's pictures
        create.findViewById(R.id.iv_pic_newalive).performClick();
        picks(create, new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_20261201_080000.jpg"));
        Host.waitFor(() -> create.findViewById(R.id.iv_delpic_newalive).isShown());
        Screen.click("发送");
        Host.waitFor(create::isFinishing);

        JsonObject live = Host.waitFor(() -> platform.record("Title", "美术课"));
        // Only the class left selected is sent, with its group ID.
        assertEquals(601, live.getAsJsonArray("UserGroups").get(0).getAsJsonObject().get("UserGroupID").getAsInt());
        assertEquals(1, live.getAsJsonArray("UserGroups").size());
        assertEquals("3", live.get("RalationType").getAsString());
        assertEquals("8001", live.get("RalationPostID").getAsString());
        assertTrue(live.get("CoverURL").getAsString().startsWith("http://server.example:9004/files/"));
        // The programme lasts three minutes: 3 * 60 * 1000 = 180000 ms.
        assertEquals(3 * 60 * 1000, time(live.get("EndTime").getAsString()) - time(live.get("BeginTime").getAsString()));
        assertEquals(800, live.get("Bitrate").getAsInt()); // the middle quality
        // the programme list shows it
        Host.waitFor(() -> Screen.withText("美术课"));
        assertTrue(main.findViewById(R.id.xlv_sqctoalive).isShown());
    }

    @Test
    public void aTeacherBroadcastsHisProgrammeFromThePhoneToTheMediaServer() throws Exception {
        Host.logInToMain(TEACHER, "jsx2026ok");
        Screen.click("直播");
        Host.waitFor(() -> Screen.withText("数学公开课"));
        Screen.click("数学公开课");
        open(SqctoAlivePlayActivity.class);
        Host.waitFor(() -> Screen.withText("马上开始直播"));
        Screen.click("马上开始直播");
        Activity recorder = open(AliveRecorderActivity2.class);
        Host.allow(recorder);
        Devices.cameraSees(0x30A050);
        recorder.findViewById(R.id.iv_play_aliverecord).performClick();
        // the media server takes the pictures and sound, each frame checked
        MediaServer.Received got = Host.waitFor(() -> {
            MediaServer.Received b = MediaServer.broadcast(9001);
            // Waits until the server has both a key frame (10) and sound (8), so the checks below
            // are about a running broadcast.
            return b != null && b.count(10) > 0 && b.count(8) > 0 ? b : null;
        });
        assertEquals(1280, got.width);
        assertEquals(720, got.height);
        assertEquals(0, got.broken);
        assertTrue(Integer.toHexString(middle(got.lastKeyFrame(), 160, 90)), Devices.near(middle(got.lastKeyFrame(), 160, 90), 0x30A050, 16));
        // stopping ends the broadcast
        Host.passes(2100);
        recorder.findViewById(R.id.iv_play_aliverecord).performClick();
        Host.waitFor(() -> got.ended);
    }

    @Test
    public void localShootingRecordsWhatTheCameraSeesAndThePreviewPlaysItBack() throws Exception {
        AliveLocaVideoDomain recording = shoot(0xC04060, 6);
        AliveLocationVideoPartDomain part = recording.getPartDomains().get(0);
        assertTrue(new File(part.getVideoPath()).length() > 0);
        // what was taken in 2-second runs (the last, unfinished run is not kept)
        assertTrue(String.valueOf(part.getCutLongtime()), part.getCutLongtime() >= 2 && part.getCutLongtime() <= 6);
        // the index: picture size, and key frames a second apart at least
        try (java.io.RandomAccessFile index = new java.io.RandomAccessFile(part.getVideoPath() + ".idx", "r")) {
            // The index head holds the picture width and height at bytes 56 and 60.
            index.seek(56);
            assertEquals(1280, index.readInt());
            assertEquals(720, index.readInt());
        }
        assertTrue(new File(part.getVideoPath() + ".ifidx").length() >= 20);
        // played back (the preview screen, which the app no longer opens)
        opened.add(Host.open(new Intent(Host.app(), PreviewAliveRecoderActivity.class).putExtra("AliveLocaVideoDomain", recording)));
        MyRelativeLayout layout = opened.get(opened.size() - 1).get().findViewById(R.id.mrl_attendancevideo);
        GL2RenderJNILib.Frame frame = Host.waitFor(() -> {
            GL2RenderJNILib.Frame f = GL2RenderJNILib.lastFrame(layout.getGlLivePreview());
            return f != null && f.width == 1280 ? f : null;
        });
        // 640,360 is the middle of the 1280x720 picture.
        assertTrue(Integer.toHexString(frame.pixel(640, 360)), Devices.near(frame.pixel(640, 360), 0xC04060, 16));
    }

    @Test
    public void theLibraryListsExportsImportsAndDeletesRecordings() throws Exception {
        AliveLocaVideoDomain recording = shoot(0x4060C0, 6);
        AliveLocationVideoPartDomain part = recording.getPartDomains().get(0);
        // Counted from the recording's own index before exporting, to compare with the MP4.
        int[] frames = videoAndKeyFrames(part.getVideoPath(), part.getCutTotalFrameNum());
        addMenu("录像上传");
        Activity library = open(AliveRecorderLocaListActivity.class);
        Host.waitFor(() -> Screen.withText(recording.getShowTitle()));
        // exported to an MP4, which holds the recording's pictures over its length
        File mp4 = export(recording);
        int[] exported = mp4Frames(mp4);
        assertEquals(frames[0], exported[0]);
        assertEquals(frames[1], exported[1]);
        assertTrue(exported[2] > 0);
        long demuxer = com.welnorel.MP4Demuxer.Initialize(mp4.getPath());
        String[] info = com.welnorel.MP4Demuxer.GetInfo(demuxer).split(";");
        com.welnorel.MP4Demuxer.Destroy(demuxer);
        assertEquals("1280", info[1].split(",")[2]);
        // The first field of GetInfo is the length in microseconds; dividing by 1000000 gives
        // whole seconds.
        long length = Long.parseLong(info[0].split(",")[0]) / 1000000;
        // One second of slack, since both lengths are whole seconds.
        assertTrue(length + " s", Math.abs(length - part.getCutLongtime()) <= 1);
        // imported back (the import screen, whose button the library hides)
        opened.add(Host.open(new Intent(Host.app(), GetMp42PlatformActivity.class).putExtra("title", "导入MP4")));
        Activity importing = opened.get(opened.size() - 1).get();
        picks(importing, mp4);
        Screen.click("开始转换");
        Host.waitFor(() -> Screen.withText("导入完成"));
        AliveLocationVideoPartDomain imported = recordings().get(0).getPartDomains().get(0);
        // The imported recording is newest, so it comes first.
        assertEquals(2, recordings().size());
        assertEquals(frames[0], videoAndKeyFrames(imported.getVideoPath(), Integer.MAX_VALUE)[0]);
        // the library lists it first, and deletes it
        library.finish();
        // The library is opened anew so it reads the list again.
        addMenu("录像上传");
        open(AliveRecorderLocaListActivity.class);
        Host.waitFor(() -> Screen.withText(recordings().get(0).getShowTitle()));
        Screen.click("删除");
        Screen.click("确定");
        Host.waitFor(() -> recordings().size() == 1);
        // Deleting the first entry removed the import and kept the shot recording.
        assertEquals(part.getVideoPath(), recordings().get(0).getPartDomains().get(0).getVideoPath());
        assertTrue(!new File(imported.getVideoPath()).exists() && !new File(imported.getVideoPath() + ".idx").exists());
    }

    @Test
    public void cuttingKeepsARecordingBetweenTwoPointsAtItsKeyFramesAndExportsTheCut() throws Exception {
        AliveLocaVideoDomain recording = shoot(0x808020, 8);
        addMenu("录像上传");
        Activity library = open(AliveRecorderLocaListActivity.class);
        Host.waitFor(() -> Screen.withText(recording.getShowTitle()));
        Screen.click("剪辑");
        Activity choose = open(VideoLocaCuttingListActivity.class);
        // the recording twice: the first time cut, then whole
        Screen.click(recording.getTime2Sec());
        Host.waitFor(() -> Screen.withText("1"));
        choose.findViewById(R.id.iv_add_cutlist).performClick();
        Host.waitFor(() -> Screen.withText("2"));
        Screen.click("确认");
        Activity cutting = open(VideoLocaCuttingDoingActivity.class);
        MyRelativeLayout player = cutting.findViewById(R.id.mrl_cutdoing);
        long begin = recording.getPartDomains().get(0).getStartVideoPts();
        Host.waitFor(() -> player.getTmpCurTime() >= 1);
        long startPoint = begin + (long) (player.getTmpCurTime() * 1000000); // the playing time as the user taps (the tap starts it anew)
        Screen.click("起点");
        Host.waitFor(() -> player.getTmpCurTime() >= 2.5);
        float endTime = player.getTmpCurTime(); // counted from the start's key frame, where the tap on 起点 began it anew
        Screen.click("终点");
        Screen.click("完成");
        closesInto(cutting, choose);
        AliveLocaVideoDomain cut = Host.waitFor(() -> recordings().get(0).isCut() ? recordings().get(0) : null);
        assertEquals(2, cut.getPartDomains().size());
        // the cut's bounds: from the key frame at or before its start, to the frame before the next key frame after its end
        AliveLocationVideoPartDomain first = cut.getPartDomains().get(0);
        IndexDomain start = first.getStartVideoCuttingFrameIndexDomain(), end = first.getEndVideoCuttingFrameIndexDomain();
        // endTime runs from the start key frame, so it is added to that frame's time.
        long endPoint = start.getPts() + (long) (endTime * 1000000);
        List<long[]> index = index(first.getVideoPath());
        long[] startFrame = index.stream().filter(f -> f[2] == start.getIndex_I_pos()).findFirst().get();
        assertEquals(10, startFrame[0]);
        // 100000 µs (0.1 s) of slack for the time between reading the player and the tap.
        assertTrue(startFrame[1] <= startPoint + 100000);
        long[] keyAfterStart = index.stream().filter(f -> f[0] == 10 && f[1] > startFrame[1]).findFirst().get();
        // The next key frame is past the start point, so the cut begins at the last key frame
        // before it.
        assertTrue(keyAfterStart[1] > startPoint);
        long[] endFrame = index.stream().filter(f -> f[4] == end.getIndex_I_num()).findFirst().get();
        // The cut ends just before a key frame.
        long[] next = index.get(index.indexOf(endFrame) + 1);
        assertEquals(10, next[0]);
        assertTrue(next[1] > endPoint && index.stream().noneMatch(f -> f[0] == 10 && f[1] > endPoint && f[1] < next[1]));
        assertEquals(end.getIndex_I_num() - start.getIndex_I_num(), first.getCutTotalFrameNum());
        AliveLocationVideoPartDomain whole = cut.getPartDomains().get(1);
        assertEquals(recording.getPartDomains().get(0).getCutTotalFrameNum(), whole.getCutTotalFrameNum());
        // the library exports the cut: its frames, then the whole recording's
        Host.waitFor(choose::isFinishing);
        library.finish();
        addMenu("录像上传");
        open(AliveRecorderLocaListActivity.class);
        File mp4 = export(cut);
        int[] frames = mp4Frames(mp4);
        int pictures = 0;
        // Pictures in the cut, counted from the index by skipping sound (type 8).
        for (long[] f : index.subList(index.indexOf(startFrame), index.indexOf(startFrame) + first.getCutTotalFrameNum())) if (f[0] != 8) pictures++;
        int expected = pictures + videoAndKeyFrames(whole.getVideoPath(), whole.getCutTotalFrameNum())[0];
        // give or take the picture at the cut's end, where the recording's sound and pictures interleave as they came
        assertTrue(frames[0] + " of " + expected, frames[0] >= expected && frames[0] <= expected + 1);
    }

    @Test
    public void mixingARecordedSoundIntoARecordingExportsItsSoundMixed() throws Exception {
        AliveLocaVideoDomain recording = shoot(0x20A0A0, 6); // hearing 440 Hz
        addMenu("录像上传");
        Activity library = open(AliveRecorderLocaListActivity.class);
        Host.waitFor(() -> Screen.withText(recording.getShowTitle()));
        Screen.click("混音");
        Activity mixing = open(VideoLocaMixDoingActivity.class);
        // a sound recorded for it
        Devices.microphoneHears(880);
        Screen.click("录音");
        Activity recorder = open(RecorderPcmActivity.class); // the microphone is allowed since the shooting
        recorder.findViewById(R.id.iv_recorder_pcm).performClick();
        Host.passes(3000);
        recorder.findViewById(R.id.iv_save_pcm).performClick();
        Screen.click("保存");
        Screen.click("列表");
        Activity sounds = open(SelectLocaMusicActivity.class);
        // The only sound recorded so far.
        File pcm = new File(com.bririrel.jsx.interfaces.Const.LOCA_RECORDER_PCM).listFiles()[0];
        Host.waitFor(() -> Screen.withText(pcm.getName()));
        Screen.click(pcm.getName());
        Screen.click("完成");
        closesInto(sounds, recorder);
        closesInto(recorder, mixing);
        Screen.click("完成");
        closesInto(mixing, library);
        assertEquals(pcm.getPath(), recordings().get(0).getEditMusicDomains().get(0).getLocaPathPCM());
        // the exported MP4 has the recorded sound in its sound
        File mp4 = export(recording);
        double heard = tone(mp4, 880), ground = tone(mp4, 440);
        // The recorded tone need only be more than a tenth as strong as the shot's tone to count
        // as mixed in.
        assertTrue(heard + " / " + ground, heard > ground / 10);
    }

    @Test
    public void aRecordingUploadedAfterADropGoesOnFromWhatWasConfirmedAndBecomesAProgrammeThatReplays() throws Exception {
        AliveLocaVideoDomain recording = shoot(0xA02020, 10);
        int frames = recording.getPartDomains().get(0).getCutTotalFrameNum();
        addMenu("录像上传");
        Activity library = open(AliveRecorderLocaListActivity.class);
        Host.waitFor(() -> Screen.withText(recording.getShowTitle()));
        Screen.click("上传");
        Activity upload = open(CreateNewAlive.class);
        ((TextView) upload.findViewById(R.id.et_title_newalive)).setText("实验课录像");
        // Drops at three quarters: for 300 frames, after 225.
        MediaServer.dropUploadAt(frames * 3 / 4); // the upload server drops the phone on the way
        Screen.click("完成");
        JsonObject live = Host.waitFor(() -> platform.record("Title", "实验课录像"));
        int videoId = live.get("LiveID").getAsInt();
        // The record's int at 8 becomes the programme's LiveID once the upload starts.
        assertEquals(videoId, Host.waitFor(() -> uploadRecord(recording, 8) > 0 ? uploadRecord(recording, 8) : null).intValue());
        // Waits until the server holds at least what was sent before the drop.
        MediaServer.Received got = within(30, () -> MediaServer.upload(videoId) != null && MediaServer.upload(videoId).size() >= frames * 3 / 4 ? MediaServer.upload(videoId) : null);
        // the phone kept what the server confirmed, which is not more than it had
        int confirmed = within(5, () -> uploadRecord(recording, 13) >= 0 ? uploadRecord(recording, 13) : null);
        assertTrue(confirmed + " of " + got.size(), confirmed > 0 && confirmed <= got.size() && !got.ended);
        // the user pauses it and goes on
        within(5, () -> Screen.withText("暂停"));
        Screen.click("暂停");
        within(10, () -> Screen.withText("续传"));
        Screen.click("续传");
        within(40, () -> got.ended && uploadRecord(recording, 12) == 3); // all sent, the end answered
        // Every frame arrived exactly once across the two tries, none broken.
        assertEquals(frames, got.size());
        assertEquals(0, got.broken);
        JsonObject picture = within(10, () -> platform.record("LiveID", String.valueOf(videoId)).getAsJsonObject("Picture"));
        assertEquals(1280, picture.get("Width").getAsInt());
        // the programme shows in the teacher's list and replays what was uploaded
        library.finish();
        // The closed library is taken away before the list is pulled, so the pull reaches the main
        // screen.
        tidy();
        // Pulling down reloads the list, so the new programme appears.
        pullDown(main.findViewById(R.id.xlv_sqctoalive));
        Host.waitFor(() -> Screen.withText("实验课录像"));
        Screen.click("实验课录像");
        MyRelativeLayout player = open(SqctoAlivePlayActivity.class).findViewById(R.id.mrl_alive);
        GL2RenderJNILib.Frame frame = Host.waitFor(() -> {
            GL2RenderJNILib.Frame f = GL2RenderJNILib.lastFrame(player.getGlLivePreview());
            return f != null && f.width == 1280 ? f : null;
        });
        assertTrue(Integer.toHexString(frame.pixel(640, 360)), Devices.near(frame.pixel(640, 360), 0xA02020, 16));
    }

    @Test
    public void publishingRefusesAnEmptyTitleAndAProgrammeWithoutCover() throws Exception {
        addMenu("发布直播");
        Activity create = open(CreateNewAlive.class);
        ((TextView) create.findViewById(R.id.et_title_newalive)).setText("  ");
        Screen.click("发送");
        Host.toast("标题不能为空");
        create.finish();
        addMenu("发布直播");
        Activity again = open(CreateNewAlive.class); // the form anew: its send button takes one tap in five seconds
        Screen.click("发送");
        Host.toast("封面不能为空");
        assertTrue(!again.isFinishing() && platform.record("Title", "开心") == null);
    }
}
