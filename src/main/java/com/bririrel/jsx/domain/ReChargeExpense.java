/*
 * A response for expense records: Data holds a TotalCount string and an AccDetail list of entries
 * with type, amount, number and time strings. Each entry can slice its OpTime text by character
 * position to give year, year-month or month strings, with no date parsing.
 */
package com.bririrel.jsx.domain;

import java.util.List;

public class ReChargeExpense extends JustForResultCodeJSX {

    /**
     * Data : {"TotalCount":"1","AccDetail":[{"OpType":"2","OpMoney":"0.01","OpNo":"20151219154623230","OpTime":"2015-12-19 15:46:30"}]}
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
         * TotalCount : 1
         * AccDetail : [{"OpType":"2","OpMoney":"0.01","OpNo":"20151219154623230","OpTime":"2015-12-19 15:46:30"}]
         */

        private String TotalCount;
        private List<AccDetailBean> AccDetail;

        public String getTotalCount() {
            return TotalCount;
        }

        public void setTotalCount(String TotalCount) {
            this.TotalCount = TotalCount;
        }

        public List<AccDetailBean> getAccDetail() {
            // Returned as stored, so it may be null when the reply has no AccDetail.
            return AccDetail;
        }

        public void setAccDetail(List<AccDetailBean> AccDetail) {
            this.AccDetail = AccDetail;
        }

        /**
         * The three time helpers assume OpTime follows "yyyy-MM-dd HH:mm:ss".
         */
        public static class AccDetailBean {
            /**
             * OpType : 2
             * OpMoney : 0.01
             * OpNo : 20151219154623230
             * OpTime : 2015-12-19 15:46:30
             */

            private String OpType;
            private String OpMoney;
            private String OpNo;
            private String OpTime;

            /**
             * 增加了的
             *
             * @return
             */
            public String getTimeJustMonth() {
                // substring(5, 7) takes the MM characters, keeping any leading zero, for example
                // "03". A string shorter than 7 characters throws StringIndexOutOfBoundsException,
                // and a null OpTime returns null.
                if (OpTime != null)
                    return OpTime.substring(5, 7);
                return null;
            }

            /**
             * 增加了的
             *
             * @return
             */
            public String getTimeJustMonthAndYear() {
                // substring(0, 7) gives "yyyy-MM". It needs at least 7 characters, as above.
                if (OpTime != null)
                    return OpTime.substring(0, 7);
                return null;
            }

            /**
             * 增加了的
             *
             * @return
             */
            public String getTimeJustYear() {
                // substring(0, 4) gives the four-digit year and needs at least 4 characters.
                if (OpTime != null)
                    return OpTime.substring(0, 4);
                return null;
            }

            public String getOpType() {
                return OpType;
            }

            public void setOpType(String OpType) {
                this.OpType = OpType;
            }

            public String getOpMoney() {
                return OpMoney;
            }

            public void setOpMoney(String OpMoney) {
                this.OpMoney = OpMoney;
            }

            public String getOpNo() {
                return OpNo;
            }

            public void setOpNo(String OpNo) {
                this.OpNo = OpNo;
            }

            public String getOpTime() {
                return OpTime;
            }

            public void setOpTime(String OpTime) {
                this.OpTime = OpTime;
            }
        }
    }
}
