/*
 * Wraps two web calls for adding a comment and removing a post, plus one comment conversion. Each
 * call builds a URL on HOST_IP_WS with the given validation token and parses the reply with
 * ToolsObjectWithNet, blocking the calling thread until it returns. Callers should handle a null
 * reply, as the Tools_GetNet callers do.
 */
package com.bririrel.jsx.tools;

import android.content.Context;

import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.domain.JustForResultCodeJSX;
import com.bririrel.jsx.domain.ListReview;
import com.bririrel.jsx.domain.OneListReview;
import com.bririrel.jsx.domain.PostDetailsDomain_Comment;

public class Tools_protect {


    /**
     * 直播和帖子评论 增加评论
     */
    public static OneListReview comment_Live_Post_add(Context context, String validationToken, int type, int relationID, int userID, String content, boolean isFromPlatForm) {
        String url;
        //必填参数
        url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS
                , new String[]{"Api", "LiveAndPostReviewAdd"}
                , new String[]{"ValidationToken", "Type", "RalationID", "UserID", "Content", "isFromPlatForm"}
                , new String[]{validationToken, "" + type, relationID + "", userID + "", content, (isFromPlatForm ? 1 : 2) + ""});
        return new ToolsObjectWithNet().getObjectFromNetGson(context, url, OneListReview.class);
    }

    /**
     * 删除直播和帖子
     */
    public static JustForResultCodeJSX comment_live_Post_del(Context context, String validationToken, String postID) {
        String url;
        //必填参数
        url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS
                , new String[]{"Api", "NewRemovePost"}
                , new String[]{"ValidationToken", "ID" }
                , new String[]{validationToken, "" +postID });
        return new ToolsObjectWithNet().getObjectFromNetGson(context, url, JustForResultCodeJSX.class);
    }




    /**
     * ListReview转换为PostDetailsDomain_Comment
     */
    public static PostDetailsDomain_Comment listReview2PostComment(ListReview listReview) {
        PostDetailsDomain_Comment comment = new PostDetailsDomain_Comment();
        // The review's own ID is stored in the comment's postID field. Only these four fields are
        // copied; the rest keep the new comment's defaults.
        comment.setPostID(listReview.getID());
        comment.setContent(listReview.getContent());
        comment.setCreationDate(listReview.getCreateDate());
        comment.setUser(listReview.getUser());
        return comment;
    }
}
