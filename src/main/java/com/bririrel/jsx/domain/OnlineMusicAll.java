/*
 * Pairs an integer code with an OnlineMusicAllDetails result; it does not extend
 * JustForResultCodeJSX and keeps its own code, 0 until set.
 */
package com.bririrel.jsx.domain;

public class OnlineMusicAll {

    private int code;
    private OnlineMusicAllDetails result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public OnlineMusicAllDetails getResult() {
        return result;
    }

    public void setResult(OnlineMusicAllDetails result) {
        this.result = result;
    }


}
