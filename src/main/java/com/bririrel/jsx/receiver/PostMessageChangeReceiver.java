/*
 * Tells a listener either that a post changed or that it should be removed. The choice depends on
 * whether the intent carries a serialized PostDetailsDomain under the "PostDetailsDomain" key. If
 * the object is present, changePost receives it together with the ChangeType extra. If it is
 * absent, delPostOnListByID receives the postID extra.
 */
package com.bririrel.jsx.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.interfaces.MyBroadCastInterface;
import cn.com.zalrifen.utils.receivers.MyBroadCastReceiver;

import com.bririrel.jsx.domain.PostDetailsDomain;

public class PostMessageChangeReceiver extends MyBroadCastReceiver<PostMessageChangeReceiver.OnPostMessageChangeListener> {

    public PostMessageChangeReceiver(OnPostMessageChangeListener listener) {
        super(listener);
    }

    @Override
    public void OnMyReceiver(Context context, Intent intent, OnPostMessageChangeListener listener) {
        PostDetailsDomain ChangePostDetails = (PostDetailsDomain) intent.getSerializableExtra("PostDetailsDomain");
        int PostID = intent.getIntExtra(OnPostMessageChangeListener.TAG_POSTID, 0);
        int entity = intent.getIntExtra(OnPostMessageChangeListener.CHANGETYPE, 0);
        // A null domain is treated as a deletion; PostID is 0 if that extra is absent as well.
        if (ChangePostDetails != null) {
            listener.changePost(ChangePostDetails, entity);
        } else
            listener.delPostOnListByID(PostID);
    }

    public interface OnPostMessageChangeListener extends MyBroadCastInterface {

        public final static String TAG_POSTID = "postID";

        public static final String CHANGETYPE = "ChangeType";

        void changePost(PostDetailsDomain ChangePostDetails, int ChangeType);

        void delPostOnListByID(int ID);

        /**
         * Values for the ChangeType extra; the receiver passes the int through without checking it
         * against these.
         */
        public final static int DEL = 1;
        public final static int CHANGE = 2;


    }
}
