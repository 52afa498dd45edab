// Part of the platform stand-in (see PlatformServer): watching video. The programmes (the data file's "Lives", named as
// the app's AliveListDomain names them) and their lists, details, favourites, praise and comments; where a programme
// plays (GetSS on the platform, GetMS for the media server, GetRS for recordings and swipes), which hands the media
// stand-in (MediaServer) a session for the record's "Picture"; the ZDKT courses ("Courses"); the class cameras of a
// school (its "Devices").
package platform;

import static platform.Platform.profile;
import static platform.Platform.result;
import static platform.Platform.str;
import static platform.Platform.array;

import cn.com.zalrifen.utils.interfaces.ConstHost;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class LiveApi {
    private LiveApi() {
    }

    static void register() {
        Platform.on("liveapi/client/getlist", (p, account, params, uploads) -> lives(p, account, params, live -> inSchoolAndClass(live, params)));
        Platform.on("liveapi/client/getfavoritelist", (p, account, params, uploads) -> lives(p, account, params, live -> has(live, "FavoriteUsers", userId(account))));
        Platform.on("liveapi/client/getmylist", (p, account, params, uploads) -> lives(p, account, params,
                live -> userId(account) == live.getAsJsonObject("User").get("UserID").getAsInt()));
        Platform.on("liveapi/client/getreadedlist", (p, account, params, uploads) -> lives(p, account, params, live -> has(live, "ReadUserIDs", userId(account))));
        Platform.on("liveapi/client/usergrouplistwithlastlive", LiveApi::classes);
        Platform.on("liveapi/client/getdetails", LiveApi::details);
        Platform.on("liveapi/client/addfavorite", (p, account, params, uploads) -> mark(p, account, params, "FavoriteUsers", "FavoriteCount", true));
        Platform.on("liveapi/client/removefavorite", (p, account, params, uploads) -> mark(p, account, params, "FavoriteUsers", "FavoriteCount", false));
        Platform.on("liveapi/client/addpraise", (p, account, params, uploads) -> mark(p, account, params, "PraiseUsers", "PraiseCount", true));
        Platform.on("liveapi/client/removepraise", (p, account, params, uploads) -> mark(p, account, params, "PraiseUsers", "PraiseCount", false));
        Platform.onOpen("liveapi/client/getss", LiveApi::socketServer);
        Platform.onOpen("liveapi/client/getms", LiveApi::mediaServer);
        Platform.on("replayapi/client/getrs", LiveApi::replayServer);
        Platform.on("icapi/client/getrs", LiveApi::swipeServer);
        Platform.on("api/listactivecourse", LiveApi::courses);
        Platform.on("api/getactiveclassliveid", LiveApi::courseLive);
        Platform.on("api/eliudevicelist", LiveApi::cameras);
    }

    // ---------------------------------------- programmes ----------------------------------------

    /** A page of programmes, newest first: after MaxID (newer) or before MinID (older), PullCount at most. */
    private static JsonObject lives(Platform p, JsonObject account, Map<String, String> params, Predicate<JsonObject> shown) {
        List<JsonObject> page = new ArrayList<>();
        for (JsonElement e : array(p.data, "Lives")) {
            JsonObject live = e.getAsJsonObject();
            int id = live.get("LiveID").getAsInt();
            if (params.containsKey("MaxID") && id <= Integer.parseInt(params.get("MaxID"))) continue;
            if (params.containsKey("MinID") && id >= Integer.parseInt(params.get("MinID"))) continue;
            if (shown.test(live)) page.add(live);
        }
        page.sort((a, b) -> b.get("LiveID").getAsInt() - a.get("LiveID").getAsInt());
        int count = params.containsKey("PullCount") ? Integer.parseInt(params.get("PullCount")) : 20;
        JsonArray lives = new JsonArray();
        for (JsonObject live : page.subList(0, Math.min(count, page.size()))) lives.add(forUser(live, account));
        JsonObject reply = result(200, "");
        reply.add("Lives", lives);
        return reply;
    }

    private static boolean inSchoolAndClass(JsonObject live, Map<String, String> params) {
        if (params.containsKey("SchoolID") && live.has("SchoolIDs") && !has(live, "SchoolIDs", Integer.parseInt(params.get("SchoolID")))) return false;
        if (!params.containsKey("UserGroupID")) return true;
        for (JsonElement g : array(live, "UserGroups")) {
            if (params.get("UserGroupID").equals(str(g.getAsJsonObject(), "UserGroupID"))) return true;
        }
        return false;
    }

    /** A programme as the user sees it: the record's fields the app reads, with his favourite and praise. */
    private static JsonObject forUser(JsonObject live, JsonObject account) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> f : live.entrySet()) {
            if (!f.getKey().endsWith("UserIDs") && !f.getKey().endsWith("Users") && !f.getKey().equals("Picture") && !f.getKey().equals("ListReview")) copy.add(f.getKey(), f.getValue().deepCopy());
        }
        copy.addProperty("IsFavorite", has(live, "FavoriteUsers", userId(account)));
        copy.addProperty("IsPraise", has(live, "PraiseUsers", userId(account)));
        if (live.has("FavoriteUsers")) copy.addProperty("FavoriteCount", array(live, "FavoriteUsers").size()); // the users are the count
        if (live.has("PraiseUsers")) copy.addProperty("PraiseCount", array(live, "PraiseUsers").size());
        return copy;
    }

    /** The user's classes, each with its programme count and newest programme. */
    private static JsonObject classes(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonArray groups = new JsonArray();
        for (JsonElement s : array(account.getAsJsonObject("User"), "Schools")) {
            if (params.containsKey("SchoolID") && !params.get("SchoolID").equals(str(s.getAsJsonObject(), "SchoolID"))) continue;
            for (JsonElement g : array(s.getAsJsonObject(), "UserGroups")) {
                String groupId = str(g.getAsJsonObject(), "UserGroupID");
                JsonObject group = new JsonObject();
                group.addProperty("UserGroupID", Integer.parseInt(groupId));
                group.addProperty("Name", str(g.getAsJsonObject(), "Name"));
                JsonObject newest = null;
                int count = 0;
                for (JsonElement e : array(p.data, "Lives")) {
                    JsonObject live = e.getAsJsonObject();
                    if (!inSchoolAndClass(live, Map.of("UserGroupID", groupId))) continue;
                    count++;
                    if (newest == null || live.get("LiveID").getAsInt() > newest.get("LiveID").getAsInt()) newest = live;
                }
                group.addProperty("LiveCount", count);
                if (newest != null) group.add("Live", forUser(newest, account));
                groups.add(group);
            }
        }
        JsonObject reply = result(200, "");
        reply.add("UserGroups", groups);
        return reply;
    }

    /** A programme's details; the user has then watched it (the growth list), and it counts one more play. */
    private static JsonObject details(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonObject live = live(p, params.get("LiveID"));
        if (live == null) return result(201, "该节目不存在或已被删除");
        if (!has(live, "ReadUserIDs", userId(account))) {
            if (!live.has("ReadUserIDs")) live.add("ReadUserIDs", new JsonArray());
            live.getAsJsonArray("ReadUserIDs").add(userId(account));
        }
        JsonObject reply = result(200, "");
        reply.add("Live", forUser(live, account));
        return reply;
    }

    /** Favourite or praise (add or remove the user, and count). */
    private static JsonObject mark(Platform p, JsonObject account, Map<String, String> params, String users, String count, boolean add) {
        JsonObject live = live(p, params.get("LiveID"));
        if (live == null) return result(201, "该节目不存在或已被删除");
        int me = userId(account);
        if (has(live, users, me) == add) return result(201, add ? "已经添加过了" : "还没有添加");
        JsonArray list = live.has(users) ? live.getAsJsonArray(users) : new JsonArray();
        JsonArray changed = new JsonArray();
        for (JsonElement u : list) if (id(u) != me) changed.add(u);
        if (add) {
            JsonObject ref = new JsonObject();
            ref.addProperty("UserID", me);
            changed.add(ref);
        }
        live.add(users, changed);
        live.addProperty(count, (live.has(count) ? live.get(count).getAsInt() : 0) + (add ? 1 : -1));
        return result(200, "");
    }

    // ---------------------------------------- where it plays ----------------------------------------

    /** The socket server of a programme being broadcast: the platform itself, which then answers GetMS. */
    private static JsonObject socketServer(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonObject live = live(p, params.get("LiveID"));
        if (live == null || !live.has("Picture") || !now(live)) return result(201, "直播尚未开始");
        URI self = URI.create(ConstHost.HOST_IP_WS);
        JsonObject reply = result(200, "");
        reply.add("Server", server(self.getHost(), self.getPort(), "ss-" + str(live, "LiveID")));
        reply.addProperty("NetType", 0);
        return reply;
    }

    /** The media server that streams the programme now. */
    private static JsonObject mediaServer(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonObject live = live(p, params.get("LiveID"));
        if (live == null || !("ss-" + str(live, "LiveID")).equals(params.get("Token")) || !now(live)) return result(201, "直播尚未开始");
        return mediaReply(MediaServer.Kind.LIVE, live.get("LiveID").getAsInt(), live.getAsJsonObject("Picture"), 0);
    }

    /** The replay server of a programme that has ended. */
    private static JsonObject replayServer(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonObject live = live(p, params.get("videoID"));
        if (live == null || !live.has("Picture") || time(str(live, "EndTime")) > System.currentTimeMillis()) return result(201, "没有录像");
        return mediaReply(MediaServer.Kind.REPLAY, live.get("LiveID").getAsInt(), live.getAsJsonObject("Picture"), time(str(live, "BeginTime")) * 1000);
    }

    /** The recording of a swipe, by the gate camera (the swipe record's Picture). */
    private static JsonObject swipeServer(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonObject swipe = p.record("ICID", String.valueOf(params.get("ICID")));
        if (swipe == null || !swipe.has("Picture")) return result(201, "没有刷卡视频");
        return mediaReply(MediaServer.Kind.ATTENDANCE, swipe.get("ICID").getAsInt(), swipe.getAsJsonObject("Picture"), time(str(swipe, "CreationDate")) * 1000);
    }

    private static JsonObject mediaReply(MediaServer.Kind kind, int id, JsonObject picture, long startMicros) {
        JsonObject reply = result(200, "");
        reply.add("Server", server(MediaServer.host(), MediaServer.PORT, MediaServer.offer(kind, id, picture, startMicros)));
        reply.addProperty("NetType", 0);
        return reply;
    }

    static JsonObject server(String host, int port, String token) {
        JsonObject server = new JsonObject();
        server.addProperty("Host", host);
        server.addProperty("Port", port);
        server.addProperty("Token", token);
        return server;
    }

    // ---------------------------------------- ZDKT courses and class cameras ----------------------------------------

    /** The courses of the user's schools, each with its weekday and times ("Courses"). */
    private static JsonObject courses(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonArray data = new JsonArray();
        for (JsonElement e : array(p.data, "Courses")) {
            if (school(account, str(e.getAsJsonObject(), "SchoolID")) != null) data.add(e.deepCopy());
        }
        JsonObject reply = result(200, "");
        reply.add("Data", data);
        return reply;
    }

    /** The programme of a course's main class. */
    private static JsonObject courseLive(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonObject course = p.record("CourseID", String.valueOf(params.get("CourseID")));
        if (course == null || school(account, str(course, "SchoolID")) == null) return result(201, "没有这个课程");
        JsonObject reply = result(200, "");
        reply.addProperty("Data", course.has("LiveID") ? course.get("LiveID").getAsInt() : 0);
        return reply;
    }

    /** The cameras of one of the user's schools (its "Devices"), in the shape the camera server's sign-in has. */
    private static JsonObject cameras(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        if (school(account, params.get("SchoolID")) == null) return result(201, "您不属于该学校");
        JsonObject school = Platform.find(array(p.data, "Schools"), "SchoolID", String.valueOf(params.get("SchoolID")));
        JsonArray devices = new JsonArray();
        for (JsonElement d : school == null ? new JsonArray() : array(school, "Devices")) devices.add(MediaServer.deviceReply(d.getAsJsonObject()));
        JsonObject reply = new JsonObject();
        reply.addProperty("ResultCode", "200");
        reply.add("Devices", devices);
        return reply;
    }

    // ---------------------------------------- records ----------------------------------------

    static JsonObject live(Platform p, String id) {
        return id == null ? null : Platform.find(array(p.data, "Lives"), "LiveID", id);
    }

    static JsonObject school(JsonObject account, String schoolId) {
        for (JsonElement s : array(account.getAsJsonObject("User"), "Schools")) {
            if (String.valueOf(schoolId).equals(str(s.getAsJsonObject(), "SchoolID"))) return s.getAsJsonObject();
        }
        return null;
    }

    static int userId(JsonObject account) {
        return profile(account).get("UserID").getAsInt();
    }

    private static boolean has(JsonObject o, String key, int value) {
        for (JsonElement e : array(o, key)) if (id(e) == value) return true;
        return false;
    }

    /** A user id, or the id of a user reference ({UserID}). */
    private static int id(JsonElement e) {
        return e.isJsonObject() ? e.getAsJsonObject().get("UserID").getAsInt() : e.getAsInt();
    }

    private static boolean now(JsonObject live) {
        long now = System.currentTimeMillis();
        return time(str(live, "BeginTime")) <= now && now <= time(str(live, "EndTime"));
    }

    static long time(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

}
