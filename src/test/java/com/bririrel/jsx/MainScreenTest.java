package com.bririrel.jsx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bririrel.jsx.domain.JPshDomain;
import com.bririrel.jsx.domain.PermissionByNet;
import com.bririrel.jsx.fragments.MainAliveFragment;
import com.bririrel.jsx.fragments.MainMsgFragment;
import com.bririrel.jsx.fragments.MineFragment3;
import com.bririrel.jsx.fragments.PlatformFragment;
import com.bririrel.jsx.fragments.PostListFragment4_Growth;
import com.bririrel.jsx.fragments.SqctoAliveListFragment_Growth;
import com.bririrel.jsx.receiver.GetNewJPshReceiver;
import com.bririrel.jsx.tools.Tools;
import com.bririrel.jsx.view.BadgeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import platform.PlatformServer;

/**
 * The main screen after login: its tabs as built for the user, the new-data poll (API/GetNewest,
 * API/GetManagerNewest, API/GetNewPermission) and what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Runs before each test, so every test starts from main.json.
     */
    @Before
    public void platform() throws Exception {
        Host.platform("/platform/main.json");
    }

    /** Logs in and waits until the main screen's first requests are answered (no loading dialog left). */
    private static Activity logIn(String name) throws Exception {
        Activity main = Host.logIn(name, "jsx2026ok").get();
        Host.waitFor(() -> shown(main) != null && Screen.withText("正在加载...") == null);
        return main;
    }

    /** The tab fragment shown in the main screen. */
    private static Class<?> shown(Activity main) {
        // Returns the class of the first visible fragment in the support manager's list, or null
        // while none is visible; the logIn helper waits past that null.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f.getClass();
        }
        return null;
    }

    /**
     * Clicks the tab by its label, waits for its fragment and for loading to finish, then checks
     * that the label is still on screen.
     */
    private static void tab(Activity main, String name, Class<?> fragment) throws InterruptedException {
        Screen.click(name);
        Host.waitFor(() -> shown(main) == fragment && Screen.withText("正在加载...") == null);
        assertEquals(name, Screen.withText(name).getText().toString());
    }

    private static boolean visible(Activity main, int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * A user in a school gets the message fragment first, plus the school function tabs.
     */
    @Test
    public void userInASchoolGetsTheSchoolTabs() throws Exception {
        Activity main = logIn("13800000011");
        assertEquals(MainMsgFragment.class, shown(main));
        assertTrue(Screen.texts().containsAll(Arrays.asList("消息", "日常", "互动", "请假", "刷卡")));
        assertTrue(!Screen.texts().contains("成绩")); // menu 20 is his, but he has no student whose scores it would show
        assertTrue(visible(main, R.id.iv_addpost_main2)); // a class manager may post
        // The permissions are read back from the user_Permission file in the files directory, and
        // the second function menu must be 成绩查询.
        PermissionByNet cached = (PermissionByNet) Tools.getObject(main.getFilesDir() + "/user_Permission");
        assertEquals("成绩查询", cached.getDatas().getFuncMenus().get(1).getMenuName());

        tab(main, "直播", MainAliveFragment.class);
        assertTrue(Screen.texts().containsAll(Arrays.asList("节目", "专递课堂", "教室"))); // the school has class cameras
        assertTrue(!visible(main, R.id.iv_addpost_main2)); // but no live programme for him
        tab(main, "分享", PlatformFragment.class);
        assertTrue(visible(main, R.id.iv_search_main2));
        tab(main, "我的", MineFragment3.class);
        assertTrue(Screen.texts().contains("陈老师"));
        tab(main, "消息", MainMsgFragment.class);
    }

    /**
     * A user without a school gets the growth fragments, and no add button.
     */
    @Test
    public void userWithoutSchoolGetsTheGrowthTabs() throws Exception {
        Activity main = logIn("13800000001");
        assertEquals(PostListFragment4_Growth.class, shown(main));
        assertTrue(!visible(main, R.id.iv_addpost_main2));
        tab(main, "直播", SqctoAliveListFragment_Growth.class);
        tab(main, "分享", PlatformFragment.class);
        tab(main, "我的", MineFragment3.class);
    }

    /**
     * The badge next to the messages tab starts as GONE and must become VISIBLE after a swipe
     * recorded now and a swipe push.
     */
    @Test
    public void aNewSwipeInHisClassShowsARedPointOnTheMessagesTabAtTheNextPoll() throws Exception {
        Activity main = logIn("13800000011");
        View redPoint = badgeOf(main, R.id.btn_1_main7);
        assertEquals(View.GONE, redPoint.getVisibility());

        // a student of the class he manages swipes his card now; the class's swipe push makes the app poll again
        PlatformServer.platform().record("ICCardCheckID", "9001")
                .addProperty("CreationDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        // Push type "45" makes the app poll again; the badge then shows, and the swipe heads the
        // list with its count.
        push("45");
        Host.waitFor(() -> redPoint.getVisibility() == View.VISIBLE);
        assertTrue(Screen.texts().containsAll(Arrays.asList("李小明 已刷卡", "阳光小学", "1条"))); // the swipe heads the list
    }

    @Test
    public void aPollRefusedByThePlatformShowsItsMessage() throws Exception {
        logIn("13800000011");
        PlatformServer.platform().account("13800000011").getAsJsonObject("User").getAsJsonArray("Schools").remove(0);
        push("22");
        // waitFor returns the toast text once it is not null.
        assertEquals("您不属于该学校", Host.waitFor(ShadowToast::getTextOfLatestToast));
    }

    /**
     * Sends a broadcast whose action is GetNewJPshReceiver's canonical class name, with a
     * JPshDomain of the given type as the extra.
     */
    private static void push(String type) {
        Tools.sendMyBroadCastReceiver(Host.app(), new Intent(GetNewJPshReceiver.class.getCanonicalName())
                .putExtra("JPshDomain", new JPshDomain(type)));
    }

    /**
     * Looks for the BadgeView among the anchor's siblings in its parent; if none is there, it
     * fails with the anchor's resource entry name.
     */
    private static View badgeOf(Activity main, int anchor) {
        ViewGroup box = (ViewGroup) main.findViewById(anchor).getParent();
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i) instanceof BadgeView) return box.getChildAt(i);
        }
        throw new AssertionError("no red point by " + main.getResources().getResourceEntryName(anchor));
    }
}
