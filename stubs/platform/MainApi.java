// Part of the platform stand-in (see PlatformServer): what the main screen asks for, the user's permissions
// and the news counters.
package platform;

import static platform.Platform.result;
import static platform.Platform.array;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class MainApi {
    private MainApi() {
    }

    static void register() {
        Platform.on("api/getnewpermission", (p, account, params, uploads) -> {
            JsonObject reply = result(200, "");
            reply.add("Datas", account.getAsJsonObject("Permissions").deepCopy());
            return reply;
        });
        Platform.on("api/getnewest", (p, account, params, uploads) -> newest(p, account, params, false));
        Platform.on("api/getmanagernewest", (p, account, params, uploads) -> newest(p, account, params, true));
    }

    /**
     * The news of one of the user's schools: the school's settings and counters (the data file's Schools record)
     * and the latest swipe of each student the user may see: his own rosters (GetNewest), or the students of the
     * classes he manages (GetManagerNewest).
     */
    private static JsonObject newest(Platform p, JsonObject account, Map<String, String> params, boolean manager) {
        String schoolId = String.valueOf(params.get("SchoolID"));
        JsonObject mine = null;
        for (JsonElement e : account.getAsJsonObject("User").getAsJsonArray("Schools")) {
            if (schoolId.equals(e.getAsJsonObject().get("SchoolID").getAsString())) mine = e.getAsJsonObject();
        }
        if (mine == null) return result(201, "您不属于该学校");
        Set<String> seen = new HashSet<>();
        if (manager) {
            for (JsonElement g : array(mine, "UserGroups")) {
                if (g.getAsJsonObject().get("UserGroupRoleID").getAsInt() != 1) seen.add(g.getAsJsonObject().get("UserGroupID").getAsString());
            }
        } else {
            for (JsonElement r : array(mine, "Rosters")) seen.add(r.getAsJsonObject().get("RosterID").getAsString());
        }
        JsonObject reply = result(200, "");
        JsonArray rosters = new JsonArray();
        JsonObject school = p.data.has("Schools") ? Platform.find(p.data.get("Schools"), "SchoolID", schoolId) : null;
        if (school != null) {
            for (Map.Entry<String, JsonElement> e : school.entrySet()) {
                if (!e.getKey().equals("Swipes")) reply.add(e.getKey(), e.getValue().deepCopy());
            }
            for (JsonElement s : array(school, "Swipes")) {
                JsonElement key = s.getAsJsonObject().get(manager ? "UserGroupID" : "RosterID");
                if (key != null && seen.contains(key.getAsString())) rosters.add(s.deepCopy());
            }
        }
        reply.add("Rosters", rosters);
        return reply;
    }

}
