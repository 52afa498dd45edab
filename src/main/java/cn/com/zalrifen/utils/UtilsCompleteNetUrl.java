/*
 * Builds request URLs by joining a base URL, path segments each preceded by "/", and an optional
 * query string whose values are URL-encoded as UTF-8. Failures are reported in the returned string
 * instead of by exception: ERROR_URL alone for an empty base, or ERROR_URL, a comma and the
 * concatenated segments when the name and value counts differ or a value is null. The flag variant
 * appends its flag directly after whatever completeUrl returns.
 */
package cn.com.zalrifen.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 完善网络传输地址管理,变成完整的网络传输地址
 */
public class UtilsCompleteNetUrl {

    public final static String ERROR_URL = "error_url";

    /**
     * 进行组装后加上任务标志
     * @param url 默认的url
     * @param sub_paths url的中间后缀
     * @param param_names 参数名数组
     * @param param_values 参数值数组
     * @param flag 任何标志任意字符串,但不能包含 "," 符号
     */
    public static String completeUrlWitchUser(String url,String[] sub_paths,String[] param_names,String[] param_values,String flag){
        String real_url = completeUrl(url, sub_paths, param_names, param_values);
        // The flag is appended even to an error result: an empty base with flag "#a" gives
        // "error_url#a".
        return real_url+flag;
    }

    public static String completeUrl(String url,String[] sub_paths){
        return completeUrl(url, sub_paths, null, null);
    }

    /**
     * 组装成完整的url，出错返回error_url,否则返回拼接好的真实url,参数的值有中文的话处理为utf-8编码
     * @param url 默认的url
     * @param sub_paths url的中间后缀
     * @param param_names 参数名数组
     * @param param_values 参数值数组
     * @return 出错返回error_url,或者error_url,拼接出错时使用到的子路径
     */
    public static String completeUrl(String url, String[] sub_paths, String[] param_names,
            String[] param_values) {

        ELog.i("completeUrl", "...........1");
        // The length check runs before the empty-URL check, so a count mismatch reports the
        // segments even when url is empty.
        if (param_names != null && param_values != null &&
                param_names.length != param_values.length) {
            StringBuilder sb = new StringBuilder();
            for (String path : sub_paths) {
                sb.append(path);
            }
            ELog.i("completeUrl", "...........2");
            return ERROR_URL + "," + sb.toString();
        }
        if (TextUtils.isEmpty(url)) {
            ELog.i("completeUrl", "...........3");
            return ERROR_URL;
        }
        // Example: url "base", segments {"a","b"}, names {"k"}, values {"v w"} give
        // "base/a/b?k=v+w", since URLEncoder turns a space into "+".
        StringBuilder sb = new StringBuilder(url);
        for (String path : sub_paths) {
            sb.append("/").append(path);
        }
        // The query is added only when both arrays are non-null; if only one is given, no "?" is
        // added. Two empty arrays leave a trailing "?".
        if (param_values != null && param_names != null) {
            sb.append("?");
            for (int i = 0; i < param_values.length; i++) {
                try {

                    // A null value stops the build and discards everything appended so far.
                    if (param_values[i] == null) {
                        StringBuilder sb2 = new StringBuilder();
                        for (String path : sub_paths) {
                            sb2.append(path);
                        }
                        ELog.i("completeUrl", "...........4");
                        return ERROR_URL + "," + sb2.toString();
                    }
                    sb.append(param_names[i])
                            .append("=")
                            .append(URLEncoder.encode(param_values[i], "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // "&" separates pairs, with none after the last.
                if (i != param_values.length - 1) {
                    sb.append("&");
                }
            }
        }
        return sb.toString();
    }
}
