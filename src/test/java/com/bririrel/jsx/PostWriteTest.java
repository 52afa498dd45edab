package com.bririrel.jsx;

import static com.bririrel.jsx.Host.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.bririrel.jsx.db.SaveDraftPostDao;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import platform.Platform;

/**
 * Writing posts: drafts, the editor and its options, images and their upload, music, the old upload path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp", shadows = Devices.OffscreenGl.class, instrumentedPackages = "jp.co.cyberagent.android.gpuimage")
public class PostWriteTest {
    private static final String TEACHER = "13800000011";
    private Platform platform;
    /** The screens opened, the top one first. */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /** The screens opened for a result, with the intent that asked for it. */
    private final Map<Activity, Intent> forResult = new HashMap<>();

    @Before
    public void platform() throws Exception {
        platform = Host.platform("/platform/postwrite.json");
        Devices.mediaPlayer();
    }

    /** The user leaves: every screen still open closes (the editor closes its drafts' database). */
    @After
    public void leave() {
        System.clearProperty("robolectric.bindRealServices");
        while (!screens.isEmpty()) {
            ActivityController<? extends Activity> screen = screens.pop();
            if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
        }
    }

    // ---------------------------------------- what the phone does ----------------------------------------

    /** Checks that the top screen asked to open {@code type}, and opens it on top. */
    private Activity open(Class<?> type) throws Exception {
        Intent next = Host.waitForStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        ShadowActivity.IntentForResult asked = shadowOf(top()).getNextStartedActivityForResult();
        screens.push(Host.open(next));
        if (asked != null && asked.requestCode >= 0) forResult.put(top(), asked.intent);
        return top();
    }

    private Activity top() {
        return screens.peek().get();
    }

    /**
     * Waits until the top screen has closed itself, and goes back to the first one below that is still open, each
     * screen that closed handing its result to the one that asked for it.
     */
    private Activity closed() throws Exception {
        Host.waitFor(() -> top().isFinishing());
        while (top().isFinishing()) {
            Activity gone = screens.pop().pause().stop().destroy().get();
            Intent asking = forResult.remove(gone);
            if (asking != null) shadowOf(top()).receiveResult(asking, shadowOf(gone).getResultCode(), shadowOf(gone).getResultIntent());
        }
        screens.peek().resume();
        return top();
    }

    /** Taps the top screen's first picture button of an id, once it shows. */
    private void tap(int id) throws Exception {
        Host.waitFor(() -> {
            View v = top().findViewById(id);
            return v != null && v.isShown() ? v : null;
        }).performClick();
    }

    private static void type(Activity screen, int id, String text) {
        ((android.widget.TextView) screen.findViewById(id)).setText(text);
    }

    /** Answers the picture picker the app opened with a picture of the phone (width x height). */
    private static void pickPicture(Activity activity, int width, int height) throws Exception {
        Intent pick = Host.waitForStarted();
        shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(activity.getCacheDir(), "photo" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    // ---------------------------------------- the editor ----------------------------------------

    /** Logs in as the teacher and taps the main screen's add button: the drafts, or the editor of a new post. */
    private Activity add() throws Exception {
        if (screens.isEmpty()) logIn();
        top().findViewById(R.id.iv_addpost_main2).performClick();
        return open(DraftPostActivity.class);
    }

    /** Logs in as the teacher: the main screen. */
    private void logIn() throws Exception {
        screens.push(Host.logIn(TEACHER, "jsx2026ok"));
        Host.mainReady(top());
        while (shadowOf(top()).getNextStartedActivityForResult() != null) continue; // the screens opened before
    }

    /** The editor of a new post, once the platform has given it its post id. */
    private Activity newPost() throws Exception {
        add();
        Activity editor = open(CreateNewPost2.class);
        Host.waitFor(() -> Screen.withText("设置标题"));
        return editor;
    }

    private void setTitle(String title) throws Exception {
        click(Screen.withText("设置标题") != null ? "设置标题" : ((android.widget.TextView) top().findViewById(R.id.tv_title_post2_2)).getText().toString());
        type(open(CreateNewPost2EditText.class), R.id.et_text_post2edit, title);
        click("完成");
        closed();
    }

    /** Writes {@code text} into the editor's first text item. */
    private void setText(String text) throws Exception {
        tap(R.id.iv_cover_re_des_2);
        type(open(CreateNewPost2EditTextHtml.class), R.id.re_post2edit, text);
        click("完成");
        closed();
    }

    /** Taps the editor's 完成 (send) and, when the post has gone, returns its preview. */
    private Activity send() throws Exception {
        click("完成");
        return open(PostPreview2.class);
    }

    private JsonObject post(String title) {
        return platform.record("Title", title);
    }

    @Test
    public void newPostIsSentToTheChosenClass() throws Exception {
        newPost();
        setTitle("春游通知");
        setText("明天去公园春游");
        click("选项");
        Activity options = open(SelectItemPost2Activity.class);
        click("一年级1班"); // the classes the teacher manages: his class is chosen already
        open(SelectClassForCreateNewActivity.class);
        assertTrue(((android.widget.CheckBox) Host.waitFor(() -> Screen.withText("一年级1班(阳光小学)")).getRootView()
                .findViewById(R.id.cb_selectclassfor)).isChecked());
        click("完成");
        closed();
        click("作业");
        click("完成");
        closed();
        assertNotNull(options);

        send();
        JsonObject post = post("春游通知");
        assertEquals(11, post.getAsJsonArray("UserGroups").get(0).getAsJsonObject().get("UserGroupID").getAsInt());
        assertEquals(1, post.getAsJsonObject("PostType").get("PostTypeID").getAsInt());
        JsonObject text = post.getAsJsonArray("Images").get(0).getAsJsonObject();
        assertEquals(1, text.get("PostImageTypeID").getAsInt());
        assertEquals("明天去公园春游", android.text.Html.fromHtml(text.get("Content").getAsString(), 0).toString().trim());
        assertEquals(1011, post.getAsJsonObject("User").get("UserID").getAsInt());
    }

    @Test
    public void draftIsKeptWhenTheEditorIsLeftAndIsRestored() throws Exception {
        newPost();
        setTitle("运动会");
        setText("下周三开运动会");
        Screen.back();
        click("取消"); // 是否需要保存美文? no: leave without sending
        closed();
        assertNull(post("运动会"));

        add();
        click("运动会"); // the drafts of the app's own database
        open(CreateNewPost2.class);
        android.widget.TextView text = Host.waitFor(() -> top().findViewById(R.id.re_des_2));
        assertEquals("运动会", ((android.widget.TextView) top().findViewById(R.id.tv_title_post2_2)).getText().toString());
        assertEquals("下周三开运动会", text.getText().toString().trim());
        click("完成");
        click("否"); // 作品未选择任何班级，要在【选项】中选择班级么? (a draft keeps the classes chosen in its options only)
        open(PostPreview2.class);
        JsonObject post = post("运动会");
        assertEquals(0, post.getAsJsonArray("UserGroups").size());
        assertEquals("下周三开运动会", android.text.Html.fromHtml(post.getAsJsonArray("Images").get(0).getAsJsonObject().get("Content").getAsString(), 0).toString().trim());
    }

    @Test
    public void draftIsDeleted() throws Exception {
        newPost();
        setTitle("旧草稿");
        Screen.back();
        click("取消");
        closed();

        add();
        tap(R.id.iv_del_draft);
        click("确定");
        closed();
        add(); // no draft left: the editor of a new post opens at once
        open(CreateNewPost2.class);
        Host.waitFor(() -> Screen.withText("设置标题"));
    }

    @Test
    public void editorRefusesAnEmptyTitleAndAsksForAClass() throws Exception {
        newPost();
        int posts = platform.record("PostID", "5101") == null ? 0 : 1;
        setText("没有标题");
        click("完成");
        Host.toast("标题不能为空");
        assertNull(post(""));

        setTitle("没有班级");
        click("选项");
        open(SelectItemPost2Activity.class);
        click("一年级1班");
        open(SelectClassForCreateNewActivity.class);
        click("一年级1班(阳光小学)"); // takes the class out
        click("完成");
        closed();
        assertNotNull(Screen.withText("请选择班级"));
        click("完成");
        closed();
        Thread.sleep(5100); // the editor takes one tap of 完成 in five seconds
        click("完成");
        click("是"); // 作品未选择任何班级，要在【选项】中选择班级么?
        open(SelectItemPost2Activity.class);
        assertNull(post("没有班级"));
        assertEquals(1, posts);
    }

    /** The number of rows the editor shows (its head, the items, and an add button before and after each); 0 before it has its items. */
    private int editorRows() {
        androidx.recyclerview.widget.RecyclerView.Adapter<?> rows = ((androidx.recyclerview.widget.RecyclerView) top().findViewById(R.id.mrv_post2)).getAdapter();
        return rows == null ? 0 : rows.getItemCount();
    }

    /** The item of the post's Images of a type (1 text, 2 picture). */
    private static JsonObject item(JsonObject post, int type) {
        for (com.google.gson.JsonElement e : post.getAsJsonArray("Images")) {
            if (e.getAsJsonObject().get("PostImageTypeID").getAsInt() == type) return e.getAsJsonObject();
        }
        return null;
    }

    /** What the platform serves at {@code url}. */
    private static java.awt.image.BufferedImage served(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return javax.imageio.ImageIO.read(in);
        }
    }

    /** Adds a picture (width x height) after the editor's first text item, and waits until it is uploaded. */
    private void addPicture(int width, int height) throws Exception {
        int rows = editorRows();
        tap(R.id.iv_add_normal_0);
        tap(R.id.iv_add_open_img_0);
        pickPicture(top(), width, height);
        open(PostUploadListActivity.class);
        closed(); // all uploaded: the list closes itself
        Host.waitFor(() -> editorRows() == rows + 2);
    }

    @Test
    public void pictureIsUploadedAndSentWithThePost() throws Exception {
        newPost();
        setTitle("秋游照片");
        addPicture(640, 480);

        send();
        JsonObject picture = item(post("秋游照片"), 2);
        String url = picture.get("URL").getAsString();
        assertTrue(url, url.startsWith("http://server.example:9004/files/"));
        java.awt.image.BufferedImage kept = served(url);
        assertEquals(picture.get("Width").getAsInt(), kept.getWidth());
        assertEquals(picture.get("Height").getAsInt(), kept.getHeight());
        assertEquals(200, served(picture.get("ThumbURL").getAsString()).getWidth());
        assertEquals(url, post("秋游照片").get("CoverURL").getAsString());
        String page = page(); // the sent post as read: its details, and the page of it the preview loads
        assertTrue(page, page.contains("<img src=\"" + url + "\">"));
    }

    @Test
    public void aPictureTurnedInItsEditorReplacesThePostsPicture() throws Exception {
        Devices.phone(); // it declares OpenGL ES 2.0, which the editor's GPUImage view asks for
        newPost();
        setTitle("操场");
        addPicture(640, 480);
        tap(R.id.iv_itemcover_2);
        open(ImageChangeActivity.class);
        Screen.click("旋转");
        Screen.click("完成");
        closed();
        open(PostUploadListActivity.class); // the edited picture is uploaded in place of the first
        closed();
        send();
        JsonObject picture = item(post("操场"), 2);
        java.awt.image.BufferedImage kept = served(picture.get("URL").getAsString());
        assertTrue(kept.getWidth() + "x" + kept.getHeight(), kept.getWidth() < kept.getHeight()); // the landscape picture stands upright
    }

    @Test
    public void uploadRefusedOnceIsRetried() throws Exception {
        newPost();
        setTitle("雨天");
        platform.account(TEACHER).addProperty("RefusedUploads", 1); // the file server refuses the next upload
        int rows = editorRows();
        tap(R.id.iv_add_normal_0);
        tap(R.id.iv_add_open_img_0);
        pickPicture(top(), 320, 240);
        open(PostUploadListActivity.class);
        Host.waitFor(() -> Screen.withText("上传图片失败,请重试"));
        click("重试");
        closed();
        Host.waitFor(() -> editorRows() == rows + 2);
        send();
        assertEquals(320, item(post("雨天"), 2).get("Width").getAsInt());
    }


    /** Starts the online music stand-in with the songs of the tests. */
    private static void onlineMusic() throws Exception {
        music.MusicServer.start(new java.io.InputStreamReader(PostWriteTest.class.getResourceAsStream("/music/songs.json"),
                java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The row of a list showing {@code text}, or null. */
    private static View row(String text) {
        View v = Screen.withText(text);
        while (v != null && !(v.getParent() instanceof android.widget.AdapterView)) v = (View) v.getParent();
        return v;
    }

    /** Whether the row showing {@code text} shows the view {@code id} of its row. */
    private static boolean rowShows(String text, int id) {
        View row = row(text);
        return row != null && row.findViewById(id).isShown();
    }

    @Test
    public void musicOfThePlatformIsPlayedAndGoesWithThePost() throws Exception {
        newPost();
        setTitle("音乐会");
        click("选择背景音乐");
        open(SelectMusicActivity.class);
        click("清晨"); // the platform's music groups: 轻音乐
        Host.waitFor(() -> rowShows("清晨", R.id.iv_curplay_select)); // it plays
        assertNotNull(Screen.withText("轻音乐"));
        click("完成");
        closed();
        Host.waitFor(() -> Screen.withText("清晨"));

        send();
        JsonObject music = post("音乐会").getAsJsonObject("Music");
        assertEquals(1, music.get("PostMusicID").getAsInt());
        assertEquals("http://server.example:9004/files/music_1.mp3", music.get("URL").getAsString());
    }

    @Test
    public void songIsFoundOnlineAndGoesWithThePost() throws Exception {
        onlineMusic();
        newPost();
        setTitle("儿歌");
        click("选择背景音乐");
        open(SelectMusicActivity.class);
        click("搜索在线音乐");
        Activity search = open(SearchOnlineMusicActivity.class);
        click("搜索");
        Host.toast("请输入歌名或歌手"); // an empty key: the screen's own check, nothing is asked
        type(search, R.id.et_key_searchonlinemusic, "两只");
        click("搜索");
        Host.waitFor(() -> Screen.withText("两只蝴蝶"));
        click("两只老虎");
        Host.waitFor(() -> rowShows("两只老虎", R.id.iv_curplay_onlinemusic)); // it plays
        click("完成");
        closed(); // the search, then the music screen with it
        Host.waitFor(() -> Screen.withText("两只老虎"));

        send();
        assertEquals("music.163.com;幼儿园合唱;两只老虎;http://s.music.163.com/song/288001.mp3;288001",
                post("儿歌").get("MusicURL").getAsString());
    }

    @Test
    public void songIsDownloadedForMixing() throws Exception {
        onlineMusic();
        logIn();
        // the music screen as the video mixing screen opens it
        screens.push(Host.open(new Intent(Host.app(), SelectMusicActivity.class).putExtra("title", "选择音乐").putExtra("isMix", true)));
        Activity music = top();
        click("搜索在线音乐");
        open(SearchOnlineMusicActivity.class);
        type(top(), R.id.et_key_searchonlinemusic, "蝴蝶");
        click("搜索");
        click("两只蝴蝶");
        Host.toast("请点击下载按钮,下载");
        Host.waitFor(() -> row("两只蝴蝶")).findViewById(R.id.iv_downstatu_onlinemusic).performClick();
        Intent download = shadowOf(Host.app()).getNextStartedService();
        assertEquals(com.bririrel.jsx.service.DownLoadMp3Service.class.getName(), download.getComponent().getClassName());
        org.robolectric.Robolectric.buildService(com.bririrel.jsx.service.DownLoadMp3Service.class, download).create().startCommand(0, 1);
        File mp3 = new File(Host.app().getFilesDir(), "DownLoadMp3/W_288002.mp3");
        Host.waitFor(() -> com.bririrel.jsx.service.DownLoadMp3Service.downLoads.isEmpty() && mp3.length() > 0); // downloaded
        com.google.gson.JsonObject song = com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(
                PostWriteTest.class.getResourceAsStream("/music/songs.json"), java.nio.charset.StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("songs").get(1).getAsJsonObject();
        assertTrue(java.util.Arrays.equals(java.util.Base64.getDecoder().decode(song.get("file").getAsString()), java.nio.file.Files.readAllBytes(mp3.toPath())));

        click("两只蝴蝶"); // downloaded: chosen, with its file
        closed(); // the search, and the music screen with the song
        Intent chosen = shadowOf(music).getResultIntent();
        assertEquals(mp3.getAbsolutePath(), ((com.bririrel.jsx.domain.PostSelectMusicDomain) chosen.getSerializableExtra("PostSelectMusicDomain")).getLocaPath());
    }

    /** Waits until the post's screen has pointed its web view at the post's page, and loads it: the page's HTML. */
    private static String page() throws Exception {
        return Host.waitFor(() -> {
            try {
                String loaded = Host.loadPages();
                return loaded.isEmpty() ? null : loaded;
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** The titles of the post's questionnaire items. */
    private static java.util.List<String> items(JsonObject post) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement e : post.getAsJsonArray("PostItems")) titles.add(e.getAsJsonObject().get("PostItemTitle").getAsString());
        return titles;
    }

    @Test
    public void questionnaireItemsComeFromTheHistoryAndTheTagDialog() throws Exception {
        newPost();
        setTitle("家长会调查");
        setText("家长会时间");
        click("选项");
        open(SelectItemPost2Activity.class);
        click("调查"); // 赞成, 反对 at first
        Host.waitFor(() -> Screen.withText("   赞成   "));
        tap(R.id.iv_history_selectitem);
        open(HistoryQuestionnairItem.class);
        click("很好 , 好 , 一般 , 差");
        closed();
        tap(R.id.iv_questionitem_selectitem);
        View dialog = Host.waitFor(() -> Screen.windows().get(Screen.windows().size() - 1).findViewById(R.id.add_tag_dialg_content));
        ((android.widget.TextView) dialog).setText("非常好");
        click("确定");
        Host.waitFor(() -> Screen.withText("   非常好   "));
        assertNull(Screen.withText("   赞成   "));
        click("完成");
        closed();

        send();
        JsonObject post = post("家长会调查");
        assertTrue(post.get("HasItem").getAsBoolean());
        assertEquals(java.util.Arrays.asList("很好", "好", "一般", "差", "非常好"), items(post));
    }

    @Test
    public void aQuestionnaireItemRemovedFromOneDraftStaysInTheOthers() {
        SaveDraftPostDao drafts = SaveDraftPostDao.getInstance(Host.app());
        drafts.insertData_postFeedBack(1, 1, "赞成");
        drafts.insertData_postFeedBack(2, 2, "赞成");
        drafts.delData_postFeedBackByName(1, "赞成");
        assertEquals(0, drafts.getData_PostFeedBack(1).size());
        assertEquals(1, drafts.getData_PostFeedBack(2).size());
    }

    @Test
    public void textLinksToTheSchoolSite() throws Exception {
        newPost();
        setTitle("学校新闻");
        tap(R.id.iv_cover_re_des_2);
        Activity text = open(CreateNewPost2EditTextHtml.class);
        type(text, R.id.re_post2edit, "详见学校官网");
        click("添加学校链接"); // the school's site links (API/GetSchoolSiteUrl)
        Activity link = open(CreateNewPost2EditUrl.class);
        Host.waitFor(() -> Screen.withText("http://server.example:9004/site/1"));
        type(link, R.id.et_urldes_editurl, "阳光小学官网首页"); // the link's text, as the user words it
        click("确定");
        closed();
        Host.waitFor(() -> Screen.withText("阳光小学官网首页"));
        click("完成");
        closed();

        send();
        JsonObject item = item(post("学校新闻"), 1);
        assertEquals("阳光小学官网首页", item.get("HttpLinkText").getAsString());
        assertEquals("http://server.example:9004/site/1", item.get("HttpLinkURL").getAsString());
    }

    @Test
    public void sentPostIsEditedFromItsPage() throws Exception {
        logIn();
        click("我的");
        click("家校信");
        open(MenuActivity.class);
        click("我的作品");
        open(ByTimeMixPostTypeActivity.class);
        click("一年级1班 第1期");
        open(PostPreview2.class);
        assertTrue(page().contains("同学们认真上课"));
        tap(R.id.iv_comment_preview); // the post's menu
        click("编辑");
        open(CreateNewPost2.class);
        Host.waitFor(() -> editorRows() == 6); // the post's text and picture
        setTitle("一年级1班 第1期（修改）");
        send();
        JsonObject post = platform.record("PostID", "5101");
        assertEquals("一年级1班 第1期（修改）", post.get("Title").getAsString());
        assertEquals("http://server.example:9004/files/post_501_1.png", item(post, 2).get("URL").getAsString());
        assertEquals(2, item(post, 2).get("PostImageID").getAsInt());
        assertEquals("同学们认真上课", android.text.Html.fromHtml(item(post, 1).get("Content").getAsString(), 0).toString().trim());
    }

    @Test
    public void recordedVideoIsSentByTheOldUploadPath() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true"); // bindService runs the service, as Android does
        logIn();
        // what the phone's recording screen made: the first picture and the MP4 (a part and a half of the upload's)
        File cover = new File(Host.app().getCacheDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        byte[] video = new byte[1536 * 1024];
        new java.util.Random(9).nextBytes(video);
        File mp4 = new File(Host.app().getCacheDir(), "VID_0001.mp4");
        java.nio.file.Files.write(mp4.toPath(), video);
        String[] videoData = {"230400", "320", "240", cover.getAbsolutePath(), String.valueOf(video.length), "12", "0", mp4.getAbsolutePath()};
        // the old editor, as the recording screen opens it when a recording ends
        screens.push(Host.open(new Intent(Host.app(), CreateNewPost.class).putExtra("videoData", videoData).putExtra("sendType", 0)
                .putExtra("doing", "发送").putExtra("title", "发布视频")));
        assertEquals("一年级1班", ((android.widget.TextView) top().findViewById(R.id.tv_class_creatnewpost)).getText().toString());
        type(top(), R.id.et_title_creatnewpost, "升旗仪式");
        type(top(), R.id.et_content_creatnewpost, "今天的升旗");
        platform.account(TEACHER).addProperty("RefusedUploads", 1); // the cover's first upload is refused: the upload tries again
        click("发送");

        JsonObject post = Host.waitFor(() -> post("升旗仪式"));
        String[] info = post.get("VideoInfo").getAsString().split(";");
        assertEquals(8, info.length);
        assertTrue(java.util.Arrays.equals(video, bytes(info[7])));
        assertEquals(320, served(info[3]).getWidth());
        assertEquals("今天的升旗", item(post, 1).get("Content").getAsString());
    }

    private static byte[] bytes(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
