// Part of the platform stand-in (see PlatformServer): reading posts. A post is a record of the data file's
// top-level "Posts" array, with the fields the app's post domain classes read (PostID, Title, Content, User,
// CreationDate, UserGroups, SchoolIDs, PostType, Template, Images, HasItem, IsNeedFeedback, PostItems, ViewCount,
// PublicShareCount, PublicShareViewCount, IsInPlatform, AuditStatus, ...); what belongs to its readers sits in it
// under the names of the domain classes that read it: PraiseUsers and FavoriteUsers ({UserID} each,
// AllGoodAndCollectUser), ListReview (its comments: ID, UserID, Content, CreateDate, as ListReview reads them),
// the answers of a questionnaire item under the item's rosters ({UserID} each, QuestionnaireItem), and Tipoffs
// (the reports: UserID, Message). A user's name and head photo are read from his account when a reply needs them.
// A programme (live) is a record of the top-level "Lives" array, keyed by LiveID, with the same reader parts.
// The preview (PostApiV2/Preview) is the web page of a post in a template, built from the record; the
// templates are the data file's TemplateGroups (Templates of PostTemplateID, Name, IconURL).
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
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PostApi {
    private static final int TEXT = 1, IMAGE = 2, VIDEO = 3; // PostImageTypeID of a post's items
    private static final int POST = 2; // the Type of a comment on a post (1: on a programme)
    private static final String[] READERS_PARTS = {"PraiseUsers", "FavoriteUsers", "ListReview", "Tipoffs"};

    private PostApi() {
    }

    static void register() {
        Platform.on("postapiv2/details", (p, account, params, uploads) -> details(p, account, post(p, params)));
        Platform.onOpen("postapiv2/preview", PostApi::preview);
        Platform.onOpen("liveapi/client/publicshare", PostApi::livePage);
        Platform.on("postapiv2/templatelist", PostApi::templates);
        Platform.on("postapiv2/updatetemplate", PostApi::updateTemplate);
        Platform.on("api/postitemsubmit", PostApi::answer);
        Platform.on("api/postaddpraise", (p, account, params, uploads) -> mark(p, account, post(p, params), "PraiseUsers", true));
        Platform.on("api/postremovepraise", (p, account, params, uploads) -> mark(p, account, post(p, params), "PraiseUsers", false));
        Platform.on("api/postaddfavorite", (p, account, params, uploads) -> mark(p, account, post(p, params), "FavoriteUsers", true));
        Platform.on("api/postremovefavorite", (p, account, params, uploads) -> mark(p, account, post(p, params), "FavoriteUsers", false));
        Platform.on("api/postgetfavoritepraiseuserlist", (p, account, params, uploads) -> markedUsers(p, account, post(p, params)));
        Platform.on("liveapi/client/getfavoritepraiseuserlist", (p, account, params, uploads) -> markedUsers(p, account, live(p, params)));
        Platform.on("api/newpostreviewlist", PostApi::comments);
        Platform.on("api/liveandpostreviewadd", PostApi::addComment);
        Platform.on("api/newremovepost", PostApi::removeComment);
        Platform.on("postapiv2/share", (p, account, params, uploads) -> shareToClasses(p, account, post(p, params), params));
        Platform.on("liveapi/client/share", (p, account, params, uploads) -> shareToClasses(p, account, live(p, params), params));
        Platform.on("api/postpublicsharesuccess", (p, account, params, uploads) -> sharedOut(p, account, post(p, params)));
        Platform.on("liveapi/client/publicsharesuccess", (p, account, params, uploads) -> sharedOut(p, account, live(p, params)));
        Platform.on("postapiv2/userposttipoff", (p, account, params, uploads) -> tipoff(p, account, post(p, params), params));
        Platform.on("liveapiv2/userposttipoff", (p, account, params, uploads) -> tipoff(p, account, live(p, params), params));
    }

    // ---------------------------------------- reading ----------------------------------------

    /** A post the user may see, as he reads it; it joins what he has read. */
    private static JsonObject details(Platform p, JsonObject account, JsonObject post) {
        if (post == null) return result(201, "该作品已被删除");
        if (!maySee(account, post)) return result(201, "您没有权限查看该作品");
        // what the user has read (his growth list)
        if (!account.has("ReadPostIDs")) account.add("ReadPostIDs", new JsonArray());
        if (!account.getAsJsonArray("ReadPostIDs").contains(post.get("PostID"))) account.getAsJsonArray("ReadPostIDs").add(post.get("PostID"));
        JsonObject reply = result(200, "");
        reply.add("Post", asRead(p, account, post));
        return reply;
    }

    /** The public page of a programme, opened from a share link without a token: a play by sharing. */
    private static JsonObject livePage(Platform p, JsonObject none, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonObject live = live(p, params);
        if (live == null || !live.has("IsPublicShareEnable") || !live.get("IsPublicShareEnable").getAsBoolean()) {
            return page("<p>该节目不允许分享</p>");
        }
        add(live, "PlayCount", 1);
        add(live, "PublicSharePlayCount", 1);
        return page("<h1>" + html(str(live, "Title")) + "</h1><img src=\"" + html(str(live, "CoverURL")) + "\"><p>"
                + html(str(live, "Description")) + "</p>");
    }

    /**
     * The web page of a post in a template (PostTemplateID, the post's own when not given): the reader's view counts.
     * Opened with the reader's token, or without one from a public share link (IsShared), which counts as a view by sharing.
     */
    private static JsonObject preview(Platform p, JsonObject none, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonObject post = post(p, params);
        JsonObject account = p.accountOfToken(params.get("ValidationToken"));
        boolean shared = "true".equalsIgnoreCase(params.get("IsShared"));
        String refused = post == null ? "该作品已被删除" : account == null && !shared ? "登录已过期,请重新登录"
                : account != null && !maySee(account, post) ? "您没有权限查看该作品" : null;
        if (refused != null) return page("<p>" + html(refused) + "</p>");
        add(post, "ViewCount", 1);
        if (account == null) add(post, "PublicShareViewCount", 1);
        String template = params.containsKey("PostTemplateID") ? params.get("PostTemplateID")
                : post.has("Template") ? str(post.getAsJsonObject("Template"), "PostTemplateID") : "0";
        StringBuilder body = new StringBuilder();
        body.append("<h1>").append(html(str(post, "Title"))).append("</h1>");
        body.append("<p class=\"author\">").append(html(str(user(p, userId(post.getAsJsonObject("User"))), "DisplayName")))
                .append(' ').append(html(str(post, "CreationDate"))).append("</p>");
        if (str(post, "Content") != null) body.append("<p>").append(html(str(post, "Content"))).append("</p>");
        for (JsonElement e : array(post, "Images")) {
            JsonObject item = e.getAsJsonObject();
            int type = item.get("PostImageTypeID").getAsInt();
            if (type == IMAGE) body.append("<img src=\"").append(html(str(item, "URL"))).append("\">");
            if (type == VIDEO) body.append("<video src=\"").append(html(str(item, "VideoURL"))).append("\"></video>");
            if ((type == TEXT || type == IMAGE || type == VIDEO) && str(item, "Content") != null) {
                // the editor's items of a post of StyleType 1 are HTML already (Tools.isEditTextByHtml)
                boolean isHtml = post.has("StyleType") && post.get("StyleType").getAsInt() == 1;
                body.append("<p>").append(isHtml ? str(item, "Content") : html(str(item, "Content"))).append("</p>");
            }
        }
        if (array(post, "PostItems").size() > 0) {
            body.append("<ol class=\"items\">");
            for (JsonElement e : array(post, "PostItems")) body.append("<li>").append(html(str(e.getAsJsonObject(), "PostItemTitle"))).append("</li>");
            body.append("</ol>");
        }
        return page("<div class=\"template-" + html(template) + "\">" + body + "</div>");
    }

    /** The post as its reader reads it: the record without the readers' parts, with his own marks and the counts. */
    static JsonObject asRead(Platform p, JsonObject account, JsonObject post) {
        JsonObject read = post.deepCopy();
        for (String part : READERS_PARTS) read.remove(part);
        read.add("User", user(p, userId(post.getAsJsonObject("User"))));
        if (!read.has("Template")) read.add("Template", com.google.gson.JsonParser.parseString("{\"PostTemplateID\": 0, \"Name\": \"标准\"}")); // the standard one, as the preview takes it
        read.addProperty("IsPraise", marked(account, post, "PraiseUsers"));
        read.addProperty("IsFavorite", marked(account, post, "FavoriteUsers"));
        read.addProperty("PraiseCount", array(post, "PraiseUsers").size());
        read.addProperty("FavoriteCount", array(post, "FavoriteUsers").size());
        read.addProperty("ReviewCount", array(post, "ListReview").size());
        JsonArray items = new JsonArray();
        int answered = 0;
        for (JsonElement e : array(post, "PostItems")) {
            JsonObject item = new JsonObject();
            item.add("PostItemID", e.getAsJsonObject().get("PostItemID"));
            item.add("PostItemTitle", e.getAsJsonObject().get("PostItemTitle"));
            item.add("rosters", users(p, array(e.getAsJsonObject(), "rosters"))); // who chose it (the feedback's questionnaire)
            items.add(item);
            if (containsUser(array(e.getAsJsonObject(), "rosters"), userId(account))) answered = item.get("PostItemID").getAsInt();
        }
        read.add("PostItems", items);
        read.addProperty("HasItem", items.size() > 0);
        read.addProperty("PostItemID", answered);
        return read;
    }

    // ---------------------------------------- templates ----------------------------------------

    private static JsonObject templates(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonObject reply = result(200, "");
        reply.add("List", array(p.data, "TemplateGroups").deepCopy());
        return reply;
    }

    /** The post's author, or a manager of one of its classes, gives it another template (0: the standard one). */
    private static JsonObject updateTemplate(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonObject post = post(p, params);
        if (post == null) return result(201, "该作品已被删除");
        if (!isAuthorOrManager(account, post)) return result(201, "您没有权限修改该作品");
        String id = String.valueOf(params.get("PostTemplateID"));
        JsonObject template = "0".equals(id) ? new JsonObject() : Platform.find(array(p.data, "TemplateGroups"), "PostTemplateID", id);
        if (template == null) return result(201, "没有该模板");
        template = template.deepCopy();
        template.addProperty("PostTemplateID", Integer.parseInt(id));
        post.add("Template", template);
        return result(200, "模板修改成功");
    }

    // ---------------------------------------- readers ----------------------------------------

    /** The reader's answer to the post's questionnaire: one item, once. */
    private static JsonObject answer(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonObject post = post(p, params);
        if (post == null || !maySee(account, post)) return result(201, "您没有权限查看该作品");
        JsonObject chosen = null;
        for (JsonElement e : array(post, "PostItems")) {
            if (containsUser(array(e.getAsJsonObject(), "rosters"), userId(account))) return result(201, "您已经投过票了");
            if (String.valueOf(params.get("PostItemID")).equals(str(e.getAsJsonObject(), "PostItemID"))) chosen = e.getAsJsonObject();
        }
        if (chosen == null) return result(201, "没有该选项");
        if (!chosen.has("rosters")) chosen.add("rosters", new JsonArray());
        chosen.getAsJsonArray("rosters").add(userRef(account));
        return result(200, "投票成功,谢谢参与");
    }

    /** Praises or favours a post or programme (the reader under its PraiseUsers or FavoriteUsers), or takes it back. */
    private static JsonObject mark(Platform p, JsonObject account, JsonObject record, String part, boolean on) {
        if (record == null || !maySee(account, record)) return result(201, "您没有权限查看该作品");
        boolean praise = part.equals("PraiseUsers");
        if (marked(account, record, part) == on) {
            return result(201, on ? (praise ? "您已经点过赞了" : "您已经收藏过了") : (praise ? "您还没有点赞" : "您还没有收藏"));
        }
        if (on) {
            if (!record.has(part)) record.add(part, new JsonArray());
            record.getAsJsonArray(part).add(userRef(account));
        } else {
            removeUser(record.getAsJsonArray(part), userId(account));
        }
        return result(200, on ? (praise ? "点赞成功" : "收藏成功") : (praise ? "已取消点赞" : "已取消收藏"));
    }

    private static JsonObject markedUsers(Platform p, JsonObject account, JsonObject record) {
        if (record == null || !maySee(account, record)) return result(201, "您没有权限查看该作品");
        JsonObject reply = result(200, "");
        reply.add("FavoriteUsers", users(p, array(record, "FavoriteUsers")));
        reply.add("PraiseUsers", users(p, array(record, "PraiseUsers")));
        return reply;
    }

    // ---------------------------------------- comments ----------------------------------------

    /** A post's comments, newest first: PullCount at most, newer than MaxID or older than MinID. */
    private static JsonObject comments(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonObject post = record(p, "Posts", "PostID", params.get("postId"));
        if (post == null || !maySee(account, post)) return result(201, "您没有权限查看该作品");
        return commentsOf(p, post, params);
    }

    static JsonObject commentsOf(Platform p, JsonObject record, Map<String, String> params) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : array(record, "ListReview")) {
            int id = e.getAsJsonObject().get("ID").getAsInt();
            if (params.containsKey("MaxID") && id <= Integer.parseInt(params.get("MaxID"))) continue;
            if (params.containsKey("MinID") && id >= Integer.parseInt(params.get("MinID"))) continue;
            found.add(e.getAsJsonObject());
        }
        found.sort((a, b) -> b.get("ID").getAsInt() - a.get("ID").getAsInt());
        int count = params.containsKey("PullCount") ? Integer.parseInt(params.get("PullCount")) : found.size();
        JsonArray reviews = new JsonArray();
        for (JsonObject review : found.subList(0, Math.min(count, found.size()))) reviews.add(asRead(p, review));
        JsonObject reply = result(200, "");
        reply.add("ListReview", reviews);
        return reply;
    }

    /** A comment of the user (UserID must be his own) on a post (Type 2) or programme (Type 1) he may see; a muted user's is refused. */
    private static JsonObject addComment(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonObject record = POST == parse(params.get("Type")) ? record(p, "Posts", "PostID", params.get("RalationID"))
                : record(p, "Lives", "LiveID", params.get("RalationID"));
        if (record == null || !maySee(account, record)) return result(201, "您没有权限查看该作品");
        if (!String.valueOf(userId(account)).equals(params.get("UserID"))) return result(201, "用户信息有误");
        if (account.has("IsForbiddenComment") && account.get("IsForbiddenComment").getAsBoolean()) return result(20000, "您已被禁言,不能发表评论");
        String content = params.get("Content");
        if (content == null || content.trim().isEmpty()) return result(201, "评论内容不能为空");
        JsonObject review = new JsonObject();
        review.addProperty("ID", maxCommentId(p) + 1);
        review.addProperty("UserID", userId(account));
        review.addProperty("Content", content.trim());
        review.addProperty("CreateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        if (!record.has("ListReview")) record.add("ListReview", new JsonArray());
        record.getAsJsonArray("ListReview").add(review);
        JsonObject reply = result(200, "评论成功");
        reply.add("PostAndLiveMessage", asRead(p, review));
        return reply;
    }

    /** Removes a comment (ID): by its writer, or by the author or a class manager of what it is on. */
    private static JsonObject removeComment(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        for (String kind : new String[]{"Posts", "Lives"}) {
            for (JsonElement e : array(p.data, kind)) {
                JsonArray reviews = array(e.getAsJsonObject(), "ListReview");
                for (int i = 0; i < reviews.size(); i++) {
                    JsonObject review = reviews.get(i).getAsJsonObject();
                    if (!String.valueOf(params.get("ID")).equals(str(review, "ID"))) continue;
                    if (review.get("UserID").getAsInt() != userId(account) && !isAuthorOrManager(account, e.getAsJsonObject())) {
                        return result(201, "您没有权限删除该评论");
                    }
                    reviews.remove(i);
                    return result(200, "删除成功");
                }
            }
        }
        return result(201, "该评论已被删除");
    }

    // ---------------------------------------- sharing and reports ----------------------------------------

    /** Sends a post or programme on to classes of the user (UserGroupIDs): it shows in them from then on. */
    private static JsonObject shareToClasses(Platform p, JsonObject account, JsonObject record, Map<String, String> params) {
        if (record == null || !maySee(account, record)) return result(201, "您没有权限查看该作品");
        String chosen = params.get("UserGroupIDs");
        if (chosen == null || chosen.isEmpty()) return result(201, "请选择要分享的班级");
        Set<String> mine = new HashSet<>();
        for (JsonElement s : account.getAsJsonObject("User").getAsJsonArray("Schools")) {
            for (JsonElement g : array(s.getAsJsonObject(), "UserGroups")) mine.add(str(g.getAsJsonObject(), "UserGroupID"));
        }
        for (String group : chosen.split(",")) {
            if (!mine.contains(group)) return result(201, "您不属于该班级");
        }
        for (String group : chosen.split(",")) {
            if (ids(record, "UserGroups", "UserGroupID").contains(group)) continue;
            JsonObject ref = new JsonObject();
            ref.addProperty("UserGroupID", Integer.parseInt(group));
            ref.addProperty("Name", str(Platform.find(account.getAsJsonObject("User"), "UserGroupID", group), "Name"));
            if (!record.has("UserGroups")) record.add("UserGroups", new JsonArray());
            record.getAsJsonArray("UserGroups").add(ref);
        }
        return result(200, "分享成功");
    }

    /** A share to WeChat went out: the public share count goes up. */
    private static JsonObject sharedOut(Platform p, JsonObject account, JsonObject record) {
        if (record == null || !maySee(account, record)) return result(201, "您没有权限查看该作品");
        add(record, "PublicShareCount", 1);
        return result(200, "");
    }

    private static JsonObject tipoff(Platform p, JsonObject account, JsonObject record, Map<String, String> params) {
        if (record == null || !maySee(account, record)) return result(201, "您没有权限查看该作品");
        String message = params.get("Message");
        if (message == null || message.trim().isEmpty() || message.length() > 100) return result(201, "举报的字数应该在 1--100 以内");
        JsonObject tipoff = userRef(account);
        tipoff.addProperty("Message", message.trim());
        if (!record.has("Tipoffs")) record.add("Tipoffs", new JsonArray());
        record.getAsJsonArray("Tipoffs").add(tipoff);
        return result(200, "举报成功,我们会尽快处理");
    }

    // ---------------------------------------- records ----------------------------------------

    private static JsonObject post(Platform p, Map<String, String> params) {
        return record(p, "Posts", "PostID", params.get("PostID"));
    }

    private static JsonObject live(Platform p, Map<String, String> params) {
        return record(p, "Lives", "LiveID", params.get("LiveID"));
    }

    /** The record of the data file's {@code kind} array whose {@code key} is {@code id}, or null. */
    static JsonObject record(Platform p, String kind, String key, String id) {
        for (JsonElement e : array(p.data, kind)) {
            if (id != null && id.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    /** A post or programme may be seen by its author, by the members of its classes, and by all when online in the share channel. */
    static boolean maySee(JsonObject account, JsonObject record) {
        return inClass(account, record, false) || online(record);
    }

    /** Shared to the platform's channel and passed its audit (AuditStatus 7). */
    private static boolean online(JsonObject record) {
        return record.has("IsInPlatform") && record.get("IsInPlatform").getAsBoolean() && record.has("AuditStatus") && record.get("AuditStatus").getAsInt() == 7;
    }

    static boolean isAuthorOrManager(JsonObject account, JsonObject record) {
        return inClass(account, record, true);
    }

    /** The author, or a member (a manager: UserGroupRoleID 2 or 3) of one of the record's classes. */
    private static boolean inClass(JsonObject account, JsonObject record, boolean manager) {
        if (userId(record.getAsJsonObject("User")) == userId(account)) return true;
        Set<String> groups = ids(record, "UserGroups", "UserGroupID");
        for (JsonElement s : account.getAsJsonObject("User").getAsJsonArray("Schools")) {
            for (JsonElement g : array(s.getAsJsonObject(), "UserGroups")) {
                int role = g.getAsJsonObject().get("UserGroupRoleID").getAsInt();
                if (groups.contains(str(g.getAsJsonObject(), "UserGroupID")) && (!manager || role == 2 || role == 3)) return true;
            }
        }
        return false;
    }

    /** The values of a list of the record ({@code field} of its objects when given). */
    private static Set<String> ids(JsonObject record, String key, String... field) {
        Set<String> ids = new HashSet<>();
        for (JsonElement e : array(record, key)) ids.add(field.length == 0 ? e.getAsString() : str(e.getAsJsonObject(), field[0]));
        return ids;
    }

    /** A comment as ListReview reads it, with its writer. */
    private static JsonObject asRead(Platform p, JsonObject review) {
        JsonObject read = review.deepCopy();
        read.add("User", user(p, review.get("UserID").getAsInt()));
        return read;
    }

    private static int maxCommentId(Platform p) {
        int max = 0;
        for (String kind : new String[]{"Posts", "Lives"}) {
            for (JsonElement e : array(p.data, kind)) {
                for (JsonElement r : array(e.getAsJsonObject(), "ListReview")) max = Math.max(max, r.getAsJsonObject().get("ID").getAsInt());
            }
        }
        return max;
    }

    /** A user as SimpleUser reads it (UserID, DisplayName, HeadURL), from his account. */
    static JsonObject user(Platform p, int userId) {
        JsonObject user = new JsonObject();
        user.addProperty("UserID", userId);
        for (JsonElement e : p.users()) {
            JsonObject profile = profile(e.getAsJsonObject());
            if (profile.get("UserID").getAsInt() != userId) continue;
            user.add("DisplayName", profile.get("DisplayName"));
            user.add("HeadURL", profile.get("HeadURL"));
        }
        return user;
    }

    private static JsonArray users(Platform p, JsonArray refs) {
        JsonArray users = new JsonArray();
        for (JsonElement e : refs) users.add(user(p, e.getAsJsonObject().get("UserID").getAsInt()));
        return users;
    }

    private static JsonObject userRef(JsonObject account) {
        JsonObject ref = new JsonObject();
        ref.addProperty("UserID", userId(account));
        return ref;
    }

    /** The UserID of an account, or of a user reference ({UserID}). */
    static int userId(JsonObject accountOrUser) {
        if (accountOrUser == null) return 0;
        return accountOrUser.has("User") ? profile(accountOrUser).get("UserID").getAsInt() : accountOrUser.get("UserID").getAsInt();
    }

    static boolean marked(JsonObject account, JsonObject record, String part) {
        return containsUser(array(record, part), userId(account));
    }

    private static boolean containsUser(JsonArray refs, int userId) {
        for (JsonElement e : refs) {
            if (e.getAsJsonObject().get("UserID").getAsInt() == userId) return true;
        }
        return false;
    }

    private static void removeUser(JsonArray refs, int userId) {
        for (int i = refs.size() - 1; i >= 0; i--) {
            if (refs.get(i).getAsJsonObject().get("UserID").getAsInt() == userId) refs.remove(i);
        }
    }

    private static void add(JsonObject record, String counter, int n) {
        record.addProperty(counter, (record.has(counter) ? record.get(counter).getAsInt() : 0) + n);
    }


    private static int parse(String number) {
        return number == null || !number.matches("-?[0-9]{1,9}") ? -1 : Integer.parseInt(number);
    }

    /** A web page as the answer (see Platform.PAGE). */
    static JsonObject page(String body) {
        JsonObject reply = new JsonObject();
        reply.addProperty(Platform.PAGE, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>");
        return reply;
    }

    static String html(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
