/*
 * Unpacks a post ID and five counters from a broadcast intent and passes them in one call to
 * OnPostDetailsCountNumChangeListener.postDetailsCountChange. Any missing extra becomes 0, so a
 * sender that omits a counter reports it as zero rather than leaving it unchanged.
 */
package com.bririrel.jsx.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.receivers.MyBroadCastReceiver;

import com.bririrel.jsx.interfaces.OnPostDetailsCountNumChangeListener;

/**
 * 帖子点赞数，收藏数，评论数，分享数量，发生改变
 */
public class PostDetailsCountNumChangeReceiver extends MyBroadCastReceiver<OnPostDetailsCountNumChangeListener> {

    /**
     * Action name published for this broadcast; the receiver itself does not check it.
     */
    public static final String action = "com.bririrel.jsx.receiver.PostDetailsCountNumChangeReceiver";

    public static final String POST_REVIEW_COUNT = "ReviewCount";
    public static final String POST_PRAISE_COUNT = "FavoriteCount";
    public static final String POST_FAVORITE_COUNT = "PraiseCount";
    public static final String POST_VIEW_COUNT = "ViewCount";
    public static final String PUBLIC_SHARE_COUNT = "PublicShareCount";
    public static final String POST_ID = "ID";


    public PostDetailsCountNumChangeReceiver(OnPostDetailsCountNumChangeListener listener) {
        super(listener);
    }

    @Override
    public void OnMyReceiver(Context context, Intent intent, OnPostDetailsCountNumChangeListener listener) {

        int ID = intent.getIntExtra(POST_ID, 0);
        int ReviewCount = intent.getIntExtra(POST_REVIEW_COUNT, 0);
        // Praise and favorite counts are read under literal key strings rather than the constants
        // above, so senders must put them under exactly "PraiseCount" and "FavoriteCount".
        int PraiseCount = intent.getIntExtra("PraiseCount", 0);
        int FavoriteCount = intent.getIntExtra("FavoriteCount", 0);
        int PublicShareCount = intent.getIntExtra(PUBLIC_SHARE_COUNT, 0);
        int ViewCount = intent.getIntExtra(POST_VIEW_COUNT, 0);

        // Arguments go in the order ID, review, praise, favorite, share, view, and a listener
        // implementation must match this order.
        listener.postDetailsCountChange(ID, ReviewCount, PraiseCount, FavoriteCount, PublicShareCount, ViewCount);
    }

}
