/*
 * Loads one teacher's posts and lives for the selected month. initValues reads teacherID from the
 * arguments, and if it is missing or 0 it sends parentHandler message 2 with an error text. getNet
 * then sends no request at all. Pull-to-load and pull-to-refresh are turned off, so pull gestures
 * do not reload the list. The response is parsed with layoutChangeWithNetHelper passed along, and
 * testSuccess2 stores the loaded data.
 */
package com.bririrel.jsx.fragments;

import android.os.Bundle;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.domain.PostAndLiveMixDomains;

public class ByTime_GetPostAlive_RedHeart_Fragment extends ByTimeGetFragment<PostAndLiveMixDomains> {

    /**
     * Zero means no teacher was given; getNet checks for it before any request.
     */
    private int teacherID = 0;

    @Override
    public void initValues() {
        super.initValues();
        Bundle bundle = getArguments();
        if (bundle != null) {
            teacherID = bundle.getInt("teacherID");
        }
        if (teacherID == 0) {
            EMessage.obtain(parentHandler, 2, "参数错误");
        }
    }

    @Override
    protected int getWhereInPost() {
        return 5;
    }

    @Override
    protected int getWhereInLive() {
        return 6;
    }

    @Override
    public void setOnClick() {
        super.setOnClick();
        // Both pull gestures are disabled after the base setup, which keeps the list to a single
        // month.
        xlvVLayout.setPullLoadEnable(false);
        xlvVLayout.setPullRefreshEnable(false);
    }

    @Override
    public void getNet() {
        if (teacherID == 0) {
            return;
        }
        UtilsTheadPool.runThead(() -> {
            // Year and Month come from conditionBeanOneMonth, so the request covers the month
            // currently selected.
            String urlStr = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{ "API", "ListTeacherPostAndLive" }, new String[]{ "ValidationToken", "TeacherID", "Year", "Month" }, new String[]{ MyApplication.getUserToken(), teacherID + "", conditionBeanOneMonth.getYear() + "", conditionBeanOneMonth.getMonth() + "" });
            new ToolsObjectWithNet().getObjectFromNetGsonWithTest(getMyActivity(), urlStr, PostAndLiveMixDomains.class, layoutChangeWithNetHelper);
        });
    }

    @Override
    public boolean isHadData(PostAndLiveMixDomains postAndLiveDomains) {
        return postAndLiveDomains.getDatas().size() != 0;
    }

    @Override
    public void testSuccess2(PostAndLiveMixDomains postAndLiveDomains, String code, String inf, int suggestShowToUser) {
        this.postAndLiveDomains = postAndLiveDomains;
    }
}
