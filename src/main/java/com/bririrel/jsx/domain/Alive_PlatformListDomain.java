/*
 * List item for a platform live or video entry that adds a locally assigned page number, a pinned
 * flag and the publishing schools to AliveList_Live.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.util.ArrayList;

/**
 * 平台上的直播(视频)列表项
 */
public class Alive_PlatformListDomain extends AliveList_Live implements PlatFormDomain {
    protected int pageNum;// 所在的页数,本地赋值
    private boolean IsTopLevel;// 是否置顶
    private ArrayList<SchoolInfo> Schools;// 发布的学校

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public boolean isTopLevel() {
        return IsTopLevel;
    }

    public ArrayList<SchoolInfo> getSchools() {
        // The field is overwritten with whatever Utils.createArrayNull returns before it is handed
        // out.
        return Schools = Utils.createArrayNull(Schools);
    }
}
