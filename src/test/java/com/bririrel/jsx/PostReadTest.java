package com.bririrel.jsx;

import static com.bririrel.jsx.Host.click;
import static com.bririrel.jsx.Host.openNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;

import platform.Platform;
import platform.PlatformServer;

/**
 * Reading posts: a post from the messages tab, its page and questionnaire, comments, praise, favourites and readers,
 * sharing and its images, as the teacher who wrote it and as the parents of its class and of another class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp") // a phone tall enough to show each screen whole
public class PostReadTest {
    private static final String TEACHER = "13800000011";
    private static final String PARENT = "13800000012";
    private Platform platform;
    /** The HTML of the post's page, as the browser loaded it. */
    private String page;

    @Before
    public void platform() throws Exception {
        platform = Host.platform("/platform/post.json");
    }

    /** Logs in, taps the post titled {@code title} in the messages tab's 日常 list and lets its page load. */
    private Activity read(String user, String title) throws Exception {
        Host.logInToMain(user, "jsx2026ok");
        Host.waitFor(() -> Screen.withText(title));
        Screen.click(title);
        Activity post = openNext(PostPreview2.class);
        page = loadedPage();
        return post;
    }

    /** Waits until the web view on screen was pointed at a page, and loads it: the page's HTML. */
    private static String loadedPage() throws InterruptedException {
        return Host.waitFor(() -> {
            try {
                String html = Host.loadPages();
                return html.isEmpty() ? null : html;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** Opens the menu of a post's or a programme's screen (the title's button) and taps its item {@code text}. */
    private static void menu(Activity post, String text) {
        boolean isPost = post instanceof PostPreview2;
        if (!post.findViewById(isPost ? R.id.il_menu_postperview : R.id.il_menu_sqctoalive).isShown()) {
            post.findViewById(isPost ? R.id.iv_comment_preview : R.id.iv_comment_sqctoalive).performClick();
        }
        TextView item = Screen.withText(text);
        (item.hasOnClickListeners() ? item : (View) item.getParent()).performClick(); // or the icon view the text is in
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** The number a menu item of the post shows (the second text of its icon view). */
    private static String count(Activity post, int item) {
        return ((TextView) ((ViewGroup) post.findViewById(item)).getChildAt(1)).getText().toString();
    }

    private JsonObject post(int id) {
        return platform.record("PostID", String.valueOf(id));
    }

    private static boolean hasUser(JsonArray users, int userId) {
        for (JsonElement e : users == null ? new JsonArray() : users) {
            if (e.getAsJsonObject().get("UserID").getAsInt() == userId) return true;
        }
        return false;
    }

    private static boolean hasComment(JsonObject post, String content) {
        for (JsonElement e : post.getAsJsonArray("ListReview")) {
            if (content.equals(e.getAsJsonObject().get("Content").getAsString())) return true;
        }
        return false;
    }

    @Test
    public void aParentReadsAPostAndAnswersItsQuestionnaireOnce() throws Exception {
        Activity post = read(PARENT, "春游通知");
        assertEquals("美文", ((TextView) post.findViewById(R.id.tv_title_allactivity)).getText().toString());
        assertTrue(page.contains("本周五去植物园春游") && page.contains("早上八点在校门口集合") && page.contains("植物园的温室"));
        for (int i = 1; i <= 3; i++) assertTrue(page.contains("<img src=\"http://server.example:9004/files/post_501_" + i + ".png\">"));
        assertTrue(page.contains("<li>参加</li><li>不参加</li>"));
        assertEquals(3, post(501).get("ViewCount").getAsInt()); // the page counted the view

        Intent again = new Intent(post.getIntent());
        post.finish(); // leaving the post asks for the questionnaire's answer
        assertFalse(post.isFinishing());
        click("参加");
        Host.toast("投票成功,谢谢参与");
        assertTrue(post.isFinishing());
        assertTrue(hasUser(post(501).getAsJsonArray("PostItems").get(0).getAsJsonObject().getAsJsonArray("rosters"), 1012));

        Activity second = Host.open(again).get(); // read again: answered, so it closes without asking
        loadedPage();
        second.finish();
        assertTrue(second.isFinishing());
    }

    @Test
    public void aPostTheUserMayNotSeeIsRefused() throws Exception {
        Host.logInToMain(PARENT, "jsx2026ok");
        Host.waitFor(() -> Screen.withText("春游通知"));
        assertNull(Screen.withText("二班的运动会")); // a post of another class is not listed
        // the post is taken out of the parent's class while it is still in his list
        post(501).getAsJsonArray("UserGroups").get(0).getAsJsonObject().addProperty("UserGroupID", 12);
        Screen.click("春游通知");
        openNext(PostPreview2.class);
        Host.waitFor(() -> Screen.withText("您没有权限查看该作品"));
        assertEquals("", Host.loadPages()); // no page is shown
        assertEquals(2, post(501).get("ViewCount").getAsInt());
    }

    @Test
    public void theAuthorGivesHisPostAnotherTemplateFromTheTemplateBar() throws Exception {
        Host.logInToMain(TEACHER, "jsx2026ok");
        Screen.click("我的");
        click("家校信");
        openNext(MenuActivity.class);
        click("我的作品");
        openNext(ByTimeMixPostTypeActivity.class);
        click("春游通知");
        Activity post = openNext(PostPreview2.class);
        loadedPage();
        menu(post, "模板");
        Activity templates = openNext(PostPreview2.class);
        loadedPage();
        androidx.recyclerview.widget.RecyclerView bar = templates.findViewById(R.id.mrv_postdetails2);
        Host.waitFor(() -> bar.getChildCount() == 3); // the standard template first, then the platform's
        bar.getChildAt(1).findViewById(R.id.iv_temp_preview).performClick();
        assertTrue(Host.loadPages().contains("<div class=\"template-3\">"));
        Screen.click("完成");
        Host.toast("模板修改成功");
        assertTrue(templates.isFinishing());
        assertEquals(3, post(501).getAsJsonObject("Template").get("PostTemplateID").getAsInt());
    }

    @Test
    public void commentsAreListedAddedAndDeletedAndAnEmptyOneIsRefused() throws Exception {
        Activity post = read(PARENT, "读书分享会");
        menu(post, "回复");
        Activity comments = openNext(PostCommentActivity.class);
        Host.waitFor(() -> Screen.withText("孩子回家讲了一晚上"));
        assertNotNull(Screen.withText("欢迎家长们留言"));

        EditText text = comments.findViewById(R.id.et_msg_alive);
        text.setText("老师辛苦了");
        Screen.click("发送");
        Host.waitFor(() -> text.getText().length() == 0 && Screen.withText("老师辛苦了") != null); // sent, and listed
        assertTrue(hasComment(post(502), "老师辛苦了"));
        int requests = PlatformServer.requests();
        text.setText("再说一句");
        long tapped = System.currentTimeMillis();
        Screen.click("发送"); // a second tap within five seconds sends nothing
        assertEquals(requests, PlatformServer.requests());

        Screen.hold("欢迎家长们留言"); // another's comment: a parent is offered nothing
        assertNull(Screen.withText("删除"));
        Screen.hold("老师辛苦了"); // his own: he may delete it
        click("删除");
        click("删除"); // confirmed
        Host.waitFor(() -> Screen.withText("老师辛苦了") == null);
        assertFalse(hasComment(post(502), "老师辛苦了"));

        Thread.sleep(Math.max(0, tapped + 5100 - System.currentTimeMillis())); // five seconds after the last tap
        text.setText("");
        requests = PlatformServer.requests();
        Screen.click("发送");
        assertEquals("消息不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, PlatformServer.requests());
    }

    @Test
    public void theAuthorRemovesAParentsComment() throws Exception {
        Activity post = read(TEACHER, "读书分享会");
        menu(post, "回复");
        openNext(PostCommentActivity.class);
        Host.waitFor(() -> Screen.withText("孩子回家讲了一晚上"));
        Screen.hold("孩子回家讲了一晚上");
        click("删除");
        click("删除");
        Host.waitFor(() -> Screen.withText("孩子回家讲了一晚上") == null);
        assertFalse(hasComment(post(502), "孩子回家讲了一晚上"));
        assertTrue(hasComment(post(502), "欢迎家长们留言"));
    }

    @Test
    public void shareToAClassAndToWeChatWithoutTheWeChatApp() throws Exception {
        Activity post = read(TEACHER, "春游通知");
        menu(post, "转发");
        Activity share = openNext(ShareSomeThingActivity.class);
        click("一年级2班(阳光小学)");
        Screen.click("分享到班级");
        Host.toast("分享成功");
        assertTrue(hasUserGroup(post(501), 12));

        share.findViewById(R.id.iv_share_weixin).performClick();
        Host.toast("没有安装微信客户端，请安装后再试.");
        assertEquals(0, post(501).get("PublicShareCount").getAsInt());
    }

    private static boolean hasUserGroup(JsonObject post, int id) {
        for (JsonElement e : post.getAsJsonArray("UserGroups")) {
            if (e.getAsJsonObject().get("UserGroupID").getAsInt() == id) return true;
        }
        return false;
    }

    @Test
    public void aShareThroughWeChatCountsAndItsLinkShowsThePost() throws Exception {
        installWeChat();
        Activity post = read(TEACHER, "春游通知");
        menu(post, "转发");
        Activity share = openNext(ShareSomeThingActivity.class);
        String link = shareThroughWeChat(share);
        assertTrue(link, link.contains("PostApiV2/Preview") && link.contains("PostID=501"));
        Host.waitFor(() -> post(501).get("PublicShareCount").getAsInt() == 1);

        // a WeChat friend opens the link: the post's page, counted as a view through sharing
        assertTrue(fetch(link).contains("本周五去植物园春游"));
        assertEquals(1, post(501).get("PublicShareViewCount").getAsInt());
    }

    /** The WeChat app on the phone, signed as WeChat is, with the open SDK version it supports. */
    private static void installWeChat() throws Exception {
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature(org.robolectric.util.ReflectionHelpers.<String>getStaticField(
                Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        weChat.applicationInfo = new android.content.pm.ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new android.os.Bundle();
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", com.tencent.mm.opensdk.constants.Build.SDK_INT);
        shadowOf(Host.app().getPackageManager()).installPackage(weChat);
    }

    /** Taps WeChat on the share screen; WeChat sends the link on and answers that the share went out. Returns the link. */
    private static String shareThroughWeChat(Activity share) throws Exception {
        share.findViewById(R.id.iv_share_weixin).performClick();
        Intent toWeChat = Host.waitForStarted();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // WeChat answers as its SDK answers an app
        com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp resp = new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp();
        resp.errCode = 0;
        resp.transaction = toWeChat.getExtras().getString("_wxapi_basereq_transaction");
        com.tencent.mm.opensdk.channel.MMessageActV2.Args answer = new com.tencent.mm.opensdk.channel.MMessageActV2.Args();
        answer.targetPkgName = Host.app().getPackageName();
        answer.targetClassName = Host.app().getPackageName() + ".wxapi.WXEntryActivity";
        answer.bundle = new android.os.Bundle();
        resp.toBundle(answer.bundle);
        com.tencent.mm.opensdk.channel.MMessageActV2.send(new android.content.ContextWrapper(Host.app()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, answer);
        Host.open(Host.waitForStarted().putExtra("wx_token_key", "com.tencent.mm.openapi.token")); // WeChat's mark on its answers
        return toWeChat.getExtras().getString("_wxwebpageobject_webpageUrl");
    }

    private static String fetch(String url) throws IOException {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** Logs in and opens the programme 植物园春游直播 from the 直播 tab, or from the share channel's 精彩节目, once its details are in. */
    private static Activity programme(String user, boolean fromShareChannel) throws Exception {
        Host.logInToMain(user, "jsx2026ok");
        Screen.click(fromShareChannel ? "分享" : "直播");
        if (fromShareChannel) click("精彩节目");
        click("植物园春游直播");
        Activity play = openNext(SqctoAlivePlayActivity.class);
        Host.waitFor(() -> play.findViewById(R.id.iv_comment_sqctoalive).hasOnClickListeners());
        return play;
    }

    @Test
    public void aProgrammesPraiseFavouritesAndPlays() throws Exception {
        Activity play = programme(TEACHER, false);
        assertEquals("1", count(play, R.id.ttv_good_perview)); // its praise and favourites are the users who gave them
        assertEquals("2", count(play, R.id.ttv_collect_perview));
        menu(play, "阅读");
        openNext(PostVideoDetails_GoodAndCollectActivity.class);
        Host.waitFor(() -> Screen.withText("小明妈妈,等 1 人觉得很赞"));
        assertNotNull(Screen.withText("小明妈妈、陈老师,等 2 人已经收藏"));
        assertTrue(Screen.texts().contains("观看共 8 次\n其中有 1 次通过分享观看,占比 12 %"));
    }

    @Test
    public void aProgrammeOfTheShareChannelIsReported() throws Exception {
        Activity play = programme(PARENT, true);
        menu(play, "举报");
        Activity report = openNext(PlatformReportActivity.class);
        ((EditText) report.findViewById(R.id.et_des_report)).setText("画面与节目无关");
        Screen.click("提交");
        click("提交举报");
        Host.waitFor(report::isFinishing);
        JsonObject tipoff = platform.record("LiveID", "601").getAsJsonArray("Tipoffs").get(0).getAsJsonObject();
        assertEquals(1012, tipoff.get("UserID").getAsInt());
        assertEquals("画面与节目无关", tipoff.get("Message").getAsString());
    }

    @Test
    public void aProgrammeIsSharedToAClassAndThroughWeChat() throws Exception {
        installWeChat();
        Activity play = programme(TEACHER, false);
        assertEquals(View.GONE, play.findViewById(R.id.tv_report_preview).getVisibility()); // reports are the share channel's
        menu(play, "转发");
        Activity share = openNext(ShareSomeThingActivity.class);
        click("一年级2班(阳光小学)");
        Screen.click("分享到班级");
        Host.toast("分享成功");
        JsonObject live = platform.record("LiveID", "601");
        assertTrue(hasUserGroup(live, 12));

        String link = shareThroughWeChat(share);
        assertTrue(link, link.contains("LiveApi/Client/PublicShare") && link.contains("LiveID=601"));
        Host.waitFor(() -> live.get("PublicShareCount").getAsInt() == 1);
        assertTrue(fetch(link).contains("植物园春游直播"));
        assertEquals(2, live.get("PublicSharePlayCount").getAsInt());
    }

    @Test
    public void aProgrammesPostShowsInItsSecondTab() throws Exception {
        programme(PARENT, false);
        click("作品"); // the programme's RalationPostID: post 501
        assertTrue(loadedPage().contains("本周五去植物园春游"));
        assertEquals(3, post(501).get("ViewCount").getAsInt());
    }

    @Test
    public void praiseAndFavouriteAPostTakeTheFavouriteBackAndSeeItsReaders() throws Exception {
        Activity post = read(PARENT, "春游通知");
        menu(post, "点赞");
        Host.waitFor(() -> "1".equals(count(post, R.id.ttv_good_perview)));
        assertTrue(hasUser(post(501).getAsJsonArray("PraiseUsers"), 1012));
        menu(post, "收藏");
        Host.waitFor(() -> "1".equals(count(post, R.id.ttv_collect_perview)));
        assertTrue(hasUser(post(501).getAsJsonArray("FavoriteUsers"), 1012));
        menu(post, "收藏"); // a second tap takes the favourite back, once confirmed
        click("取消收藏");
        Host.waitFor(() -> "0".equals(count(post, R.id.ttv_collect_perview)));
        assertFalse(hasUser(post(501).getAsJsonArray("FavoriteUsers"), 1012));
        menu(post, "阅读");
        openNext(PostVideoDetails_GoodAndCollectActivity.class);
        Host.waitFor(() -> Screen.withText("小明妈妈,等 1 人觉得很赞"));
        assertNotNull(Screen.withText("无收藏"));
    }

    @Test
    public void aPostOfTheShareChannelIsReportedWithAReason() throws Exception {
        Host.logInToMain(PARENT, "jsx2026ok");
        Screen.click("分享");
        click("春天的童谣"); // another class's post, online in the platform's share channel
        Activity post = openNext(PostPreview2.class);
        assertTrue(loadedPage().contains("春天在哪里呀"));
        menu(post, "举报");
        Activity report = openNext(PlatformReportActivity.class);
        int requests = PlatformServer.requests();
        Screen.click("提交"); // no reason given
        assertEquals("举报的字数应该在 1--100 以内", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, PlatformServer.requests());
        ((EditText) report.findViewById(R.id.et_des_report)).setText("内容与班级无关");
        Screen.click("提交");
        click("提交举报"); // confirmed
        Host.toast("举报成功,我们会尽快处理");
        assertTrue(report.isFinishing());
        JsonObject tipoff = post(504).getAsJsonArray("Tipoffs").get(0).getAsJsonObject();
        assertEquals(1012, tipoff.get("UserID").getAsInt());
        assertEquals("内容与班级无关", tipoff.get("Message").getAsString());
    }

    @Test
    public void imagesOfThePagePageThrough() throws Exception {
        Activity post = read(PARENT, "春游通知");
        // the page's script, on a tap on its second image, hands the page's images to the app
        View web = post.findViewById(R.id.wv_postdetails2);
        Object listener = shadowOf(systemWebView(web)).getJavascriptInterface("imagelistner");
        Method openImage = listener.getClass().getMethod("openImage", String.class, int.class);
        openImage.setAccessible(true);
        openImage.invoke(listener, "http://server.example:9004/files/post_501_1.png;http://server.example:9004/files/post_501_2.png;"
                + "http://server.example:9004/files/post_501_3.png", 1);
        Activity images = openNext(ProImagePagerActivity.class);
        TextView count = images.findViewById(R.id.txtcount);
        assertEquals("2/3", count.getText().toString());
        ViewPager pager = images.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertEquals("3/3", count.getText().toString());
        Host.waitFor(() -> shownImages(pager) == pager.getChildCount()); // each page shows its downloaded image
        pager.getChildAt(0).findViewById(R.id.image).performClick(); // a tap on the image closes the pages
        assertTrue(images.isFinishing());
    }

    private static int shownImages(ViewGroup pager) {
        int shown = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            com.bririrel.jsx.view.MyPhotoView image = pager.getChildAt(i).findViewById(R.id.image);
            if (image.getImagePath() != null) shown++;
        }
        return shown;
    }

    @Test
    public void imagesOfAProgrammesPostPageThrough() throws Exception {
        Activity play = programme(PARENT, false);
        Screen.click("作品"); // the programme's post, under its picture
        loadedPage(); // its details are in: the page shows, and the images on it are tapped
        Object listener = shadowOf(systemWebView(play.findViewById(R.id.wv_postdetails2))).getJavascriptInterface("imagelistner");
        listener.getClass().getMethod("openImage", String.class, int.class).invoke(listener,
                "http://server.example:9004/files/post_501_1.png;http://server.example:9004/files/post_501_2.png", 1);
        TextView count = openNext(ProImagePagerActivity.class).findViewById(R.id.txtcount);
        assertEquals("2/2", count.getText().toString());
    }

    /** The system WebView inside the X5 WebView. */
    private static android.webkit.WebView systemWebView(View view) {
        if (view instanceof android.webkit.WebView) return (android.webkit.WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.webkit.WebView found = systemWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
