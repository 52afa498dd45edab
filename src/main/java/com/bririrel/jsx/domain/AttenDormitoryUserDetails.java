/*
 * Models a dormitory attendance result as nested beans. A data block holds totals and a rate for
 * all dormitories plus a list of dormitories. Each dormitory has its own counts, rate and list of
 * residents, and each resident has a list of check records. Most list getters assign the field the
 * result of Utils.createArrayNull before returning it; getRosters returns its field unchanged.
 * Each resident also keeps attenBounds, ChecksInt, outOrInType and hadCheckDays, which are touched
 * only through their accessors.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import com.bririrel.jsx.tools.Tools;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.TreeSet;

public class AttenDormitoryUserDetails extends JustForResultCodeJSX {

    private DataBean Data;

    /**
     * Returns the field unchanged, so it stays null until setData is called.
     */
    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean data) {
        Data = data;
    }

    /**
     * Whole-result block. The counts and the rate are stored as given; nothing here recomputes
     * AllInDormRosterRate from AllInDormRosterCount and AllDormRosterCount.
     */
    public static class DataBean {
        private ArrayList<String> SearchTimeRange;
        private int DormCount;
        private int AllDormRosterCount;
        private int AllInDormRosterCount;
        private double AllInDormRosterRate;
        private ArrayList<DormsBean> Dorms;

        public ArrayList<String> getSearchTimeRange() {
            // Reassigns the field on every call, so later calls and the bean's state follow what
            // this call returned.
            return SearchTimeRange = Utils.createArrayNull(SearchTimeRange);
        }

        public void setSearchTimeRange(ArrayList<String> searchTimeRange) {
            SearchTimeRange = searchTimeRange;
        }

        public int getDormCount() {
            return DormCount;
        }

        public void setDormCount(int dormCount) {
            DormCount = dormCount;
        }

        public int getAllDormRosterCount() {
            return AllDormRosterCount;
        }

        public void setAllDormRosterCount(int allDormRosterCount) {
            AllDormRosterCount = allDormRosterCount;
        }

        public int getAllInDormRosterCount() {
            return AllInDormRosterCount;
        }

        public void setAllInDormRosterCount(int allInDormRosterCount) {
            AllInDormRosterCount = allInDormRosterCount;
        }

        public double getAllInDormRosterRate() {
            return AllInDormRosterRate;
        }

        public void setAllInDormRosterRate(double allInDormRosterRate) {
            AllInDormRosterRate = allInDormRosterRate;
        }

        public ArrayList<DormsBean> getDorms() {
            return Dorms = Utils.createArrayNull(Dorms);
        }

        public void setDorms(ArrayList<DormsBean> dorms) {
            Dorms = dorms;
        }

        /**
         * One dormitory with its storey and floor names, number, counts and rate, and its
         * residents in Rosters. As in the data block, the rate is stored as given rather than
         * derived from the two counts.
         */
        public static class DormsBean {
            private String StoreyName;
            private String FloorName;
            private int DormID;
            private String DormNo;
            private int AllDormRosterCount;
            private int InDormRosterCount;
            private double InDormRosterRate;
            private ArrayList<DormRoster> Rosters;


            public String getStoreyName() {
                return StoreyName;
            }

            public void setStoreyName(String storeyName) {
                StoreyName = storeyName;
            }

            public String getFloorName() {
                return FloorName;
            }

            public void setFloorName(String floorName) {
                FloorName = floorName;
            }

            public int getDormID() {
                return DormID;
            }

            public void setDormID(int dormID) {
                DormID = dormID;
            }

            public String getDormNo() {
                return DormNo;
            }

            public void setDormNo(String dormNo) {
                DormNo = dormNo;
            }

            public int getAllDormRosterCount() {
                return AllDormRosterCount;
            }

            public void setAllDormRosterCount(int allDormRosterCount) {
                AllDormRosterCount = allDormRosterCount;
            }

            public int getInDormRosterCount() {
                return InDormRosterCount;
            }

            public void setInDormRosterCount(int inDormRosterCount) {
                InDormRosterCount = inDormRosterCount;
            }

            public double getInDormRosterRate() {
                return InDormRosterRate;
            }

            public void setInDormRosterRate(double inDormRosterRate) {
                InDormRosterRate = inDormRosterRate;
            }

            /**
             * Callers looping over the result must check for null first, for example on a
             * dormitory built with the default constructor and never given a list.
             */
            public ArrayList<DormRoster> getRosters() {
                return Rosters;
            }

            public void setRosters(ArrayList<DormRoster> rosters) {
                Rosters = rosters;
            }

        }

        /**
         * One resident of a dormitory. Besides the reported id, name, image path, group name and
         * IsNormal code, it carries four helper collections. No method here links them to each
         * other or to Checks, so whatever code fills them decides how their entries correspond.
         */
        public static class DormRoster {
            private int RosterID;
            private String RosterName;
            private String HeadUrl;
            private String UserGroupName;
            private int IsNormal;
            private ArrayList<AttenBound> attenBounds;
            private ArrayList<DormRosterCheck> Checks;
            private ArrayList<Long> ChecksInt;
            private ArrayList<Integer> outOrInType;
            // sorted newest day first
            private TreeSet<String> hadCheckDays = new TreeSet<>(new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    // Negating String.compareTo reverses plain text order, so "9" comes before
                    // "10". The newest-first order therefore holds only for day strings whose text
                    // order matches their time order. Equal strings compare as 0, so each day is
                    // kept once.
                    return -o1.compareTo(o2);
                }
            });

            /**
             * Returns the live set, not a copy, so additions by callers change this roster's
             * state. There is no setter; each instance gets its own set when it is constructed.
             */
            public TreeSet<String> getHadCheckDays() {
                return hadCheckDays;
            }

            /**
             * Converts the stored path through Tools.completeFileUrl2Net on each read, while
             * setHeadUrl stores the raw value.
             */
            public String getHeadUrl() {
                return Tools.completeFileUrl2Net(HeadUrl);
            }

            public void setHeadUrl(String headUrl) {
                HeadUrl = headUrl;
            }

            public ArrayList<Integer> getOutOrInType() {
                return outOrInType = Utils.createArrayNull(outOrInType);
            }

            public void setOutOrInType(ArrayList<Integer> outOrInType) {
                this.outOrInType = outOrInType;
            }

            /**
             * ChecksInt is a separate list of Long values; no code here derives it from Checks or
             * keeps the two the same length.
             */
            public ArrayList<Long> getChecksInt() {
                return ChecksInt = Utils.createArrayNull(ChecksInt);
            }

            public void setChecksInt(ArrayList<Long> checksInt) {
                ChecksInt = checksInt;
            }

            public ArrayList<AttenBound> getAttenBounds() {
                return attenBounds = Utils.createArrayNull(attenBounds);
            }

            public void setAttenBounds(ArrayList<AttenBound> attenBounds) {
                this.attenBounds = attenBounds;
            }

            public int getRosterID() {
                return RosterID;
            }

            public void setRosterID(int rosterID) {
                RosterID = rosterID;
            }

            public String getRosterName() {
                return RosterName;
            }

            public void setRosterName(String rosterName) {
                RosterName = rosterName;
            }

            public String getUserGroupName() {
                return UserGroupName;
            }

            public void setUserGroupName(String userGroupName) {
                UserGroupName = userGroupName;
            }

            public int getIsNormal() {
                return IsNormal;
            }

            public void setIsNormal(int isNormal) {
                IsNormal = isNormal;
            }

            /**
             * Holds the check records as reported. The field is reassigned from
             * Utils.createArrayNull, like the other list getters apart from getRosters.
             */
            public ArrayList<DormRosterCheck> getChecks() {
                return Checks = Utils.createArrayNull(Checks);
            }

            public void setChecks(ArrayList<DormRosterCheck> checks) {
                Checks = checks;
            }
        }

        /**
         * Single check record: the check date text as received and an int type code. Neither value
         * is parsed or validated here.
         */
        public static class DormRosterCheck {
            private String CheckDate;
            private int TypeID;

            public String getCheckDate() {
                return CheckDate;
            }

            public void setCheckDate(String checkDate) {
                CheckDate = checkDate;
            }

            public int getTypeID() {
                return TypeID;
            }

            public void setTypeID(int typeID) {
                TypeID = typeID;
            }
        }

    }
}
