/*
 * Holds the location records returned for a card, each with an address and a creation time as
 * strings; the list getter replaces a missing list through a helper.
 */
package com.bririrel.jsx.jsxrfloca.domain;

import cn.com.zalrifen.utils.Utils;

import com.bririrel.jsx.domain.JustForResultCodeJSX;

import java.util.ArrayList;

/**
 * 定位卡经过的位置记录(按时间从新到旧)
 */
public class RFLocations extends JustForResultCodeJSX {

    private ArrayList<LocationsBean> Locations;

    public ArrayList<LocationsBean> getLocations() {
        // Assigns the helper's result back to the field, so the activities can call size() and
        // iterate without checking for null.
        return Locations = Utils.createArrayNull(Locations);
    }

    /**
     * 一条位置记录
     */
    public static class LocationsBean {
        private String Address;// 位置(定位基站所在的地点)
        private String CreationDate;// 经过的时间

        public String getAddress() {
            return Address;
        }

        public String getCreationDate() {
            return CreationDate;
        }
    }
}
