// Part of the platform stand-in (see PlatformServer): app update. API/CheckUpdate answers the newest version
// of a product (PlatformID) from the data file's Versions records (Version, UpdateURL, UpdateMsg, MD5, as
// domain.Versions reads them); a record marked Beta goes only to the accounts of the beta group (IsUpdateAppUser, see StudentApi).
// The installation packages themselves are files of the data file (Platform serves its "Files"). A client older
// than the data file's MinVersion is answered 304 (outdated), which makes the app force the update.
package platform;

import static platform.Platform.result;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public final class UpdateApi {
    private UpdateApi() {
    }

    static void register() {
        // the app asks with or without a token (e.g. on a push, or before login)
        Platform.onOpen("api/checkupdate", UpdateApi::checkUpdate);
    }

    /**
     * A client older than the oldest version the platform still serves (the data file's MinVersion, in the
     * digits-only form the app sends as "version", e.g. 10 for 1.0) is answered 304 (NeedsHandleErrorCode.HAD_NEED_UPDATA).
     */
    static boolean outdated(Platform p, Map<String, String> params) {
        String version = params.get("version");
        return version != null && version.matches("[0-9]{1,18}") && p.data.has("MinVersion")
                && Long.parseLong(version) < p.data.get("MinVersion").getAsLong();
    }

    private static JsonObject checkUpdate(Platform p, JsonObject none, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonObject account = p.accountOfToken(params.get("ValidationToken"));
        boolean beta = account != null && account.has("IsUpdateAppUser") && account.get("IsUpdateAppUser").getAsBoolean();
        JsonObject newest = null;
        if (p.data.has("Versions")) {
            for (JsonElement e : p.data.getAsJsonArray("Versions")) {
                JsonObject v = e.getAsJsonObject();
                boolean isBeta = v.has("Beta") && v.get("Beta").getAsBoolean();
                if (String.valueOf(params.get("PlatformID")).equals(Platform.str(v, "PlatformID")) && (beta || !isBeta)) {
                    newest = v; // records are kept oldest first
                }
            }
        }
        if (newest == null) return result(201, "没有可用的版本");
        JsonObject reply = result(200, "");
        reply.add("Version", newest.deepCopy());
        return reply;
    }
}
