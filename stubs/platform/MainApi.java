// Part of the platform stand-in (see PlatformServer): what the main screen asks for, the user's permissions
// and the news counters.
package platform;

import static platform.Platform.result;

import com.google.gson.JsonObject;

public final class MainApi {
    private MainApi() {
    }

    static void register() {
        Platform.on("api/getnewpermission", (p, account, params, uploads) -> {
            JsonObject reply = result(200, "");
            reply.add("Datas", account.getAsJsonObject("Permissions").deepCopy());
            return reply;
        });
    }
}
