/*
 * A response wrapper built on JustForResultCodeJSX. Its Data holds one card's figures: RosterName,
 * SFZH, KYE, UnAccount and CardState. These are all strings copied straight from the reply, with
 * no conversion or checks.
 */
package com.bririrel.jsx.domain;

public class ReChargeBalance extends JustForResultCodeJSX{

    /**
     * Data : {"RosterName":"...","SFZH":"...","KYE":"500.00","UnAccount":"0.00","CardState":"挂失"}
     */

    private DataBean Data;

    /**
     * Null when the reply carried no Data or it has not been set.
     */
    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * Amounts stay as text such as "500.00", so any arithmetic must parse them first.
     */
    public static class DataBean {
        /**
         * RosterName : 姓名
         * SFZH : 身份证号
         * KYE : 500.00
         * UnAccount : 0.00
         * CardState : 挂失
         */

        private String RosterName;
        private String SFZH;
        private String KYE;
        private String UnAccount;
        private String CardState;

        public String getRosterName() {
            return RosterName;
        }

        public void setRosterName(String RosterName) {
            this.RosterName = RosterName;
        }

        public String getSFZH() {
            return SFZH;
        }

        public void setSFZH(String SFZH) {
            this.SFZH = SFZH;
        }

        public String getKYE() {
            return KYE;
        }

        public void setKYE(String KYE) {
            this.KYE = KYE;
        }

        public String getUnAccount() {
            return UnAccount;
        }

        public void setUnAccount(String UnAccount) {
            this.UnAccount = UnAccount;
        }

        public String getCardState() {
            return CardState;
        }

        public void setCardState(String CardState) {
            this.CardState = CardState;
        }
    }
}
