// Part of the platform stand-in (see PlatformServer): messages. The address book of the user's classes
// (API/GetContacts), users' base info and head (API/GetUserInfoBaseList, API/Head), the chat server's records
// for the chat stand-in (stubs/chat), and the comments of programmes and posts with muting a user.
// A class's members are the users whose record lists that UserGroupID under the school; a member's roster is his
// first roster in that school. Comments are the ListReview (ID, UserID, Content, CreateDate) of a "Posts" record
// (PostID) or a "Lives" record (LiveID); a muted user's account has "IsForbiddenComment": true.
package platform;

import static platform.Platform.profile;
import static platform.Platform.result;
import static platform.Platform.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class MessageApi {
    private static final int LIVE = 1; // Type of a comment on a programme (2: on a post)

    private MessageApi() {
    }

    static void register() {
        Platform.on("api/getcontacts", MessageApi::contacts);
        Platform.onOpen("api/getuserinfobaselist", MessageApi::userInfoBaseList);
        Platform.onOpen("api/head", (p, none, params, uploads) -> {
            JsonObject account = accountOf(p, params.get("UserID"));
            if (account == null) return result(201, "没有该用户");
            JsonObject reply = result(200, "");
            reply.add("Image", profile(account).get("HeadURL"));
            return reply;
        });
        Platform.on("liveapi/device/reviewlist", (p, account, params, uploads) -> reviews(p, Platform.find(array(p.data, "Lives"), "LiveID", String.valueOf(params.get("LiveID"))), params));
        Platform.on("api/newpostreviewlist", (p, account, params, uploads) -> reviews(p, Platform.find(array(p.data, "Posts"), "PostID", String.valueOf(params.get("postId"))), params));
        Platform.on("api/liveandpostreviewadd", MessageApi::addReview);
        Platform.on("api/newremovepost", MessageApi::removeReview);
        Platform.on("api/addsilentuser", MessageApi::silence);
    }

    /** The comments of a programme or post, newest first: PullCount of them, newer than MaxID or older than MinID. */
    private static JsonObject reviews(Platform p, JsonObject record, Map<String, String> params) {
        if (record == null) return result(201, "没有该作品");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : array(record, "ListReview")) {
            int id = e.getAsJsonObject().get("ID").getAsInt();
            if (params.containsKey("MaxID") && id <= Integer.parseInt(params.get("MaxID"))) continue;
            if (params.containsKey("MinID") && id >= Integer.parseInt(params.get("MinID"))) continue;
            found.add(e.getAsJsonObject());
        }
        found.sort((a, b) -> b.get("ID").getAsInt() - a.get("ID").getAsInt());
        int count = params.containsKey("PullCount") ? Integer.parseInt(params.get("PullCount")) : found.size();
        JsonArray list = new JsonArray();
        for (JsonObject review : found.subList(0, Math.min(count, found.size()))) list.add(asRead(p, review));
        JsonObject reply = result(200, "");
        reply.add("ListReview", list);
        return reply;
    }

    /** A comment of the user (UserID his own) on a programme (Type 1) or post (Type 2); a muted user's is refused. */
    private static JsonObject addReview(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        boolean live = String.valueOf(LIVE).equals(params.get("Type"));
        JsonObject record = Platform.find(array(p.data, live ? "Lives" : "Posts"), live ? "LiveID" : "PostID", String.valueOf(params.get("RalationID")));
        if (record == null) return result(201, "没有该作品");
        if (!String.valueOf(params.get("UserID")).equals(str(profile(account), "UserID"))) return result(201, "用户信息有误");
        if (account.has("IsForbiddenComment") && account.get("IsForbiddenComment").getAsBoolean()) return result(20000, "您已被禁言,不能发表评论");
        String content = params.get("Content");
        if (content == null || content.trim().isEmpty()) return result(201, "评论内容不能为空");
        int id = 0;
        for (String kind : new String[]{"Posts", "Lives"}) {
            for (JsonElement e : array(p.data, kind)) {
                for (JsonElement r : array(e.getAsJsonObject(), "ListReview")) id = Math.max(id, r.getAsJsonObject().get("ID").getAsInt());
            }
        }
        JsonObject review = new JsonObject();
        review.addProperty("ID", id + 1);
        review.add("UserID", profile(account).get("UserID"));
        review.addProperty("Content", content.trim());
        review.addProperty("CreateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        if (!record.has("ListReview")) record.add("ListReview", new JsonArray());
        record.getAsJsonArray("ListReview").add(review);
        JsonObject reply = result(200, "评论成功");
        reply.add("PostAndLiveMessage", asRead(p, review));
        return reply;
    }

    /** Removes a comment (ID): by its writer, or by the author of what it is on. */
    private static JsonObject removeReview(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        String me = str(profile(account), "UserID");
        for (String kind : new String[]{"Posts", "Lives"}) {
            for (JsonElement e : array(p.data, kind)) {
                JsonArray reviews = array(e.getAsJsonObject(), "ListReview");
                for (int i = 0; i < reviews.size(); i++) {
                    JsonObject review = reviews.get(i).getAsJsonObject();
                    if (!String.valueOf(params.get("ID")).equals(str(review, "ID"))) continue;
                    JsonObject author = e.getAsJsonObject().getAsJsonObject("User");
                    if (!me.equals(str(review, "UserID")) && (author == null || !me.equals(str(author, "UserID")))) {
                        return result(201, "您没有权限删除该评论");
                    }
                    reviews.remove(i);
                    return result(200, "删除成功");
                }
            }
        }
        return result(201, "该评论已被删除");
    }

    /** Mutes a user (UserID): only a user with the platform's permission 1 (delete and mute) may. */
    private static JsonObject silence(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        if (Platform.find(account.getAsJsonObject("Permissions").get("PlatFormPermissions"), "ID", "1") == null) {
            return result(201, "您没有禁言的权限");
        }
        JsonObject user = accountOf(p, params.get("UserID"));
        if (user == null) return result(201, "没有该用户");
        user.addProperty("IsForbiddenComment", true);
        JsonObject reply = result(200, "已禁言" + str(profile(user), "DisplayName"));
        reply.addProperty("Datas", 1);
        return reply;
    }

    /** A comment as ListReview reads it, with its writer. */
    private static JsonObject asRead(Platform p, JsonObject review) {
        JsonObject read = review.deepCopy();
        JsonObject writer = accountOf(p, str(review, "UserID"));
        if (writer != null) read.add("User", simpleUser(writer, null));
        return read;
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    /** The chat server the data file's users are given at login (their User.ChatServer: Host, Port). */
    public static JsonObject chatServer(Platform p) {
        for (JsonElement e : p.users()) {
            JsonObject user = e.getAsJsonObject().getAsJsonObject("User");
            if (user.has("ChatServer")) return user.getAsJsonObject("ChatServer");
        }
        throw new IllegalStateException("no user of the data file has a ChatServer");
    }

    /** The chat messages of the data file (From, To, Msg, Date, Read; ChatType if not text): the chat server's first ones. */
    public static JsonArray chats(Platform p) {
        return p.data.has("Chats") ? p.data.getAsJsonArray("Chats") : new JsonArray();
    }

    /** The classes of the user in the school, each with its members. */
    private static JsonObject contacts(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        String schoolId = params.get("schoolID");
        JsonArray contacts = new JsonArray();
        for (JsonElement s : account.getAsJsonObject("User").getAsJsonArray("Schools")) {
            JsonObject school = s.getAsJsonObject();
            if (schoolId != null && !schoolId.equals(str(school, "SchoolID"))) continue;
            for (JsonElement g : school.getAsJsonArray("UserGroups")) {
                String groupId = str(g.getAsJsonObject(), "UserGroupID");
                JsonArray users = new JsonArray();
                int installed = 0, paid = 0, students = 0;
                for (JsonElement e : p.users()) {
                    JsonObject member = e.getAsJsonObject();
                    JsonObject memberSchool = Platform.find(member.getAsJsonObject("User").getAsJsonArray("Schools"), "SchoolID", str(school, "SchoolID"));
                    if (memberSchool == null || Platform.find(memberSchool.get("UserGroups"), "UserGroupID", groupId) == null) continue;
                    JsonObject user = simpleUser(member, memberSchool);
                    users.add(user);
                    if (user.get("IsInstall").getAsBoolean()) installed++;
                    if (user.get("RosterTypeID").getAsInt() == 2) {
                        students++;
                        if (user.get("IsPay").getAsBoolean()) paid++;
                    }
                }
                JsonObject book = new JsonObject();
                book.addProperty("UserGroupID", Integer.parseInt(groupId));
                book.add("Name", g.getAsJsonObject().get("Name"));
                book.add("Users", users);
                book.addProperty("TotalUserCount", users.size());
                book.addProperty("InstallUserCount", installed);
                book.addProperty("InstallRate", users.size() == 0 ? 0 : (float) installed / users.size());
                book.addProperty("TotalRosterCount", students);
                book.addProperty("PayRosterCount", paid);
                book.addProperty("PayRate", students == 0 ? 0 : (float) paid / students);
                contacts.add(book);
            }
        }
        JsonObject reply = result(200, "");
        reply.add("Contacts", contacts);
        return reply;
    }

    private static JsonObject userInfoBaseList(Platform p, JsonObject none, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonArray users = new JsonArray();
        for (String id : String.valueOf(params.get("UserIDs")).split(",")) {
            JsonObject account = accountOf(p, id.trim());
            if (account == null) continue;
            JsonArray schools = account.getAsJsonObject("User").getAsJsonArray("Schools");
            users.add(simpleUser(account, schools.size() == 0 ? null : schools.get(0).getAsJsonObject()));
        }
        JsonObject reply = result(200, "");
        reply.add("Users", users);
        return reply;
    }

    /** A user as the app's SimpleUser reads it, with his roster in {@code school} (null: none). */
    private static JsonObject simpleUser(JsonObject account, JsonObject school) {
        JsonObject profile = profile(account);
        JsonObject user = new JsonObject();
        for (String key : new String[]{"UserID", "DisplayName", "HeadURL", "Mobile"}) user.add(key, profile.get(key));
        JsonArray rosters = school == null || !school.has("Rosters") ? new JsonArray() : school.getAsJsonArray("Rosters");
        if (rosters.size() > 0) {
            user.add("RosterName", rosters.get(0).getAsJsonObject().get("Name"));
            user.add("RosterTypeID", rosters.get(0).getAsJsonObject().get("RosterTypeID"));
        } else {
            user.addProperty("RosterTypeID", 0);
        }
        for (String key : new String[]{"IsCommonUse", "IsInstall", "IsPay"}) {
            user.addProperty(key, account.has(key) && account.get(key).getAsBoolean());
        }
        return user;
    }

    private static JsonObject accountOf(Platform p, String userId) {
        for (JsonElement e : p.users()) {
            if (String.valueOf(userId).equals(str(profile(e.getAsJsonObject()), "UserID"))) return e.getAsJsonObject();
        }
        return null;
    }
}
