/*
 * Base for server replies, holding a result code and a message whose field names match the keys of
 * the parsed reply.
 */
package cn.com.zalrifen.utils.domains;

import android.content.Context;

/**
 * 服务端所有返回数据的基类,gson解析
 * ResultCode: 返回码,200为成功
 * Message: 返回的提示信息
 */
public class JustForResultCode {
    protected int ResultCode;
    protected String Message;

    public int getResultCode() {
        return ResultCode;
    }

    /**
     * 获取返回码,子类可以在这里对特殊的返回码做统一处理(例如重新登录)
     *
     * @param context 当前的上下文
     */
    public int getResultCode(Context context) {
        // This base version ignores the context and returns the same code as getResultCode().
        return ResultCode;
    }

    public String getMessage() {
        return Message;
    }
}
