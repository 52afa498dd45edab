/*
 * A display row for one expense, holding a description, an amount and a creation date as strings,
 * with Total handed to the parent constructor.
 */
package com.bririrel.jsx.domain;

public class ReChargeExpenseDomain extends ReChargeRecorderTotalDomain {
    private String Des;
    private String Money;
    private String CreateDate;

    public ReChargeExpenseDomain(String Total, String Des, String Money, String CreateDate) {
        // Total goes to ReChargeRecorderTotalDomain, which keeps it; this class stores only the
        // three other values.
        super(Total);
        this.Des = Des;
        this.Money = Money;
        this.CreateDate = CreateDate;
    }

    public String getDes() {
        return Des;
    }

    public void setDes(String des) {
        Des = des;
    }

    public String getMoney() {
        return Money;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }
}
