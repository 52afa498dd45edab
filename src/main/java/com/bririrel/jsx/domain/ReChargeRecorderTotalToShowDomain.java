/*
 * Adds no state beyond forwarding TotalCount to the parent constructor; its distinct class lets
 * code tell the header row apart.
 */
package com.bririrel.jsx.domain;

/**
 * 只是用来显示充值记录的Total---首部的部分使用
 */
public class ReChargeRecorderTotalToShowDomain extends ReChargeRecorderTotalDomain {
    public ReChargeRecorderTotalToShowDomain(String TotalCount) {
        super(TotalCount);
    }
}
