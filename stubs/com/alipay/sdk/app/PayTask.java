// Stand-in for the Alipay SDK's PayTask (not served by any registry). There is no Alipay client or
// server here: a payment never succeeds by itself. payV2 answers "unpaid" (resultStatus 6001, the
// user did not complete the payment) in the map format that the app's PayResult parses
// (keys resultStatus, result, memo), unless a test's own call set another answer with setPayResult.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝支付
 */
public class PayTask {
    /** 未支付：用户中途取消 */
    private static final String STATUS_UNPAID = "6001";
    private static final String MEMO_UNPAID = "支付未完成";

    private static Map<String, String> presetResult;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * 由测试设置之后支付请求的结果；resultStatus为null时恢复为"未支付"
     */
    public static synchronized void setPayResult(String resultStatus, String result, String memo) {
        if (resultStatus == null) {
            presetResult = null;
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", resultStatus);
        map.put("result", result == null ? "" : result);
        map.put("memo", memo == null ? "" : memo);
        presetResult = map;
    }

    /**
     * 发起支付（阻塞，需在子线程调用）
     *
     * @param orderInfo        订单信息
     * @param isShowPayLoading 是否显示支付中界面
     * @return 支付结果：resultStatus、result、memo
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        synchronized (PayTask.class) {
            if (presetResult != null) {
                return new HashMap<>(presetResult);
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", STATUS_UNPAID);
        map.put("result", "");
        map.put("memo", MEMO_UNPAID);
        return map;
    }
}
