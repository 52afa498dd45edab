// Part of the platform stand-in (see PlatformServer): the school's services: a student's exam scores (the data
// file's top-level Exams, each with the Scores of its students), the RFID location card's places (RFIDLocations),
// the feedback and questionnaires of a post or programme (Posts, Lives), and the school buses (ICs of TypeID 2,
// whose positions the bus GPS stand-in, stubs/gps/GpsServer, sends).
package platform;

import static platform.Platform.result;
import static platform.Platform.str;
import static platform.Platform.array;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public final class SchoolApi {
    private SchoolApi() {
    }

    static void register() {
        Platform.on("api/getstudentexamyears", SchoolApi::examYears);
        Platform.on("api/getstudentexams", SchoolApi::exams);
        Platform.on("api/getstudentexamscores", SchoolApi::examScores);
        Platform.on("api/getrfidlocations", (p, account, params, uploads) -> places(p, account, params, false));
        Platform.on("api/getrfidlastlocation", (p, account, params, uploads) -> places(p, account, params, true));
        Platform.on("icapi/client/geticlist", SchoolApi::icList);
        Platform.on("api/postgetfeedbackrosterlist", SchoolApi::feedbackRosters);
        Platform.on("api/postgetitemuserlist", SchoolApi::questionnaireUsers);
    }

    // ---------------------------------------- scores ----------------------------------------

    /** The years (oldest first) in which the user's student has scores. */
    private static JsonObject examYears(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        String roster = params.get("RosterID");
        if (ownRoster(account, roster) == null) return result(201, "没有该学生");
        TreeSet<Integer> years = new TreeSet<>();
        for (JsonElement e : array(p.data, "Exams")) {
            if (scores(e.getAsJsonObject(), roster) != null) years.add(year(e.getAsJsonObject()));
        }
        JsonArray list = new JsonArray();
        years.forEach(list::add);
        return reply("Years", list);
    }

    /** The exams of one year (newest first) in which the user's student has scores. */
    private static JsonObject exams(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        String roster = params.get("RosterID");
        if (ownRoster(account, roster) == null) return result(201, "没有该学生");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : array(p.data, "Exams")) {
            JsonObject exam = e.getAsJsonObject();
            if (scores(exam, roster) == null || !String.valueOf(year(exam)).equals(params.get("Year"))) continue;
            JsonObject item = exam.deepCopy();
            item.remove("Scores");
            found.add(item);
        }
        return reply("Exams", newestFirst(found, "ExamDate"));
    }

    /** The student's score in each subject of an exam. */
    private static JsonObject examScores(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        String roster = params.get("RosterID");
        if (ownRoster(account, roster) == null) return result(201, "没有该学生");
        JsonObject exam = Platform.find(array(p.data, "Exams"), "ID", String.valueOf(params.get("ExamID")));
        JsonObject scores = exam == null ? null : scores(exam, roster);
        if (scores == null) return result(201, "没有该考试的成绩");
        return reply("Datas", scores.get("Datas").deepCopy());
    }

    /** The scores of a student in an exam, or null. */
    private static JsonObject scores(JsonObject exam, String roster) {
        for (JsonElement s : array(exam, "Scores")) {
            if (String.valueOf(roster).equals(str(s.getAsJsonObject(), "RosterID"))) return s.getAsJsonObject();
        }
        return null;
    }

    private static int year(JsonObject exam) {
        return Integer.parseInt(str(exam, "ExamDate").substring(0, 4));
    }

    // ---------------------------------------- RFID location ----------------------------------------

    /**
     * The places a location card of the user's schools passed (newest first): between BeginTime and EndTime,
     * or only the last one.
     */
    private static JsonObject places(Platform p, JsonObject account, Map<String, String> params, boolean last) {
        String card = String.valueOf(params.get("RFID"));
        boolean mine = false;
        for (JsonElement s : account.getAsJsonObject("User").getAsJsonArray("Schools")) {
            for (JsonElement r : array(s.getAsJsonObject(), "RFIDRosters")) mine |= card.equals(str(r.getAsJsonObject(), "RFID"));
        }
        if (!mine) return result(201, "没有该定位卡");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : array(p.data, "RFIDLocations")) {
            JsonObject place = e.getAsJsonObject();
            String time = str(place, "CreationDate");
            if (!card.equals(str(place, "RFID"))) continue;
            if (!last && (time.compareTo(String.valueOf(params.get("BeginTime"))) < 0 || time.compareTo(String.valueOf(params.get("EndTime"))) > 0)) continue;
            JsonObject item = new JsonObject();
            item.addProperty("Address", str(place, "Address"));
            item.addProperty("CreationDate", time);
            found.add(item);
        }
        JsonArray list = newestFirst(found, "CreationDate");
        while (last && list.size() > 1) list.remove(1);
        return reply("Locations", list);
    }

    // ---------------------------------------- feedback and questionnaires ----------------------------------------
    // A post (top-level Posts) or programme (Lives) keeps its readers' PraiseUsers and FavoriteUsers; a post that
    // asks for feedback keeps the FeedbackRosterIDs of the students whose parents have answered it, one with a
    // questionnaire (HasItem, PostItems) the users who chose each item under its rosters (UserID).

    /** The students of each class of a post and whether they have answered it (for its author and the classes' teachers). */
    private static JsonObject feedbackRosters(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonObject post = post(p, params.get("postID"));
        if (post == null || !isManager(account, post)) return result(201, "您没有权限查看该作品的反馈");
        JsonArray answered = array(post, "FeedbackRosterIDs");
        JsonArray groups = new JsonArray();
        for (JsonElement g : array(post, "UserGroups")) {
            JsonObject group = classOf(g.getAsJsonObject());
            JsonArray rosters = new JsonArray();
            Set<String> seen = new HashSet<>();
            for (JsonElement u : p.users()) {
                for (JsonElement s : u.getAsJsonObject().getAsJsonObject("User").getAsJsonArray("Schools")) {
                    for (JsonElement r : array(s.getAsJsonObject(), "Rosters")) {
                        JsonObject roster = r.getAsJsonObject();
                        if (!str(group, "UserGroupID").equals(str(roster, "UserGroupID")) || !seen.add(str(roster, "RosterID"))) continue;
                        JsonObject student = new JsonObject();
                        student.add("RosterID", roster.get("RosterID"));
                        student.add("Name", roster.get("Name"));
                        if (roster.has("HeadURL")) student.add("HeadURL", roster.get("HeadURL"));
                        student.addProperty("HasFeedback", answered.contains(roster.get("RosterID")));
                        rosters.add(student);
                    }
                }
            }
            group.add("Rosters", rosters);
            groups.add(group);
        }
        return reply("UserGroups", groups);
    }

    /** The users of each class of a post who have answered its questionnaire. */
    private static JsonObject questionnaireUsers(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonObject post = post(p, params.get("PostID"));
        if (post == null || !isManager(account, post)) return result(201, "您没有权限查看该作品的问卷");
        JsonArray groups = new JsonArray();
        for (JsonElement g : array(post, "UserGroups")) {
            JsonObject group = classOf(g.getAsJsonObject());
            JsonArray users = new JsonArray();
            for (JsonElement item : array(post, "PostItems")) {
                for (JsonElement a : array(item.getAsJsonObject(), "rosters")) {
                    JsonObject answerer = accountById(p, a.getAsJsonObject().get("UserID").getAsInt());
                    if (answerer != null && classes(answerer, false).contains(str(group, "UserGroupID"))) {
                        users.add(user(p, a.getAsJsonObject().get("UserID").getAsInt()));
                    }
                }
            }
            group.add("Users", users);
            groups.add(group);
        }
        return reply("UserGroups", groups);
    }

    private static JsonObject post(Platform p, String id) {
        return Platform.find(array(p.data, "Posts"), "PostID", String.valueOf(id));
    }

    /** A post's class: its id and name. */
    private static JsonObject classOf(JsonObject group) {
        JsonObject copy = new JsonObject();
        copy.add("UserGroupID", group.get("UserGroupID"));
        copy.add("Name", group.get("Name"));
        return copy;
    }

    /** The author, or a member of one of the post's classes. */
    private static boolean isReader(JsonObject account, JsonObject post) {
        return isAuthor(account, post) || shares(classes(account, false), post);
    }

    /** The author, or a teacher managing one of the post's classes. */
    private static boolean isManager(JsonObject account, JsonObject post) {
        return isAuthor(account, post) || shares(classes(account, true), post);
    }

    private static boolean isAuthor(JsonObject account, JsonObject post) {
        return post.has("User") && Platform.profile(account).get("UserID").getAsInt() == post.getAsJsonObject("User").get("UserID").getAsInt();
    }

    private static boolean shares(Set<String> classes, JsonObject post) {
        for (JsonElement g : array(post, "UserGroups")) {
            if (classes.contains(str(g.getAsJsonObject(), "UserGroupID"))) return true;
        }
        return false;
    }

    /** The ids of the classes the user belongs to (only those he manages, if {@code managed}). */
    private static Set<String> classes(JsonObject account, boolean managed) {
        Set<String> ids = new HashSet<>();
        for (JsonElement s : account.getAsJsonObject("User").getAsJsonArray("Schools")) {
            for (JsonElement g : array(s.getAsJsonObject(), "UserGroups")) {
                if (!managed || g.getAsJsonObject().get("UserGroupRoleID").getAsInt() != 1) ids.add(str(g.getAsJsonObject(), "UserGroupID"));
            }
        }
        return ids;
    }

    private static boolean hasUser(JsonArray users, int id) {
        for (JsonElement u : users) {
            if (u.getAsJsonObject().get("UserID").getAsInt() == id) return true;
        }
        return false;
    }

    private static JsonObject accountById(Platform p, int id) {
        for (JsonElement e : p.users()) {
            if (Platform.profile(e.getAsJsonObject()).get("UserID").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** A user as the app's lists show him: id, display name and head photo. */
    private static JsonObject user(Platform p, int id) {
        JsonObject profile = Platform.profile(accountById(p, id));
        JsonObject user = new JsonObject();
        user.add("UserID", profile.get("UserID"));
        user.add("DisplayName", profile.get("DisplayName"));
        if (profile.has("HeadURL")) user.add("HeadURL", profile.get("HeadURL"));
        return user;
    }

    // ---------------------------------------- school buses ----------------------------------------

    /** The ICs (buses: TypeID 2) of one of the user's schools, without their positions. */
    private static JsonObject icList(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        String school = String.valueOf(params.get("SchoolID"));
        if (Platform.find(account.getAsJsonObject("User").getAsJsonArray("Schools"), "SchoolID", school) == null) {
            return result(201, "您不属于该学校");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : array(p.data, "ICs")) {
            JsonObject ic = e.getAsJsonObject();
            if (!school.equals(str(ic, "SchoolID")) || !String.valueOf(params.get("TypeID")).equals(str(ic, "TypeID"))) continue;
            JsonObject item = ic.deepCopy();
            item.remove("Positions");
            list.add(item);
        }
        return reply("ICs", list);
    }

    /** The bus GPS server the data file's users are given (their GPSServer: Host, Port, Token), or null. */
    public static JsonObject gpsServer(Platform p) {
        for (JsonElement e : p.users()) {
            JsonObject user = e.getAsJsonObject().getAsJsonObject("User");
            if (user.has("GPSServer")) return user.getAsJsonObject("GPSServer");
        }
        return null;
    }

    /** The account whose GPS server token is {@code token}, or null. */
    public static JsonObject accountOfGpsToken(Platform p, String token) {
        for (JsonElement e : p.users()) {
            JsonObject server = e.getAsJsonObject().getAsJsonObject("User").getAsJsonObject("GPSServer");
            if (server != null && token.equals(str(server, "Token"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** The bus {@code icId} of one of the account's schools (with its Positions), or null. */
    public static JsonObject bus(Platform p, JsonObject account, int icId) {
        JsonObject ic = Platform.find(array(p.data, "ICs"), "ICID", String.valueOf(icId));
        if (ic == null || !"2".equals(str(ic, "TypeID"))) return null;
        return Platform.find(account.getAsJsonObject("User").getAsJsonArray("Schools"), "SchoolID", str(ic, "SchoolID")) == null ? null : ic;
    }

    // ---------------------------------------- records ----------------------------------------

    /** The user's own roster (in any of his schools) whose RosterID is {@code id}, or null. */
    static JsonObject ownRoster(JsonObject account, String id) {
        return id == null ? null : Platform.find(account.getAsJsonObject("User").getAsJsonArray("Schools"), "RosterID", id);
    }

    /** A successful reply carrying {@code value} under {@code key}. */
    private static JsonObject reply(String key, JsonElement value) {
        JsonObject reply = result(200, "");
        reply.add(key, value);
        return reply;
    }

    /** The records sorted by the time under {@code key}, newest first. */
    private static JsonArray newestFirst(List<JsonObject> records, String key) {
        records.sort(Comparator.comparing((JsonObject record) -> str(record, key)).reversed());
        JsonArray list = new JsonArray();
        records.forEach(list::add);
        return list;
    }

}
