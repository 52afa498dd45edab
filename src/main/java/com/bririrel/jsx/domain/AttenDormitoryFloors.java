/*
 * Response model listing a school's dormitory buildings, each with its floors. Both list getters
 * store the result of Utils.createArrayNull back into the field before returning it.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校的宿舍楼及其楼层
 */
public class AttenDormitoryFloors extends JustForResultCodeJSX {

    private ArrayList<DataBean> Data;

    public ArrayList<DataBean> getData() {
        return Data = Utils.createArrayNull(Data);
    }

    /**
     * 宿舍楼
     */
    public static class DataBean {
        private int ID;// 宿舍楼ID
        private String Name;// 宿舍楼名称
        private ArrayList<FloorStoriesBean> FloorStories;// 楼层

        public int getID() {
            return ID;
        }

        public String getName() {
            return Name;
        }

        /**
         * Declared to return List while the field is an ArrayList; the field is overwritten with
         * the helper's result first.
         */
        public List<FloorStoriesBean> getFloorStories() {
            return FloorStories = Utils.createArrayNull(FloorStories);
        }

        /**
         * 楼层
         */
        public static class FloorStoriesBean {
            private int StoreyID;// 楼层ID
            private String StoreyName;// 楼层名称

            public int getStoreyID() {
                return StoreyID;
            }

            public String getStoreyName() {
                return StoreyName;
            }
        }
    }
}
