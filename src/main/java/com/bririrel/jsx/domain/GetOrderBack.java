/*
 * Holds an order-lookup response: the inherited result fields plus one DataBean carrying the
 * order's ids, number, title, description, amount, pay status and the roster, school and
 * user-group names. The field names, capitals included, act as the JSON keys when Gson maps this
 * class with default naming, except where SerializedName overrides a key.
 */
package com.bririrel.jsx.domain;

import com.google.gson.annotations.SerializedName;

/**
 * 获取订单信息
 */
public class GetOrderBack extends JustForResultCodeJSX {

    /**
     * Capitalised to match a JSON key "Data". It stays null when the response has no such key.
     */
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        private int ID;
        private int CompanyID;
        private String OrderNo;
        private String Title;
        /**
         * The JSON key Description is mapped onto DescriptionX, so the Java field can be renamed
         * without affecting parsing, while the annotation value must keep matching the key.
         */
        @SerializedName("Description")
        private String DescriptionX;
        /**
         * The amount is kept as the string received, not a number, so callers must parse it
         * themselves before doing arithmetic.
         */
        private String TotalAmount;
        /**
         * PayStatus is a raw int code that is stored and returned unchanged.
         */
        private int PayStatus;
        private String RosterName;
        private String SchoolName;
        private String UserGroupName;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getCompanyID() {
            return CompanyID;
        }

        public void setCompanyID(int CompanyID) {
            this.CompanyID = CompanyID;
        }

        public String getOrderNo() {
            return OrderNo;
        }

        public void setOrderNo(String OrderNo) {
            this.OrderNo = OrderNo;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getDescriptionX() {
            return DescriptionX;
        }

        public void setDescriptionX(String DescriptionX) {
            this.DescriptionX = DescriptionX;
        }

        public String getTotalAmount() {
            return TotalAmount;
        }

        public void setTotalAmount(String TotalAmount) {
            this.TotalAmount = TotalAmount;
        }

        public int getPayStatus() {
            return PayStatus;
        }

        public void setPayStatus(int PayStatus) {
            this.PayStatus = PayStatus;
        }

        public String getRosterName() {
            return RosterName;
        }

        public void setRosterName(String RosterName) {
            this.RosterName = RosterName;
        }

        public String getSchoolName() {
            return SchoolName;
        }

        public void setSchoolName(String SchoolName) {
            this.SchoolName = SchoolName;
        }

        public String getUserGroupName() {
            return UserGroupName;
        }

        public void setUserGroupName(String UserGroupName) {
            this.UserGroupName = UserGroupName;
        }
    }
}
