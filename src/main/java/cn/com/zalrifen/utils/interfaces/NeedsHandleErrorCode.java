/*
 * Shared numeric result codes that callers compare against server responses, plus two log tag
 * strings.
 */
package cn.com.zalrifen.utils.interfaces;

/**
 * 主要是云端 用 301,304,404
 */
public interface NeedsHandleErrorCode {

    /**
     * 引入两个tag只是为了方便查看什么时候出现的304,301
     *
     */
    String TAG = "NeedsHandleErrorCode";
    String TAG_MULTELOGINERROR = "MULTE_LOGIN_ERROR";

    //1. 另外的账户在异地登录,请在 个人设置中,修改你的密码 后再登录
    int MULTE_LOGIN_ERROR = 301;
    //2. 本地数据与服务器不一致或服务器返回异常
    int HAD_NEED_UPDATA = 304;
    //3. 该请求已经删除
    int POSTALREADYDEL= 404;

    /**
     * 4,用户名或者密码错误
     */
    int PASSWORD_ERROR = 10000;
    /**
     * 没有绑定微信
     */
    int NOT_BIND_WEIXIN = 10001;
    /**
     * 已经被禁言
     */
    int FORBIDDEN_COMMENT = 20000;

    // 你的版本已过期，为保证正常使用，请前往应用市场进行更新
    int VERSION_FOBIDDEN = 20001;
}
