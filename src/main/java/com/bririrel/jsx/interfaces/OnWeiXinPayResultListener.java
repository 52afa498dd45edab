/*
 * Extends MyBroadCastInterface with one int result callback and RESULT_CODE as its key name.
 */
package com.bririrel.jsx.interfaces;

import cn.com.zalrifen.utils.interfaces.MyBroadCastInterface;

public interface OnWeiXinPayResultListener extends MyBroadCastInterface {
    String RESULT_CODE = "resultCode";
    void getWeiXinPayResultCode(int resultCode);
}
