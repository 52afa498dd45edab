/*
 * Robolectric tests of the post and programme lists against a fake platform loaded from
 * postlist.json, logged in as a teacher, a parent, a user without a school or a parent whose
 * classes have no posts. The helpers find a row by its text, climb to its enclosing ListView and
 * then count, page, tap, long-press or pull it. rows leaves out header and footer views, loadMore
 * taps the footer and polls rowsNow until the count is reached, and tapRow and longPress call the
 * list's item listeners with the row's position. Some tests change platform records mid-test to
 * see the app react. Others check the extras of started intents, such as whereIn2FeeModel.
 */
package com.bririrel.jsx;

import static com.bririrel.jsx.Host.click;
import static com.bririrel.jsx.Host.started;
import static com.bririrel.jsx.Host.openNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bririrel.jsx.domain.CheckClassMsgInfo;
import com.bririrel.jsx.fragments.AskLeaveTotalFragment;
import com.bririrel.jsx.fragments.MainAttenFragment;
import com.bririrel.jsx.fragments.MainMsgFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import platform.Platform;
import platform.PlatformServer;

/**
 * The lists of posts and programmes: the messages tab's 日常 and 互动, paging and refreshing, what a user without a
 * school has read, by month, class works, class audit, platform check messages, the share channel, red hearts,
 * the kindergarten show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PostListTest {
    private static final String TEACHER = "13800000011";
    private static final String PARENT = "13800000012";
    /**
     * An account that belongs to no school.
     */
    private static final String NO_SCHOOL = "13800000001";
    private static final String OTHER_CLASS = "13800000013"; // a parent of a class without posts
    private Platform platform;

    @Before
    public void platform() throws Exception {
        // Loaded again before every test, so changes one test makes to the records are reloaded
        // for the next.
        platform = Host.platform("/platform/postlist.json");
    }

    /** The rows of the list showing {@code text} (without its refresh header and load-more footer). */
    private static int rows(String text) throws Exception {
        View row = Host.waitFor(() -> Screen.withText(text));
        ListView list = list(row);
        // The adapter counts the refresh header and load-more footer too; 22 items with one of
        // each make 20 rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static ListView list(View inside) {
        View v = inside;
        while (!(v instanceof ListView)) v = (View) v.getParent();
        return (ListView) v;
    }

    /** Scrolls the list showing {@code rowText} to its end, taps its 查看更多 footer and waits for {@code expected} rows. */
    private static void loadMore(String rowText, int expected) throws Exception {
        tapLoadMore(rowText);
        // Polls rowsNow rather than rows, because rows may fail while the list is being rebuilt.
        Host.waitFor(() -> rowsNow(rowText) == expected);
    }

    private static void tapLoadMore(String rowText) throws Exception {
        ListView list = list(Host.waitFor(() -> Screen.withText(rowText)));
        // The last adapter position holds the footer; asking the adapter for its view reaches it
        // even if it is scrolled out of sight.
        View footer = list.getAdapter().getView(list.getCount() - 1, null, list); // the list's last row, at its end
        // The label sits at child 1 of the footer's first child; the check proves the tap goes to
        // the load-more footer.
        assertEquals("查看更多", ((android.widget.TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) footer).getChildAt(0)).getChildAt(1)).getText().toString());
        footer.performClick();
    }

    /** The visible text view of {@code activity}'s own window showing {@code text}, or null. */
    private static android.widget.TextView textIn(Activity activity, String text) {
        // A breadth-first walk limited to this activity's decor view, so a row is still found
        // while another window is on top.
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(activity.getWindow().getDecorView());
        while (!views.isEmpty()) {
            View v = views.poll();
            // Skipping a hidden view also skips its whole subtree, since its children are never
            // queued.
            if (v.getVisibility() != View.VISIBLE) continue;
            // contentEquals compares the text's characters whatever kind of CharSequence the view
            // holds.
            if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return (android.widget.TextView) v;
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) views.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        return null;
    }

    /** Taps the row of {@code activity}'s list showing {@code text}. */
    private static void tapRow(Activity activity, String text) throws Exception {
        View row = Host.waitFor(() -> textIn(activity, text));
        ListView list = list(row);
        View child = row;
        while (child.getParent() != list) child = (View) child.getParent();
        int position = list.getPositionForView(child);
        // performItemClick calls the list's item listener as a finger's tap would.
        list.performItemClick(child, position, list.getItemIdAtPosition(position));
    }

    /** The platform's post of a title. */
    private JsonObject post(String title) {
        return platform.record("Title", title);
    }

    private static int rowsNow(String text) {
        try {
            return rows(text);
        } catch (Exception | AssertionError e) {
            return -1;
        }
    }

    /** Pulls the list down from its top, as a finger does, and lets go. */
    private static void pullDown(ListView list) {
        long t = SystemClock.uptimeMillis();
        // All events share one time stamp; the finger goes down near the top at y 10.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Eight moves, 60 to 410 in 50-pixel steps, drag the list down 400 pixels.
        for (int y = 60; y <= 410; y += 50) list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 410, 0));
    }

    /** Long-presses the row showing {@code text}. */
    private static void longPress(String text) throws Exception {
        View row = Host.waitFor(() -> Screen.withText(text));
        ListView list = list(row);
        View child = row;
        while (child.getParent() != list) child = (View) child.getParent();
        int position = list.getPositionForView(child);
        // The list's long-click listener is called directly with the row's position and id.
        list.getOnItemLongClickListener().onItemLongClick(list, child, position, list.getItemIdAtPosition(position));
    }

    /**
     * Finds the messages fragment among the main screen's fragments and returns its visible child,
     * the category shown, or null if none.
     */
    private static Fragment shownCategory(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof MainMsgFragment) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c.isVisible()) return c;
                }
            }
        }
        return null;
    }

    @Test
    public void messagesTabShowsTheClassPostsAndHomeworkAndOpensOne() throws Exception {
        Activity main = Host.logInToMain(TEACHER, "jsx2026ok");
        // 20 rows is one page of the classes' newest posts.
        assertEquals(20, rows("一年级1班 第25期")); // 日常: the newest posts of the user's classes, a page of them
        assertNull(Screen.withText("小明的画")); // sent to the class, not yet passed by its manager
        click("一年级1班 第25期");
        Intent post = started(PostPreview2.class);
        // The tapped post's id is 5125, and the preview is asked to collect ideas.
        assertEquals(5125, post.getIntExtra("postID_postpreview", 0));
        assertEquals(1, post.getIntExtra("whereIn2FeeModel", 0));
        assertTrue(post.getBooleanExtra("isNeedIdea", false));

        click("互动"); // the homework posts only
        // Three homework posts are listed, while plain posts such as 第23期 are not.
        assertEquals(3, rows("作业：一年级1班 第24期"));
        assertNull(Screen.withText("一年级1班 第23期"));
        click("作业：一年级1班 第12期");
        // The homework row opens its own post, 5112.
        assertEquals(5112, started(PostPreview2.class).getIntExtra("postID_postpreview", 0));

        click("请假"); // the other categories are switched to (their lists are other areas')
        assertTrue(shownCategory(main) instanceof AskLeaveTotalFragment);
        click("刷卡");
        // Each tap switches the visible child fragment of the messages tab.
        assertTrue(shownCategory(main) instanceof MainAttenFragment);
    }

    @Test
    public void aParentSeesHisClassPosts() throws Exception {
        Host.logInToMain(PARENT, "jsx2026ok");
        assertEquals(20, rows("一年级1班 第25期"));
    }

    @Test
    public void loadMoreToTheEndAndPullDownForNewPosts() throws Exception {
        Host.logInToMain(TEACHER, "jsx2026ok");
        assertEquals(20, rows("一年级1班 第25期"));
        // The second page adds five rows: 20 + 5 = 25.
        loadMore("一年级1班 第25期", 25); // the second page: the five older ones
        int requests = PlatformServer.requests();
        tapLoadMore("一年级1班 第25期"); // the end: nothing older
        // At the end the app still asks the platform, so the request count rises, but no rows are
        // added.
        Host.waitFor(() -> PlatformServer.requests() > requests);
        assertEquals(25, rows("一年级1班 第25期"));

        post("小明的画").getAsJsonArray("UnPassUserGroupIDs").remove(0); // a newer post comes into the class
        // The pull-down starts a refresh that fetches the newly visible post.
        pullDown(list(Screen.withText("一年级1班 第25期")));
        Host.waitFor(() -> Screen.withText("小明的画"));
        // The refreshed list holds 25 + 1 = 26 rows.
        assertEquals(26, rows("一年级1班 第25期"));
    }

    @Test
    public void aUserOfNoSchoolSeesWhatHeHasRead() throws Exception {
        Host.logInToMain(NO_SCHOOL, "jsx2026ok");
        assertEquals(20, rows("一年级1班 第25期"));
        loadMore("一年级1班 第25期", 25);
        click("一年级1班 第25期");
        // A user without a school opens the post with a different value, 13.
        assertEquals(13, started(PostPreview2.class).getIntExtra("whereIn2FeeModel", 0));
    }

    @Test
    public void byMonthListsMyWorksAndRemovesAPostAndAProgramme() throws Exception {
        Host.logInToMain(TEACHER, "jsx2026ok");
        click("我的");
        click("家校信");
        openNext(MenuActivity.class);
        click("我的作品");
        openNext(ByTimeMixPostTypeActivity.class);
        Host.waitFor(() -> Screen.withText("一年级1班 第25期")); // December, the latest month, first
        // The month heading of the other month shown in the list.
        assertTrue(Screen.texts().contains("11"));
        assertNull(Screen.withText("秋季运动会")); // November's
        click("家长开放日");
        Intent live = started(SqctoAlivePlayActivity.class);
        assertEquals(10, live.getIntExtra("whereIn2FeeModel", 0));
        // The programme opens as the user's own, with 10 as its whereIn2FeeModel.
        assertTrue(live.getBooleanExtra("isMine", false));

        longPress("一年级1班 第25期");
        click("确定");
        Host.waitFor(() -> Screen.withText("一年级1班 第25期") == null);
        // The post is deleted on the platform, not just taken off the list.
        assertNull(post("一年级1班 第25期"));

        longPress("家长开放日");
        // A programme's long press first offers 删除, then asks for confirmation.
        click("删除");
        click("确定");
        Host.waitFor(() -> Screen.withText("家长开放日") == null);
        // The live programme 7003 is removed from the platform.
        assertNull(platform.record("LiveID", "7003"));
    }

    @Test
    public void aRemovalThePlatformRefusesLeavesTheWork() throws Exception {
        Host.logInToMain(TEACHER, "jsx2026ok");
        click("我的");
        click("家校信");
        openNext(MenuActivity.class);
        click("我的作品");
        openNext(ByTimeMixPostTypeActivity.class);
        Host.waitFor(() -> Screen.withText("作业：一年级1班 第24期"));
        JsonObject author = post("作业：一年级1班 第24期").getAsJsonObject("User");
        author.addProperty("UserID", 1012); // meanwhile the work is no longer his
        longPress("作业：一年级1班 第24期");
        click("确定");
        // The platform refuses because the author changed, so the app shows this toast.
        Host.toast("只能删除自己发布的作品");
        assertNotNull(Screen.withText("作业：一年级1班 第24期"));
        // The work stays both on the screen and on the platform.
        assertNotNull(post("作业：一年级1班 第24期"));
    }

    @Test
    public void classWorksByMonthPageByPageAndRemovedFromTheClass() throws Exception {
        Host.logInToMain(TEACHER, "jsx2026ok");
        click("我的");
        click("家校信");
        openNext(MenuActivity.class);
        click("班级作品");
        openNext(ClassNewestListMixActivity.class);
        click("一年级1班");
        Intent byClass = started(ByTimeMixPostClassActivity.class);
        // The class picked is group 11, and its counts of posts and programmes show on the list.
        assertEquals(11, byClass.getIntExtra("UserGroup_id", 0));
        assertTrue(Screen.texts().contains("美文 25"));
        assertTrue(Screen.texts().contains("节目 3"));
        // started only records the intent, so the class list is opened by hand.
        Host.open(byClass);
        assertEquals(10, rows("一年级1班 第25期")); // December: 9 posts and 2 programmes, 10 a page
        loadMore("一年级1班 第25期", 11);

        longPress("一年级1班 第25期");
        click("确定");
        Host.waitFor(() -> Screen.withText("一年级1班 第25期") == null);
        // Removing from the class keeps the post but drops group 11 from its UserGroups.
        assertFalse(post("一年级1班 第25期").getAsJsonArray("UserGroups").toString().contains("11"));
    }

    @Test
    public void classAuditListsTheWorksWaitingForTheManagerWhoRefusesOneAndPassesAnother() throws Exception {
        Host.logInToMain(TEACHER, "jsx2026ok");
        click("我的");
        click("班级作品审核");
        Activity audit = openNext(ClassProductAuditActivity.class);
        // Two works wait for this manager's audit.
        assertEquals(2, rows("小明的画"));
        assertTrue(Screen.texts().contains("一年级1班(阳光小学)"));
        Intent check = check(audit, "周末游记", "拒绝");
        assertTrue(check.getBooleanExtra("Class_Check_MSg", false));
        assertEquals(16, check.getIntExtra("whereIn2FeeModel", 0));
        CheckClassMsgInfo info = (CheckClassMsgInfo) check.getSerializableExtra("CheckClassMsgInfo");
        assertEquals(11, info.getUserGroupID());
        // The preview is handed the class, 11, and the work, 5202, that the answer applies to.
        assertEquals(5202, info.getWorkID());
        Host.toast("已拒绝");
        assertFalse(post("周末游记").getAsJsonArray("UserGroups").toString().contains("11")); // out of the class
        Host.waitFor(() -> textIn(audit, "周末游记") == null); // the list takes the checked work off

        check(audit, "小明的画", "同意");
        Host.toast("审核通过");
        // Passing the work empties its pending groups and adds class 11 to its UserGroups.
        assertEquals(0, post("小明的画").getAsJsonArray("UnPassUserGroupIDs").size());
        assertTrue(post("小明的画").getAsJsonArray("UserGroups").toString().contains("11"));
        Host.waitFor(() -> textIn(audit, "小明的画") == null);
    }

    /**
     * Opens the audit list's work {@code title}, taps {@code answer} (同意 or 拒绝) once its details are loaded, confirms,
     * and hands the result back. Returns the intent that opened the work.
     */
    private static Intent check(Activity audit, String title, String answer) throws Exception {
        tapRow(audit, title);
        Intent intent = started(PostPreview2.class);
        // The recorded intent is opened by hand so the preview actually runs.
        Activity check = Host.open(intent).get();
        // The agree button gets its listener only once the work's details load, so tapping earlier
        // would do nothing.
        Host.waitFor(() -> check.findViewById(R.id.tv_agree_checkclassmsg_preview).hasOnClickListeners());
        // The first tap hits the preview's button; the second hits the same label on the
        // confirmation dialog.
        Screen.click(answer);
        click(answer); // the confirmation's button
        Host.waitFor(check::isFinishing);
        // The audit list needs the preview's result to drop the work, so the result is passed back
        // by hand.
        shadowOf(audit).receiveResult(intent, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        return intent;
    }

    @Test
    public void platformCheckMessagesAndTakingAPostOffTheChannel() throws Exception {
        Host.logInToMain(TEACHER, "jsx2026ok");
        click("我的");
        click("家校信");
        openNext(MenuActivity.class);
        click("分享频道审核消息");
        Activity messages = openNext(PlatformCheckMsg.class);
        // Both kinds of check message show: one for a shared work and one for a refused work.
        Host.waitFor(() -> Screen.withText("作品已分享到平台"));
        assertTrue(Screen.texts().contains("审核员意见 :  图片不清晰"));
        click("作品未通过平台审核");
        // The refused work opens as post 5117.
        assertEquals(5117, started(PostPreview2.class).getIntExtra("postID_postpreview", 0));

        messages.findViewById(R.id.tv_doing_allactivity).performClick(); // 从平台下线
        // The offline view is a new PlatformCheckMsg that lists only works already shared.
        Activity offline = openNext(PlatformCheckMsg.class);
        Host.waitFor(() -> textIn(offline, "作品已分享到平台"));
        assertNull(textIn(offline, "作品未通过平台审核"));
        offline.findViewById(R.id.btn_cancelplatform_platmsg).performClick();
        click("确定");
        Host.waitFor(offline::isFinishing);
        // Taking the post off the platform clears its IsInPlatform flag.
        assertFalse(post("一年级1班 第25期").get("IsInPlatform").getAsBoolean());
    }

    @Test
    public void shareChannelListsThePostsAndProgrammesOfEachCategoryAndSearches() throws Exception {
        Activity main = Host.logInToMain(TEACHER, "jsx2026ok");
        click("分享");
        Host.waitFor(() -> Screen.withText("一年级1班 第25期"));
        assertTrue(Screen.texts().contains("一年级1班 第20期"));
        click("一年级1班 第25期");
        Intent post = started(PostPreview2.class);
        // Posts from the share channel open with value 3 and can be reported.
        assertEquals(3, post.getIntExtra("whereIn2FeeModel", 0));
        assertTrue(post.getBooleanExtra("isCanReport", false));

        int requests = PlatformServer.requests();
        search(main, ""); // no key, as before: the list stays as it is, nothing is asked
        // The pause lets a late request show in the count before it is compared.
        Thread.sleep(500);
        Screen.windows();
        assertEquals(requests, PlatformServer.requests());
        assertNotNull(Screen.withText("一年级1班 第25期"));
        search(main, "第20");
        // Searching 第20 leaves only matching posts, so 第25期 goes away.
        Host.waitFor(() -> Screen.withText("一年级1班 第25期") == null);
        assertNotNull(Screen.withText("一年级1班 第20期"));

        click("精彩节目");
        // 精彩节目 lists programmes, and a programme opens the live player.
        click("元旦联欢会彩排");
        started(SqctoAlivePlayActivity.class);
    }

    /** Opens the share channel's search from the main screen's title, searches {@code key} and hands the result back. */
    private static void search(Activity main, String key) throws Exception {
        main.findViewById(R.id.iv_search_main2).performClick();
        Intent intent = started(SearchPostPlatformActivity.class);
        // The result intent is passed back to main by hand, as the main screen only learns the key
        // from it.
        Activity search = Host.open(Host.delivered(intent)).get(); // its own copy of the conditions, as on a phone
        ((android.widget.EditText) search.findViewById(R.id.et_keywords_searchplate)).setText(key);
        search.findViewById(R.id.btn_search_searchplate).performClick();
        // The search screen finishes as soon as the search is tapped.
        assertTrue(search.isFinishing());
        shadowOf(main).receiveResult(intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    @Test
    public void aUserWhoseClassesHaveNoPostsIsToldSo() throws Exception {
        Host.logInToMain(OTHER_CLASS, "jsx2026ok");
        // With no posts in the user's classes, the list shows its empty text.
        Host.waitFor(() -> Screen.withText("没有找到任何内容"));
    }

    @Test
    public void redHeartsOfTheTeachersAndTheWorksOfOne() throws Exception {
        Host.logInToMain(TEACHER, "jsx2026ok");
        click("我的");
        click("教师红榜");
        Activity hearts0 = openNext(AllRedHeartActivity.class);
        // textIn limits the search to the red-heart activity, since other windows also show names.
        Host.waitFor(() -> textIn(hearts0, "陈老师"));
        assertTrue(Screen.texts().contains("美文 25"));
        tapRow(hearts0, "陈老师");
        Intent hearts = started(ByTimeMix_RedHeartActivity.class);
        // The tapped teacher's id, 1011, is passed on to the list of that teacher's works.
        assertEquals(1011, hearts.getIntExtra("teacherID", 0));
        Activity works = Host.open(hearts).get();
        Host.waitFor(() -> textIn(works, "家长开放日"));
        tapRow(works, "一年级1班 第25期");
        // A work from the red-heart list opens with value 5.
        assertEquals(5, started(PostPreview2.class).getIntExtra("whereIn2FeeModel", 0));
    }

    @Test
    public void kindergartenShowListsTheShowGroupsWorks() throws Exception {
        Host.logInToMain(TEACHER, "jsx2026ok");
        click("我的");
        click("园区展示");
        openNext(KindergartenShowMixActivity.class);
        Host.waitFor(() -> Screen.withText("家长开放日"));
        assertTrue(Screen.texts().contains("一年级1班 第22期"));
        // The show group holds only some works, so 第25期 is left out.
        assertNull(Screen.withText("一年级1班 第25期"));
    }
}
