// Part of the platform stand-in (see PlatformServer): the users and records, loaded from a data file, the
// tokens it issues, and the dispatch of each path the app calls to the handler of its area (AccountApi, ...).
// Replies are built from the records in the JSON shape the app's parser reads; writes change the records,
// so a later read shows them. Every path but the open ones needs a valid ValidationToken.
package platform;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Platform {

    /** Answers one path: {@code account} is the token's account (null on an open path). */
    interface Handler {
        JsonObject answer(Platform platform, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads);
    }

    /** The reply to a request. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** The key of a handler's answer that is a web page (its HTML) rather than JSON. */
    static final String PAGE = "text/html";
    private static final Map<String, Handler> HANDLERS = new HashMap<>();
    private static final Set<String> OPEN_PATHS = new HashSet<>();

    static {
        AccountApi.register();
        MainApi.register();
        StudentApi.register();
        UpdateApi.register();
        MineApi.register();
        PayApi.register();
        PostListApi.register();
        SchoolApi.register();
        MessageApi.register();
        LiveApi.register();
        LeaveApi.register();
        PostApi.register();
        PostWriteApi.register();
        MakeVideoApi.register();
    }

    /** Registers the handler of a path (lower case, without the leading slash). */
    static void on(String path, Handler handler) {
        HANDLERS.put(path, handler);
    }

    /** Registers the handler of a path that needs no token. */
    static void onOpen(String path, Handler handler) {
        on(path, handler);
        OPEN_PATHS.add(path);
    }

    final JsonObject data;
    private final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    Platform(Reader data) {
        this.data = JsonParser.parseReader(data).getAsJsonObject();
        days(this.data);
        // files the data file brings ("files/NAME": base64 content), served like uploaded ones
        if (this.data.has("Files")) {
            for (Map.Entry<String, JsonElement> f : this.data.getAsJsonObject("Files").entrySet()) {
                files.put(f.getKey(), java.util.Base64.getDecoder().decode(f.getValue().getAsString()));
            }
        }
    }

    synchronized Reply answer(String path, Map<String, String> params, Map<String, byte[]> uploads) {
        if (path.startsWith("files/")) {
            byte[] file = files.get(path);
            return file == null ? new Reply(404, "text/plain", new byte[0]) : new Reply(200, "image/jpeg", file);
        }
        if (UpdateApi.outdated(this, params)) return json(result(304, "当前版本过旧,请升级到最新版本"));
        Handler handler = HANDLERS.get(path);
        if (handler == null) return new Reply(404, "text/plain", new byte[0]);
        JsonObject account = null;
        if (!OPEN_PATHS.contains(path)) {
            account = tokens.get(String.valueOf(params.get("ValidationToken")));
            if (account == null) return json(result(10000, "登录已过期,请重新登录"));
        }
        JsonObject reply = handler.answer(this, account, params, uploads);
        if (reply == null) return new Reply(503, "text/plain", new byte[0]); // the server refuses the request
        if (reply.has(PAGE)) return new Reply(200, "text/html; charset=utf-8", reply.get(PAGE).getAsString().getBytes(StandardCharsets.UTF_8));
        return json(reply);
    }

    // ---------------------------------------- records ----------------------------------------

    /** The record of the account whose login name or mobile is {@code name}, or null. */
    public synchronized JsonObject account(String name) {
        for (JsonElement e : users()) {
            JsonObject account = e.getAsJsonObject();
            if (name != null && (name.equals(str(account, "ValidationUsername")) || name.equals(str(profile(account), "Mobile")))) {
                return account;
            }
        }
        return null;
    }

    /** The first record of the data whose {@code key} is {@code value}, or null: what a test changes on the platform. */
    public synchronized JsonObject record(String key, String value) {
        return find(data, key, value);
    }

    JsonArray users() {
        return data.getAsJsonArray("Users");
    }

    /** The account of a token, or null. */
    JsonObject accountOfToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    String issueToken(JsonObject account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        return token;
    }

    /** Ends the session of a token (log out): later calls with it are refused. */
    void revokeToken(String token) {
        if (token != null) tokens.remove(token);
    }

    /** Keeps an uploaded file and returns the address it is served at. */
    String keepFile(byte[] content) {
        String name = "files/" + UUID.randomUUID() + ".jpg";
        files.put(name, content);
        return str(data, "FileServer") + "/" + name;
    }

    static JsonObject profile(JsonObject account) {
        return account.getAsJsonObject("User").getAsJsonObject("Profile");
    }

    /** The first object under {@code root} whose {@code key} is {@code value}. */
    static JsonObject find(JsonElement root, String key, String value) {
        if (root.isJsonArray()) {
            for (JsonElement e : root.getAsJsonArray()) {
                JsonObject found = find(e, key, value);
                if (found != null) return found;
            }
        } else if (root.isJsonObject()) {
            JsonObject o = root.getAsJsonObject();
            if (o.has(key) && o.get(key).isJsonPrimitive() && value.equals(o.get(key).getAsString())) return o;
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                JsonObject found = find(e.getValue(), key, value);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list under {@code key}, or an empty one. */
    static JsonArray array(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    /** The list under {@code key}, made if missing. */
    static JsonArray arrayOf(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    /** One more than the highest {@code key} of the records. */
    static int nextId(JsonArray records, String key) {
        int max = 0;
        for (JsonElement e : records) max = Math.max(max, e.getAsJsonObject().get(key).getAsInt());
        return max + 1;
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static JsonObject result(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("ResultCode", code);
        o.addProperty("Message", message);
        return o;
    }

    private static Reply json(JsonObject o) {
        return new Reply(200, "application/json; charset=utf-8", new Gson().toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    /** Dates of the data file written as days of the run ("today", "today-31 07:40:00") become the days they stand for. */
    private static JsonElement days(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            java.util.regex.Matcher day = java.util.regex.Pattern.compile("^today([+-]\\d+)?(?= |$)").matcher(e.getAsString());
            if (!day.find()) return e;
            java.util.Calendar date = java.util.Calendar.getInstance();
            date.add(java.util.Calendar.DAY_OF_MONTH, day.group(1) == null ? 0 : Integer.parseInt(day.group(1)));
            return new com.google.gson.JsonPrimitive(new java.text.SimpleDateFormat("yyyy-MM-dd").format(date.getTime()) + e.getAsString().substring(day.end()));
        } else if (e.isJsonArray()) {
            for (int i = 0; i < e.getAsJsonArray().size(); i++) e.getAsJsonArray().set(i, days(e.getAsJsonArray().get(i)));
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) field.setValue(days(field.getValue()));
        }
        return e;
    }
}
