/*
 * Drives the app's update flow under Robolectric against a platform server fed from the
 * update.json test data. Each test logs in, waits for the update dialog, and checks what the app
 * offers, downloads, verifies or refuses. startWith edits that JSON text in one place and starts
 * the platform server with the edited text, so each failure case differs from the shared data by a
 * single replaced string. Screen text comes from Screen and started intents from Host, and the
 * waits poll until a view or intent appears.
 */
package com.bririrel.jsx;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.bririrel.jsxappupdate.CheckAppUpdate;
import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.StringReader;
import java.util.Base64;
import java.util.List;

/**
 * App update: Tools.checkAppUpdate asks the platform (API/CheckUpdate) for the newest version; jsxappupdate shows
 * the dialog, downloads the package in its DownLoadService, checks its MD5 and opens the installer.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON) // started by the test, after the reset of a new process' statics
public class AppUpdateTest {
    /**
     * Path of the package inside the test data. served() uses it as the JSON key of the package's
     * Base64 bytes, and the failed-download test swaps it for a path the platform does not serve.
     */
    private static final String APK = "files/jsx_2.0.0.apk";

    @Before
    public void phone() throws Exception {
        ConstNotFinalString.APK_PROVIDER = ".fileprovider"; // a new process: the app's start prefixes it once
        System.setProperty("robolectric.bindRealServices", "true"); // bindService runs the service, as Android does
        Host.platform("/platform/update.json");
    }

    @After
    public void done() {
        // System properties are JVM-wide, so the real-service binding set in phone() is cleared
        // after every test.
        System.clearProperty("robolectric.bindRealServices");
    }

    @Test
    public void newerVersionIsOfferedAfterLoginOnPush14AndFromMine() throws Exception {
        // Logging in alone must bring the first offer, before any push arrives.
        Activity main = Host.logIn("13800000001", "jsx2026ok").get();
        offeredThenCancelled();
        // A push with TypeID 14 must bring the dialog back, so cancelling it once does not stop
        // later checks.
        PushManager.deliverTransmit(Host.app(), "{\"TypeID\":\"14\",\"Title\":\"家校信\",\"Alert\":\"有新版本\"}".getBytes(UTF_8));
        offeredThenCancelled();
        mineFoot(main);
        Host.waitFor(() -> Screen.withText("NEW 2.0.0")).performClick(); // Mine's update item
        Host.waitFor(() -> Screen.withText("升级到2.0.0"));
    }

    @Test
    public void updateAsksForStorageThenDownloadsChecksAndOpensInstaller() throws Exception {
        Activity main = Host.logIn("13800000001", "jsx2026ok").get();
        Host.waitFor(() -> Screen.withText("升级到2.0.0"));
        Screen.click("升级到2.0.0");
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions; // the user allows
        shadowOf(Host.app()).grantPermissions(asked);
        // new int[] is zero-filled and 0 is PackageManager.PERMISSION_GRANTED, so every requested
        // permission is reported as granted. The request code is the one CheckAppUpdate exposes.
        main.onRequestPermissionsResult(CheckAppUpdate.Companion.getUPDATE_PERMISSION_REQUEST_CODE(), asked, new int[asked.length]); // all granted
        Intent install = Host.waitFor(AppUpdateTest::installer);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer's content URI must yield exactly the bytes served() decodes from the test
        // data, so a partial or altered download fails here.
        assertArrayEquals(served(), Host.app().getContentResolver().openInputStream(install.getData()).readAllBytes());
        assertNull(Screen.withText("正在下载"));
    }

    @Test
    public void outdatedAppIsForcedToUpdateOrExit() throws Exception {
        startWith("\"Versions\"", "\"MinVersion\": 20, \"Versions\""); // the app (1.0) sends version 10
        Host.logIn("13800000002", "jsx2026ok"); // in a school: the main screen's API/GetNewest is answered 304
        Host.waitFor(() -> Screen.withText("升级到2.0.0"));
        List<String> texts = Screen.texts();
        assertTrue(texts.contains("退出App"));
        assertFalse(texts.contains("取消"));
        // A dialog that is not cancelable cannot be dismissed with back either. With no 取消 button,
        // the user can only update or exit.
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
    }

    @Test
    public void sameVersionShowsNoDialogNorNewOnMine() throws Exception {
        startWith("\"Version\": \"2.0.0\"", "\"Version\": \"1.0\"");
        Activity main = Host.logIn("13800000001", "jsx2026ok").get();
        Host.waitFor(() -> MyApplication.checkUser2().getUser2().getServerVersionName()); // the check was answered
        // Leaves time for a late dialog to show before its absence is asserted.
        Thread.sleep(300);
        mineFoot(main);
        assertNull(Screen.withText("升级提示"));
        // Mine's foot shows the installed version as a blank line followed by 1.0, and no item may
        // start with NEW.
        assertTrue(Screen.texts().contains(" \n1.0"));
        assertFalse(Screen.texts().stream().anyMatch(t -> t.startsWith("NEW")));
    }

    @Test
    public void malformedAnswerShowsNoDialogAndLeavesTheAppRunning() throws Exception {
        // UpdateMsg becomes an array instead of a string. The app only has to keep running and
        // show no dialog.
        startWith("\"UpdateMsg\": \"1. 新增班级相册\\n2. 修复已知问题\"", "\"UpdateMsg\": [\"1. 新增班级相册\", \"2. 修复已知问题\"]");
        Activity main = Host.logIn("13800000001", "jsx2026ok").get();
        Thread.sleep(500); // the check's answer has come
        mineFoot(main);
        assertNull(Screen.withText("升级提示"));
    }

    @Test
    public void failedDownloadShowsOneErrorAndInstallsNothing() throws Exception {
        startWith("9004/" + APK, "9004/files/jsx_missing.apk");
        downloadFails("找不到要下载的文件");
    }

    @Test
    public void packageWithWrongMd5IsNotInstalled() throws Exception {
        // Swaps the expected checksum string in the test data for another, so the check on the
        // downloaded package fails with the asserted error.
        startWith("047a96515c920a7917e46c2584f0caf1", "00000000000000000000000000000000");
        downloadFails("文件的MD5校验失败");
    }

    /** Storage already allowed: the download runs at once and ends in the error dialog, the only one on screen. */
    private static void downloadFails(String error) throws Exception {
        // With storage granted up front, the update button starts the download with no permission
        // prompt.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host.logIn("13800000001", "jsx2026ok");
        Host.waitFor(() -> Screen.withText("升级到2.0.0"));
        Screen.click("升级到2.0.0");
        Host.waitFor(() -> Screen.withText(error));
        // Waits out a possible second error dialog before counting, so a duplicate error report
        // would be caught.
        Thread.sleep(300);
        List<String> texts = Screen.texts();
        assertEquals(1, texts.stream().filter("下载错误"::equals).count());
        assertFalse(texts.contains("正在下载"));
        assertNull(installer());
    }

    private static void offeredThenCancelled() throws InterruptedException {
        Host.waitFor(() -> Screen.withText("1. 新增班级相册\n2. 修复已知问题"));
        Screen.click("取消");
        assertNull(Screen.withText("升级提示"));
    }

    /** Opens Mine and scrolls to its foot (version, update item). */
    private static void mineFoot(Activity main) throws InterruptedException {
        Host.mainReady(main);
        Screen.click("我的");
        // A scroll distance larger than the list reaches its end whatever its length.
        ListView list = main.findViewById(R.id.xlv_all);
        list.scrollListBy(10000);
    }

    private static Intent installer() {
        // Drains the started-intent queue up to the first ACTION_VIEW. Intents before it are
        // consumed, and null means none was started.
        for (Intent i; (i = Host.nextStarted()) != null; ) {
            if (Intent.ACTION_VIEW.equals(i.getAction())) return i;
        }
        return null;
    }

    private static byte[] served() throws Exception {
        // A DOTALL regex over the raw JSON text extracts the value stored under the APK key. If
        // the key is missing, replaceAll returns the whole text and Base64 decoding throws.
        return Base64.getDecoder().decode(data().replaceAll("(?s).*\"" + APK + "\": \"([^\"]+)\".*", "$1"));
    }

    /** Starts the platform with the test data changed in one place. */
    private static void startWith(String from, String to) throws Exception {
        // Asserting that the original string is present stops an outdated replacement from
        // silently leaving the data unchanged.
        assertTrue(data().contains(from));
        platform.PlatformServer.start(new StringReader(data().replace(from, to)));
    }

    private static String data() throws Exception {
        // Reads the resource afresh from the classpath as UTF-8 on every call. Nothing is cached.
        return new String(AppUpdateTest.class.getResourceAsStream("/platform/update.json").readAllBytes(), UTF_8);
    }
}
