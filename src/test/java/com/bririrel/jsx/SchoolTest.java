/*
 * Robolectric tests that drive the school app's screens against a platform loaded from a JSON
 * fixture before each test, logging in as the parent or the teacher and navigating by clicking
 * visible texts. The helpers chain login, clicks and openNext in the order the app's screens open,
 * and each returns the activity that later assertions or waits inspect. Results are awaited with
 * Host.waitFor before asserting, because the screens fill in after their requests answer. placeOn
 * adds location records dated relative to today, and the bus tests start a GPS server on the same
 * platform.
 */
package com.bririrel.jsx;

import static com.bririrel.jsx.Host.click;
import static com.bririrel.jsx.Host.openNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.bririrel.jsx.jsxrfloca.RFLastLocaActivity;
import com.bririrel.jsx.jsxrfloca.RFToDayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import platform.Platform;

/**
 * The school's services: a student's scores, the feedback and questionnaires of a post and a programme, the RFID
 * location card's places, and the school bus map.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SchoolTest {
    /**
     * Login numbers, both used with the same password; the fixture decides which students and
     * posts each one sees.
     */
    private static final String PARENT = "13800000021";
    private static final String TEACHER = "13800000022";
    /**
     * Replaced before every test, so records added by placeOn or moves sent to the GPS server do
     * not carry over.
     */
    private Platform platform;

    @Before
    public void platform() throws Exception {
        platform = Host.platform("/platform/school.json");
    }

    /** Logs in, opens Mine and one of its menus. */
    private static void menu(String user, String item) throws Exception {
        Host.logInToMain(user, "jsx2026ok");
        Screen.click("我的");
        click(item);
        // The click on the menu item must start MenuActivity, otherwise openNext fails here rather
        // than deeper in a test.
        openNext(MenuActivity.class);
    }

    /** Opens the scores of one of the parent's students. */
    private static Activity scores(String student) throws Exception {
        menu(PARENT, "家校信");
        click("成绩查询");
        click(student); // the students of the school to choose from
        // The chosen student's exams open in ScoreInquiryAllActivity, which the year tests use to
        // reach the spinner.
        return openNext(ScoreInquiryAllActivity.class);
    }

    @Test
    public void parentSeesTheExamsOfTheLatestYearAndTheScoresOfOne() throws Exception {
        scores("王小红");
        Host.waitFor(() -> Screen.withText("数学单元测验"));
        assertTrue(Screen.texts().containsAll(Arrays.asList("2026 年", "期中考试")));
        assertNull(Screen.withText("期末考试")); // of 2025
        assertTrue(Screen.texts().indexOf("数学单元测验") < Screen.texts().indexOf("期中考试")); // newest first
        click("期中考试");
        Activity details = openNext(ScoreInquiryDetailsActivity.class);
        Host.waitFor(() -> Screen.withText("英语"));
        String shown = Screen.dumpTop(details);
        // Quoting each value makes it match a whole text in the dump, so "88" cannot match inside
        // another number.
        for (String row : new String[]{"\"王小红\"", "\"语文\"\n", "\"92\"", "\"数学\"\n", "\"88\"", "\"95\""}) {
            assertTrue(row, shown.contains(row));
        }
    }

    @Test
    public void theMessagesTabsScoresShowTheFirstStudentsExams() throws Exception {
        Host.logInToMain(PARENT, "jsx2026ok");
        click("成绩");
        Host.waitFor(() -> Screen.withText("数学单元测验"));
        assertTrue(Screen.texts().containsAll(Arrays.asList("王小红", "2026 年", "期中考试")));
    }

    @Test
    public void anotherYearShowsThatYearsExams() throws Exception {
        Activity all = scores("王小红");
        Spinner years = Host.waitFor(() -> all.findViewById(R.id.sp_year_scoreinquiry));
        // Waiting for the latest year's exams first means the spinner has its years before its
        // selection is changed.
        Host.waitFor(() -> Screen.withText("期中考试"));
        years.setSelection(0); // 2025
        Host.waitFor(() -> Screen.withText("期末考试"));
        assertNull(Screen.withText("期中考试"));
    }

    @Test
    public void aStudentWithNoExamsShowsThatThereIsNone() throws Exception {
        scores("王小刚");
        Host.waitFor(() -> Screen.withText("没有找到任何内容"));
        assertNull(Screen.withText("期中考试"));
    }

    /** Puts a place of the location card on a day counted from today (0 today, -1 yesterday). */
    private String placeOn(String locationId, int day, String time) {
        // Calendar.add rolls across month and year ends, so -1 on the first of a month gives the
        // previous month's last day.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, day);
        // The returned string is the exact time text the location screens show, which lets tests
        // build expected rows from it.
        String when = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()) + " " + time;
        // Each call adds one record, so two calls with the same ID give that place twice.
        platform.record("LocationID", locationId).addProperty("CreationDate", when);
        return when;
    }

    @Test
    public void locationCardShowsItsLastPlaceAndTodaysAndYesterdaysPlaces() throws Exception {
        String gate = placeOn("1", 0, "07:31:00");
        String classroom = placeOn("2", 0, "07:40:00");
        String playground = placeOn("3", -1, "10:05:00");
        menu(PARENT, "考勤接送");
        click("位置查询"); // one student with a card (API/GetRFIDRosters): straight to its menu
        openNext(RFLocaMenuActivity.class);
        click("最近位置");
        openNext(RFLastLocaActivity.class);
        Host.waitFor(() -> Screen.withText("位置: 三年级2班教室"));
        // The classroom at 07:40 is later than the gate at 07:31, so it is the card's last place.
        assertTrue(Screen.texts().containsAll(Arrays.asList("王小红", "时间: " + classroom)));

        click("历史轨迹");
        openNext(RFToDayActivity.class);
        Host.waitFor(() -> Screen.withText(classroom + "\n三年级2班教室"));
        List<String> today = Screen.texts();
        // Within a day the newest place is listed first.
        assertTrue(today.indexOf(classroom + "\n三年级2班教室") < today.indexOf(gate + "\n学校大门"));
        // Yesterday's place must not appear under today's list until 昨天 is chosen.
        assertNull(Screen.withText(playground + "\n操场"));
        click("昨天");
        Host.waitFor(() -> Screen.withText(playground + "\n操场"));
        assertNull(Screen.withText(gate + "\n学校大门"));
    }

    /** Opens the school bus map, allows the location as the user does, and waits for the first bus's details. */
    private static Activity busMap() throws Exception {
        menu(PARENT, "考勤接送");
        click("校车定位");
        Activity map = openNext(SchoolCarMapBaidu.class);
        // The permissions the map asked for are granted to the application before the result is
        // delivered.
        String[] asked = shadowOf(map).getLastRequestedPermission().requestedPermissions; // the user allows
        shadowOf(Host.app()).grantPermissions(asked);
        // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // permission is reported as allowed.
        map.onRequestPermissionsResult(shadowOf(map).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
        Host.waitFor(() -> Screen.withText("粤A·D1234"));
        return map;
    }

    /** The positions of the markers on the map. */
    private static List<LatLng> markers(Activity map) {
        BaiduMap baiduMap = ((TextureMapView) map.findViewById(R.id.map_main)).getMap();
        List<LatLng> positions = new ArrayList<>();
        // Bounds spanning all latitudes and longitudes, so getMarkersInBounds returns every marker
        // on the map.
        LatLngBounds world = new LatLngBounds.Builder().include(new LatLng(-90, -180)).include(new LatLng(90, 180)).build();
        for (Marker marker : baiduMap.getMarkersInBounds(world)) positions.add(marker.getPosition());
        return positions;
    }

    private static String at(List<LatLng> positions) {
        // Only the first marker counts, as "latitude,longitude"; with no marker the empty string
        // lets waits keep polling.
        return positions.isEmpty() ? "" : positions.get(0).latitude + "," + positions.get(0).longitude;
    }

    @Test
    public void busMapShowsTheFirstBusWhereItLastWasAndFollowsItsNewPositions() throws Exception {
        // The server must run before the map opens, so that the map's first request finds the
        // bus's stored position.
        gps.GpsServer.start(platform);
        Activity map = busMap();
        assertTrue(Screen.texts().contains("育才小学"));
        // its last position of an earlier day (the app keeps only the newest of those)
        assertEquals("23.1302,113.3262", Host.waitFor(() -> at(markers(map)).isEmpty() ? null : at(markers(map))));
        // The move takes longitude before latitude, while the expected text puts latitude first.
        gps.GpsServer.move(71, 113.3311, 23.1345); // the bus drives on
        Host.waitFor(() -> "23.1345,113.3311".equals(at(markers(map))));
        // The new position replaces the marker rather than adding a second one.
        assertEquals(1, markers(map).size());
    }

    @Test
    public void aBusThatSendsNoPositionIsNotRunning() throws Exception {
        gps.GpsServer.start(platform);
        Activity map = busMap();
        Host.waitFor(() -> !markers(map).isEmpty());
        click("校车列表"); // the school's buses, to follow another
        click("2号校车");
        // Choosing a bus with no position shows this toast instead of a marker.
        Host.toast("该校车未运行");
        Host.waitFor(() -> Screen.withText("粤A·D5678"));
        assertTrue(markers(map).isEmpty()); // the first bus is no longer shown
        assertNull(Screen.withText("校门读卡器")); // an IC that is no bus
    }

    /** Opens a post of the messages tab, lets its page load (a view) and opens its feedback: the post's menu, 阅读. */
    private static Activity postFeedback(String title) throws Exception {
        Host.logInToMain(TEACHER, "jsx2026ok");
        click(title);
        Activity post = openNext(PostPreview2.class);
        // waitFor's condition cannot throw a checked exception, so the IOException from loadPages
        // is rethrown unchecked.
        Host.waitFor(() -> {
            try {
                return !Host.loadPages().isEmpty();
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        });
        // The comment icon opens the post's menu, in which 阅读 leads to the feedback screen.
        post.findViewById(R.id.iv_comment_preview).performClick();
        Screen.click("阅读");
        Activity feedback = openNext(PostVideoDetails_GoodAndCollectActivity.class);
        Host.waitFor(() -> feedback.findViewById(R.id.tv_good_postdetailsgoodandcollect)); // its tabs come with the post's details
        return feedback;
    }

    @Test
    public void teacherSeesWhoReadAPostAndWhoHasNotAnsweredIt() throws Exception {
        postFeedback("春游通知");
        Host.waitFor(() -> Screen.withText("小红妈妈,等 1 人觉得很赞"));
        // 3 shared views out of 13 is 23.07 %, shown as 23 %.
        assertTrue(Screen.texts().containsAll(Arrays.asList("无收藏", " 3 次", "观看共 13 次\n其中有 3 次通过分享观看,占比 23 %")));

        click("未通知");
        // 3 of 5 students have not answered, 60 %.
        Host.waitFor(() -> Screen.withText("学生 5 人,未通知 3 人,占比 60 %"));
        // 2 of 3 shows 66 %, so the share is truncated, not rounded; 1 of 2 is 50 %.
        assertTrue(Screen.texts().containsAll(Arrays.asList("三年级2班", "2 / 3", "66 %", "三年级3班", "1 / 2", "50 %")));
        click("三年级2班");
        openNext(UserFeedBackDetails.class);
        Host.waitFor(() -> Screen.withText("刘小文"));
        assertTrue(Screen.texts().containsAll(Arrays.asList("三年级2班", "王小刚")));
        assertNull(Screen.withText("王小红")); // she has answered
    }

    @Test
    public void theNotAnsweredListStaysWhenTheScreenIsRebuilt() throws Exception {
        Activity feedback = postFeedback("春游通知");
        click("未通知");
        Host.waitFor(() -> Screen.withText("学生 5 人,未通知 3 人,占比 60 %"));
        feedback.recreate(); // as the system does on a rotation
        // The same counts must come back after recreation, and the class row must still open its
        // details.
        Host.waitFor(() -> Screen.withText("学生 5 人,未通知 3 人,占比 60 %"));
        click("三年级2班");
        openNext(UserFeedBackDetails.class);
        Host.waitFor(() -> Screen.withText("刘小文"));
    }

    @Test
    public void questionnaireCountsEachUserOnceAndEachItemsShare() throws Exception {
        postFeedback("春游通知");
        click("问卷");
        // The total counts distinct users, so the parent listed in two classes adds one, not two.
        Host.waitFor(() -> Screen.withText("共计 3 人")); // the parent of two classes once
        // 2 of 3 is 66 % and 1 of 3 is 33 %, truncated as in the unanswered counts.
        assertTrue(Screen.texts().containsAll(Arrays.asList("  参加   2 人, 66 %  ", "  不参加   1 人, 33 %  ",
                "三年级2班", "三年级3班")));
        // Each of the two classes lists its own 2 answers, so the per-class counts add up to more
        // than the total.
        assertEquals(2, Collections.frequency(Screen.texts(), "共 2 人"));
    }

    @Test
    public void programmeFeedbackShowsItsPraiseAndFavourites() throws Exception {
        Host.logInToMain(TEACHER, "jsx2026ok");
        // Opened directly with the extras the player passes, since a programme has no post in the
        // messages tab.
        Intent intent = new Intent(Host.app(), PostVideoDetails_GoodAndCollectActivity.class); // as the programme's player does
        intent.putExtra("liveID", 8001);
        intent.putExtra("where", 0);
        intent.putExtra("isQuestionnaire", false);
        intent.putExtra("title", "谁在赞");
        Host.open(intent);
        // Praise lists the praisers' names joined by 、 before the count.
        Host.waitFor(() -> Screen.withText("小文爸爸、小红妈妈,等 2 人觉得很赞"));
        // 10 shared views out of 40 is 25 %.
        assertTrue(Screen.texts().containsAll(Arrays.asList("小芳妈妈,等 1 人已经收藏", "观看共 40 次\n其中有 10 次通过分享观看,占比 25 %")));
        assertNull(Screen.withText("未通知")); // a programme asks no feedback
    }
}
