/*
 * Robolectric tests of the student-info and beta-group screens against a platform loaded from
 * "/platform/student.json" before each test. A parent account logs in and taps through the app to
 * the screen, the test edits values in the UI, and the result is read back from the account's JSON
 * through PlatformServer. Pictures are supplied by pickPicture, which answers the app's gallery
 * request with a PNG written to the cache directory. The guardian tests count the grid's cells
 * before and after each change, and some tests edit the platform data first so that the app meets
 * a missing card or an already removed guardian.
 */
package com.bririrel.jsx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import platform.PlatformServer;

/**
 * Student info (Mine -> 考勤接送 -> 学生资料, {@link BabyInfo}) and the beta group ({@link AddOrRemoveTestAppUpDataActivity}).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp") // a phone tall enough to show the whole of Mine without scrolling
public class StudentInfoTest {

    /**
     * Runs before every test, so each test starts from the data in that file.
     */
    @Before
    public void platform() throws Exception {
        Host.platform("/platform/student.json");
    }

    /** Logs in as the parent and opens 学生资料 the way a user does. */
    private Activity openStudentInfo() throws Exception {
        // Each step waits for its text or its started intent before clicking, because the screens
        // fill in asynchronously.
        Host.logInToMain("13800000002", "jsx2026ok");
        Screen.click("我的");
        Host.waitFor(() -> Screen.withText("考勤接送"));
        Screen.click("考勤接送");
        Host.open(Host.waitForStarted());
        Screen.click("学生资料");
        Activity info = Host.open(Host.waitForStarted()).get();
        // Waiting for the student's name ensures the roster data has arrived before the test reads
        // any fields.
        Host.waitFor(() -> Screen.withText("张小明"));
        return info;
    }

    /**
     * Roster ids map to array indexes as id minus 701, so 701 is index 0 and 702 is index 1; any
     * other id outside the array throws IndexOutOfBoundsException. The tests also edit the
     * returned object to change what the app loads next.
     */
    private static JsonObject roster(int id) {
        return (JsonObject) PlatformServer.platform().account("13800000002").getAsJsonObject("User")
                .getAsJsonArray("Schools").get(0).getAsJsonObject().getAsJsonArray("Rosters").get(id - 701);
    }

    /** Answers the gallery the app opened with a picture. */
    private static void pickPicture(Activity activity) throws Exception {
        // The activity must already have started its pick intent; the result carries a file Uri to
        // an 80 x 60 PNG.
        Intent pick = Host.waitForStarted();
        File photo = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** The picture cells of the guardians' grid (the last one is the add button while there is room). */
    private static View cell(Activity info, int index, int id) {
        return ((ViewGroup) ((GridView) info.findViewById(R.id.gd_pic_baby)).getChildAt(index)).findViewById(id);
    }

    /**
     * Equals the number of guardians plus one for the add button, for example 1 guardian gives 2.
     */
    private static int cells(Activity info) {
        return ((GridView) info.findViewById(R.id.gd_pic_baby)).getChildCount();
    }

    @Test
    public void birthdayAndGenderAreSaved() throws Exception {
        Activity info = openStudentInfo();
        assertTrue(Screen.texts().containsAll(Arrays.asList("阳光幼儿园", "0012345678", "2020-05-06")));
        assertTrue(((RadioButton) info.findViewById(R.id.rb_sex_b)).isChecked());

        info.findViewById(R.id.ll_brithday_baby).performClick();
        // The newest window is the date dialog opened by the click, and the first NumberPicker
        // found in it is the year.
        NumberPicker year = Host.waitFor(() -> find(Screen.windows().get(Screen.windows().size() - 1), NumberPicker.class));
        year.setValue(2019);
        Screen.click("确定");
        // Only the year changes, so 2020-05-06 becomes 2019-05-06.
        assertEquals("2019-05-06", ((TextView) info.findViewById(R.id.tv_brithday_baby)).getText().toString());
        Screen.click("女");
        Screen.click("保存");

        Host.toast("修改成功");
        // The saved birthday carries a midnight time appended to the chosen date, and choosing 女
        // stores GenderID 2.
        assertEquals("2019-05-06 00:00:00", roster(701).get("Birthday").getAsString());
        assertEquals(2, roster(701).get("GenderID").getAsInt());
    }

    @Test
    public void anotherStudentWithoutBirthdayIsNotSaved() throws Exception {
        // The school field opens a chooser whose entries read as name, a space, then school.
        openStudentInfo().findViewById(R.id.tv_garden_baby).performClick(); // the school: pick another student
        Screen.click("张小红 阳光幼儿园");
        Host.waitFor(() -> Screen.withText("张小红"));

        Screen.click("保存");
        Host.toast("学生生日不允许为空");
        // Roster 702 has no birthday, so the save is refused and nothing is written.
        assertFalse(roster(702).has("Birthday"));
    }

    @Test
    public void headPhotoIsUploaded() throws Exception {
        Activity info = openStudentInfo();
        String before = roster(701).get("HeadURL").getAsString();

        info.findViewById(R.id.iv_babyhead).performClick();
        pickPicture(info);

        Host.toast("头像修改成功");
        String after = roster(701).get("HeadURL").getAsString();
        // A successful upload replaces the old URL with one on the file server.
        assertNotEquals(before, after);
        assertTrue(after.startsWith("http://server.example:9004/files/"));
    }

    @Test
    public void guardiansAreAddedAndRemoved() throws Exception {
        Activity info = openStudentInfo();
        assertEquals(2, cells(info)); // one guardian and the add button

        // Index 1 is the add button while there is one guardian.
        cell(info, 1, R.id.iv_showimage_item_gv_createnewpost).performClick();
        pickPicture(info);
        Host.toast("添加成功");
        Host.waitFor(() -> cells(info) == 3);
        assertEquals(2, roster(701).getAsJsonArray("Guardians").size());

        // Deletes the original guardian at index 0; the assertion below confirms that the one left
        // is not 801.
        cell(info, 0, R.id.iv_delimage_item_gv_createnewpost).performClick();
        Host.waitFor(() -> cells(info) == 2);
        assertEquals(1, roster(701).getAsJsonArray("Guardians").size());
        assertNotEquals(801, roster(701).getAsJsonArray("Guardians").get(0).getAsJsonObject().get("RosterGuardianID").getAsInt());
    }

    @Test
    public void guardiansOfAStudentWithoutCardShowAndOneJustAddedIsRemovedFromThePlatform() throws Exception {
        // Removing the cards before the screen opens makes the guardians load for a student
        // without a card; the guardian at index 1 is the one just added.
        roster(701).remove("ICCards");
        Activity info = openStudentInfo();
        assertEquals(2, cells(info));

        cell(info, 1, R.id.iv_showimage_item_gv_createnewpost).performClick();
        pickPicture(info);
        Host.toast("添加成功");
        Host.waitFor(() -> cells(info) == 3);
        cell(info, 1, R.id.iv_delimage_item_gv_createnewpost).performClick();
        Host.waitFor(() -> cells(info) == 2);
        assertEquals(1, roster(701).getAsJsonArray("Guardians").size());
    }

    @Test
    public void guardianAlreadyRemovedElsewhereStaysWithTheMessage() throws Exception {
        Activity info = openStudentInfo();
        // The guardian is removed only on the platform, after the screen has loaded, so the app's
        // delete request meets a missing guardian and the grid keeps both cells.
        roster(701).getAsJsonArray("Guardians").remove(0); // the other parent removed it meanwhile

        cell(info, 0, R.id.iv_delimage_item_gv_createnewpost).performClick();
        Host.toast("没有该代理人");
        assertEquals(2, cells(info));
    }

    /** The beta group screen, opened with the intent its menu item (shown in debug builds only) starts. */
    private Activity openBetaGroup() throws Exception {
        Host.logIn("13800000002", "jsx2026ok");
        return Host.open(new Intent(Host.app(), AddOrRemoveTestAppUpDataActivity.class).putExtra("title", "实验室")).get();
    }

    private static boolean inBetaGroup(String name) {
        JsonObject account = PlatformServer.platform().account(name);
        // A missing field counts as not being in the group.
        return account.has("IsUpdateAppUser") && account.get("IsUpdateAppUser").getAsBoolean();
    }

    @Test
    public void currentUserJoinsAndLeavesTheBetaGroup() throws Exception {
        openBetaGroup();
        Screen.click("当前用户加入测试组");
        Host.toast("已加入测试组");
        assertTrue(inBetaGroup("13800000002"));

        // Toggling this switch changes its label and reveals the buttons for other users; both are
        // checked before the current user is removed.
        Screen.click("加入测试");
        assertTrue(Screen.texts().containsAll(Arrays.asList("放弃测试", "非当前用户移除测试组")));
        Screen.click("当前用户移除测试组");
        Host.toast("已移出测试组");
        assertFalse(inBetaGroup("13800000002"));
    }

    @Test
    public void anotherUserJoinsWithNameAndPassword() throws Exception {
        Activity beta = openBetaGroup();
        Screen.click("非当前用户加入测试组");
        // Empty fields are rejected with a message before any request.
        Host.toast("用户名或者密码不能为空");

        TextView name = beta.findViewById(R.id.et_push_name_addappupdata);
        TextView password = beta.findViewById(R.id.et_push_pwd_addappupdata);
        name.setText("13800000003");
        password.setText("wrong");
        Screen.click("非当前用户加入测试组");
        Host.toast("用户名或密码错误");
        // A failed sign-in keeps the name that was typed.
        assertEquals("13800000003", name.getText().toString());

        password.setText("beta2026ok");
        Screen.click("非当前用户加入测试组");
        Host.toast("已加入测试组");
        // A successful join clears the field; only the named account joins, and the logged-in
        // account stays out.
        Host.waitFor(() -> name.getText().length() == 0);
        assertTrue(inBetaGroup("13800000003"));
        assertFalse(inBetaGroup("13800000002"));
    }

    /**
     * Depth-first search returning the first view of the type, or null instead of throwing when
     * there is none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
