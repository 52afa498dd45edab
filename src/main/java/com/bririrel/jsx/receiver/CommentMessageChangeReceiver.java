/*
 * Passes a changed post comment and the kind of change to the listener. The comment must come as a
 * serialized extra, and an int extra gives the change type as add, delete or modify.
 */
package com.bririrel.jsx.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.zalrifen.utils.interfaces.MyBroadCastInterface;
import cn.com.zalrifen.utils.receivers.MyBroadCastReceiver;

import com.bririrel.jsx.domain.PostDetailsDomain_Comment;

public class CommentMessageChangeReceiver extends
	MyBroadCastReceiver<CommentMessageChangeReceiver.OnCommentMessageChangeListener> {
    public CommentMessageChangeReceiver(OnCommentMessageChangeListener onMyReceiverListener) {
	super(onMyReceiverListener);
    }

    @Override
    public void OnMyReceiver(Context context, Intent intent,
				    OnCommentMessageChangeListener onMyReceiverListener) {
	// Broadcasts without the comment extra are dropped silently, so no callback runs.
	if (intent.hasExtra("PostDetailsDomain_Comment")) {
	    PostDetailsDomain_Comment cur = (PostDetailsDomain_Comment) intent.getSerializableExtra("PostDetailsDomain_Comment");
	    // A missing type defaults to 0, which is none of the three constants; the listener still
	    // gets it.
	    int change = intent.getIntExtra(OnCommentMessageChangeListener.CONMENTCHANGETYPE, 0);

	    onMyReceiverListener.changeComment(cur, change);
	}
    }

    public interface OnCommentMessageChangeListener extends MyBroadCastInterface{

	String CONMENTCHANGETYPE = "CommentChangeType";
	/**
	 * Sender and listener share these codes: 1 add, 2 delete, 3 modify.
	 */
	int COMMENTCHANGE_ADD = 1;
	int COMMENTCHANGE_DEL = 2;
	int COMMENTCHANGE_MOD = 3;

	void changeComment(PostDetailsDomain_Comment tmpComment, int commentChangeType);
    }
}
