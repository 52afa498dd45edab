/*
 * Supplies MsgParentFragment with the live-review request URL and the target code for one live
 * session, which the inherited ID field identifies as LiveID. getAllMsgUrl asks for 20 reviews per
 * request and narrows the page with optional query parameters, and getReplayNum counts the reviews
 * loaded so far.
 */
package com.bririrel.jsx.fragments;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.interfaces.ConstHost;

import com.bririrel.jsx.MyApplication;

public class AliveMsgFragment extends MsgParentFragment {

    @Override
    protected String getAllMsgUrl(String maxID, String minID, String orderID) {
        String urlV1 = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                new String[]{"LiveApi", "Device", "ReviewList"},
                new String[]{"ValidationToken", "LiveID", "PullCount"},
                new String[]{MyApplication.getUserToken(), ID + "", "20"});
        StringBuilder builder = new StringBuilder(urlV1);
        if (orderID != null) {
            builder.append("&orderStr=").append(orderID);
        }
        // MinID takes precedence over MaxID, so at most one bound is appended. With neither, no
        // bound is added and EMessage obtains message 0 for parentHandler.
        if (minID != null) {
            builder.append("&MinID=").append(minID);
        } else if (maxID != null) {
            builder.append("&MaxID=").append(maxID);
        } else {
            EMessage.obtain(parentHandler, 0);
        }
        return builder.toString();
    }

    @Override
    protected int sendMsg2Where() {
        return 1;
    }

    @Override
    public int getReplayNum() {
        return allLiveMessage != null && allLiveMessage.getListReview() != null ? allLiveMessage.getListReview().size() : 0;
    }
}
