/*
 * Supplies MsgParentFragment with the review-list URL for a post and a fixed destination code of
 * 2.
 */
package com.bririrel.jsx.fragments;

import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.interfaces.ConstHost;

import com.bririrel.jsx.MyApplication;

public class PostMsgFragment extends MsgParentFragment {

    @Override
    protected String getAllMsgUrl(String postID, String keyID, String keyNum) {
        // The post is identified by the inherited ID field, not by the postID argument, and
        // PullCount is fixed at 20.
        StringBuilder builder = new StringBuilder(UtilsCompleteNetUrl.completeUrl(
                ConstHost.HOST_IP_WS, new String[]{"Api",
                        "NewPostReviewList"}, new String[]{
                        "ValidationToken", "postId", "PullCount"},
                new String[]{MyApplication.getUserToken(), ID + "", "20"}));
        // postID, when given, becomes MaxID and takes precedence over keyID as MinID. keyNum is
        // added independently: postID null, keyID 7 and keyNum 3 give &MinID=7&orderStr=3.
        if (postID != null) {
            builder.append("&MaxID=");
            builder.append(postID);
        } else if (keyID != null) {// 取新的数据时使用
            builder.append("&MinID=");
            builder.append(keyID);
        }
        if (keyNum != null) {
            builder.append("&orderStr=");
            builder.append(keyNum);
        }
        return builder.toString();
    }

    @Override
    protected int sendMsg2Where() {
        return 2;
    }

}
