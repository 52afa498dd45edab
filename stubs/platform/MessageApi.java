// Part of the platform stand-in (see PlatformServer): messages. The address book of the user's classes
// (API/GetContacts), users' base info and head (API/GetUserInfoBaseList, API/Head), the chat server's records
// for the chat stand-in (stubs/chat), a programme's comments (PostApi keeps comments) and muting a user.
// A class's members are the users whose record lists that UserGroupID under the school; a member's roster is his
// first roster in that school. A muted user's account has "IsForbiddenComment": true.
package platform;

import static platform.Platform.profile;
import static platform.Platform.result;
import static platform.Platform.str;
import static platform.Platform.array;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public final class MessageApi {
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
        Platform.on("liveapi/device/reviewlist", (p, account, params, uploads) -> {
            JsonObject live = Platform.find(array(p.data, "Lives"), "LiveID", String.valueOf(params.get("LiveID")));
            return live == null ? result(201, "没有该作品") : PostApi.commentsOf(p, live, params);
        });
        Platform.on("api/addsilentuser", MessageApi::silence);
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
