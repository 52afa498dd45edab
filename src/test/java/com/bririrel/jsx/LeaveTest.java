/*
 * Drives the app's leave and attendance screens end to end under Robolectric, against a test
 * platform that the @Before method loads from the records of /platform/leave.json. Each test logs
 * in as one of three accounts through Host, taps texts and views, and uses Host.waitFor, which
 * idles the main looper until a check holds, before asserting on the texts on screen or on the
 * platform's records. Tests also edit those records directly and inject pushes with
 * PushManager.deliverTransmit to make the app see changes made on other phones. The private
 * helpers find views by walking view trees depth-first. @After removes every window so the next
 * test finds none left over.
 */
package com.bririrel.jsx;

import static com.bririrel.jsx.Host.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.adapter.CalenderAdapter;
import com.bririrel.jsx.domain.Roster2CheckDetails;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import platform.Platform;

/**
 * Leave and attendance: the leave lists, asking for leave, approving and refusing, today's swipes, the statistics
 * and the calendar of swipes, the dormitory check and the classes whose swipe messages a teacher receives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp") // a phone tall enough to show each screen whole
public class LeaveTest {
    /**
     * Accounts are phone numbers used as login names, all with the password the helpers type;
     * TEACHER shows as 陈老师 and answers the requests (ManagerID 1011), OTHER_TEACHER shows as 刘老师
     * (1013).
     */
    private static final String TEACHER = "13800000011";
    private static final String OTHER_TEACHER = "13800000013";
    private static final String PARENT = "13800000012";
    /**
     * Made anew before each test, so changes one test makes to its records never reach the next;
     * tests read it to check what the app sent and write to it to change what the app will be
     * served.
     */
    private Platform platform;

    @Before
    public void platform() throws Exception {
        // Besides loading the records, Host.platform clears the user in memory, the last crash and
        // the password-error flag, so each test starts as a freshly launched process.
        platform = Host.platform("/platform/leave.json");
    }

    /** The screens of a test close with it: the next test starts the app anew, whose image loading is not set up yet. */
    @After
    public void closeScreens() {
        // Removing each root at once keeps a screen or dialog of this test out of Screen.windows()
        // in the next, where a text match could otherwise hit it.
        for (View root : Screen.windows()) WindowManagerGlobal.getInstance().removeView(root, true);
    }

    /** Logs in and opens a category of the messages tab (请假, 刷卡). */
    private static void messages(String user, String category) throws Exception {
        // logInToMain returns only once the main screen has its tabs and Fresco reports it is
        // initialized.
        Host.logInToMain(user, "jsx2026ok");
        // the main screen sets up image loading on a worker thread, the views that show images last
        Host.waitFor(() -> {
            // The catch turns a NullPointerException from the builder into false, which waitFor
            // treats as not ready and polls again after 20 ms, instead of failing the test.
            try {
                return Fresco.newDraweeControllerBuilder() != null;
            } catch (NullPointerException notYet) {
                return false;
            }
        });
        // Host.click first waits for the category's text to show, then taps it.
        click(category);
    }

    /**
     * The platform record whose LeaveID matches, or null when the app never sent it; tests add
     * properties to the returned object to change what the platform serves next.
     */
    private JsonObject leave(int id) {
        return platform.record("LeaveID", String.valueOf(id));
    }

    /** A day {@code fromToday} days away, as {@code pattern} writes it. */
    private static String day(int fromToday, String pattern) {
        // Calendar.add rolls over month and year ends, so fromToday -1 on the first of a month
        // gives the last day of the month before; the default time zone and locale match the ones
        // the app formats with.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat(pattern).format(day.getTime());
    }

    private static String day(int fromToday) {
        return day(fromToday, "yyyy-MM-dd");
    }

    private static String weekday(int fromToday) {
        // EEE is the short weekday name in the default locale, the form the screens print beside a
        // date.
        return day(fromToday, "EEE");
    }

    /** A day as the leave request screen shows it: date(weekday). */
    private static String shown(int fromToday) {
        // For today this is the yyyy-MM-dd date directly followed by its weekday in parentheses;
        // the request screen appends " 共1天" to it for a one-day range.
        return day(fromToday) + "(" + weekday(fromToday) + ")";
    }

    // ---------------------------------------- leave lists ----------------------------------------

    @Test
    public void parentSeesHisRequestsAndWhoAnswersThem() throws Exception {
        messages(PARENT, "请假");
        Host.waitFor(() -> Screen.withText("待批准"));
        assertTrue(Screen.texts().containsAll(Arrays.asList("李小明(一年级1班)事假", "向 陈老师 提交请假申请",
                "李小明(一年级1班)病假", "已批准", "假期已结束", "我要请假")));
        assertNull(Screen.withText("待我审批")); // a parent has only his own requests

        // Tapping a list item only starts the details screen; openNext waits for that intent,
        // checks its class and builds the screen, because started activities are not opened on
        // their own here.
        click("李小明(一年级1班)病假");
        Host.openNext(AskLeaveNormalDetails.class);
        Host.waitFor(() -> Screen.withText("由 陈老师(13800000011)同意申请"));
        assertTrue(Screen.texts().containsAll(Arrays.asList("一年级1班 李小明(病假)", "感冒发烧，去医院看病", "好的，注意休息")));
    }

    @Test
    public void aTeacherToldOfAnApprovedLeaveSeesIt() throws Exception {
        messages(OTHER_TEACHER, "请假");
        // Switches the list to the requests this teacher was told of, rather than those waiting
        // for his answer.
        click("知会我的");
        Host.waitFor(() -> Screen.withText("李小明(一年级1班)病假"));
        assertNull(Screen.withText("李小明(一年级1班)事假")); // not yet approved, so nobody was told of it
    }

    // ---------------------------------------- asking for leave ----------------------------------------

    /** The parent opens the leave request screen from his leave list. */
    private static Activity askForLeave() throws Exception {
        messages(PARENT, "请假");
        click("我要请假");
        Activity ask = Host.openNext(ParentLeaveAskActivity.class);
        Host.waitFor(() -> Screen.withText("陈老师(13800000011)"));
        return ask;
    }

    @Test
    public void parentAsksTheHeadTeacherForLeave() throws Exception {
        Activity ask = askForLeave();
        // A new request starts with the first student and today as both start and end, which
        // counts as one day.
        assertTrue(Screen.texts().containsAll(Arrays.asList("李小明", shown(0), shown(0) + " 共1天")));

        Screen.click("事假");
        ((EditText) ask.findViewById(R.id.et_parentleaveask)).setText("去医院复查");
        Screen.click("提交");
        Host.toast("请假申请已提交");
        assertTrue(ask.isFinishing());
        // The app sent the request as the third record (leave 3 is absent before): TypeID 1 after
        // choosing 事假, roster 201 of 李小明, the head teacher's id 1011, and a span covering the
        // whole day.
        JsonObject leave = leave(3);
        assertEquals(1, leave.get("TypeID").getAsInt());
        assertEquals(201, leave.getAsJsonObject("RequestRoster").get("RosterID").getAsInt());
        assertEquals(1011, leave.get("ManagerID").getAsInt());
        assertEquals(day(0) + " 00:00:00", leave.get("BeginTime").getAsString());
        assertEquals(day(0) + " 23:59:59", leave.get("EndTime").getAsString());
        assertEquals("去医院复查", leave.get("RequestInfo").getAsString());
        // the list of his requests shows it
        Host.waitFor(() -> Screen.texts().stream().filter("待批准"::equals).count() == 2);
    }

    /** Picks a day in the date picker the screen opened. */
    private static void pick(int fromToday) throws Exception {
        // The newest window is the picker dialog; depth-first collection finds its three wheels in
        // layout order.
        List<NumberPicker> wheels = new ArrayList<>(); // year, month, day
        collect(Screen.windows().get(Screen.windows().size() - 1), NumberPicker.class, wheels);
        // Splitting the "yyyy M d" form gives unpadded numbers, which are set directly as the
        // wheels' values before 确定 applies them.
        String[] date = day(fromToday, "yyyy M d").split(" ");
        for (int i = 0; i < 3; i++) wheels.get(i).setValue(Integer.parseInt(date[i]));
        Screen.click("确定");
    }

    @Test
    public void anEndBeforeTheStartMovesTheStartAndARequestWithoutReasonIsRefused() throws Exception {
        Activity ask = askForLeave();
        ask.findViewById(R.id.tv_starttime_parentleaveask).performClick();
        pick(3);
        // Picking a start three days on moves the end along with it, so the range still shows one
        // day.
        Host.waitFor(() -> Screen.withText(shown(3) + " 共1天"));
        ask.findViewById(R.id.tv_endtime_parentleaveask).performClick();
        pick(1);
        // An end before the start pulls the start back to that day, so both ends show day 1 and
        // the span is again one day.
        Host.waitFor(() -> Screen.withText(shown(1)));
        assertTrue(Screen.texts().contains(shown(1) + " 共1天"));

        Screen.click("提交");
        Host.toast("请填写请假理由");
        assertFalse(ask.isFinishing());
        // The request was stopped on the phone, so the platform never received it.
        assertNull(leave(3));
    }

    @Test
    public void aStudentWhoseClassHasNoHeadTeacherCannotAskForLeave() throws Exception {
        Activity ask = askForLeave();
        // Choosing 李小红 clears the teacher field, so submitting stops at the teacher check, not the
        // reason check.
        Screen.click("请假学生");
        click("李小红");
        Host.toast("没有可以请假的老师");
        ((EditText) ask.findViewById(R.id.et_parentleaveask)).setText("家里有事");
        Screen.click("提交");
        Host.toast("请选择老师");
        assertNull(leave(3));
    }

    // ---------------------------------------- approving and refusing ----------------------------------------

    /** The teacher opens the request waiting in his list. */
    private static Activity requestToAnswer() throws Exception {
        // The teacher's pending item is leave 2, asked by 小明妈妈 for the days two and three days
        // from today, shown as two days.
        messages(TEACHER, "请假");
        Host.waitFor(() -> Screen.withText("待批准"));
        assertTrue(Screen.texts().containsAll(Arrays.asList("待我审批", "知会我的", "李小明(一年级1班)事假", "回老家参加婚礼")));
        click("回老家参加婚礼");
        Activity details = Host.openNext(AskLeave2TeacherDetails.class);
        Host.waitFor(() -> Screen.withText("小明妈妈(13800000012)"));
        assertTrue(Screen.texts().containsAll(Arrays.asList("一年级1班 李小明(事假)", day(2) + weekday(2), day(3) + weekday(3) + " 共2天")));
        return details;
    }

    @Test
    public void teacherApprovesAndTellsTheOtherTeacher() throws Exception {
        Activity details = requestToAnswer();
        ((EditText) details.findViewById(R.id.et_do_teacher)).setText("路上注意安全");
        Screen.click("同意");

        // Approving does not close the details; it starts the screen for choosing whom to tell,
        // and the details wait for its result.
        Intent choose = Host.waitForStarted();
        assertEquals(AskLeaveChoiceNotificationTeacherActivity.class.getName(), choose.getComponent().getClassName());
        Activity teachers = Host.open(choose).get();
        Host.waitFor(() -> Screen.withText("刘老师"));
        assertNull(Screen.withText("陈老师")); // not himself
        Screen.click("确定");
        // 确定 sends the reply with the chosen teachers and closes the chooser.
        Host.waitFor(teachers::isFinishing);
        // ReplyStatus 1 here and 2 in the refusal test tell the approved and refused answers
        // apart.
        assertEquals(1, leave(2).get("ReplyStatus").getAsInt());
        assertEquals("路上注意安全", leave(2).get("ReplyMessage").getAsString());
        // JsonArray.toString gives its JSON text, so "[1013]" means exactly one teacher was told:
        // 刘老师.
        assertEquals("[1013]", leave(2).get("NoticeTeacherIDs").toString());
        // the phone hands the result back to the details, which close too
        shadowOf(details).receiveResult(choose, 987, null);
        Host.waitFor(details::isFinishing);
    }

    @Test
    public void teacherRefusesWithAReply() throws Exception {
        Activity details = requestToAnswer();
        ((EditText) details.findViewById(R.id.et_do_teacher)).setText("请先补交证明");
        // Refusing sends the answer at once, with nobody to tell, and closes the details without
        // opening a chooser.
        Screen.click("拒绝");
        Host.waitFor(details::isFinishing);
        assertEquals(2, leave(2).get("ReplyStatus").getAsInt());
        assertEquals("请先补交证明", leave(2).get("ReplyMessage").getAsString());
        assertEquals("[]", leave(2).get("NoticeTeacherIDs").toString());
    }

    @Test
    public void aReplyTooLongOrToARequestAnsweredMeanwhileIsRefused() throws Exception {
        Activity details = requestToAnswer();
        EditText reply = details.findViewById(R.id.et_do_teacher);
        // 101 NUL characters each replaced by 好 make a reply one character over the 100 allowed.
        reply.setText(new String(new char[101]).replace('\0', '好'));
        Screen.click("同意");
        Host.toast("回复消息不能超过100个字");
        // The long reply was rejected before anything was sent, so no chooser was started.
        assertNull(Host.nextStarted());

        leave(2).addProperty("ReplyStatus", 1); // answered on his other phone meanwhile
        reply.setText("不同意");
        Screen.click("拒绝");
        Host.toast("该请假已处理");
        assertFalse(details.isFinishing());
        // Still 1: the refusal did not overwrite the answer the platform already held.
        assertEquals(1, leave(2).get("ReplyStatus").getAsInt());
    }

    @Test
    public void theAnswerShowsInTheParentsListWhenItsPushComes() throws Exception {
        messages(PARENT, "请假");
        Host.waitFor(() -> Screen.withText("待批准"));
        // the teacher refuses on his phone; the platform pushes the news of the leave to the parent's
        leave(2).addProperty("ReplyStatus", 2);
        leave(2).addProperty("ReplyMessage", "请先补交证明");
        // deliverTransmit hands the app the bytes of a transparent push and returns true once it
        // has delivered them.
        assertTrue(PushManager.deliverTransmit(Host.app(),
                "{\"TypeID\":\"31\",\"Title\":\"请假通知\",\"Alert\":\"李小明的请假未获批准\"}".getBytes(StandardCharsets.UTF_8)));
        // The push makes the list reload, and the refused request then shows 已拒绝 with the
        // teacher's reply.
        Host.waitFor(() -> Screen.withText("已拒绝"));
        assertTrue(Screen.texts().contains("回复：请先补交证明"));
        assertNull(Screen.withText("待批准"));
    }

    @Test
    public void aNewRequestShowsInTheTeachersEmptyListWhenItsPushComes() throws Exception {
        messages(OTHER_TEACHER, "请假");
        Host.waitFor(() -> Screen.withText("没有找到任何内容")); // nobody has asked him yet
        // the parent asks him on her phone; the platform pushes the news of the leave to the teacher's
        JsonObject asked = leave(2).deepCopy();
        asked.addProperty("LeaveID", 3);
        asked.addProperty("ManagerID", 1013);
        asked.addProperty("ManagerName", "刘老师");
        asked.addProperty("RequestInfo", "去医院复查");
        // The school's record, found by its IsEnableDormCheck field, holds the requests in its
        // Leaves array.
        platform.record("IsEnableDormCheck", "1").getAsJsonArray("Leaves").add(asked);
        assertTrue(PushManager.deliverTransmit(Host.app(),
                "{\"TypeID\":\"31\",\"Title\":\"请假通知\",\"Alert\":\"李小明的请假申请\"}".getBytes(StandardCharsets.UTF_8)));
        Host.waitFor(() -> Screen.withText("去医院复查"));
        assertTrue(Screen.texts().contains("李小明(一年级1班)事假"));
    }

    // ---------------------------------------- swipes ----------------------------------------

    @Test
    public void parentSeesTodaysSwipeOfHisChildAndOpensHisRecord() throws Exception {
        messages(PARENT, "刷卡");
        Host.waitFor(() -> Screen.withText("李小明 已刷卡"));
        assertTrue(Screen.texts().containsAll(Arrays.asList("阳光小学", "07:40")));
        assertNull(Screen.withText("王小红 已刷卡")); // another parent's child

        Screen.click("李小明 已刷卡");
        // A parent's tap on the swipe opens his child's record for today, with roster 201 passed
        // as a parcelable extra.
        Intent record = Host.waitForStarted();
        assertEquals(CheckActivity2_UserDetails.class.getName(), record.getComponent().getClassName());
        assertEquals(day(0), record.getStringExtra("reportTime"));
        assertEquals(201, ((Roster2CheckDetails) record.getParcelableExtra("Roster2CheckDetails")).getRosterID());
    }

    @Test
    public void teacherSeesTheSwipesOfHisClassButOpensOnlyHisOwn() throws Exception {
        messages(TEACHER, "刷卡");
        // Before the push the list holds only 陈静's swipe.
        Host.waitFor(() -> Screen.withText("陈静 已刷卡"));
        // a student of his class swipes: the platform's push makes the app fetch the swipes of his classes
        assertTrue(PushManager.deliverTransmit(Host.app(),
                "{\"TypeID\":\"45\",\"Title\":\"刷卡通知\",\"Alert\":\"王小红 07:52 到校\"}".getBytes(StandardCharsets.UTF_8)));
        Host.waitFor(() -> Screen.withText("王小红 已刷卡"));
        assertTrue(Screen.texts().contains("李小明 已刷卡"));
        // Screen.click does not wait, and nextStarted does not either, so the null shows this tap
        // started nothing.
        Screen.click("王小红 已刷卡"); // not one of his own rosters: nothing opens
        assertNull(Host.nextStarted());
        Screen.click("陈静 已刷卡");
        assertEquals(CheckActivity2_UserDetails.class.getName(), Host.waitForStarted().getComponent().getClassName());
    }

    /** The day cells of the calendar page of the month {@code fromThisMonth} away. */
    private static List<TextView> days(Activity record, int fromThisMonth) {
        // The page of a month is the grid whose adapter's getYMD equals the first of that month;
        // only pages the ViewPager has already made are searched, so an empty list means the page
        // is not there yet.
        Calendar first = Calendar.getInstance();
        first.add(Calendar.MONTH, fromThisMonth);
        String month = new SimpleDateFormat("yyyy-MM").format(first.getTime()) + "-01";
        ViewPager pages = record.findViewById(R.id.vp_checkuser);
        List<TextView> days = new ArrayList<>();
        for (int i = 0; i < pages.getChildCount(); i++) {
            GridView grid = (GridView) pages.getChildAt(i);
            if (!month.equals(((CalenderAdapter) grid.getAdapter()).getYMD())) continue;
            for (int j = 0; j < grid.getChildCount(); j++) days.add(grid.getChildAt(j).findViewById(R.id.tv_num_calender));
        }
        return days;
    }

    /** The days of a calendar page marked as days with swipes. */
    private static List<String> daysWithSwipes(Activity record, int fromThisMonth) {
        // A cell counts as marked only when its background is a plain color equal to this resource
        // color.
        int swiped = record.getResources().getColor(R.color.check2_dj_tongyi);
        List<String> marked = new ArrayList<>();
        for (TextView day : days(record, fromThisMonth)) {
            if (day.getBackground() instanceof ColorDrawable && ((ColorDrawable) day.getBackground()).getColor() == swiped) {
                marked.add(day.getText().toString());
            }
        }
        return marked;
    }

    /** The user swipes the calendar to another month, which the screen then asks the platform for. */
    private static void swipeMonth(Activity record, int by) {
        ViewPager pages = record.findViewById(R.id.vp_checkuser);
        // Moves relative to the current page: negative goes to earlier months, and +2 after two
        // steps back returns to this month.
        pages.setCurrentItem(pages.getCurrentItem() + by);
    }

    @Test
    public void theCalendarMarksTheDaysWithSwipesMonthByMonth() throws Exception {
        // yesterday morning's swipe was on the 10th of last month instead; none the month before
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        // Record 9001 is moved to the 10th of last month at 07:35, so last month gets a swipe on a
        // day fixed by the test.
        platform.record("ICCardCheckID", "9001")
                .addProperty("CreationDate", new SimpleDateFormat("yyyy-MM").format(lastMonth.getTime()) + "-10 07:35:00");
        Host.logInToMain(PARENT, "jsx2026ok");
        click("我的");
        click("考勤接送");
        clickIn(Host.openNext(MenuActivity.class), "考勤接送"); // his one child's swipes (MenuFragment_Atten)
        Activity record = Host.openNext(CheckActivity2_UserDetails.class);
        // 42 cells are six weeks of seven days, the full page once the calendar has drawn this
        // month.
        Host.waitFor(() -> days(record, 0).size() == 42);

        swipeMonth(record, -1);
        Host.waitFor(() -> daysWithSwipes(record, -1).contains("10"));
        boolean firstOfMonth = day(0).endsWith("-01"); // then yesterday's afternoon swipe is last month's too
        // Last month then has only the 10th marked, or also its last day when today is the first
        // and yesterday lies in it.
        assertEquals(firstOfMonth ? 2 : 1, daysWithSwipes(record, -1).size());

        XListView list = record.findViewById(R.id.xlv_checkuser);
        ListAdapter before = list.getAdapter();
        swipeMonth(record, -1); // the month before: no swipes
        // An empty month has no mark to wait for, so the test waits for the swipe list's adapter
        // to be replaced, which follows the platform's answer for that month.
        Host.waitFor(() -> list.getAdapter() != before);
        assertTrue(daysWithSwipes(record, -2).isEmpty());
        assertNull(Screen.withText("首次刷卡"));

        swipeMonth(record, 2);
        String today = day(0, "d");
        Host.waitFor(() -> daysWithSwipes(record, 0).contains(today));
        for (TextView day : days(record, 0)) {
            // The tap goes to the cell's item view, the TextView's parent, which the grid's click
            // handling receives.
            if (day.getText().toString().equals(today)) ((View) day.getParent()).performClick(); // the user taps today
        }
        Host.waitFor(() -> Screen.withText("首次刷卡"));
        assertTrue(Screen.texts().containsAll(Arrays.asList("进校门", "李小明", "阳光小学")));
    }

    // ---------------------------------------- statistics, dormitory, swipe messages ----------------------------------------

    /** The teacher opens 我的 → 考勤接送 (MenuFragment_Atten) and one of its items. */
    private static Activity attendance(String item, Class<?> type) throws Exception {
        Host.logInToMain(TEACHER, "jsx2026ok");
        click("我的");
        click("考勤接送");
        Host.openNext(MenuActivity.class);
        click(item);
        return Host.openNext(type);
    }

    /** Taps a view with the finger (down and up at its middle), for the lists that tell a tap by its gesture. */
    private static void touch(View view) {
        // getLocationInWindow gives window coordinates, the ones the root view expects in
        // dispatchTouchEvent.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up comes 50 ms after down at the same point, so the gesture reads as a tap; idling 500
        // ms of looper time then runs the click handling it posts.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    @Test
    public void statisticsOfTheDayByClassAndTheSwipesOfAClass() throws Exception {
        Activity total = attendance("出勤统计", CheckActivity2_Total.class);
        // 2 of 3 students present; 2/3 is 66.67, shown truncated as 66 %.
        Host.waitFor(() -> Screen.withText("2 / 3  66 %"));
        assertTrue(Screen.texts().containsAll(Arrays.asList(day(0), "66 %", "2 / 3", "50 %", "1 / 2", "全部", "共1个班级", "一年级1班")));
        total.findViewById(R.id.wwv_r_chack2).performClick(); // the teachers
        // The teachers' figure: 1 of 2, 50 %.
        Host.waitFor(() -> Screen.withText("1 / 2  50 %"));
        total.findViewById(R.id.iv_right_chack2).performClick(); // no day after today
        assertEquals(day(0), ((TextView) total.findViewById(R.id.tv_time_chack2)).getText().toString());
        total.findViewById(R.id.wwv_l_chack2).performClick(); // the students again, yesterday
        total.findViewById(R.id.iv_left_chack2).performClick();
        // Yesterday 1 of 3 students swiped, 33.33 truncated to 33 %.
        Host.waitFor(() -> Screen.withText("1 / 3  33 %"));
        assertEquals(day(-1), ((TextView) total.findViewById(R.id.tv_time_chack2)).getText().toString());

        Screen.click("一年级1班");
        Intent table = Host.waitForStarted();
        // The class table is started for the day the statistics showed, yesterday, not today.
        assertEquals(day(-1), table.getStringExtra(CheckActivity2_Total.REPORT_TIME));
        Activity swipes = Host.open(table).get();
        Host.waitFor(() -> Screen.withText("李小明  2"));
        assertTrue(Screen.texts().containsAll(Arrays.asList("1 / 3\n33 %", "王小红  0", "赵小刚  0", "出")));
        touch(Screen.withText("李小明  2"));
        Intent record = Host.waitForStarted();
        assertEquals(CheckActivity2_UserDetails.class.getName(), record.getComponent().getClassName());
        assertEquals(day(-1), record.getStringExtra("reportTime"));
        // The swipes table stays open beneath the record it started.
        assertFalse(swipes.isFinishing());
    }

    @Test
    public void dormitoryCheckOfTheTeachersStudents() throws Exception {
        attendance("宿舍查寝", AttenDormitoryDetailsActivity.class);
        // Room 101 has 1 of its 2 students in; the total 2/3 shows as 67%, rounded up here, unlike
        // the 66 % of the statistics screen.
        Host.waitFor(() -> Screen.withText("男生宿舍楼\n101 1/2"));
        assertTrue(Screen.texts().containsAll(Arrays.asList("67%", "2/3", "男生宿舍楼\n201 1/1", "赵小刚\n一年级1班", "李小明\n一年级1班")));
        touch(Screen.withText("李小明\n一年级1班"));
        Intent record = Host.waitForStarted(); // his swipes, on the day of his last dormitory swipe
        assertEquals(CheckActivity2_UserDetails.class.getName(), record.getComponent().getClassName());
        assertEquals(day(-1), record.getStringExtra("reportTime"));
        Screen.click("男生宿舍楼\n201 1/1");
        Host.waitFor(() -> Screen.withText("王小红\n一年级1班"));
        assertNull(Screen.withText("李小红\n三年级2班")); // in that room, but not in his class
    }

    @Test
    public void moreThanFifteenDormitoriesAreShownByBuildingAndStorey() throws Exception {
        // Rooms 202 to 216 are 15 rooms on storey 2, each holding roster 204, which with the
        // school's own rooms passes fifteen.
        for (int room = 202; room <= 216; room++) {
            JsonObject dorm = new JsonObject();
            dorm.addProperty("DormID", room);
            dorm.addProperty("DormNo", String.valueOf(room));
            // FloorID 1 puts them in the same building as the resource's rooms, with StoreyID 2 as
            // their storey.
            dorm.addProperty("FloorID", 1);
            dorm.addProperty("StoreyID", 2);
            JsonArray students = new JsonArray();
            students.add(204);
            dorm.add("RosterIDs", students);
            platform.record("IsEnableDormCheck", "1").getAsJsonArray("Dorms").add(dorm); // the school's record
        }
        attendance("宿舍查寝", AttenDormitoryDetailsActivity.class);
        Host.waitFor(() -> Screen.withText("1层"));
        assertTrue(Screen.texts().containsAll(Arrays.asList("男生宿舍楼", "2层")));
        Host.waitFor(() -> Screen.withText("101 1/2"));
        // Only storey 1's rooms show until 2层 is chosen.
        assertNull(Screen.withText("201 1/1"));
        Screen.click("2层");
        Host.waitFor(() -> Screen.withText("201 1/1"));
        // Storey 2 now has room 201 at 1/1 and fifteen rooms at 0/1, so 1 of its 16 students is
        // in.
        assertTrue(Screen.texts().containsAll(Arrays.asList("202 0/1", "1/16", "王小红\n一年级1班")));
        assertNull(Screen.withText("101 1/2"));
    }

    @Test
    public void teacherChoosesTheClassesWhoseSwipeMessagesHeReceives() throws Exception {
        Activity classes = attendance("接收班级成员刷卡消息", SelectClassForGetAttenMsgActivity.class);
        Host.waitFor(() -> Screen.withText("一年级1班(阳光小学)"));
        CheckBox receives = classes.findViewById(R.id.cb_selectclassforgetatten);
        // The resource has this teacher already receiving his class's swipe messages.
        assertTrue(receives.isChecked());
        Screen.click("一年级1班(阳光小学)");
        Host.waitFor(() -> !receives.isChecked());
        Screen.click("确定");
        Host.toast("设置成功");
        assertTrue(classes.isFinishing());
        // The account's list of classes is empty after unchecking the only one.
        assertEquals("[]", platform.account(TEACHER).get("ReciveUserGroupIDs").toString());
    }

    /** Taps the item showing {@code text} in a list of {@code screen} (a screen below may show the same text). */
    private static void clickIn(Activity screen, String text) throws Exception {
        // Only views of this screen's decor are searched, and the first AdapterView found
        // depth-first is taken as the list.
        List<AdapterView> lists = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), AdapterView.class, lists);
        View item = Host.waitFor(() -> {
            for (int i = 0; i < lists.get(0).getChildCount(); i++) {
                List<TextView> texts = new ArrayList<>();
                collect(lists.get(0).getChildAt(i), TextView.class, texts);
                // An item matches when any TextView inside it holds exactly the text.
                if (texts.stream().anyMatch(t -> text.contentEquals(t.getText()))) return lists.get(0).getChildAt(i);
            }
            return null;
        });
        int position = lists.get(0).getPositionForView(item);
        // performItemClick is called with the item's position and id, as a real tap on the list
        // would report them.
        lists.get(0).performItemClick(item, position, lists.get(0).getItemIdAtPosition(position));
    }

    /**
     * Depth-first from v: a view is added before its children, children in index order, and a
     * match's own children are searched too.
     */
    private static <T extends View> void collect(View v, Class<T> type, List<T> found) {
        if (type.isInstance(v)) found.add(type.cast(v));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), type, found);
        }
    }
}
