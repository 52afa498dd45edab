/*
 * Sends requests to add and remove comments on lives and posts, and turns review records into post
 * comment objects. Both network methods build a URL from the token and their arguments and return
 * the reply parsed by ToolsObjectWithNet.getObjectFromNetGson. listReview2PostComment is a plain
 * field mapping with no network access.
 */
package com.bririrel.jsx.server;

import android.content.Context;

import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.domain.JustForResultCodeJSX;
import com.bririrel.jsx.domain.ListReview;
import com.bririrel.jsx.domain.OneListReview;
import com.bririrel.jsx.domain.PostDetailsDomain_Comment;

public class Tools_protect {


    public static OneListReview comment_Live_Post_add(Context context, String token, int type, int ralationID, int userID, String content, boolean isFromPlatForm) {
        //isFromPlatForm 为真时传1，否则传2
        String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"Api", "LiveAndPostReviewAdd"}, new String[]{"ValidationToken", "Type", "RalationID", "UserID", "Content", "isFromPlatForm"}, new String[]{token, type + "", ralationID + "", userID + "", content, (isFromPlatForm ? 1 : 2) + ""});
        ToolsObjectWithNet toolsObjectWithNet = new ToolsObjectWithNet();
        return toolsObjectWithNet.getObjectFromNetGson(context, url, OneListReview.class);
    }

    public static JustForResultCodeJSX comment_live_Post_del(Context context, String token, String removeSomeThingId) {
        // The ID of the item to remove is sent under the single key ID, together with the token,
        // to NewRemovePost.
        String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"Api", "NewRemovePost"}, new String[]{"ValidationToken", "ID"}, new String[]{token, removeSomeThingId + ""});
        ToolsObjectWithNet toolsObjectWithNet = new ToolsObjectWithNet();
        return toolsObjectWithNet.getObjectFromNetGson(context, url, JustForResultCodeJSX.class);
    }

    public static PostDetailsDomain_Comment listReview2PostComment(ListReview listReview) {
        // Only ID, content, creation date and user are copied. ListReview's ID becomes postID and
        // createDate becomes creationDate, and every other field of the result keeps its default.
        PostDetailsDomain_Comment postDetailsDomain_comment = new PostDetailsDomain_Comment();
        postDetailsDomain_comment.setPostID(listReview.getID());
        postDetailsDomain_comment.setContent(listReview.getContent());
        postDetailsDomain_comment.setCreationDate(listReview.getCreateDate());
        postDetailsDomain_comment.setUser(listReview.getUser());
        return postDetailsDomain_comment;
    }

}
