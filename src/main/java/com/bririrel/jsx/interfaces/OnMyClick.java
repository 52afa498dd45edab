/*
 * Click handler for a post or comment action: a constructor stores the action kind, the target
 * post or comment and a listener, and onClick dispatches to the matching listener method. Nothing
 * happens on click when the listener is null.
 */
package com.bririrel.jsx.interfaces;

import android.view.View;

import com.bririrel.jsx.domain.PostDetailsDomain;
import com.bririrel.jsx.domain.PostDetailsDomain_Comment;

public class OnMyClick implements View.OnClickListener{
	private TYPE_CLICK click;
	private OnEditOrDelAboutPostListener onEditOrDelAboutPostListener;
	/**帖子的实体类*/
	private PostDetailsDomain detailsDomain;

	/**评论的实体类*/
	private PostDetailsDomain_Comment comment;

	/**
	 * 常用于点击帖子的删除，编辑等点击事件
	 */
	public OnMyClick(TYPE_CLICK click, PostDetailsDomain detailsDomain
			, OnEditOrDelAboutPostListener onEditOrDelAboutPostListener) {
		// This form leaves comment null, so DEL_COMMENT, EDIT_COMMENT or REPLAY_COMMENT built this
		// way hand null to the listener.
		this.onEditOrDelAboutPostListener = onEditOrDelAboutPostListener;
		this.click = click;
		this.detailsDomain = detailsDomain;
	}

	/**
	 * 常用于点击评论的删除，编辑等点击事件
	 */
	public OnMyClick(TYPE_CLICK click, PostDetailsDomain_Comment comment
			, OnEditOrDelAboutPostListener onEditOrDelAboutPostListener) {
		// This form leaves detailsDomain null, so a post action built this way passes null to the
		// listener.
		this.onEditOrDelAboutPostListener = onEditOrDelAboutPostListener;
		this.click = click;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		if (onEditOrDelAboutPostListener != null) {
			switch(click){
				case DEL_COMMENT:
					onEditOrDelAboutPostListener.delComment(comment);
					break;
				case DEL_POST:
					onEditOrDelAboutPostListener.delPost(detailsDomain);
					break;
				case EDIT_COMMENT:
					onEditOrDelAboutPostListener.editComment(comment);
					break;
				// Example: a post whose getPostID() returns 0 or -1 goes to reSend; one with ID 42
				// goes to editPost, as does a null detailsDomain or null content.
				case EDIT_POST:
					//帖子ID无效时走重发，否则进入编辑
					if (detailsDomain != null && detailsDomain.getPostContent() != null
							&& detailsDomain.getPostContent().getPostID() <= 0) {
						onEditOrDelAboutPostListener.reSend(comment);
					} else {
						onEditOrDelAboutPostListener.editPost(detailsDomain);
					}
					break;
				case REPLAY_COMMENT:
					onEditOrDelAboutPostListener.replayComment(comment);
					break;
				case REPLAY_POST:
					onEditOrDelAboutPostListener.replayPost(detailsDomain);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Action kinds; each maps to one listener method, with EDIT_POST going to editPost or reSend.
	 */
	public enum TYPE_CLICK {
		DEL_POST,
		DEL_COMMENT,
		REPLAY_POST,
		REPLAY_COMMENT,
		EDIT_POST,
		EDIT_COMMENT
	}

	/**
	 * Receiver of every dispatched action; onClick calls exactly one of its methods per click.
	 */
	public interface OnEditOrDelAboutPostListener {
		public void delPost(PostDetailsDomain detailsDomain);
		public void delComment(PostDetailsDomain_Comment comment);
		public void replayPost(PostDetailsDomain detailsDomain);
		public void replayComment(PostDetailsDomain_Comment comment);
		public void editPost(PostDetailsDomain detailsDomain);
		public void editComment(PostDetailsDomain_Comment comment);

		/**对失败的评论再次进行重发*/
		void reSend(PostDetailsDomain_Comment comment);
	}
}
