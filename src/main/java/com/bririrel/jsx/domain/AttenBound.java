/*
 * Pairs a start bound and an end bound, each held both as a Long and as a String, with a color
 * resource id. Nothing links the numeric and text forms: each is set on its own, and no code
 * checks that the start comes before the end.
 */
package com.bririrel.jsx.domain;

public class AttenBound {

    private Long startBoundInt;
    private Long endBoundInt;
    private String startBoundString;
    private String endBoundString;
    private int ColorRes;

    public int getColorRes() {
        return ColorRes;
    }

    public void setColorRes(int colorRes) {
        ColorRes = colorRes;
    }

    public String getStartBoundString() {
        return startBoundString;
    }

    public void setStartBoundString(String startBoundString) {
        this.startBoundString = startBoundString;
    }

    public String getEndBoundString() {
        return endBoundString;
    }

    public void setEndBoundString(String endBoundString) {
        this.endBoundString = endBoundString;
    }

    /**
     * ColorRes is not set here, so it stays 0 until setColorRes is called. Either Long argument
     * may be null, since nothing checks them.
     */
    public AttenBound(Long startBoundInt, Long endBoundInt, String startBoundString, String endBoundString) {
        this.startBoundInt = startBoundInt;
        this.endBoundInt = endBoundInt;
        this.startBoundString = startBoundString;
        this.endBoundString = endBoundString;
    }

    public Long getStartBoundInt() {
        return startBoundInt;
    }

    public void setStartBoundInt(Long startBoundInt) {
        this.startBoundInt = startBoundInt;
    }

    public Long getEndBoundInt() {
        return endBoundInt;
    }

    public void setEndBoundInt(Long endBoundInt) {
        this.endBoundInt = endBoundInt;
    }
}
