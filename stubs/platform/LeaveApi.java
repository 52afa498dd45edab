// Part of the platform stand-in (see PlatformServer): leave and attendance. Leave requests (asking, the lists of
// the parent, the approving teacher and the teachers told, approving and refusing), the teachers of a student's
// class, the card swipes of a student by month, the attendance statistics of the classes a teacher manages and a
// class's swipes of one day, the dormitory check, and the classes whose swipe messages a teacher receives.
// The records sit in the data file's school record (Schools[]): its roll "Rosters" (each student and teacher with
// the class he is in, UserGroupID), the earlier swipes "ICCardChecks" (the latest of each roster is its "Swipes"
// entry, which API/GetNewest answers), the "Leaves", the swipe hours "CheckTimes", and the dormitory records
// "Floors", "Dorms" (with the RosterIDs of their students), "DormTimes" and "DormChecks".
package platform;

import static platform.Platform.profile;
import static platform.Platform.result;
import static platform.Platform.str;
import static platform.Platform.array;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public final class LeaveApi {
    private static final int STUDENT = 2; // RosterTypeID of a student (1 and 3 are teachers)
    private static final int HEAD_TEACHER = 2; // UserGroupRoleID of the class's head teacher (3: other teachers, 1: members)

    private LeaveApi() {
    }

    static void register() {
        Platform.on("icapi/client/leavev2", LeaveApi::ask);
        Platform.on("icapi/client/getrequestuserleaves", (p, account, params, uploads) ->
                leaves(p, params, null, l -> userId(account).equals(str(l.getAsJsonObject("RequestUser"), "UserID"))));
        Platform.on("icapi/client/getrosterleaves", (p, account, params, uploads) ->
                leaves(p, params, params.get("SchoolID"), l -> userId(account).equals(str(l, "ManagerID"))));
        Platform.on("icapi/client/getnoticeteacherleaves", (p, account, params, uploads) ->
                leaves(p, params, params.get("SchoolID"), l -> ids(l, "NoticeTeacherIDs").contains(userId(account))));
        Platform.on("icapi/client/replyrosterleave", LeaveApi::reply);
        Platform.on("api/getuserbaseinfo", LeaveApi::userBaseInfo);
        Platform.on("api/getcurusergrouplist", LeaveApi::teachersOfClass);
        Platform.on("icapi/client/geticstatus", LeaveApi::swipesOfRoster);
        Platform.on("icapi/manager/geticstatusreport", LeaveApi::report);
        Platform.on("icapi/manager/getrostericcardchecklist", LeaveApi::swipesOfClass);
        Platform.on("icapi/manager/getteacherchecktime", (p, account, params, uploads) ->
                schoolList(p, params, "CheckTimes", "CheckTimes"));
        Platform.on("api/getmanagerdromcount", LeaveApi::dormCount);
        Platform.on("api/getschoolfloors", (p, account, params, uploads) -> schoolList(p, params, "Floors", "Data"));
        Platform.on("api/getschoolfloortimerange", (p, account, params, uploads) -> schoolList(p, params, "DormTimes", "Data"));
        Platform.on("api/getuserdorminfo", LeaveApi::dormInfo);
        Platform.on("api/getreciveusergroup", (p, account, params, uploads) -> {
            JsonObject reply = result(200, "");
            reply.add("Datas", account.has("ReciveUserGroupIDs") ? account.get("ReciveUserGroupIDs").deepCopy() : new JsonArray());
            return reply;
        });
        Platform.on("api/setreciveusergroup", LeaveApi::setReceiveGroups);
    }

    // ---------------------------------------- leave ----------------------------------------

    /** A parent asks one of the head teachers of his student's class for leave. */
    private static JsonObject ask(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        String rosterId = String.valueOf(params.get("RosterID"));
        JsonObject mine = Platform.find(account.getAsJsonObject("User").getAsJsonArray("Schools"), "RosterID", rosterId);
        if (mine == null || mine.get("RosterTypeID").getAsInt() != STUDENT) return result(201, "没有该学生");
        JsonObject school = schoolOfRoster(p, rosterId);
        JsonObject roster = school == null ? null : inRoll(school, rosterId);
        if (roster == null) return result(201, "该学生不在任何班级中");
        String begin = params.get("BeginTime");
        String end = params.get("EndTime");
        if (!isTime(begin) || !isTime(end)) return result(201, "请假时间格式错误");
        if (begin.compareTo(end) > 0) return result(201, "结束时间不能早于开始时间");
        String reason = params.get("RequestInfo");
        if (reason == null || reason.trim().isEmpty()) return result(201, "请填写请假理由");
        String group = str(roster, "UserGroupID");
        if (!managers(p, group, true, null).contains(params.get("ManagerID"))) return result(201, "该老师不能审批此学生的请假");

        if (!school.has("Leaves")) school.add("Leaves", new JsonArray());
        JsonArray leaves = school.getAsJsonArray("Leaves");
        int id = 0;
        for (JsonElement l : leaves) id = Math.max(id, l.getAsJsonObject().get("LeaveID").getAsInt());
        JsonObject leave = new JsonObject();
        leave.addProperty("LeaveID", id + 1);
        leave.addProperty("TypeID", Integer.parseInt(params.get("TypeID")));
        JsonObject user = new JsonObject();
        user.add("UserID", profile(account).get("UserID"));
        user.add("UserName", profile(account).get("DisplayName"));
        user.add("HeadUrl", profile(account).get("HeadURL"));
        leave.add("RequestUser", user);
        JsonObject student = new JsonObject();
        student.add("RosterID", roster.get("RosterID"));
        student.add("RosterName", roster.get("Name"));
        student.add("HeadUrl", roster.get("HeadURL"));
        student.addProperty("UserGroupName", groupName(p, group));
        leave.add("RequestRoster", student);
        leave.addProperty("RequestInfo", reason.trim());
        leave.addProperty("BeginTime", begin);
        leave.addProperty("EndTime", end);
        leave.addProperty("ManagerID", Integer.parseInt(params.get("ManagerID")));
        leave.addProperty("ManagerName", params.get("ManagerName"));
        leave.addProperty("ReplyStatus", 0);
        leave.addProperty("CreationDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        leaves.add(leave);
        return result(200, "请假申请已提交");
    }

    /** The teacher asked answers a request still waiting: IsAgree 1 approves (telling the TeacherIDs), 2 refuses. */
    private static JsonObject reply(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonObject leave = null;
        for (JsonElement s : schools(p)) {
            for (JsonElement l : array(s.getAsJsonObject(), "Leaves")) {
                if (String.valueOf(params.get("LeaveID")).equals(str(l.getAsJsonObject(), "LeaveID"))) leave = l.getAsJsonObject();
            }
        }
        if (leave == null || !userId(account).equals(str(leave, "ManagerID"))) return result(201, "没有该请假条");
        if (leave.get("ReplyStatus").getAsInt() != 0) return result(201, "该请假已处理");
        String agree = params.get("IsAgree");
        if (!"1".equals(agree) && !"2".equals(agree)) return result(201, "参数错误");
        leave.addProperty("ReplyStatus", Integer.parseInt(agree));
        String message = params.get("ReplyMessage");
        if (message != null) leave.addProperty("ReplyMessage", message);
        JsonArray told = new JsonArray();
        String teachers = params.get("TeacherIDs");
        if ("1".equals(agree) && teachers != null && !teachers.isEmpty()) {
            for (String t : teachers.split(",")) told.add(Integer.parseInt(t.trim()));
        }
        leave.add("NoticeTeacherIDs", told);
        return result(200, "1".equals(agree) ? "已同意该请假" : "已拒绝该请假");
    }

    /** The leaves of one school (or all) that {@code which} keeps, newest first, one page of PullCount. */
    private static JsonObject leaves(Platform p, Map<String, String> params, String schoolId, Predicate<JsonObject> which) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement s : schools(p)) {
            if (schoolId != null && !schoolId.equals(str(s.getAsJsonObject(), "SchoolID"))) continue;
            for (JsonElement l : array(s.getAsJsonObject(), "Leaves")) {
                if (which.test(l.getAsJsonObject())) found.add(l.getAsJsonObject());
            }
        }
        found.sort(Comparator.comparingInt((JsonObject l) -> l.get("LeaveID").getAsInt()).reversed());
        int count = Integer.parseInt(params.getOrDefault("PullCount", "10"));
        int page = Integer.parseInt(params.getOrDefault("CurrentPage", "1"));
        JsonArray shown = new JsonArray();
        for (int i = (page - 1) * count; i >= 0 && i < found.size() && i < page * count; i++) {
            JsonObject leave = found.get(i).deepCopy();
            leave.remove("NoticeTeacherIDs");
            shown.add(leave);
        }
        JsonObject reply = result(200, "");
        reply.add("Leaves", shown);
        return reply;
    }

    /** The name and mobile of a user (the teacher asked, or the parent asking). */
    private static JsonObject userBaseInfo(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        for (JsonElement e : p.users()) {
            JsonObject user = profile(e.getAsJsonObject());
            if (!String.valueOf(params.get("UserID")).equals(str(user, "UserID"))) continue;
            JsonObject info = new JsonObject();
            info.add("Name", user.get("DisplayName"));
            info.add("Mobile", user.get("Mobile"));
            JsonObject reply = result(200, "");
            reply.add("User", info);
            return reply;
        }
        return result(201, "没有该用户");
    }

    /**
     * The teachers of a student's class: TypeID 1 those who approve leave (the head teachers), TypeID 2 those an
     * approving teacher may tell (all its teachers but himself).
     */
    private static JsonObject teachersOfClass(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        String rosterId = String.valueOf(params.get("RosterID"));
        JsonObject school = schoolOfRoster(p, rosterId);
        if (school == null) return result(201, "该学生不在任何班级中");
        boolean approving = "1".equals(params.get("TypeID"));
        Set<String> ids = managers(p, str(inRoll(school, rosterId), "UserGroupID"), approving, approving ? null : userId(account));
        JsonArray teachers = new JsonArray();
        for (JsonElement e : p.users()) {
            JsonObject user = profile(e.getAsJsonObject());
            if (!ids.contains(str(user, "UserID"))) continue;
            JsonObject teacher = new JsonObject();
            teacher.add("UserID", user.get("UserID"));
            teacher.add("Name", user.get("DisplayName"));
            teacher.add("Mobile", user.get("Mobile"));
            teachers.add(teacher);
        }
        JsonObject reply = result(200, "");
        reply.add("Datas", teachers);
        return reply;
    }

    // ---------------------------------------- swipes ----------------------------------------

    /** The swipes of a student (or teacher) between BeginTime and EndTime, for the user who holds him or manages his class. */
    private static JsonObject swipesOfRoster(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        String rosterId = String.valueOf(params.get("RosterID"));
        JsonObject school = schoolOfRoster(p, rosterId);
        JsonObject roster = school == null ? null : inRoll(school, rosterId);
        boolean holds = Platform.find(account.getAsJsonObject("User").getAsJsonArray("Schools"), "RosterID", rosterId) != null;
        if (roster == null || !holds && !managed(account, str(school, "SchoolID")).contains(str(roster, "UserGroupID"))) {
            return result(201, "您无权查看该成员的考勤");
        }
        JsonObject status = new JsonObject();
        status.add("RosterID", roster.get("RosterID"));
        status.add("Name", roster.get("Name"));
        status.add("HeadURL", roster.get("HeadURL"));
        status.add("ICCarcChecks", swipes(school, rosterId, params.get("BeginTime"), params.get("EndTime")));
        JsonObject reply = result(200, "");
        reply.add("ICStatus", status);
        return reply;
    }

    /** How many students and teachers of each class the user manages swiped between BeginTime and EndTime. */
    private static JsonObject report(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonObject school = managedSchool(p, account, params.get("SchoolID"));
        if (school == null) return result(201, "您没有管理的班级");
        JsonObject report = new JsonObject();
        int[] students = {0, 0};
        int[] teachers = {0, 0};
        JsonArray studentGroups = new JsonArray();
        JsonArray teacherGroups = new JsonArray();
        for (String group : managed(account, str(school, "SchoolID"))) {
            studentGroups.add(groupReport(p, school, group, true, params, students));
            teacherGroups.add(groupReport(p, school, group, false, params, teachers));
        }
        report.add("UserGroups", studentGroups);
        report.add("Summary", counts(students));
        report.add("TeacherUserGroups", teacherGroups);
        report.add("TeacherSummary", counts(teachers));
        JsonObject reply = result(200, "");
        reply.add("Report", report);
        return reply;
    }

    private static JsonObject groupReport(Platform p, JsonObject school, String group, boolean students, Map<String, String> params, int[] sum) {
        int[] count = {0, 0};
        for (JsonObject roster : rosters(school, group, students)) {
            count[0]++;
            if (swipes(school, str(roster, "RosterID"), params.get("BeginTime"), params.get("EndTime")).size() > 0) count[1]++;
        }
        sum[0] += count[0];
        sum[1] += count[1];
        JsonObject report = counts(count);
        report.addProperty("UserGroupID", Integer.parseInt(group));
        report.addProperty("Name", groupName(p, group));
        return report;
    }

    /** The students (RosterTypeID 2) or teachers (1) of a class the user manages, each with his swipes of the time asked. */
    private static JsonObject swipesOfClass(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        String group = String.valueOf(params.get("UserGroupID"));
        JsonObject school = null;
        for (JsonElement s : schools(p)) {
            if (managed(account, str(s.getAsJsonObject(), "SchoolID")).contains(group)) school = s.getAsJsonObject();
        }
        if (school == null) return result(201, "您不是该班级的管理员");
        JsonObject schoolOfRoster = new JsonObject();
        schoolOfRoster.add("UserID", school.get("SchoolID"));
        schoolOfRoster.add("DisplayName", Platform.find(account.getAsJsonObject("User").getAsJsonArray("Schools"),
                "SchoolID", str(school, "SchoolID")).get("DisplayName"));
        JsonArray rosters = new JsonArray();
        for (JsonObject r : rosters(school, group, String.valueOf(STUDENT).equals(params.get("RosterTypeID")))) {
            JsonObject roster = r.deepCopy();
            JsonArray checks = swipes(school, str(r, "RosterID"), params.get("BeginTime"), params.get("EndTime"));
            roster.add("School", schoolOfRoster.deepCopy());
            roster.addProperty("ICCardCheckCount", checks.size());
            roster.add("ICCardChecks", checks);
            rosters.add(roster);
        }
        JsonObject reply = result(200, "");
        reply.add("Rosters", rosters);
        return reply;
    }

    /** The swipes of a roster between two times (yyyy-MM-dd HH:mm:ss; null: no bound), oldest first. */
    private static JsonArray swipes(JsonObject school, String rosterId, String begin, String end) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : array(school, "ICCardChecks")) found.add(e.getAsJsonObject());
        for (JsonElement e : array(school, "Swipes")) {
            if (rosterId.equals(str(e.getAsJsonObject(), "RosterID")) && e.getAsJsonObject().has("ICCardCheck")) {
                JsonObject latest = e.getAsJsonObject().getAsJsonObject("ICCardCheck").deepCopy();
                latest.addProperty("RosterID", Integer.parseInt(rosterId));
                found.add(latest);
            }
        }
        found.removeIf(c -> !rosterId.equals(str(c, "RosterID")) || begin != null && str(c, "CreationDate").compareTo(begin) < 0
                || end != null && str(c, "CreationDate").compareTo(end) > 0);
        found.sort(Comparator.comparing(c -> str(c, "CreationDate")));
        JsonArray checks = new JsonArray();
        for (JsonObject c : found) {
            JsonObject check = c.deepCopy();
            check.remove("RosterID");
            checks.add(check);
        }
        return checks;
    }

    // ---------------------------------------- dormitory ----------------------------------------

    /** How many dormitories hold students of the classes the user manages. */
    private static JsonObject dormCount(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonObject school = managedSchool(p, account, params.get("SchoolID"));
        if (school == null) return result(201, "您没有管理的班级");
        JsonObject reply = result(200, "");
        reply.addProperty("DormCount", dorms(school, account, null, null).size());
        return reply;
    }

    /**
     * Who of the students of the user's classes is in his dormitory (of one floor's storey, if FloorID and StoreyID
     * are given): each student's dormitory swipes of yesterday and today, the latest of which tells in (1) or out (2).
     */
    private static JsonObject dormInfo(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonObject school = managedSchool(p, account, params.get("SchoolID"));
        if (school == null) return result(201, "您没有管理的班级");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        String begin = day.format(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L)) + " 00:00:00";
        String end = day.format(new Date()) + " 23:59:59";
        Set<String> mine = managed(account, str(school, "SchoolID"));
        JsonArray dorms = new JsonArray();
        int all = 0;
        int in = 0;
        for (JsonObject d : dorms(school, account, params.get("FloorID"), params.get("StoreyID"))) {
            JsonObject floor = Platform.find(array(school, "Floors"), "ID", str(d, "FloorID"));
            JsonObject storey = floor == null ? null : Platform.find(floor, "StoreyID", str(d, "StoreyID"));
            JsonObject dorm = new JsonObject();
            dorm.add("DormID", d.get("DormID"));
            dorm.add("DormNo", d.get("DormNo"));
            dorm.addProperty("FloorName", str(floor, "Name"));
            dorm.addProperty("StoreyName", str(storey, "StoreyName"));
            JsonArray rosters = new JsonArray();
            int dormIn = 0;
            for (JsonElement id : array(d, "RosterIDs")) {
                JsonObject r = inRoll(school, id.getAsString());
                if (r == null || !mine.contains(str(r, "UserGroupID"))) continue;
                JsonObject roster = new JsonObject();
                roster.add("RosterID", r.get("RosterID"));
                roster.add("RosterName", r.get("Name"));
                roster.add("HeadUrl", r.get("HeadURL"));
                roster.addProperty("UserGroupName", groupName(p, str(r, "UserGroupID")));
                JsonArray checks = new JsonArray();
                int last = 0;
                for (JsonElement c : array(school, "DormChecks")) {
                    JsonObject check = c.getAsJsonObject();
                    String at = str(check, "CheckDate");
                    if (!id.getAsString().equals(str(check, "RosterID")) || at.compareTo(begin) < 0 || at.compareTo(end) > 0) continue;
                    JsonObject shown = new JsonObject();
                    shown.addProperty("CheckDate", at);
                    shown.add("TypeID", check.get("TypeID"));
                    checks.add(shown);
                    last = check.get("TypeID").getAsInt();
                }
                roster.addProperty("IsNormal", last == 1 ? 1 : 0);
                roster.add("Checks", checks);
                rosters.add(roster);
                if (last == 1) dormIn++;
            }
            dorm.addProperty("AllDormRosterCount", rosters.size());
            dorm.addProperty("InDormRosterCount", dormIn);
            dorm.addProperty("InDormRosterRate", rosters.size() == 0 ? 0 : (double) dormIn / rosters.size());
            dorm.add("Rosters", rosters);
            dorms.add(dorm);
            all += rosters.size();
            in += dormIn;
        }
        JsonObject data = new JsonObject();
        JsonArray range = new JsonArray();
        range.add(begin);
        range.add(end);
        data.add("SearchTimeRange", range);
        data.addProperty("DormCount", dorms.size());
        data.addProperty("AllDormRosterCount", all);
        data.addProperty("AllInDormRosterCount", in);
        data.addProperty("AllInDormRosterRate", all == 0 ? 0 : (double) in / all);
        data.add("Dorms", dorms);
        JsonObject reply = result(200, "");
        reply.add("Data", data);
        return reply;
    }

    /** The dormitories (of a floor's storey, if given) holding students of the classes the user manages. */
    private static List<JsonObject> dorms(JsonObject school, JsonObject account, String floor, String storey) {
        Set<String> mine = managed(account, str(school, "SchoolID"));
        List<JsonObject> dorms = new ArrayList<>();
        for (JsonElement d : array(school, "Dorms")) {
            JsonObject dorm = d.getAsJsonObject();
            if (floor != null && !floor.equals(str(dorm, "FloorID")) || storey != null && !storey.equals(str(dorm, "StoreyID"))) continue;
            for (JsonElement id : array(dorm, "RosterIDs")) {
                JsonObject roster = inRoll(school, id.getAsString());
                if (roster != null && mine.contains(str(roster, "UserGroupID"))) {
                    dorms.add(dorm);
                    break;
                }
            }
        }
        return dorms;
    }

    // ---------------------------------------- swipe messages ----------------------------------------

    /** The classes (of those the user manages) whose swipe messages he receives. */
    private static JsonObject setReceiveGroups(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        Set<String> mine = new HashSet<>();
        for (JsonElement s : account.getAsJsonObject("User").getAsJsonArray("Schools")) mine.addAll(managed(account, str(s.getAsJsonObject(), "SchoolID")));
        JsonArray groups = new JsonArray();
        String ids = params.getOrDefault("UserGroupIDs", "");
        for (String id : ids.isEmpty() ? new String[0] : ids.split(",")) {
            if (!mine.contains(id.trim())) return result(201, "您不是该班级的管理员");
            groups.add(Integer.parseInt(id.trim()));
        }
        account.add("ReciveUserGroupIDs", groups);
        JsonObject reply = result(200, "设置成功");
        reply.addProperty("Status", 0);
        return reply;
    }

    // ---------------------------------------- records ----------------------------------------

    private static JsonArray schools(Platform p) {
        return p.data.has("Schools") ? p.data.getAsJsonArray("Schools") : new JsonArray();
    }

    /** The school record whose roll has the roster, or null. */
    private static JsonObject schoolOfRoster(Platform p, String rosterId) {
        for (JsonElement s : schools(p)) {
            if (inRoll(s.getAsJsonObject(), rosterId) != null) return s.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject inRoll(JsonObject school, String rosterId) {
        for (JsonElement r : array(school, "Rosters")) {
            if (rosterId.equals(str(r.getAsJsonObject(), "RosterID"))) return r.getAsJsonObject();
        }
        return null;
    }

    /** The students or the teachers of a class in the school's roll. */
    private static List<JsonObject> rosters(JsonObject school, String group, boolean students) {
        List<JsonObject> rosters = new ArrayList<>();
        for (JsonElement r : array(school, "Rosters")) {
            JsonObject roster = r.getAsJsonObject();
            if (group.equals(str(roster, "UserGroupID")) && (roster.get("RosterTypeID").getAsInt() == STUDENT) == students) rosters.add(roster);
        }
        return rosters;
    }

    /** The school record of SchoolID if the user manages a class there, or null. */
    private static JsonObject managedSchool(Platform p, JsonObject account, String schoolId) {
        if (schoolId == null || managed(account, schoolId).isEmpty()) return null;
        for (JsonElement s : schools(p)) {
            if (schoolId.equals(str(s.getAsJsonObject(), "SchoolID"))) return s.getAsJsonObject();
        }
        return null;
    }

    /** The classes the user manages in a school (his UserGroups there whose role is not a member's). */
    private static Set<String> managed(JsonObject account, String schoolId) {
        Set<String> groups = new LinkedHashSet<>();
        for (JsonElement s : account.getAsJsonObject("User").getAsJsonArray("Schools")) {
            if (!String.valueOf(schoolId).equals(str(s.getAsJsonObject(), "SchoolID"))) continue;
            for (JsonElement g : array(s.getAsJsonObject(), "UserGroups")) {
                if (g.getAsJsonObject().get("UserGroupRoleID").getAsInt() != 1) groups.add(str(g.getAsJsonObject(), "UserGroupID"));
            }
        }
        return groups;
    }

    /** The users who manage a class (only its head teachers if {@code head}), but {@code but}. */
    private static Set<String> managers(Platform p, String group, boolean head, String but) {
        Set<String> ids = new HashSet<>();
        for (JsonElement e : p.users()) {
            JsonObject account = e.getAsJsonObject();
            for (JsonElement s : account.getAsJsonObject("User").getAsJsonArray("Schools")) {
                for (JsonElement g : array(s.getAsJsonObject(), "UserGroups")) {
                    int role = g.getAsJsonObject().get("UserGroupRoleID").getAsInt();
                    if (String.valueOf(group).equals(str(g.getAsJsonObject(), "UserGroupID")) && (head ? role == HEAD_TEACHER : role != 1)) {
                        ids.add(userId(account));
                    }
                }
            }
        }
        ids.remove(but);
        return ids;
    }

    /** The name of a class, as its members' records have it. */
    private static String groupName(Platform p, String group) {
        for (JsonElement e : p.users()) {
            JsonObject found = Platform.find(e.getAsJsonObject().getAsJsonObject("User").get("Schools"), "UserGroupID", String.valueOf(group));
            if (found != null && found.has("Name")) return str(found, "Name");
        }
        return "";
    }

    /** A list of the school record (e.g. its CheckTimes) under the name the app reads it. */
    private static JsonObject schoolList(Platform p, Map<String, String> params, String records, String name) {
        for (JsonElement s : schools(p)) {
            if (!String.valueOf(params.get("SchoolID")).equals(str(s.getAsJsonObject(), "SchoolID"))) continue;
            JsonObject reply = result(200, "");
            reply.add(name, array(s.getAsJsonObject(), records).deepCopy());
            return reply;
        }
        return result(201, "没有该学校");
    }

    private static JsonObject counts(int[] count) {
        JsonObject o = new JsonObject();
        o.addProperty("RosterCount", count[0]);
        o.addProperty("CheckedRosterCount", count[1]);
        return o;
    }

    private static String userId(JsonObject account) {
        return str(profile(account), "UserID");
    }

    private static Set<String> ids(JsonObject o, String key) {
        Set<String> ids = new HashSet<>();
        for (JsonElement e : array(o, key)) ids.add(e.getAsString());
        return ids;
    }

    private static boolean isTime(String time) {
        return time != null && time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}");
    }

}
