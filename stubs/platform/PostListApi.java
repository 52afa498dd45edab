// Part of the platform stand-in (see PlatformServer): the lists of posts and programmes (lives): the newest and
// homework posts of the user's classes, his favourites, what he has read, his own posts, the classes with their
// latest works, his works and a class's works by month, removing a post or programme, the class managers' audit,
// the share channel and the author's platform messages, the teachers' red hearts and the kindergarten show.
// Posts are the objects of the data file's top-level "Posts" array, programmes those of "Lives", each with the
// field names of the app's PostListDomain / AliveListDomain (a work waiting for a class manager's check lists the
// class in "UnPassUserGroupIDs"; one on the share channel has "IsInPlatform" and its "PostCategories"); the channel's
// categories are the top-level "PostCategories"; a user's favourites are the posts whose "FavoriteUsers" hold him
// (PostApi), what he has read the ids of his account's "ReadPostIDs", the platform's messages about his posts its
// "PostMessages".
package platform;

import static platform.Platform.result;
import static platform.Platform.str;
import static platform.Platform.array;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public final class PostListApi {
    private PostListApi() {
    }

    static void register() {
        Platform.on("api/postlist", PostListApi::postList);
        Platform.on("api/postgetfavoritelist", (p, account, params, uploads) ->
                postsReply(p, params, post -> PostApi.marked(account, post, "FavoriteUsers")));
        Platform.on("api/postgetreadedlist", (p, account, params, uploads) ->
                postsReply(p, params, post -> idIn(account, "ReadPostIDs", post.get("PostID"))));
        Platform.on("postapiv2/mylist", (p, account, params, uploads) -> postsReply(p, params, post -> isAuthor(account, post)));
        Platform.on("api/postremove", (p, account, params, uploads) -> remove(p, account, "Posts", "PostID", params.get("PostID")));
        Platform.on("liveapi/device/remove", (p, account, params, uploads) -> remove(p, account, "Lives", "LiveID", params.get("LiveID")));
        Platform.on("liveapi/device/complete", PostListApi::completeLive);
        Platform.on("api/usergrouplistwithlastpost", PostListApi::classesWithLastPost);
        Platform.on("api/usergrouplistwithlast", PostListApi::classesWithLast);
        // by month: the months that have works, and the works of one month
        Platform.on("api/listmonthcanditon", (p, account, params, uploads) ->
                months(p, worksOfType(account, params.get("Type"), null)));
        Platform.on("api/listspecifiedmonthcanditon", (p, account, params, uploads) ->
                months(p, worksOfType(account, params.get("Type"), params.get("UserID"))));
        Platform.on("api/listhistorycreate", (p, account, params, uploads) -> monthOfWorks(p, params, worksOfType(account, "4", null)));
        Platform.on("api/listfavorite", (p, account, params, uploads) -> monthOfWorks(p, params, worksOfType(account, "1", null)));
        Platform.on("api/listreaded", (p, account, params, uploads) -> monthOfWorks(p, params, worksOfType(account, "2", null)));
        Platform.on("api/listteacherpostandlive", (p, account, params, uploads) ->
                monthOfWorks(p, params, worksOfType(account, "4", params.get("TeacherID"))));
        Platform.on("api/getusergroupyear", (p, account, params, uploads) -> months(p, inClass(params.get("UserGroupID"))));
        Platform.on("api/listusergrouphistory", PostListApi::classHistory);
        Platform.on("api/removemyclasspost", PostListApi::removeFromClass);
        // class audit
        Platform.on("api/getunpasschecklist", PostListApi::unpassed);
        Platform.on("api/usergroupmanagercheck", PostListApi::check);
        // the share channel and the author's platform messages
        Platform.on("postapiv2/listcategory", (p, account, params, uploads) -> {
            return reply("List", p.data.has("PostCategories") ? p.data.get("PostCategories").deepCopy() : new JsonArray());
        });
        Platform.on("api/getissilentuser", (p, account, params, uploads) -> {
            JsonObject user = null; // the account of UserID (muted by API/AddSilentUser: its IsForbiddenComment)
            for (JsonElement u : p.users()) {
                if (String.valueOf(params.get("UserID")).equals(str(Platform.profile(u.getAsJsonObject()), "UserID"))) user = u.getAsJsonObject();
            }
            JsonObject reply = result(200, "");
            reply.addProperty("Datas", user != null && user.has("IsForbiddenComment") && user.get("IsForbiddenComment").getAsBoolean() ? 1 : 0);
            return reply;
        });
        Platform.on("postapiv2/managergetpostbytype", (p, account, params, uploads) -> channel(p, params, "Posts", "PostID"));
        Platform.on("liveapiv2/managergetlivebytype", (p, account, params, uploads) -> channel(p, params, "Lives", "LiveID"));
        Platform.on("postapiv2/authorsharetoplatform", PostListApi::shareToPlatform);
        Platform.on("postapiv2/userlistpostmessage", (p, account, params, uploads) -> postMessages(p, account, params, false));
        Platform.on("postapiv2/userlistpostmessage2", (p, account, params, uploads) -> postMessages(p, account, params, true));
        Platform.on("postapiv2/checkpostmessage", PostListApi::checkPostMessage);
        // red hearts and the kindergarten show
        Platform.on("api/getownschoolteacherscore", PostListApi::teacherScores);
        Platform.on("api/listshowgrouplivepost", (p, account, params, uploads) -> {
            String group = String.valueOf(params.get("ShowGroupID"));
            return mixReply(works(p, w -> group.equals(str(w, "ShowGroupID"))));
        });
    }

    /** The posts sent to the user's classes (or written by him), of one school, class and post type if asked. */
    private static JsonObject postList(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        Set<Integer> groups = groupIds(account, params.get("SchoolID"));
        String group = params.get("UserGroupID");
        String type = params.get("PostTypeID");
        return postsReply(p, params, post -> (isAuthor(account, post) || !disjoint(groups, passedGroupIds(post)))
                && (group == null || passedGroupIds(post).contains(Integer.parseInt(group)))
                && (type == null || type.equals(str(post.getAsJsonObject("PostType"), "PostTypeID"))));
    }

    /** Removes the user's own post or programme; a work of someone else is refused. */
    private static JsonObject remove(Platform p, JsonObject account, String array, String idKey, String id) {
        JsonArray records = array(p.data, array);
        for (int i = 0; i < records.size(); i++) {
            JsonObject r = records.get(i).getAsJsonObject();
            if (!String.valueOf(id).equals(str(r, idKey))) continue;
            if (!isAuthor(account, r)) return result(201, "只能删除自己发布的作品");
            records.remove(i);
            return result(200, "删除成功");
        }
        return result(201, "该作品不存在");
    }

    /** Ends the user's own programme now. */
    private static JsonObject completeLive(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonObject live = Platform.find(array(p.data, "Lives"), "LiveID", String.valueOf(params.get("LiveID")));
        if (live == null) return result(201, "该节目不存在");
        if (!isAuthor(account, live)) return result(201, "只能结束自己发布的节目");
        live.addProperty("EndTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return result(200, "节目已结束");
    }

    /** The user's classes of a school, each with its number of posts and its latest post. */
    private static JsonObject classesWithLastPost(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonArray groups = new JsonArray();
        for (JsonObject g : groups(account, params.get("SchoolID"))) {
            List<JsonObject> posts = records(p, "Posts", "PostID", post -> passedGroupIds(post).contains(g.get("UserGroupID").getAsInt()));
            JsonObject group = new JsonObject();
            group.add("UserGroupID", g.get("UserGroupID"));
            group.add("Name", g.get("Name"));
            group.addProperty("PostCount", posts.size());
            if (!posts.isEmpty()) group.add("Post", posts.get(0).deepCopy());
            groups.add(group);
        }
        return reply("UserGroups", groups);
    }

    /** The user's classes of a school, each with its numbers of posts and programmes and its latest work. */
    private static JsonObject classesWithLast(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonArray datas = new JsonArray();
        for (JsonObject g : groups(account, params.get("SchoolID"))) {
            List<JsonObject> works = works(p, inClass(g.get("UserGroupID").getAsString()));
            int posts = 0;
            for (JsonObject w : works) posts += w.get("WorksType").getAsInt() == POST ? 1 : 0;
            JsonObject group = new JsonObject();
            group.add("UserGroupID", g.get("UserGroupID"));
            group.add("Name", g.get("Name"));
            group.addProperty("PostCount", posts);
            group.addProperty("LiveCount", works.size() - posts);
            group.addProperty("Count", works.size());
            if (!works.isEmpty()) group.add("Model", works.get(0));
            datas.add(group);
        }
        return reply("Datas", datas);
    }

    /** One page (CLASS_PAGE works) of a class's works of one month. */
    private static JsonObject classHistory(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        List<JsonObject> works = ofMonth(works(p, inClass(params.get("UserGroupID"))), params);
        int page = Integer.parseInt(params.getOrDefault("PageIndex", "1"));
        JsonArray datas = new JsonArray();
        for (int i = (page - 1) * CLASS_PAGE; page > 0 && i < Math.min(works.size(), page * CLASS_PAGE); i++) datas.add(works.get(i));
        return reply("Datas", datas);
    }

    /** Takes a post out of a class: for the class's managers only. */
    private static JsonObject removeFromClass(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        String group = String.valueOf(params.get("UserGroupID"));
        if (!managed(account).contains(Integer.parseInt(group))) return result(201, "您不是该班级的管理员");
        JsonObject post = Platform.find(array(p.data, "Posts"), "PostID", String.valueOf(params.get("PostID")));
        if (post == null || !removeGroup(post, group)) return result(201, "该班级没有这个作品");
        return result(200, "已从班级移除");
    }

    /** The works sent to the classes the user manages that wait for his check. */
    private static JsonObject unpassed(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonArray datas = new JsonArray();
        for (JsonObject s : schools(account)) {
            for (JsonElement g : array(s, "UserGroups")) {
                JsonObject group = g.getAsJsonObject();
                if (group.get("UserGroupRoleID").getAsInt() == MEMBER) continue;
                for (JsonObject w : works(p, w -> ids(w, "UnPassUserGroupIDs").contains(group.get("UserGroupID").getAsInt()))) {
                    JsonObject data = new JsonObject();
                    data.add("UserGroupID", group.get("UserGroupID"));
                    data.add("Name", group.get("Name"));
                    data.add("Model", w);
                    JsonObject school = new JsonObject();
                    school.add("SchoolID", s.get("SchoolID"));
                    school.add("Name", s.get("DisplayName"));
                    data.add("SchoolInfo", school);
                    datas.add(data);
                }
            }
        }
        return reply("Datas", datas);
    }

    /** A class manager passes a work into his class (IsPass 1) or refuses it (it leaves the class). */
    private static JsonObject check(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        String group = String.valueOf(params.get("UserGroupID"));
        if (!managed(account).contains(Integer.parseInt(group))) return result(201, "您不是该班级的管理员");
        boolean post = String.valueOf(POST).equals(params.get("Type"));
        JsonObject work = Platform.find(array(p.data, post ? "Posts" : "Lives"), post ? "PostID" : "LiveID", String.valueOf(params.get("WorkID")));
        JsonArray waiting = work == null ? new JsonArray() : array(work, "UnPassUserGroupIDs");
        if (!waiting.remove(new com.google.gson.JsonPrimitive(Integer.parseInt(group)))) return result(201, "该作品不在待审核列表中");
        boolean pass = "1".equals(params.get("IsPass"));
        if (!pass) removeGroup(work, group);
        JsonObject reply = result(200, pass ? "审核通过" : "已拒绝");
        reply.addProperty("Status", pass);
        return reply;
    }

    /** One page (CurrentPage, PullCount) of the works on the share channel under a category, by KeyWord. */
    private static JsonObject channel(Platform p, Map<String, String> params, String array, String idKey) {
        String parent = String.valueOf(params.get("ParentID"));
        String key = params.get("KeyWord");
        List<JsonObject> shared = records(p, array, idKey, r -> r.has("IsInPlatform") && r.get("IsInPlatform").getAsBoolean()
                && !disjoint(ids(array(r, "PostCategories"), "PostCategoryID"), categoryAndChildren(p, parent))
                && (key == null || String.valueOf(str(r, "Title")).contains(key)));
        int count = Integer.parseInt(params.getOrDefault("PullCount", "20"));
        int page = Integer.parseInt(params.getOrDefault("CurrentPage", "1"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * count; page > 0 && i < Math.min(shared.size(), page * count); i++) list.add(shared.get(i).deepCopy());
        return reply("List", list);
    }

    /** The author puts his post on the share channel (IsInPlatform true) or takes it off (false). */
    private static JsonObject shareToPlatform(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonObject post = Platform.find(array(p.data, "Posts"), "PostID", String.valueOf(params.get("PostID")));
        if (post == null) return result(201, "该作品不存在");
        if (!isAuthor(account, post)) return result(201, "只能分享自己的作品");
        boolean in = Boolean.parseBoolean(params.get("IsInPlatform"));
        post.addProperty("IsInPlatform", in);
        return result(200, in ? "已分享到平台" : "已从平台下线");
    }

    /** The platform's messages about the user's posts (PostMessages of his record), or those of his posts on the channel now. */
    private static JsonObject postMessages(Platform p, JsonObject account, Map<String, String> params, boolean onChannel) {
        List<JsonObject> messages = new ArrayList<>();
        for (JsonElement e : array(account, "PostMessages")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject post = Platform.find(array(p.data, "Posts"), "PostID", String.valueOf(str(m.getAsJsonObject("Post"), "PostID")));
            boolean inChannel = post != null && post.has("IsInPlatform") && post.get("IsInPlatform").getAsBoolean();
            if (onChannel && !inChannel) continue;
            JsonObject message = m.deepCopy();
            if (post != null) message.getAsJsonObject("Post").add("PostCategories", array(post, "PostCategories").deepCopy());
            messages.add(message);
        }
        messages.sort((a, b) -> Integer.compare(b.get("PostMessageID").getAsInt(), a.get("PostMessageID").getAsInt()));
        return reply("List", page(messages, "PostMessageID", params));
    }

    /** Whether the platform has messages about the user's posts newer than the one he has seen (MaxPostMessageID). */
    private static JsonObject checkPostMessage(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        int seen = Integer.parseInt(params.getOrDefault("MaxPostMessageID", "0"));
        boolean news = false;
        for (JsonElement e : array(account, "PostMessages")) news |= e.getAsJsonObject().get("PostMessageID").getAsInt() > seen;
        JsonObject list = new JsonObject();
        list.addProperty("HasNewPostMessage", news);
        return reply("List", list);
    }

    /**
     * The red hearts of the teachers of the user's schools (or of one SchoolID): the praise of their works in the time
     * asked (Type 1 this month, 2 last month, 3 this term, else all), with their numbers of posts and programmes.
     */
    private static JsonObject teacherScores(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        Set<String> schoolIds = new HashSet<>();
        for (JsonObject s : schools(account)) {
            if (params.get("SchoolID") == null || params.get("SchoolID").equals(str(s, "SchoolID"))) schoolIds.add(str(s, "SchoolID"));
        }
        String from = since(params.get("Type"));
        String to = "2".equals(params.get("Type")) ? since("1") : "9";
        JsonArray list = new JsonArray();
        int max = 0;
        for (JsonElement u : p.users()) {
            JsonObject teacher = u.getAsJsonObject();
            JsonArray schoolsOfTeacher = new JsonArray();
            for (JsonObject s : schools(teacher)) {
                boolean teaches = false;
                for (JsonElement r : array(s, "Rosters")) teaches |= r.getAsJsonObject().get("RosterTypeID").getAsInt() == TEACHER;
                if (teaches && schoolIds.contains(str(s, "SchoolID"))) {
                    JsonObject school = new JsonObject();
                    school.add("SchoolID", s.get("SchoolID"));
                    school.add("Name", s.get("DisplayName"));
                    schoolsOfTeacher.add(school);
                }
            }
            if (schoolsOfTeacher.size() == 0) continue;
            int score = 0, posts = 0, lives = 0;
            for (JsonObject w : works(p, w -> isAuthor(teacher, w))) {
                String date = String.valueOf(str(w, "CreationDate"));
                if (date.compareTo(from) < 0 || date.compareTo(to) >= 0) continue;
                score += w.has("PraiseUsers") ? array(w, "PraiseUsers").size() : w.has("PraiseCount") ? w.get("PraiseCount").getAsInt() : 0;
                if (w.get("WorksType").getAsInt() == POST) posts++;
                else lives++;
            }
            JsonObject profile = Platform.profile(teacher);
            JsonObject row = new JsonObject();
            row.add("UserID", profile.get("UserID"));
            row.add("DisplayName", profile.get("DisplayName"));
            row.add("UserName", profile.get("RealName"));
            row.add("Mobile", profile.get("Mobile"));
            row.add("HeadUrl", profile.get("HeadURL"));
            row.add("School", schoolsOfTeacher);
            row.addProperty("Score", score);
            row.addProperty("PostCount", posts);
            row.addProperty("LiveCount", lives);
            list.add(row);
            max = Math.max(max, score);
        }
        JsonObject reply = result(200, "");
        reply.addProperty("MaxScore", max);
        reply.add("List", list);
        return reply;
    }

    // ---------------------------------------- helpers ----------------------------------------
    private static final int POST = 2, LIVE = 1; // WorksType of a post and of a programme in the mixed lists
    private static final int MEMBER = 1; // UserGroupRoleID of a plain member of a class (2, 3: its managers)
    private static final int TEACHER = 1; // RosterTypeID of a teacher
    private static final int CLASS_PAGE = 10; // works on a page of a class's history

    /** The works (posts and programmes, as the mixed lists show them) that {@code which} keeps, newest first. */
    static List<JsonObject> works(Platform p, Predicate<JsonObject> which) {
        List<JsonObject> works = new ArrayList<>();
        for (JsonElement e : array(p.data, "Posts")) works.add(mix(e.getAsJsonObject(), POST));
        for (JsonElement e : array(p.data, "Lives")) works.add(mix(e.getAsJsonObject(), LIVE));
        works.removeIf(which.negate());
        works.sort((a, b) -> String.valueOf(str(b, "CreationDate")).compareTo(String.valueOf(str(a, "CreationDate"))) != 0
                ? String.valueOf(str(b, "CreationDate")).compareTo(String.valueOf(str(a, "CreationDate")))
                : Integer.compare(b.get("ID").getAsInt(), a.get("ID").getAsInt()));
        return works;
    }

    /** A post or programme as an item of the mixed lists: its fields, its ID and its WorksType. */
    private static JsonObject mix(JsonObject record, int type) {
        JsonObject mix = record.deepCopy();
        mix.add("ID", record.get(type == POST ? "PostID" : "LiveID"));
        mix.addProperty("WorksType", type);
        if (!mix.has("CreationDate") && mix.has("BeginTime")) mix.add("CreationDate", mix.get("BeginTime"));
        return mix;
    }

    /** Works of a kind (ListMonthCanditon's Type): 1 the user's favourites, 2 what he has read, else those of a user (him if null). */
    private static Predicate<JsonObject> worksOfType(JsonObject account, String type, String userId) {
        if ("1".equals(type)) return w -> PostApi.marked(account, w, "FavoriteUsers");
        if ("2".equals(type)) return w -> idIn(account, "Read" + (w.get("WorksType").getAsInt() == POST ? "PostIDs" : "LiveIDs"), w.get("ID"));
        return w -> userId == null ? isAuthor(account, w) : w.has("User") && userId.equals(str(w.getAsJsonObject("User"), "UserID"));
    }

    /** Works shown in a class (sent to it and passed). */
    private static Predicate<JsonObject> inClass(String groupId) {
        return w -> passedGroupIds(w).contains(Integer.parseInt(String.valueOf(groupId)));
    }

    /** The years and months (TimeOfPost: years oldest first, months newest first) in which there are works. */
    private static JsonObject months(Platform p, Predicate<JsonObject> which) {
        java.util.TreeMap<Integer, java.util.TreeSet<Integer>> months = new java.util.TreeMap<>();
        for (JsonObject w : works(p, which)) {
            String date = str(w, "CreationDate");
            if (date == null || date.length() < 7) continue;
            months.computeIfAbsent(Integer.parseInt(date.substring(0, 4)), y -> new java.util.TreeSet<>(java.util.Collections.reverseOrder()))
                    .add(Integer.parseInt(date.substring(5, 7)));
        }
        JsonArray datas = new JsonArray();
        for (Map.Entry<Integer, java.util.TreeSet<Integer>> year : months.entrySet()) {
            JsonObject data = new JsonObject();
            data.addProperty("Year", year.getKey());
            JsonArray ms = new JsonArray();
            for (Integer m : year.getValue()) ms.add(m);
            data.add("Month", ms);
            datas.add(data);
        }
        return reply("Datas", datas);
    }

    /** The works of the Year and Month asked. */
    private static JsonObject monthOfWorks(Platform p, Map<String, String> params, Predicate<JsonObject> which) {
        return mixReply(ofMonth(works(p, which), params));
    }

    private static JsonObject mixReply(List<JsonObject> works) {
        JsonArray datas = new JsonArray();
        for (JsonObject w : works) datas.add(w);
        return reply("Datas", datas);
    }

    /** A successful reply carrying {@code value} under {@code key}. */
    static JsonObject reply(String key, JsonElement value) {
        JsonObject reply = result(200, "");
        reply.add(key, value);
        return reply;
    }

    private static List<JsonObject> ofMonth(List<JsonObject> works, Map<String, String> params) {
        String month = String.format("%s-%02d", params.get("Year"), Integer.parseInt(String.valueOf(params.get("Month"))));
        works.removeIf(w -> !String.valueOf(str(w, "CreationDate")).startsWith(month));
        return works;
    }

    /** The first day (yyyy-MM-dd) of this month (Type 1), last month (2), this term (3), or of all time. */
    private static String since(String type) {
        java.time.LocalDate today = java.time.LocalDate.now();
        if ("1".equals(type)) return today.withDayOfMonth(1).toString();
        if ("2".equals(type)) return today.withDayOfMonth(1).minusMonths(1).toString();
        if ("3".equals(type)) {
            int m = today.getMonthValue();
            return (m >= 9 ? today.withMonth(9) : m >= 2 ? today.withMonth(2) : today.minusYears(1).withMonth(9)).withDayOfMonth(1).toString();
        }
        return "";
    }

    /** A category id and those of its children (the data file's PostCategories). */
    private static Set<Integer> categoryAndChildren(Platform p, String id) {
        Set<Integer> ids = new HashSet<>();
        JsonObject category = Platform.find(array(p.data, "PostCategories"), "CategoryID", id);
        if (category != null) {
            ids.add(category.get("CategoryID").getAsInt());
            ids.addAll(ids(array(category, "ChildCategorys"), "CategoryID"));
        }
        return ids;
    }

    private static boolean idIn(JsonObject account, String key, JsonElement id) {
        return array(account, key).contains(id);
    }

    private static List<JsonObject> schools(JsonObject account) {
        List<JsonObject> schools = new ArrayList<>();
        for (JsonElement s : account.getAsJsonObject("User").getAsJsonArray("Schools")) schools.add(s.getAsJsonObject());
        return schools;
    }

    /** The user's classes, in one school if {@code schoolId} is given. */
    private static List<JsonObject> groups(JsonObject account, String schoolId) {
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject s : schools(account)) {
            if (schoolId != null && !schoolId.equals(str(s, "SchoolID"))) continue;
            for (JsonElement g : array(s, "UserGroups")) groups.add(g.getAsJsonObject());
        }
        return groups;
    }

    /** The ids of the classes the user manages. */
    private static Set<Integer> managed(JsonObject account) {
        Set<Integer> ids = new HashSet<>();
        for (JsonObject g : groups(account, null)) {
            if (g.get("UserGroupRoleID").getAsInt() != MEMBER) ids.add(g.get("UserGroupID").getAsInt());
        }
        return ids;
    }

    private static boolean removeGroup(JsonObject work, String groupId) {
        JsonArray groups = array(work, "UserGroups");
        for (int i = 0; i < groups.size(); i++) {
            if (groupId.equals(str(groups.get(i).getAsJsonObject(), "UserGroupID"))) {
                groups.remove(i);
                return true;
            }
        }
        return false;
    }

    /** The classes a work is shown in: those it was sent to, less those whose manager has not passed it yet. */
    static Set<Integer> passedGroupIds(JsonObject work) {
        Set<Integer> ids = ids(array(work, "UserGroups"), "UserGroupID");
        ids.removeAll(ids(work, "UnPassUserGroupIDs"));
        return ids;
    }

    /** The ids of a list of numbers under {@code key}. */
    private static Set<Integer> ids(JsonObject o, String key) {
        Set<Integer> ids = new HashSet<>();
        for (JsonElement e : array(o, key)) ids.add(e.getAsInt());
        return ids;
    }

    /** The {@code key} of each object of a list. */
    private static Set<Integer> ids(JsonArray objects, String key) {
        Set<Integer> ids = new HashSet<>();
        for (JsonElement e : objects) ids.add(e.getAsJsonObject().get(key).getAsInt());
        return ids;
    }


    /** One page of the posts that {@code which} keeps, newest first, as PullCount, MaxID, MinID and EndTime ask. */
    static JsonObject postsReply(Platform p, Map<String, String> params, Predicate<JsonObject> which) {
        return reply("Posts", page(records(p, "Posts", "PostID", which), "PostID", params));
    }

    /** The records of a top-level array that {@code which} keeps, highest {@code idKey} first. */
    static List<JsonObject> records(Platform p, String array, String idKey, Predicate<JsonObject> which) {
        List<JsonObject> kept = new ArrayList<>();
        if (p.data.has(array)) {
            for (JsonElement e : p.data.getAsJsonArray(array)) {
                if (which.test(e.getAsJsonObject())) kept.add(e.getAsJsonObject());
            }
        }
        kept.sort((a, b) -> Integer.compare(b.get(idKey).getAsInt(), a.get(idKey).getAsInt()));
        return kept;
    }

    /**
     * A page of records (highest id first): those above MaxID (the newer ones, on a refresh) or below MinID (the
     * older ones, on loading more), created before EndTime, PullCount of them at most.
     */
    static JsonArray page(List<JsonObject> records, String idKey, Map<String, String> params) {
        String max = params.get("MaxID");
        String min = params.get("MinID");
        String end = params.get("EndTime");
        int count = params.containsKey("PullCount") ? Integer.parseInt(params.get("PullCount")) : 20;
        JsonArray page = new JsonArray();
        for (JsonObject r : records) {
            int id = r.get(idKey).getAsInt();
            if (max != null && id <= Integer.parseInt(max)) continue;
            if (min != null && id >= Integer.parseInt(min)) continue;
            if (end != null && String.valueOf(str(r, "CreationDate")).compareTo(end) >= 0) continue;
            if (page.size() == count) break;
            page.add(r.deepCopy());
        }
        return page;
    }

    /** The ids of the user's classes, in one school if {@code schoolId} is given. */
    static Set<Integer> groupIds(JsonObject account, String schoolId) {
        Set<Integer> ids = new HashSet<>();
        for (JsonElement s : account.getAsJsonObject("User").getAsJsonArray("Schools")) {
            JsonObject school = s.getAsJsonObject();
            if (schoolId != null && !schoolId.equals(str(school, "SchoolID"))) continue;
            for (JsonElement g : array(school, "UserGroups")) ids.add(g.getAsJsonObject().get("UserGroupID").getAsInt());
        }
        return ids;
    }

    static boolean isAuthor(JsonObject account, JsonObject record) {
        JsonObject user = record.has("User") ? record.getAsJsonObject("User") : null;
        return user != null && String.valueOf(str(Platform.profile(account), "UserID")).equals(str(user, "UserID"));
    }

    static boolean disjoint(Set<Integer> a, Set<Integer> b) {
        for (Integer i : a) {
            if (b.contains(i)) return false;
        }
        return true;
    }

}
