/*
 * Routes upload status broadcasts to three listener callbacks, chosen by the statu extra: 1 for
 * start, 2 for complete, 3 for error. For a start, it converts the carried PostDetailsDomain into
 * a PostListDomain marked TypeUpload.RUNING. For completion it passes the result string, and for
 * an error it passes the Token string. The status is validated before anything else, so a bad
 * value throws even when no listener is set.
 */
package com.bririrel.jsx.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.interfaces.MyBroadCastInterface;
import cn.com.zalrifen.utils.receivers.MyBroadCastReceiver;

import com.bririrel.jsx.domain.PostDetailsDomain;
import com.bririrel.jsx.domain.PostListDomain;
import com.bririrel.jsx.enums.TypeUpload;

public class UpLoadBigDataReceiver extends MyBroadCastReceiver<UpLoadBigDataReceiver.OnUpLoadBigDataListener> {

    public UpLoadBigDataReceiver(OnUpLoadBigDataListener listener) {
        super(listener);
    }

    @Override
    public void OnMyReceiver(Context context, Intent intent, OnUpLoadBigDataListener listener) {

        // All extras are read up front, before the status check, although each branch uses only
        // one of them.
        String result = intent.getStringExtra("result");
        int statu = intent.getIntExtra(OnUpLoadBigDataListener.STATU, 0);
        PostDetailsDomain startDomain = (PostDetailsDomain) intent.getSerializableExtra("PostDetailsDomain");

        ELog.i("onReceive", "statu=" + statu);
        // A missing statu extra gives the default 0, which also falls outside 1..3, so every
        // sender must set it. The receiver throws an Error here rather than returning.
        if (statu < 1 || statu > 3) {
            throw new IllegalAccessError("delFiles OnUpLoadBigDatalistener statu");
        }
        String Token = intent.getStringExtra("Token");

        // With no listener, a validly tagged broadcast is dropped silently after validation.
        if (listener == null)
            return;

        switch (statu) {
            case OnUpLoadBigDataListener.STATU_START:
                // A start broadcast without the domain is dropped instead of reaching loadStart.
                if (startDomain == null)
                    return;
                listener.loadStart(PostDetails2PostList(startDomain));
                break;
            case OnUpLoadBigDataListener.STATU_COMPLETE:
                listener.loadComplete(result);
                break;
            case OnUpLoadBigDataListener.STATU_ERROR:
                // An error broadcast must carry Token; a missing one throws instead of calling
                // loadError.
                if (Token == null) {
                    throw new IllegalAccessError("delFiles Token=null");
                }
                listener.loadError(Token + "");
                break;
        }
    }

    /**
     * Copies the content fields from postDetails.getPostContent() into a new PostListDomain. The
     * upload state is always set to TypeUpload.RUNING, whatever the source held.
     */
    private PostListDomain PostDetails2PostList(PostDetailsDomain postDetails) {
        PostListDomain postListDomain = new PostListDomain();
        postListDomain.setCreationDate(postDetails.getPostContent().getCreationDate());
        postListDomain.setImageCount(postDetails.getPostContent().getImageCount());
        postListDomain.setImages(postDetails.getPostContent().getImages());
        postListDomain.setPostID(postDetails.getPostContent().getPostID());
        postListDomain.setPostVideoInfos(postDetails.getPostContent().getPostVideoInfos());
        postListDomain.setTitle(postDetails.getPostContent().getTitle());
        postListDomain.setToken(postDetails.getPostContent().getToken());
        postListDomain.setTypeUpload(TypeUpload.RUNING);
        postListDomain.setUser(postDetails.getPostContent().getUser());
        postListDomain.setUserGroups(postDetails.getPostContent().getUserGroups());
        postListDomain.setVideoInfo(postDetails.getPostContent().getVideoInfo());
        postListDomain.setPostType(postDetails.getPostContent().getPostType());
        return postListDomain;
    }

    public interface OnUpLoadBigDataListener extends MyBroadCastInterface {
        public static final String POSTIDBYSERVER = "postIDByServer";
        public static final String POSTIDBYLOCATION = "postIDByLocation";
        public static final String STATU = "statu";

        public static final int STATU_START = 1;
        public static final int STATU_COMPLETE = 2;
        public static final int STATU_ERROR = 3;

        void loadStart(PostListDomain postListDomain);

        void loadComplete(String postID);

        void loadError(String token);

    }

}
