/*
 * A response for recharge history. Data holds TotalCount, TotalMoney and an AccDetail list whose
 * entries carry money, type, time, state, order number, card number and an int AccountStatus. Each
 * entry can slice RechargeTime by position into year, year-month or month strings. Every value is
 * text except AccountStatus.
 */
package com.bririrel.jsx.domain;

import java.util.List;

public class ReChargeRecorder extends JustForResultCodeJSX {

    /**
     * Data : {"TotalCount":"7","TotalMoney":"568.00","AccDetail":[{"RechargeMoney":"0","RechargeType":"挂失","RechargeTime":"2015-09-30 08:19:27","RechargeState":"挂失处理成功!","OrderNo":""},{"RechargeMoney":"500.00","RechargeType":"补录","RechargeTime":"2013-07-29 06:35:34","RechargeState":"圆通补录金额：500","OrderNo":""},{"RechargeMoney":"25.00","RechargeType":"补办收费","RechargeTime":"2013-07-02 10:37:35","RechargeState":"200420/卡类工本费：20，卡余额转账：5","OrderNo":"161507759"},{"RechargeMoney":"0","RechargeType":"挂失","RechargeTime":"2013-06-08 04:46:43","RechargeState":"挂失处理成功","OrderNo":""},{"RechargeMoney":"500.00","RechargeType":"补录","RechargeTime":"2013-04-11 09:00:34","RechargeState":"圆通补录金额：500","OrderNo":""},{"RechargeMoney":"18.00","RechargeType":"滚动","RechargeTime":"2011-08-20 07:34:47","RechargeState":"","OrderNo":""},{"RechargeMoney":"50.00","RechargeType":"补录","RechargeTime":"2011-07-20 07:11:11","RechargeState":"补录金额：50","OrderNo":""}]}
     */

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        /**
         * TotalCount : 7
         * TotalMoney : 568.00
         * AccDetail : [{"RechargeMoney":"0","RechargeType":"挂失","RechargeTime":"2015-09-30 08:19:27","RechargeState":"挂失处理成功!","OrderNo":""},{"RechargeMoney":"500.00","RechargeType":"补录","RechargeTime":"2013-07-29 06:35:34","RechargeState":"圆通补录金额：500","OrderNo":""},{"RechargeMoney":"25.00","RechargeType":"补办收费","RechargeTime":"2013-07-02 10:37:35","RechargeState":"200420/卡类工本费：20，卡余额转账：5","OrderNo":"161507759"},{"RechargeMoney":"0","RechargeType":"挂失","RechargeTime":"2013-06-08 04:46:43","RechargeState":"挂失处理成功","OrderNo":""},{"RechargeMoney":"500.00","RechargeType":"补录","RechargeTime":"2013-04-11 09:00:34","RechargeState":"圆通补录金额：500","OrderNo":""},{"RechargeMoney":"18.00","RechargeType":"滚动","RechargeTime":"2011-08-20 07:34:47","RechargeState":"","OrderNo":""},{"RechargeMoney":"50.00","RechargeType":"补录","RechargeTime":"2011-07-20 07:11:11","RechargeState":"补录金额：50","OrderNo":""}]
         */

        private String TotalCount;
        /**
         * Kept as text like "568.00"; parse it before doing any arithmetic.
         */
        private String TotalMoney;
        private List<AccDetailBean> AccDetail;

        public String getTotalMoney() {
            return TotalMoney;
        }

        public void setTotalMoney(String TotalMoney) {
            this.TotalMoney = TotalMoney;
        }

        public String getTotalCount() {
            return TotalCount;
        }

        public void setTotalCount(String TotalCount) {
            this.TotalCount = TotalCount;
        }

        public List<AccDetailBean> getAccDetail() {
            // Returned as stored, so it can be null.
            return AccDetail;
        }

        public void setAccDetail(List<AccDetailBean> AccDetail) {
            this.AccDetail = AccDetail;
        }

        /**
         * The time helpers below assume RechargeTime follows "yyyy-MM-dd HH:mm:ss", as in the
         * sample data.
         */
        public static class AccDetailBean {
            /**
             * 新增的
             */
            private int AccountStatus;

            /**
             * An int, so it reads 0 when never set or absent from the reply.
             */
            public int getAccountStatus() {
                return AccountStatus;
            }

            public void setAccountStatus(int accountStatus) {
                AccountStatus = accountStatus;
            }

            /**
             * 增加了的
             *
             * @return
             */
            public String getTimeJustMonth() {
                // substring(5, 7) gives the MM part with its leading zero, for example "09". A
                // null time returns null, and a string shorter than 7 characters throws
                // StringIndexOutOfBoundsException.
                if (RechargeTime != null)
                    return RechargeTime.substring(5, 7);
                return null;
            }

            /**
             * 增加了的
             *
             * @return
             */
            public String getTimeJustMonthAndYear() {
                // substring(0, 7) gives "yyyy-MM" and needs at least 7 characters.
                if (RechargeTime != null)
                    return RechargeTime.substring(0, 7);
                return null;
            }

            /**
             * 增加了的
             *
             * @return
             */
            public String getTimeJustYear() {
                // substring(0, 4) gives the year and needs at least 4 characters.
                if (RechargeTime != null)
                    return RechargeTime.substring(0, 4);
                return null;
            }

            /**
             * Not present in the sample reply, so it stays null unless the data or a setter fills
             * it.
             */
            private String CardNO;
            /**
             * RechargeMoney : 0
             * RechargeType : 挂失
             * RechargeTime : 2015-09-30 08:19:27
             * RechargeState : 挂失处理成功!
             * OrderNo :
             */

            private String RechargeMoney;
            private String RechargeType;
            private String RechargeTime;
            private String RechargeState;
            /**
             * In the sample data many entries carry OrderNo as an empty string rather than null,
             * so checks must handle both.
             */
            private String OrderNo;

            public String getCardNO() {
                return CardNO;
            }

            public void setCardNO(String CardNO) {
                this.CardNO = CardNO;
            }

            public String getRechargeMoney() {
                return RechargeMoney;
            }

            public void setRechargeMoney(String RechargeMoney) {
                this.RechargeMoney = RechargeMoney;
            }

            public String getRechargeType() {
                return RechargeType;
            }

            public void setRechargeType(String RechargeType) {
                this.RechargeType = RechargeType;
            }

            public String getRechargeTime() {
                return RechargeTime;
            }

            public void setRechargeTime(String RechargeTime) {
                this.RechargeTime = RechargeTime;
            }

            public String getRechargeState() {
                return RechargeState;
            }

            public void setRechargeState(String RechargeState) {
                this.RechargeState = RechargeState;
            }

            public String getOrderNo() {
                return OrderNo;
            }

            public void setOrderNo(String OrderNo) {
                this.OrderNo = OrderNo;
            }
        }
    }
}
