/*
 * Callback pair reporting an initialization failure with a message, or success.
 */
package com.bririrel.jsx.baidutts.interfaces;

public interface OnInitBaiDuTTsListener {
    void initBaiDuTTs_Error(String msg);

    void initBaiDuTTs_Sucess();
}
