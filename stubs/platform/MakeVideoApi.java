// Part of the platform stand-in (see PlatformServer): making video. A teacher publishes or edits a programme (the data
// file's "Lives", named as the app's AliveListDomain names them; PostListApi ends and removes them); broadcasts it from
// his phone (GetSS on the platform, GetMS for the media server, which takes the frames: MediaServer.receive); uploads a
// video recorded on the phone (AddVideo makes its programme, GetDS gives the upload server, NotifyVideoUploadSuccess
// gives the programme what the upload server took as its recording, which then replays).
package platform;

import static platform.Platform.profile;
import static platform.Platform.result;
import static platform.Platform.str;
import static platform.LiveApi.school;
import static platform.LiveApi.time;
import static platform.LiveApi.userId;
import static platform.Platform.array;
import static platform.Platform.nextId;

import cn.com.zalrifen.utils.interfaces.ConstHost;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public final class MakeVideoApi {
    private MakeVideoApi() {
    }

    static void register() {
        Platform.on("liveapi/device/add", (p, account, params, uploads) -> save(p, account, params, uploads, null));
        Platform.on("liveapi/device/addvideo", (p, account, params, uploads) -> save(p, account, params, uploads, null));
        Platform.on("liveapi/device/edit", (p, account, params, uploads) -> save(p, account, params, uploads, own(p, account, params.get("LiveID"))));
        Platform.on("liveapi/device/getss", MakeVideoApi::broadcastServer);
        Platform.onOpen("liveapi/device/getms", MakeVideoApi::broadcastMediaServer);
        Platform.on("liveapi/device/getds", MakeVideoApi::uploadServer);
        Platform.on("liveapi/device/notifyvideouploadsuccess", MakeVideoApi::uploaded);
    }

    // ---------------------------------------- programmes ----------------------------------------

    /** A new programme (or recorded video) of the user's classes, or the changes to his own; its cover is the first file sent. */
    private static JsonObject save(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads, JsonObject edited) {
        if (params.containsKey("LiveID") && edited == null) return result(201, "该节目不存在或已被删除");
        JsonObject school = school(account, params.get("SchoolID"));
        if (school == null) return result(201, "您不属于该学校");
        JsonArray groups = new JsonArray();
        for (String id : String.valueOf(params.get("UserGroupIDs")).split(",")) {
            JsonObject group = Platform.find(array(school, "UserGroups"), "UserGroupID", id);
            if (group == null) return result(201, "请选择您的班级");
            JsonObject g = new JsonObject();
            g.addProperty("UserGroupID", group.get("UserGroupID").getAsInt());
            g.addProperty("Name", str(group, "Name"));
            groups.add(g);
        }
        if (time(params.get("BeginTime")) == 0 || time(params.get("EndTime")) == 0) return result(201, "时间错误");
        JsonObject live = edited;
        if (live == null) {
            live = new JsonObject();
            live.addProperty("LiveID", nextId(array(p.data, "Lives"), "LiveID"));
            live.addProperty("CreationDate", now());
            JsonObject user = new JsonObject();
            user.addProperty("UserID", userId(account));
            user.addProperty("DisplayName", str(profile(account), "DisplayName"));
            user.addProperty("HeadURL", str(profile(account), "HeadURL"));
            live.add("User", user);
            live.addProperty("PlayCount", 0);
            live.addProperty("FavoriteCount", 0);
            live.addProperty("PraiseCount", 0);
            live.addProperty("CoverURL", "");
            if (!p.data.has("Lives")) p.data.add("Lives", new JsonArray());
            p.data.getAsJsonArray("Lives").add(live);
        }
        live.addProperty("Title", params.get("Title"));
        live.addProperty("BeginTime", params.get("BeginTime"));
        live.addProperty("EndTime", params.get("EndTime"));
        live.addProperty("IsPublicShareEnable", Boolean.parseBoolean(params.get("IsPublicShareEnable")));
        live.add("UserGroups", groups);
        JsonArray schools = new JsonArray();
        schools.add(school.get("SchoolID").getAsInt());
        live.add("SchoolIDs", schools);
        JsonObject type = new JsonObject();
        type.addProperty("LiveTypeID", Integer.parseInt(params.getOrDefault("LiveTypeID", "11")));
        live.add("LiveType", type);
        int quality = Integer.parseInt(params.getOrDefault("Quality", "0"));
        live.addProperty("Quality", quality);
        live.addProperty("Bitrate", bitrate(account, quality));
        for (String relation : new String[]{"RalationType", "RalationPostID"}) {
            if (params.containsKey(relation)) live.addProperty(relation, params.get(relation));
        }
        java.util.Iterator<byte[]> files = uploads.values().iterator();
        if (files.hasNext()) live.addProperty("CoverURL", p.keepFile(files.next()));
        JsonObject reply = result(200, "");
        reply.add("Live", live.deepCopy());
        return reply;
    }

    // ---------------------------------------- broadcast and upload ----------------------------------------

    /** The scheduling server of the user's own programme that has not ended: the platform itself, which then answers GetMS. */
    private static JsonObject broadcastServer(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonObject live = own(p, account, params.get("LiveID"));
        if (live == null) return result(201, "该节目不存在或已被删除");
        if (time(str(live, "EndTime")) <= System.currentTimeMillis()) return result(201, "直播已经结束");
        URI self = URI.create(ConstHost.HOST_IP_WS);
        return serverReply(self.getHost(), self.getPort(), "bs-" + str(live, "LiveID") + "-" + userId(account));
    }

    /** The media server that takes the broadcast (a token of GetSS). */
    private static JsonObject broadcastMediaServer(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonObject live = params.get("LiveID") == null ? null : Platform.find(array(p.data, "Lives"), "LiveID", params.get("LiveID"));
        if (live == null || !String.valueOf(params.get("Token")).equals("bs-" + str(live, "LiveID") + "-" + live.getAsJsonObject("User").get("UserID").getAsInt())) {
            return result(201, "没有权限");
        }
        if (time(str(live, "EndTime")) <= System.currentTimeMillis()) return result(201, "直播已经结束");
        return serverReply(MediaServer.host(), MediaServer.PORT, MediaServer.offerIncoming("broadcast", live.get("LiveID").getAsInt()));
    }

    /** The upload server of the user's recorded video. */
    private static JsonObject uploadServer(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonObject video = own(p, account, params.get("videoID"));
        if (video == null) return result(201, "该节目不存在或已被删除");
        return serverReply(MediaServer.host(), MediaServer.PORT, MediaServer.offerIncoming("upload", video.get("LiveID").getAsInt()));
    }

    /** The upload of a recorded video is done: its programme's recording is what the upload server took. */
    private static JsonObject uploaded(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonObject video = own(p, account, params.get("LiveID"));
        MediaServer.Received got = video == null ? null : MediaServer.upload(video.get("LiveID").getAsInt());
        if (got == null || !got.ended || got.size() == 0) return result(201, "上传尚未完成");
        JsonObject picture = new JsonObject();
        picture.addProperty("Upload", video.get("LiveID").getAsInt());
        picture.addProperty("Width", got.width);
        picture.addProperty("Height", got.height);
        picture.addProperty("Seconds", (int) Math.max(1, (got.length() + 999999) / 1000000));
        video.add("Picture", picture);
        return result(200, "");
    }

    // ---------------------------------------- records ----------------------------------------

    /** The user's own programme of that ID, or null. */
    private static JsonObject own(Platform p, JsonObject account, String id) {
        JsonObject live = id == null ? null : Platform.find(array(p.data, "Lives"), "LiveID", id);
        return live != null && live.getAsJsonObject("User").get("UserID").getAsInt() == userId(account) ? live : null;
    }

    /** The bit rate (kbit/s) of one of the user's qualities (his "LiveQualities"), 800 if he has none of that type. */
    private static int bitrate(JsonObject account, int quality) {
        for (JsonElement q : array(account.getAsJsonObject("User"), "LiveQualities")) {
            if (q.getAsJsonObject().get("QualityType").getAsInt() == quality) return q.getAsJsonObject().get("Bitrate").getAsInt();
        }
        return 800;
    }

    private static JsonObject serverReply(String host, int port, String token) {
        JsonObject reply = result(200, "");
        reply.add("Server", LiveApi.server(host, port, token));
        reply.addProperty("NetType", 0);
        return reply;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
