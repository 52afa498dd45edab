// Part of the platform stand-in (see PlatformServer): writing posts. Init reserves a post id for the user (his
// account's "InitPostIDs"); InitImage reserves an image of that post and UploadImageV2 keeps its file, with its size
// and a thumbnail (the top-level "PostImages", by PostImageID); UpdateData sends the post: it becomes (or changes) the
// record of the top-level "Posts" with the field names of the app's PostDetailsDomain_Content / PostListDomain.
// Also the school's site links (a school record's "SchoolLinkUrls"), the background music groups ("PostMusicGroups"),
// and the old upload path: API/Upload (a cover picture, then the video in parts, kept in "UploadSessions") and
// API/PostAdd, which makes the post of an uploaded video.
// A user's "RefusedUploads" (set by a test) is how many of his next uploads the server refuses (503, no answer).
package platform;

import static platform.Platform.result;
import static platform.Platform.str;
import static platform.Platform.array;
import static platform.Platform.arrayOf;
import static platform.Platform.nextId;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.imageio.ImageIO;

public final class PostWriteApi {
    private static final int THUMB_WIDTH = 200; // the width of the thumbnails the server makes
    private static final int TYPE_TEXT = 1, TYPE_IMAGE = 2, TYPE_VIDEO = 3; // PostImageTypeID of an item

    private PostWriteApi() {
    }

    static void register() {
        Platform.on("postapiv2/init", PostWriteApi::init);
        Platform.on("postapiv2/initimage", PostWriteApi::initImage);
        Platform.on("postapiv2/uploadimagev2", PostWriteApi::uploadImage);
        Platform.on("postapiv2/updatedata", PostWriteApi::updateData);
        Platform.on("api/getschoolsiteurl", (p, account, params, uploads) -> {
            String id = String.valueOf(params.get("SchoolID"));
            JsonObject school = Platform.find(array(p.data, "Schools"), "SchoolID", id);
            if (school == null || Platform.find(account.getAsJsonObject("User").getAsJsonArray("Schools"), "SchoolID", id) == null) {
                return result(201, "没有该学校");
            }
            return PostListApi.reply("Datas", array(school, "SchoolLinkUrls").deepCopy());
        });
        Platform.on("postapiv2/musiclist", (p, account, params, uploads) -> PostListApi.reply("List", array(p.data, "PostMusicGroups").deepCopy()));
        Platform.on("api/upload", PostWriteApi::upload);
        Platform.on("api/postadd", PostWriteApi::postAdd);
    }

    /** Reserves a new post id for the user. */
    private static JsonObject init(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        int id = nextId(array(p.data, "Posts"), "PostID");
        for (JsonElement a : p.users()) {
            for (JsonElement reserved : array(a.getAsJsonObject(), "InitPostIDs")) id = Math.max(id, reserved.getAsInt() + 1);
        }
        arrayOf(account, "InitPostIDs").add(id);
        JsonObject reply = result(200, "");
        reply.addProperty("PostID", id);
        return reply;
    }

    /** Reserves an image of one of the user's posts (reserved or sent). */
    private static JsonObject initImage(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        String postId = String.valueOf(params.get("PostID"));
        if (!isOwnPost(p, account, postId)) return result(201, "美文不存在或不属于您");
        JsonObject image = new JsonObject();
        image.addProperty("PostImageID", nextId(array(p.data, "PostImages"), "PostImageID"));
        image.addProperty("PostID", Integer.parseInt(postId));
        arrayOf(p.data, "PostImages").add(image);
        JsonObject reply = result(200, "");
        reply.add("PostImageID", image.get("PostImageID"));
        return reply;
    }

    /** Keeps the file of a reserved image, with its size and a thumbnail. */
    private static JsonObject uploadImage(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        if (refused(account)) return null;
        JsonObject image = Platform.find(array(p.data, "PostImages"), "PostImageID", String.valueOf(params.get("PostImageID")));
        if (image == null || !isOwnPost(p, account, str(image, "PostID"))) return result(201, "图片未初始化");
        if (uploads.isEmpty()) return result(201, "没有上传图片");
        byte[] file = uploads.values().iterator().next();
        BufferedImage picture;
        try {
            picture = ImageIO.read(new ByteArrayInputStream(file));
        } catch (IOException e) {
            picture = null;
        }
        if (picture == null) return result(201, "图片格式错误");
        BufferedImage thumb = thumbnail(picture);
        image.addProperty("TypeID", params.get("TypeID"));
        image.addProperty("URL", p.keepFile(file));
        image.addProperty("ThumbsURL", p.keepFile(jpeg(thumb)));
        image.addProperty("Width", picture.getWidth());
        image.addProperty("Height", picture.getHeight());
        image.addProperty("ThumbsWidth", thumb.getWidth());
        image.addProperty("ThumbsHeight", thumb.getHeight());
        JsonObject info = image.deepCopy();
        info.remove("PostID");
        info.remove("TypeID");
        return PostListApi.reply("ImageUploadInfo", info);
    }

    /** Sends the user's post: its title, classes, options, music and items (Images[i].*), less the removed ones. */
    private static JsonObject updateData(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        String postId = String.valueOf(params.get("PostID"));
        if (!isOwnPost(p, account, postId)) return result(20005, "美文的信息已被其他资源占用");
        String title = params.get("Title");
        if (title == null || title.trim().isEmpty()) return result(201, "标题不能为空");
        JsonArray groups = new JsonArray();
        for (String id : values(params, "UserGroupIDs")) {
            JsonObject group = Platform.find(account.getAsJsonObject("User").getAsJsonArray("Schools"), "UserGroupID", id);
            if (group == null) return result(201, "不能发送到不属于您的班级");
            JsonObject g = new JsonObject();
            g.add("UserGroupID", group.get("UserGroupID"));
            g.add("Name", group.get("Name"));
            groups.add(g);
        }
        JsonObject post = Platform.find(array(p.data, "Posts"), "PostID", postId);
        if (post == null) {
            post = new JsonObject();
            post.addProperty("PostID", Integer.parseInt(postId));
            post.addProperty("CreationDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            JsonObject author = new JsonObject();
            for (String key : new String[]{"UserID", "DisplayName", "HeadURL"}) author.add(key, Platform.profile(account).get(key));
            post.add("User", author);
            JsonObject standard = new JsonObject(); // a new post shows in the standard template (0), as PostApi's UpdateTemplate gives it
            standard.addProperty("PostTemplateID", 0);
            post.add("Template", standard);
            arrayOf(p.data, "Posts").add(post);
            arrayOf(account, "InitPostIDs").remove(new JsonPrimitive(Integer.parseInt(postId)));
        }
        post.addProperty("Title", title);
        post.add("UserGroups", groups);
        JsonArray schools = new JsonArray();
        if (params.get("SchoolID") != null) schools.add(Integer.parseInt(params.get("SchoolID")));
        post.add("SchoolIDs", schools);
        JsonObject type = new JsonObject();
        boolean homework = "1".equals(params.get("PostTypeID"));
        type.addProperty("PostTypeID", homework ? 1 : 0);
        type.addProperty("Name", homework ? "作业" : "美文");
        post.add("PostType", type);
        post.addProperty("IsNeedFeedback", Boolean.parseBoolean(params.get("IsNeedFeedback")));
        post.addProperty("HasItem", Boolean.parseBoolean(params.get("HasItem")));
        JsonArray items = new JsonArray();
        for (String itemTitle : values(params, "PostItemTitle")) {
            JsonObject item = new JsonObject();
            item.addProperty("PostItemID", items.size() + 1);
            item.addProperty("PostItemTitle", itemTitle);
            items.add(item);
        }
        post.add("PostItems", items);
        post.addProperty("StyleType", params.get("StyleType") == null ? 0 : Integer.parseInt(params.get("StyleType")));
        music(p, post, params);
        JsonArray images = images(p, post, params);
        post.add("Images", images);
        cover(post, images);
        JsonObject content = new JsonObject();
        content.add("Images", images.deepCopy());
        return PostListApi.reply("Post", content);
    }

    /** The post's background music: an online song (MusicURL) or one of the server's (PostMusicID). */
    private static void music(Platform p, JsonObject post, Map<String, String> params) {
        post.remove("MusicURL");
        post.remove("Music");
        if (params.get("MusicURL") != null) post.addProperty("MusicURL", params.get("MusicURL"));
        JsonObject music = params.get("PostMusicID") == null ? null
                : Platform.find(array(p.data, "PostMusicGroups"), "PostMusicID", params.get("PostMusicID"));
        if (music != null) post.add("Music", music.deepCopy());
    }

    /** The post's items in the order sent; a new text item gets an id, an image or video keeps its reserved one. */
    private static JsonArray images(Platform p, JsonObject post, Map<String, String> params) {
        JsonArray before = array(post, "Images");
        java.util.Set<String> removed = new java.util.HashSet<>(values(params, "RemovedImageIDs"));
        JsonArray images = new JsonArray();
        for (int i = 0; params.containsKey("Images[" + i + "].PostImageTypeID"); i++) {
            String prefix = "Images[" + i + "].";
            String id = params.get(prefix + "PostImageID");
            if (id != null && removed.contains(id)) continue;
            JsonObject image = new JsonObject();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (!e.getKey().startsWith(prefix)) continue;
                String key = e.getKey().substring(prefix.length());
                String value = e.getValue();
                if (value.matches("-?\\d+") && !key.equals("Content") && !key.equals("Color") && !key.equals("VideoURL")) {
                    image.addProperty(key, Long.parseLong(value));
                } else if (value.equals("true") || value.equals("false")) {
                    image.addProperty(key, Boolean.parseBoolean(value));
                } else {
                    image.addProperty(key, value);
                }
            }
            int type = image.get("PostImageTypeID").getAsInt();
            if (type != TYPE_TEXT && type != TYPE_IMAGE && type != TYPE_VIDEO) continue;
            if (id == null || (Platform.find(before, "PostImageID", id) == null && Platform.find(array(p.data, "PostImages"), "PostImageID", id) == null)) {
                // an item new to the server (a text): it gets an id of its own
                JsonObject reserved = new JsonObject();
                reserved.addProperty("PostImageID", nextId(array(p.data, "PostImages"), "PostImageID"));
                reserved.add("PostID", post.get("PostID"));
                arrayOf(p.data, "PostImages").add(reserved);
                image.add("PostImageID", reserved.get("PostImageID"));
            }
            images.add(image);
        }
        return images;
    }

    /** The cover of a post: its first picture (or video cover). */
    private static void cover(JsonObject post, JsonArray images) {
        int count = 0;
        for (String key : new String[]{"CoverURL", "CoverThumbURL", "CoverWidth", "CoverHeight", "CoverThumbWidth", "CoverThumbHeight"}) post.remove(key);
        for (JsonElement e : images) {
            JsonObject image = e.getAsJsonObject();
            int type = image.get("PostImageTypeID").getAsInt();
            if (type == TYPE_TEXT) continue;
            count++;
            if (post.has("CoverURL")) continue;
            String prefix = type == TYPE_IMAGE ? "" : "VideoCover";
            post.addProperty("CoverURL", str(image, type == TYPE_IMAGE ? "URL" : "VideoCoverURL"));
            post.addProperty("CoverThumbURL", str(image, type == TYPE_IMAGE ? "ThumbURL" : "VideoCoverThumbsURL"));
            post.add("CoverWidth", image.get(prefix + "Width"));
            post.add("CoverHeight", image.get(prefix + "Height"));
            post.add("CoverThumbWidth", image.get(type == TYPE_IMAGE ? "ThumbWidth" : "VideoCoverThumbsWidth"));
            post.add("CoverThumbHeight", image.get(type == TYPE_IMAGE ? "ThumbHeight" : "VideoCoverThumbsHeight"));
        }
        post.addProperty("ImageCount", count);
    }

    // ---------------------------------------- the old upload path ----------------------------------------

    /**
     * Command "Init": keeps the cover picture and opens an upload session for a video of VideoLength bytes;
     * "upload": keeps one part (at StartLocation) of the session's video: 201, or 202 with the video's address
     * once all of it has come.
     */
    private static JsonObject upload(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        if (refused(account)) return null;
        String command = String.valueOf(params.get("Command"));
        if (command.equalsIgnoreCase("Init")) {
            if (uploads.isEmpty()) return result(201, "没有上传封面");
            JsonObject session = new JsonObject();
            session.addProperty("SessionID", java.util.UUID.randomUUID().toString().replace("-", ""));
            session.add("UserID", Platform.profile(account).get("UserID"));
            session.addProperty("VideoLength", Long.parseLong(params.get("VideoLength")));
            session.addProperty("ImageUrl", p.keepFile(uploads.values().iterator().next()));
            session.add("Parts", new JsonArray());
            arrayOf(p.data, "UploadSessions").add(session);
            JsonObject reply = result(200, "");
            reply.add("SessionID", session.get("SessionID"));
            reply.add("ImageUrl", session.get("ImageUrl"));
            return reply;
        }
        JsonObject session = Platform.find(array(p.data, "UploadSessions"), "SessionID", String.valueOf(params.get("SessionID")));
        if (session == null || !session.get("UserID").equals(Platform.profile(account).get("UserID"))) return result(201, "上传会话不存在");
        if (uploads.isEmpty() || params.get("StartLocation") == null) return result(201, "没有上传数据");
        JsonObject part = new JsonObject();
        part.addProperty("StartLocation", Long.parseLong(params.get("StartLocation")));
        part.addProperty("Data", java.util.Base64.getEncoder().encodeToString(uploads.values().iterator().next()));
        JsonArray parts = session.getAsJsonArray("Parts");
        parts.add(part);
        long received = 0;
        for (JsonElement e : parts) received += java.util.Base64.getDecoder().decode(str(e.getAsJsonObject(), "Data")).length;
        long length = session.get("VideoLength").getAsLong();
        if (received < length) return result(201, "");
        byte[] video = new byte[(int) length];
        for (JsonElement e : parts) {
            byte[] data = java.util.Base64.getDecoder().decode(str(e.getAsJsonObject(), "Data"));
            System.arraycopy(data, 0, video, (int) e.getAsJsonObject().get("StartLocation").getAsLong(), Math.min(data.length, video.length - (int) e.getAsJsonObject().get("StartLocation").getAsLong()));
        }
        session.remove("Parts");
        session.addProperty("VideoUrl", p.keepFile(video));
        JsonObject reply = result(202, "");
        reply.add("VideoUrl", session.get("VideoUrl"));
        return reply;
    }

    /** A post of an uploaded video: its title, text (Content), classes, type and VideoInfo (8 fields, cover 4th, video last). */
    private static JsonObject postAdd(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        String title = params.get("Title");
        String[] video = String.valueOf(params.get("VideoInfo")).split(";");
        if (title == null || title.trim().isEmpty()) return result(201, "标题不能为空");
        if (video.length != 8 || Platform.find(array(p.data, "UploadSessions"), "VideoUrl", video[7]) == null) return result(201, "视频未上传");
        Map<String, String> post = new java.util.HashMap<>();
        int id = init(p, account, params, uploads).get("PostID").getAsInt();
        post.put("PostID", String.valueOf(id));
        post.put("Title", title);
        post.put("PostTypeID", params.get("PostTypeID"));
        post.put("UserGroupIDs", params.get("UserGroupIDs"));
        if (params.get("Content") != null) {
            post.put("Images[0].PostImageTypeID", String.valueOf(TYPE_TEXT));
            post.put("Images[0].Content", params.get("Content"));
        }
        JsonObject reply = updateData(p, account, post, uploads);
        if (reply.get("ResultCode").getAsInt() != 200) return reply;
        JsonObject record = Platform.find(array(p.data, "Posts"), "PostID", String.valueOf(id));
        record.addProperty("VideoInfo", params.get("VideoInfo"));
        record.addProperty("VideoCount", 1);
        record.addProperty("Token", params.get("Token"));
        JsonObject added = result(200, "发布成功");
        added.add("Post", record.deepCopy());
        return added;
    }

    // ---------------------------------------- records ----------------------------------------

    /** Whether the post id is one the user reserved, or one of his sent posts. */
    private static boolean isOwnPost(Platform p, JsonObject account, String postId) {
        if (postId == null || !postId.matches("\\d+")) return false;
        if (array(account, "InitPostIDs").contains(new JsonPrimitive(Integer.parseInt(postId)))) return true;
        JsonObject post = Platform.find(array(p.data, "Posts"), "PostID", postId);
        return post != null && PostListApi.isAuthor(account, post);
    }

    /** Whether the server refuses this upload of the user (his "RefusedUploads" counts down). */
    private static boolean refused(JsonObject account) {
        if (!account.has("RefusedUploads") || account.get("RefusedUploads").getAsInt() <= 0) return false;
        account.addProperty("RefusedUploads", account.get("RefusedUploads").getAsInt() - 1);
        return true;
    }

    /** The values of a field sent once or more (a repeated field's values come joined with commas). */
    private static java.util.List<String> values(Map<String, String> params, String key) {
        String value = params.get(key);
        return value == null || value.isEmpty() ? new java.util.ArrayList<>() : java.util.Arrays.asList(value.split(","));
    }

    private static BufferedImage thumbnail(BufferedImage picture) {
        if (picture.getWidth() <= THUMB_WIDTH) return picture;
        int height = Math.max(1, picture.getHeight() * THUMB_WIDTH / picture.getWidth());
        BufferedImage thumb = new BufferedImage(THUMB_WIDTH, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = thumb.createGraphics();
        g.drawImage(picture.getScaledInstance(THUMB_WIDTH, height, java.awt.Image.SCALE_SMOOTH), 0, 0, null);
        g.dispose();
        return thumb;
    }

    private static byte[] jpeg(BufferedImage picture) {
        BufferedImage rgb = new BufferedImage(picture.getWidth(), picture.getHeight(), BufferedImage.TYPE_INT_RGB);
        rgb.getGraphics().drawImage(picture, 0, 0, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(rgb, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
