// Part of the platform stand-in (see PlatformServer): login, the user's data, password, head photo,
// registration by mobile and WeChat binding.
package platform;

import static platform.Platform.profile;
import static platform.Platform.result;
import static platform.Platform.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountApi {
    private static final Map<String, String> validationCodes = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();

    private AccountApi() {
    }

    /** The validation code last sent to a mobile number (what the user reads in the SMS). */
    public static String validationCodeSentTo(String mobile) {
        return validationCodes.get(mobile);
    }

    static void register() {
        Platform.onOpen("api/loginsystem", AccountApi::loginSystem);
        Platform.onOpen("api/loginv5", AccountApi::loginV5);
        Platform.on("api/getuserdata", (p, account, params, uploads) -> userData(account, params.get("ValidationToken")));
        Platform.on("api/changepassword", AccountApi::changePassword);
        Platform.onOpen("api/getfileserveripaddress", (p, account, params, uploads) -> {
            JsonObject reply = result(200, "");
            reply.addProperty("IpAddress", str(p.data, "FileServer"));
            return reply;
        });
        Platform.on("api/changerosterhead", AccountApi::changeHead);
        Platform.onOpen("api/getmobilevalidationcode", AccountApi::sendValidationCode);
        Platform.onOpen("api/register", AccountApi::registerByMobile);
        Platform.onOpen("api/resetpasswordbymobile", AccountApi::resetPassword);
        Platform.onOpen("api/bind", AccountApi::bind);
    }

    private static JsonObject loginSystem(Platform p, JsonObject none, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonObject account;
        if ("1".equals(params.get("TypeID"))) {
            account = accountByWeiXin(p, params.get("Code"));
            if (account == null) return result(10001, "该微信尚未绑定账号");
        } else {
            account = checkPassword(p, params.get("ValidationUsername"), params.get("ValidationPassword"));
            if (account == null) return result(201, "用户名或密码错误");
        }
        JsonObject reply = result(200, "登录成功");
        reply.addProperty("Token", p.issueToken(account));
        return reply;
    }

    private static JsonObject loginV5(Platform p, JsonObject none, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonObject account = checkPassword(p, params.get("ValidationUsername"), params.get("ValidationPassword"));
        if (account == null) return result(201, "用户名或密码错误");
        return userData(account, p.issueToken(account));
    }

    /** The user's record as the app's User2 reads it, with the token of this login. */
    private static JsonObject userData(JsonObject account, String token) {
        JsonObject user = account.getAsJsonObject("User").deepCopy();
        user.getAsJsonObject("Profile").addProperty("Token", token);
        user.addProperty("ResultCode", 200);
        user.addProperty("Message", "");
        return user;
    }

    private static JsonObject changePassword(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        String password = params.get("NewPassword");
        if (password == null || password.isEmpty() || !password.equals(params.get("NewPasswordConfirm"))) {
            return result(201, "两次输入的密码不一致");
        }
        account.addProperty("ValidationPassword", password);
        return result(200, "密码修改成功");
    }

    /** The user's own head photo, or a student's (RosterID) one. */
    private static JsonObject changeHead(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        if (uploads.isEmpty()) return result(201, "没有上传图片");
        String url = p.keepFile(uploads.values().iterator().next());
        String roster = params.get("RosterID");
        if (roster == null) {
            profile(account).addProperty("HeadURL", url);
        } else {
            JsonObject record = Platform.find(account.getAsJsonObject("User"), "RosterID", roster);
            if (record == null) return result(201, "没有该学生");
            record.addProperty("HeadURL", url);
        }
        JsonObject reply = result(200, "头像修改成功");
        reply.addProperty("HeadURL", url);
        return reply;
    }

    private static JsonObject sendValidationCode(Platform p, JsonObject none, Map<String, String> params, Map<String, byte[]> uploads) {
        String mobile = params.get("Mobile");
        boolean registered = p.account(mobile) != null;
        boolean forRegister = "1".equals(params.get("TypeID"));
        if (forRegister && registered) return result(201, "该手机号码已注册");
        if (!forRegister && !registered) return result(201, "该手机号码尚未注册");
        // No SMS goes out in this stub: the code, always six digits from 000000 to 999999, is only
        // kept in validationCodes, where a test reads it through validationCodeSentTo.
        validationCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
        return result(200, "验证码已发送");
    }

    private static JsonObject registerByMobile(Platform p, JsonObject none, Map<String, String> params, Map<String, byte[]> uploads) {
        String mobile = params.get("Mobile");
        JsonObject wrong = checkCodeAndPasswords(mobile, params.get("ValidationCode"), params.get("Password"), params.get("PasswordConfirm"));
        if (wrong != null) return wrong;
        if (p.account(mobile) != null) return result(201, "该手机号码已注册");
        int userId = 0;
        for (JsonElement e : p.users()) userId = Math.max(userId, profile(e.getAsJsonObject()).get("UserID").getAsInt());
        JsonObject profile = new JsonObject();
        profile.addProperty("UserID", userId + 1);
        profile.addProperty("Username", mobile);
        profile.addProperty("DisplayName", mobile);
        profile.addProperty("Mobile", mobile);
        profile.addProperty("MobileIsValid", true);
        JsonObject user = new JsonObject();
        user.add("Profile", profile);
        user.add("Schools", new JsonArray());
        JsonObject account = new JsonObject();
        account.addProperty("ValidationUsername", mobile);
        account.addProperty("ValidationPassword", params.get("Password"));
        account.add("User", user);
        p.users().add(account);
        validationCodes.remove(mobile);
        return result(200, "注册成功");
    }

    private static JsonObject resetPassword(Platform p, JsonObject none, Map<String, String> params, Map<String, byte[]> uploads) {
        String mobile = params.get("ValidationUsername");
        JsonObject wrong = checkCodeAndPasswords(mobile, params.get("ValidationCode"), params.get("NewPassword"), params.get("NewPasswordConfirm"));
        if (wrong != null) return wrong;
        JsonObject account = p.account(mobile);
        if (account == null) return result(201, "该手机号码尚未注册");
        account.addProperty("ValidationPassword", params.get("NewPassword"));
        validationCodes.remove(mobile);
        return result(200, "密码已重置");
    }

    /** Binds the WeChat account of an authorization code to the logged-in account, or to name and password. */
    private static JsonObject bind(Platform p, JsonObject none, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonObject account;
        if (params.containsKey("ValidationToken")) {
            account = p.accountOfToken(params.get("ValidationToken"));
            if (account == null) return result(401, "登录已过期,请重新登录");
        } else {
            account = checkPassword(p, params.get("ValidationUsername"), params.get("ValidationPassword"));
            if (account == null) return result(201, "用户名或密码错误");
        }
        String openId = openIdOfCode(p, params.get("Code"));
        if (openId == null) return result(201, "微信授权已失效,请重新授权");
        account.addProperty("WeiXinOpenID", openId);
        profile(account).addProperty("IsBindedToWX", true);
        return result(200, "绑定成功");
    }

    private static JsonObject checkCodeAndPasswords(String mobile, String code, String password, String confirm) {
        if (code == null || !code.equals(validationCodes.get(mobile))) return result(201, "验证码错误");
        if (password == null || password.isEmpty() || !password.equals(confirm)) return result(201, "两次输入的密码不一致");
        return null;
    }

    private static JsonObject checkPassword(Platform p, String name, String password) {
        JsonObject account = p.account(name);
        return account != null && password != null && password.equals(str(account, "ValidationPassword")) ? account : null;
    }

    /** WeChat answers an authorization code with the user's openid: the data file's WeiXinCodes stand for it. */
    private static String openIdOfCode(Platform p, String code) {
        JsonObject codes = p.data.getAsJsonObject("WeiXinCodes");
        return code == null || codes == null || !codes.has(code) ? null : codes.get(code).getAsString();
    }

    private static JsonObject accountByWeiXin(Platform p, String code) {
        String openId = openIdOfCode(p, code);
        for (JsonElement e : p.users()) {
            if (openId != null && openId.equals(str(e.getAsJsonObject(), "WeiXinOpenID"))) return e.getAsJsonObject();
        }
        return null;
    }
}
