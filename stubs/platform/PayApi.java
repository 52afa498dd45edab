// Part of the platform stand-in (see PlatformServer): payments. Service orders paid with WeChat (the school's
// ServiceModules with their Fee, the term of the data file's Schools record, the orders in WeixinOrders), and the
// card top-up with Alipay (a student roster's IDCard, card balance KYE and CardState, its ReChargeRecords, the
// orders in AliPayOrders). Nothing here pays: an order stays unpaid until a test's own call of weixinPaid records
// the payment, as WeChat's payment notice would.
package platform;

import static platform.Platform.result;
import static platform.Platform.str;
import static platform.Platform.array;
import static platform.Platform.arrayOf;
import static platform.Platform.nextId;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public final class PayApi {
    private static final int STUDENT = 2; // RosterTypeID of a student's roster
    private static final int PAID = 1;    // PayStatus of a paid order

    private PayApi() {
    }

    static void register() {
        Platform.on("api/weixinpayrequest", PayApi::weixinPayRequest);
        Platform.on("api/weixinpayconfirm", PayApi::weixinPayConfirm);
        Platform.on("api/weixinpayorderlist", PayApi::weixinPayOrderList);
        Platform.on("api/getrechargeroster", PayApi::reChargeRoster);
        Platform.on("api/getalipaybalance", PayApi::aliPayBalance);
        Platform.on("api/createalipayorder", PayApi::createAliPayOrder);
        Platform.on("api/alipayconfirm", PayApi::aliPayConfirm);
        Platform.on("api/getalipayrechargerecord", PayApi::aliPayReChargeRecord);
    }

    /** Records a WeChat order as paid (a test's call, in place of WeChat's notice): its modules run to the term's end. */
    public static void weixinPaid(Platform p, int weixinOrderId) {
        synchronized (p) {
            JsonObject order = Platform.find(array(p.data, "WeixinOrders"), "WeixinOrderID", String.valueOf(weixinOrderId));
            JsonObject roster = Platform.find(p.users(), "RosterID", str(order, "RosterID"));
            if (!roster.has("ServiceModules")) roster.add("ServiceModules", new JsonArray());
            String end = order.getAsJsonObject("School").get("TermEndTime").getAsString();
            for (JsonElement m : order.getAsJsonArray("ServiceModules")) {
                String id = str(m.getAsJsonObject(), "ServiceModuleID");
                JsonObject module = Platform.find(roster.get("ServiceModules"), "ServiceModuleID", id);
                if (module == null) {
                    module = new JsonObject();
                    module.addProperty("ServiceModuleID", Integer.parseInt(id));
                    module.add("Name", m.getAsJsonObject().get("Name"));
                    roster.getAsJsonArray("ServiceModules").add(module);
                }
                module.addProperty("ExpirationTime", end);
                module.remove("TryExpirationTime");
            }
            order.addProperty("PayStatus", PAID);
        }
    }

    // ---------------------------------------- WeChat: service orders ----------------------------------------

    /** Prices the chosen modules of the school for a student to the end of the term, and keeps the order. */
    private static JsonObject weixinPayRequest(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonObject school = school(account, params.get("SchoolID"));
        if (school == null) return result(201, "您不属于该学校");
        JsonObject roster = roster(account, params.get("RosterID"));
        if (roster == null || roster.get("RosterTypeID").getAsInt() != STUDENT) return result(201, "没有可以缴费的学生");
        JsonObject term = Platform.find(array(p.data, "Schools"), "SchoolID", str(school, "SchoolID"));
        if (term == null || str(term, "TermEndTime") == null) return result(201, "学校尚未设置学期");
        long days = Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(str(term, "TermEndTime").split(" ")[0])));
        JsonArray modules = new JsonArray();
        int total = 0;
        for (String id : String.valueOf(params.get("ServiceModuleIDs")).split(",")) {
            JsonObject offered = Platform.find(array(school, "ServiceModules"), "ServiceModuleID", id.trim());
            if (offered == null) return result(201, "学校尚未开通该服务");
            JsonObject module = new JsonObject();
            for (String key : new String[]{"ServiceModuleID", "Name", "Fee", "Price"}) module.add(key, offered.get(key));
            module.addProperty("Days", days);
            modules.add(module);
            total += offered.get("Fee").getAsInt();
        }
        if (modules.size() == 0) return result(201, "请选择服务");
        JsonObject schoolOfOrder = new JsonObject();
        schoolOfOrder.add("UserID", school.get("SchoolID"));
        schoolOfOrder.add("DisplayName", school.get("DisplayName"));
        schoolOfOrder.add("TermBeginTime", term.get("TermBeginTime"));
        schoolOfOrder.add("TermEndTime", term.get("TermEndTime"));
        JsonObject order = new JsonObject();
        order.addProperty("WeixinOrderID", nextId(array(p.data, "WeixinOrders"), "WeixinOrderID"));
        order.add("UserID", Platform.profile(account).get("UserID"));
        order.add("RosterID", roster.get("RosterID"));
        order.addProperty("WeixinUnifiedOrderTotalFee", total);
        order.add("School", schoolOfOrder);
        order.add("ServiceModules", modules);
        order.addProperty("PayStatus", 0);
        return keep(p, "WeixinOrders", order, "WeixinOrder");
    }

    /** The WeChat prepayment of an unpaid order of the user: what the app hands to WeChat, signed with the merchant's key. */
    private static JsonObject weixinPayConfirm(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonObject order = own(p, account, "WeixinOrders", "WeixinOrderID", params.get("WeixinOrderID"));
        if (refusal(order) != null) return refusal(order);
        JsonObject merchant = p.data.getAsJsonObject("WeixinPay");
        if (!order.has("PrepayID")) order.addProperty("PrepayID", "wx" + UUID.randomUUID().toString().replace("-", ""));
        Map<String, String> pay = new TreeMap<>();
        pay.put("appid", str(merchant, "AppID"));
        pay.put("partnerid", str(merchant, "PartnerID"));
        pay.put("prepayid", str(order, "PrepayID"));
        pay.put("package", "Sign=WXPay");
        pay.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : pay.entrySet()) signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
        JsonObject orderPay = new JsonObject();
        orderPay.addProperty("AppID", pay.get("appid"));
        orderPay.addProperty("PartnerID", pay.get("partnerid"));
        orderPay.addProperty("PrepayID", pay.get("prepayid"));
        orderPay.addProperty("Package", pay.get("package"));
        orderPay.addProperty("NonceStr", pay.get("noncestr"));
        orderPay.addProperty("Timestamp", pay.get("timestamp"));
        orderPay.addProperty("Sign", md5(signed + "key=" + str(merchant, "Key")).toUpperCase(Locale.ROOT));
        JsonObject reply = result(200, "");
        reply.add("WeixinOrderID", order.get("WeixinOrderID"));
        reply.add("WeixinOrderPay", orderPay);
        return reply;
    }

    /** The user's WeChat orders, newest first: a page as PullCount, MaxID and MinID ask. */
    private static JsonObject weixinPayOrderList(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        String user = str(Platform.profile(account), "UserID");
        return PostListApi.reply("WeixinOrders", PostListApi.page(PostListApi.records(p, "WeixinOrders", "WeixinOrderID", o -> user.equals(str(o, "UserID"))), "WeixinOrderID", params));
    }

    // ---------------------------------------- Alipay: card top-up ----------------------------------------

    /** The first student of the user in the school who has a card (IDCard). */
    private static JsonObject reChargeRoster(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonObject school = school(account, params.get("SchoolID"));
        if (school == null) return result(201, "您不属于该学校");
        for (JsonElement e : array(school, "Rosters")) {
            JsonObject roster = e.getAsJsonObject();
            if (roster.get("RosterTypeID").getAsInt() != STUDENT || str(roster, "IDCard") == null) continue;
            JsonObject reply = result(200, "");
            reply.add("RosterID", roster.get("RosterID"));
            reply.add("SchoolID", school.get("SchoolID"));
            reply.add("RosterName", roster.get("Name"));
            reply.add("SchoolsName", school.get("DisplayName"));
            reply.add("IDCard", roster.get("IDCard"));
            return reply;
        }
        return result(201, "没有找到可以充值的一卡通");
    }

    /** The card's balance, and what was topped up but is not yet on the card (records with AccountStatus 2). */
    private static JsonObject aliPayBalance(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonObject roster = card(account, params);
        if (roster == null) return result(201, "没有找到该一卡通");
        BigDecimal unAccount = BigDecimal.ZERO;
        for (JsonElement r : array(roster, "ReChargeRecords")) {
            if (r.getAsJsonObject().get("AccountStatus").getAsInt() == 2) unAccount = unAccount.add(money(r, "RechargeMoney"));
        }
        JsonObject data = new JsonObject();
        data.add("RosterName", roster.get("Name"));
        data.add("SFZH", roster.get("IDCard"));
        data.add("KYE", roster.get("KYE"));
        data.addProperty("UnAccount", unAccount.signum() == 0 ? "" : unAccount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        data.add("CardState", roster.get("CardState"));
        JsonObject reply = result(200, "");
        reply.add("Data", data);
        return reply;
    }

    /** Keeps an unpaid top-up order for the user's student. */
    private static JsonObject createAliPayOrder(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonObject school = school(account, params.get("SchoolID"));
        JsonObject roster = roster(account, params.get("RosterID"));
        if (school == null || roster == null || str(roster, "IDCard") == null) return result(201, "没有找到该一卡通");
        BigDecimal amount;
        try {
            amount = new BigDecimal(String.valueOf(params.get("amount"))).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return result(201, "充值金额不正确");
        }
        if (amount.signum() <= 0) return result(201, "充值金额不正确");
        JsonObject group = Platform.find(array(school, "UserGroups"), "UserGroupID", str(roster, "UserGroupID"));
        int id = nextId(array(p.data, "AliPayOrders"), "ID");
        JsonObject order = new JsonObject();
        order.addProperty("ID", id);
        order.add("UserID", Platform.profile(account).get("UserID"));
        order.add("RosterID", roster.get("RosterID"));
        order.addProperty("OrderNo", String.format("%s%06d", LocalDate.now().toString().replace("-", ""), id));
        order.addProperty("Title", "校园一卡通充值");
        order.addProperty("Description", "一卡通 " + str(roster, "IDCard") + " 支付宝充值");
        order.addProperty("TotalAmount", amount.toPlainString());
        order.addProperty("PayStatus", 0);
        order.add("RosterName", roster.get("Name"));
        order.add("SchoolName", school.get("DisplayName"));
        order.addProperty("UserGroupName", group == null ? "" : str(group, "Name"));
        return keep(p, "AliPayOrders", order, "Data");
    }

    /** The order string that the app hands to Alipay for an unpaid order of the user. */
    private static JsonObject aliPayConfirm(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonObject order = own(p, account, "AliPayOrders", "ID", params.get("orderId"));
        if (refusal(order) != null) return refusal(order);
        JsonObject reply = result(200, "");
        reply.addProperty("Data", "out_trade_no=" + str(order, "OrderNo") + "&total_amount=" + str(order, "TotalAmount")
                + "&subject=" + str(order, "Title"));
        return reply;
    }

    /** The card's top-ups between beginTime and endTime, with their count and sum. */
    private static JsonObject aliPayReChargeRecord(Platform p, JsonObject account, Map<String, String> params, Map<String, byte[]> uploads) {
        JsonObject roster = card(account, params);
        if (roster == null) return result(201, "没有找到该一卡通");
        String begin = String.valueOf(params.get("beginTime"));
        String end = String.valueOf(params.get("endTime"));
        JsonArray records = new JsonArray();
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement r : array(roster, "ReChargeRecords")) {
            String time = str(r.getAsJsonObject(), "RechargeTime");
            if (time.compareTo(begin) < 0 || time.compareTo(end) > 0) continue;
            records.add(r.deepCopy());
            sum = sum.add(money(r, "RechargeMoney"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("TotalCount", String.valueOf(records.size()));
        data.addProperty("TotalMoney", sum.setScale(2, RoundingMode.HALF_UP).toPlainString());
        data.add("AccDetail", records);
        JsonObject reply = result(200, "");
        reply.add("Data", data);
        return reply;
    }

    // ---------------------------------------- records ----------------------------------------

    /** The user's school whose SchoolID is {@code id}, or null. */
    private static JsonObject school(JsonObject account, String id) {
        for (JsonElement e : account.getAsJsonObject("User").getAsJsonArray("Schools")) {
            if (String.valueOf(id).equals(str(e.getAsJsonObject(), "SchoolID"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject roster(JsonObject account, String id) {
        return id == null ? null : Platform.find(account.getAsJsonObject("User").getAsJsonArray("Schools"), "RosterID", id);
    }

    /** The user's roster named by RosterID whose card is SFZH, or null. */
    private static JsonObject card(JsonObject account, Map<String, String> params) {
        JsonObject roster = roster(account, params.get("RosterID"));
        return roster != null && String.valueOf(params.get("SFZH")).equals(str(roster, "IDCard")) ? roster : null;
    }

    /** The user's own order of a list whose {@code key} is {@code id}, or null. */
    private static JsonObject own(Platform p, JsonObject account, String list, String key, String id) {
        JsonObject order = id == null ? null : Platform.find(array(p.data, list), key, id);
        return order != null && order.get("UserID").equals(Platform.profile(account).get("UserID")) ? order : null;
    }

    /** Why an order can't be paid (none of the user's, or paid already), or null. */
    private static JsonObject refusal(JsonObject order) {
        if (order == null) return result(201, "没有该订单");
        return order.get("PayStatus").getAsInt() == PAID ? result(201, "该订单已支付") : null;
    }

    /** Keeps a new order in a list of the data and answers it under {@code name}. */
    private static JsonObject keep(Platform p, String list, JsonObject order, String name) {
        arrayOf(p.data, list).add(order);
        JsonObject reply = result(200, "");
        reply.add(name, order.deepCopy());
        return reply;
    }

    /** The array {@code key} of a record, made empty if missing. */


    private static BigDecimal money(JsonElement record, String key) {
        try {
            return new BigDecimal(str(record.getAsJsonObject(), key));
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
