// Part of the platform stand-in (see PlatformServer): what Mine and the account info ask for: the display name,
// unbinding WeChat, logging out, and the students with an RFID location card in a school.
package platform;

import static platform.Platform.profile;
import static platform.Platform.result;
import static platform.Platform.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public final class MineApi {
    private MineApi() {
    }

    static void register() {
        Platform.on("api/changedisplayname", MineApi::changeDisplayName);
        Platform.on("api/unbind", MineApi::unbind);
        Platform.on("api/logout", (p, account, params, uploads) -> {
            p.revokeToken(params.get("ValidationToken"));
            return result(200, "注销成功");
        });
        Platform.on("api/getrfidrosters", MineApi::rfidRosters);
    }

    private static JsonObject changeDisplayName(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        String name = params.get("NewDisplayName");
        if (name == null || name.trim().isEmpty()) return result(201, "昵称不允许为空");
        if (name.length() > 20) return result(201, "昵称的长度应该保持在20个字符以内");
        profile(account).addProperty("DisplayName", name);
        return result(200, "昵称修改成功");
    }

    private static JsonObject unbind(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        if (str(account, "WeiXinOpenID") == null) return result(201, "该账号尚未绑定微信");
        account.remove("WeiXinOpenID");
        profile(account).addProperty("IsBindedToWX", false);
        return result(200, "已解除与微信的绑定");
    }

    /** The students of one of the user's schools that carry an RFID card (the school record's RFIDRosters). */
    private static JsonObject rfidRosters(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        for (JsonElement e : account.getAsJsonObject("User").getAsJsonArray("Schools")) {
            JsonObject school = e.getAsJsonObject();
            if (!String.valueOf(params.get("SchoolID")).equals(str(school, "SchoolID"))) continue;
            if (!school.has("IsOpenRFID") || !school.get("IsOpenRFID").getAsBoolean()) return result(201, "该学校未开通定位服务");
            JsonObject reply = result(200, "");
            reply.add("Rosters", school.has("RFIDRosters") ? school.get("RFIDRosters").deepCopy() : new JsonArray());
            return reply;
        }
        return result(201, "您不属于该学校");
    }
}
