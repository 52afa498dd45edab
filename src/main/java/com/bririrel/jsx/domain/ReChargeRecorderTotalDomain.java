/*
 * Base item for recharge and spending record lists that holds only a title fixed at construction.
 */
package com.bririrel.jsx.domain;

/**
 * 充值/消费记录列表项的基类,title为列表中显示的标题
 */
public class ReChargeRecorderTotalDomain {
    private String title;

    public ReChargeRecorderTotalDomain(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
