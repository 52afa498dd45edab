// Part of the platform stand-in (see PlatformServer): the student info of a user's rosters (birthday, gender,
// IC cards, the guardians' photos used at pick-up) and the beta group of app updates.
// A roster's record is the one under the user's Schools[].Rosters (where API/ChangeRosterHead puts its head photo).
package platform;

import static platform.Platform.result;
import static platform.Platform.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public final class StudentApi {
    private static final int STUDENT = 2; // RosterTypeID of a student's roster (the parent's side)

    private StudentApi() {
    }

    static void register() {
        Platform.on("api/getrosterlistfull", StudentApi::rosterListFull);
        Platform.on("api/getrosterbirthdateandgender", StudentApi::birthDateAndGender);
        Platform.on("api/changerosterinfo", StudentApi::changeInfo);
        Platform.on("api/addrosterguardianinfo", StudentApi::addGuardian);
        Platform.on("api/removerosterguardianinfo", StudentApi::removeGuardian);
        Platform.onOpen("api/addupdateappuser", (p, none, params, uploads) -> betaGroup(p, params, true));
        Platform.onOpen("api/removeupdateappuser", (p, none, params, uploads) -> betaGroup(p, params, false));
    }

    /** The student rosters of the user, each with its school, cards and guardians. */
    private static JsonObject rosterListFull(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonArray rosters = new JsonArray();
        for (JsonElement s : account.getAsJsonObject("User").getAsJsonArray("Schools")) {
            JsonObject school = s.getAsJsonObject();
            JsonObject schoolOfRoster = new JsonObject();
            schoolOfRoster.add("UserID", school.get("SchoolID"));
            schoolOfRoster.add("DisplayName", school.get("DisplayName"));
            for (JsonElement r : school.getAsJsonArray("Rosters")) {
                if (r.getAsJsonObject().get("RosterTypeID").getAsInt() != STUDENT) continue;
                JsonObject roster = r.getAsJsonObject().deepCopy();
                roster.add("School", schoolOfRoster);
                rosters.add(roster);
            }
        }
        JsonObject reply = result(200, "");
        reply.add("Rosters", rosters);
        return reply;
    }

    private static JsonObject birthDateAndGender(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonObject roster = roster(account, params);
        if (roster == null) return result(201, "没有该角色");
        JsonObject datas = new JsonObject();
        String birthday = str(roster, "Birthday");
        datas.addProperty("BirthDate", birthday == null ? "" : birthday.split(" ")[0]);
        datas.addProperty("Gender", roster.has("GenderID") ? roster.get("GenderID").getAsInt() : 0);
        JsonObject reply = result(200, "");
        reply.add("Datas", datas);
        return reply;
    }

    private static JsonObject changeInfo(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonObject roster = roster(account, params);
        if (roster == null) return result(201, "没有该角色");
        String gender = params.get("GenderID");
        String birthDate = params.get("BirthDate");
        if (!"1".equals(gender) && !"2".equals(gender)) return result(201, "请选择一个性别");
        if (birthDate == null || !birthDate.matches("\\d{4}-\\d{2}-\\d{2}")) return result(201, "生日格式错误");
        roster.addProperty("GenderID", Integer.parseInt(gender));
        roster.addProperty("Birthday", birthDate + " 00:00:00");
        return result(200, "修改成功");
    }

    /** Keeps the uploaded photo as a new guardian of the student. */
    private static JsonObject addGuardian(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonObject roster = roster(account, params);
        if (roster == null) return result(201, "没有该学生");
        if (uploads.isEmpty()) return result(201, "没有上传图片");
        if (!roster.has("Guardians")) roster.add("Guardians", new JsonArray());
        int id = 0;
        for (JsonElement e : p.users()) id = Math.max(id, maxGuardianId(e));
        JsonObject guardian = new JsonObject();
        guardian.addProperty("RosterGuardianID", id + 1);
        guardian.addProperty("HeadURL", p.keepFile(uploads.values().iterator().next()));
        roster.getAsJsonArray("Guardians").add(guardian);
        JsonObject reply = result(200, "添加成功");
        reply.add("Guardian", guardian.deepCopy());
        return reply;
    }

    private static JsonObject removeGuardian(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonObject roster = roster(account, params);
        JsonArray guardians = roster == null ? null : roster.getAsJsonArray("Guardians");
        for (int i = 0; guardians != null && i < guardians.size(); i++) {
            if (String.valueOf(params.get("RosterGuardianID")).equals(str(guardians.get(i).getAsJsonObject(), "RosterGuardianID"))) {
                guardians.remove(i);
                return result(200, "删除成功");
            }
        }
        return result(201, "没有该代理人");
    }

    /** Adds or removes the user of the token, or of name and password, to or from the beta group. */
    private static JsonObject betaGroup(Platform p, Map<String, String> params, boolean join) {
        JsonObject account;
        if (params.containsKey("ValidationToken")) {
            account = p.accountOfToken(params.get("ValidationToken"));
            if (account == null) return result(10000, "登录已过期,请重新登录");
        } else {
            account = p.account(params.get("ValidationUsername"));
            if (account == null || !String.valueOf(params.get("ValidationPassword")).equals(str(account, "ValidationPassword"))) {
                return result(201, "用户名或密码错误");
            }
        }
        boolean member = account.has("IsUpdateAppUser") && account.get("IsUpdateAppUser").getAsBoolean();
        if (member == join) return result(201, join ? "该用户已在测试组中" : "该用户不在测试组中");
        account.addProperty("IsUpdateAppUser", join);
        return result(200, join ? "已加入测试组" : "已移出测试组");
    }

    /** The user's own roster named by the RosterID parameter, or null. */
    private static JsonObject roster(JsonObject account, Map<String, String> params) {
        String id = params.get("RosterID");
        return id == null ? null : Platform.find(account.getAsJsonObject("User").getAsJsonArray("Schools"), "RosterID", id);
    }

    private static int maxGuardianId(JsonElement root) {
        int max = 0;
        if (root.isJsonArray()) {
            for (JsonElement e : root.getAsJsonArray()) max = Math.max(max, maxGuardianId(e));
        } else if (root.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : root.getAsJsonObject().entrySet()) {
                max = Math.max(max, "RosterGuardianID".equals(e.getKey()) ? e.getValue().getAsInt() : maxGuardianId(e.getValue()));
            }
        }
        return max;
    }
}
