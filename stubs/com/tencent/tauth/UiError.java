// Stand-in for the QQ open SDK's UiError (not served by any registry): an error code and its messages.
package com.tencent.tauth;

/**
 * QQ接口错误信息
 */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
