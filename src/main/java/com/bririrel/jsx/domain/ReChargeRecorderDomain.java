/*
 * A display row for one recharge record: type, creation date, amount, an int status and a record
 * number, with Total forwarded to the parent. The constructor's last argument, OrderNo, is stored
 * as RecordNum, so getRecordNum returns that order number.
 */
package com.bririrel.jsx.domain;

public class ReChargeRecorderDomain extends ReChargeRecorderTotalDomain {
    /**
     * 是否是支出模式还是收入模式,这个得连接是否有
     */
    private String recorderType;
    private String CreateDate;
    private String money;

    /**
     * @param recorderType
     * @param createDate
     * @param money
     * @param status
     * @param OrderNo
     */
    public ReChargeRecorderDomain(String Total, String recorderType, String createDate, String money, int status, String OrderNo) {
        // Total is kept by ReChargeRecorderTotalDomain, not by this class.
        super(Total);
        this.recorderType = recorderType;
        CreateDate = createDate;
        this.money = money;
        this.status = status;
        // This assignment is the only link between OrderNo and RecordNum; setRecordNum overwrites
        // it later.
        RecordNum = OrderNo;
    }

    /**
     * 是否有连接部分--连接部分是否开放
     */
    private int status;
    private String RecordNum;

    /**
     * Returns the int passed to the constructor or setStatus, with no range check.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRecordNum() {
        return RecordNum;
    }

    public void setRecordNum(String recordNum) {
        RecordNum = recordNum;
    }

    public String getRecorderType() {
        return recorderType;
    }

    public void setRecorderType(String recorderType) {
        this.recorderType = recorderType;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
