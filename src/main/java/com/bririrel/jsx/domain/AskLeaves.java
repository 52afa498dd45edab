/*
 * Carries a list of leave requests, each of which can travel between Android components as a
 * Parcel together with its requesting user and roster entry. LeavesBean writes its fields in a
 * fixed sequence, and its Parcel constructor reads them back in that same sequence. The two nested
 * beans are handled by their own writeToParcel and CREATOR. The image path getters of the nested
 * beans pass the stored value through Tools.completeFileUrl2Net, while parceling always uses the
 * raw stored value.
 */
package com.bririrel.jsx.domain;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.zalrifen.utils.Utils;

import com.bririrel.jsx.tools.Tools;

import java.util.ArrayList;

public class AskLeaves extends JustForResultCodeJSX {

    private ArrayList<LeavesBean> Leaves;

    /**
     * The field is reassigned with whatever Utils.createArrayNull returns, and that value is what
     * the next call passes in, so the list held here and the one callers edit stay in step.
     */
    public ArrayList<LeavesBean> getLeaves() {
        return Leaves = Utils.createArrayNull(Leaves);
    }

    public void setLeaves(ArrayList<LeavesBean> leaves) {
        Leaves = leaves;
    }

    /**
     * One leave request, with its dates, manager, reply state, description texts and two nested
     * beans for the requester and the roster entry.
     */
    public static class LeavesBean implements Parcelable {
        private int TypeID;
        private String ManagerName;
        private String startTimeWeek;
        private String endTimeWeek;
        private int index;
        private int LeaveID;
        private RequestUserBean RequestUser;
        private RequestRosterBean RequestRoster;
        private String RequestInfo;
        private String BeginTime;
        private String EndTime;
        private int ManagerID;
        private int ReplyStatus;
        /**
         * Both day counts start at 0. Only start2EnddiffDayNum is written and read by the Parcel
         * code; now2EndDiffDayNum is left out of both, so after a round trip it is back at 0
         * whatever value was set.
         */
        private int start2EnddiffDayNum = 0;
        private int now2EndDiffDayNum = 0;

        private String ReplyMessage;
        private String CreationDate;
        private String askLeaveDes;
        private String askLeaveInfo;
        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getTypeID() {
            return TypeID;
        }

        public void setTypeID(int typeID) {
            TypeID = typeID;
        }

        public String getManagerName() {
            return ManagerName;
        }

        public void setManagerName(String managerName) {
            ManagerName = managerName;
        }

        /**
         * Only TypeID 1 picks the first label. Any other value, including 0 on a bean whose type
         * was never set, returns the second label.
         */
        public String getVacationName(){
            if(TypeID == 1){
                return "事假";
            }
            return "病假";
        }

        public String getStartTimeWeek() {
            return startTimeWeek;
        }

        public void setStartTimeWeek(String startTimeWeek) {
            this.startTimeWeek = startTimeWeek;
        }

        public String getEndTimeWeek() {
            return endTimeWeek;
        }

        public void setEndTimeWeek(String endTimeWeek) {
            this.endTimeWeek = endTimeWeek;
        }

        public String getAskLeaveDes() {
            return askLeaveDes;
        }

        public void setAskLeaveDes(String askLeaveDes) {
            this.askLeaveDes = askLeaveDes;
        }

        public int getStart2EnddiffDayNum() {
            return start2EnddiffDayNum;
        }

        public void setStart2EnddiffDayNum(int start2EnddiffDayNum) {
            this.start2EnddiffDayNum = start2EnddiffDayNum;
        }

        /**
         * Leaves every reference field null and every int at its default, so the bean is filled
         * through setters afterwards.
         */
        public LeavesBean() {
        }

        /**
         * Reads in exactly the order writeToParcel writes. Adding, removing or moving a field on
         * one side only shifts every later value into the wrong field, for example reading an int
         * where a String was written.
         */
        protected LeavesBean(Parcel in) {
            TypeID = in.readInt();
            ManagerName = in.readString();
            startTimeWeek = in.readString();
            endTimeWeek = in.readString();
            index = in.readInt();
            LeaveID = in.readInt();
            // Each nested bean is read with its own class's loader so readParcelable can resolve
            // that class's CREATOR. A null written by writeParcelable comes back as null here.
            RequestUser = in.readParcelable(RequestUserBean.class.getClassLoader());
            RequestRoster = in.readParcelable(RequestRosterBean.class.getClassLoader());
            RequestInfo = in.readString();
            BeginTime = in.readString();
            EndTime = in.readString();
            ManagerID = in.readInt();
            ReplyStatus = in.readInt();
            ReplyMessage = in.readString();
            CreationDate = in.readString();
            askLeaveDes = in.readString();
            // start2EnddiffDayNum sits between askLeaveDes and askLeaveInfo, matching its position
            // in writeToParcel rather than its place among the field declarations.
            start2EnddiffDayNum = in.readInt();
            askLeaveInfo = in.readString();
        }

        public int getNow2EndDiffDayNum() {
            return now2EndDiffDayNum;
        }

        public void setNow2EndDiffDayNum(int now2EndDiffDayNum) {
            this.now2EndDiffDayNum = now2EndDiffDayNum;
        }

        public String getAskLeaveInfo() {
            return askLeaveInfo;
        }

        public void setAskLeaveInfo(String askLeaveInfo) {
            this.askLeaveInfo = askLeaveInfo;
        }

        /**
         * Android rebuilds LeavesBean objects and arrays from a Parcel through this field, which
         * must be public, static and named CREATOR for the framework to find it.
         */
        public static final Creator<LeavesBean> CREATOR = new Creator<LeavesBean>() {
            @Override
            public LeavesBean createFromParcel(Parcel in) {
                return new LeavesBean(in);
            }

            @Override
            public LeavesBean[] newArray(int size) {
                return new LeavesBean[size];
            }
        };

        public int getLeaveID() {
            return LeaveID;
        }

        public void setLeaveID(int leaveID) {
            LeaveID = leaveID;
        }

        public RequestUserBean getRequestUser() {
            return RequestUser;
        }

        public void setRequestUser(RequestUserBean requestUser) {
            RequestUser = requestUser;
        }

        public RequestRosterBean getRequestRoster() {
            return RequestRoster;
        }

        public void setRequestRoster(RequestRosterBean requestRoster) {
            RequestRoster = requestRoster;
        }

        public String getRequestInfo() {
            return RequestInfo;
        }

        public void setRequestInfo(String requestInfo) {
            RequestInfo = requestInfo;
        }

        public String getBeginTime() {
            return BeginTime;
        }

        public void setBeginTime(String beginTime) {
            BeginTime = beginTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String endTime) {
            EndTime = endTime;
        }

        public int getManagerID() {
            return ManagerID;
        }

        public void setManagerID(int managerID) {
            ManagerID = managerID;
        }

        public int getReplyStatus() {
            return ReplyStatus;
        }

        public void setReplyStatus(int replyStatus) {
            ReplyStatus = replyStatus;
        }

        public String getReplyMessage() {
            return ReplyMessage;
        }

        public void setReplyMessage(String replyMessage) {
            ReplyMessage = replyMessage;
        }

        public String getCreationDate() {
            return CreationDate;
        }

        public void setCreationDate(String creationDate) {
            CreationDate = creationDate;
        }

        /**
         * Identifies the user who made the request by id, name and image path. The three values
         * are parceled as int, String, String in that order.
         */
        public static class RequestUserBean implements Parcelable {
            private int UserID;
            private String UserName;
            private String HeadUrl;

            public int getUserID() {
                return UserID;
            }

            public void setUserID(int userID) {
                UserID = userID;
            }

            public String getUserName() {
                return UserName;
            }

            public void setUserName(String userName) {
                UserName = userName;
            }

            /**
             * Converts on every read. setHeadUrl stores the raw value, and writeToParcel writes
             * that raw value, so a parcel round trip does not apply the conversion twice.
             */
            public String getHeadUrl() {
                return Tools.completeFileUrl2Net(HeadUrl);
            }

            public void setHeadUrl(String headUrl) {
                HeadUrl = headUrl;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(UserID);
                dest.writeString(UserName);
                dest.writeString(HeadUrl);
            }

            public RequestUserBean() {
            }

            /**
             * Mirrors writeToParcel: one int, then the name, then the image path.
             */
            protected RequestUserBean(Parcel in) {
                UserID = in.readInt();
                UserName = in.readString();
                HeadUrl = in.readString();
            }

            public static final Creator<RequestUserBean> CREATOR = new Creator<RequestUserBean>() {
                @Override
                public RequestUserBean createFromParcel(Parcel in) {
                    return new RequestUserBean(in);
                }

                @Override
                public RequestUserBean[] newArray(int size) {
                    return new RequestUserBean[size];
                }
            };
        }

        /**
         * Roster entry the request refers to, parceled as id, name, image path and group name in
         * that order.
         */
        public static class RequestRosterBean implements Parcelable {
            private int RosterID;
            private String RosterName;
            private String HeadUrl;
            private String UserGroupName;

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

            /**
             * Converted on read, like the requesting user's image path. The parcel and the setter
             * both work with the raw value.
             */
            public String getHeadUrl() {
                return Tools.completeFileUrl2Net(HeadUrl);
            }

            public void setHeadUrl(String headUrl) {
                HeadUrl = headUrl;
            }

            public String getUserGroupName() {
                return UserGroupName;
            }

            public void setUserGroupName(String userGroupName) {
                UserGroupName = userGroupName;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(RosterID);
                dest.writeString(RosterName);
                dest.writeString(HeadUrl);
                dest.writeString(UserGroupName);
            }

            public RequestRosterBean() {
            }

            /**
             * Must read the four values in the same order writeToParcel writes them.
             */
            protected RequestRosterBean(Parcel in) {
                RosterID = in.readInt();
                RosterName = in.readString();
                HeadUrl = in.readString();
                UserGroupName = in.readString();
            }

            public static final Creator<RequestRosterBean> CREATOR = new Creator<RequestRosterBean>() {
                @Override
                public RequestRosterBean createFromParcel(Parcel in) {
                    return new RequestRosterBean(in);
                }

                @Override
                public RequestRosterBean[] newArray(int size) {
                    return new RequestRosterBean[size];
                }
            };
        }

        /**
         * Returns 0, the value for content with no special objects such as file descriptors. The
         * same holds for the nested beans.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * flags is passed to both nested writeParcelable calls. The nested writeToParcel methods
         * do not use it.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(TypeID);
            dest.writeString(ManagerName);
            dest.writeString(startTimeWeek);
            dest.writeString(endTimeWeek);
            dest.writeInt(index);
            dest.writeInt(LeaveID);
            // writeParcelable records the nested bean's class before its own fields, which lets
            // readParcelable in the constructor pick the matching CREATOR.
            dest.writeParcelable(RequestUser, flags);
            dest.writeParcelable(RequestRoster, flags);
            dest.writeString(RequestInfo);
            dest.writeString(BeginTime);
            dest.writeString(EndTime);
            dest.writeInt(ManagerID);
            dest.writeInt(ReplyStatus);
            dest.writeString(ReplyMessage);
            dest.writeString(CreationDate);
            dest.writeString(askLeaveDes);
            dest.writeInt(start2EnddiffDayNum);
            dest.writeString(askLeaveInfo);
        }
    }
}
