/*
 * Carries a server answer about new platform messages: a NewMsgList with check and new-message
 * flags, plus LeaveMaxIDs holding three integer IDs. Setting the new-post-message flag also sends
 * a broadcast whose Intent action is the canonical name of PlatformCheckMsgReceiver, through
 * Tools.sendMyBroadCastReceiver. That setter needs a Context because of this.
 */
package com.bririrel.jsx.domain;

import android.content.Context;
import android.content.Intent;

import com.bririrel.jsx.receiver.PlatformCheckMsgReceiver;
import com.bririrel.jsx.tools.Tools;

/**
 * 平台检查是否有新消息返回
 * 
 * 
 */
public class PlatformCheckHadNewMsgDomain extends JustForResultCodeJSX{
	private NewMsgList List;

	public NewMsgList getList() {
		return List;
	}

	public void setList(NewMsgList list) {
		List = list;
	}

	public static class NewMsgList {
		/**
		 * 标记是否需要检查平台消息状况
		 * 
		 * 
		 */
		private boolean IsNeedCheckPost;
		private boolean HasNewPostMessage;
		private boolean HasNewPostTipoff;
		private LeaveMaxIDs LeaveMaxIDs;

		public boolean isNeedCheckPost() {
			return IsNeedCheckPost;
		}

		public void setNeedCheckPost(boolean isNeedCheckPost) {
			IsNeedCheckPost = isNeedCheckPost;
		}

		public boolean isHasNewPostMessage() {
			return HasNewPostMessage;
		}

		/**
		 * Takes a Context and so is not a one-argument setter. The broadcast goes out on every
		 * call, even when the value is false or unchanged.
		 */
		public void setHasNewPostMessage(Context context,boolean hasNewPostMessage) {
			// The flag is written before the broadcast, so this object already holds the new value
			// when the Intent is sent.
			HasNewPostMessage = hasNewPostMessage;
			Tools.sendMyBroadCastReceiver(context, new Intent(PlatformCheckMsgReceiver.class.getCanonicalName()));
		}

		public boolean isHasNewPostTipoff() {
			return HasNewPostTipoff;
		}

		public void setHasNewPostTipoff(boolean hasNewPostTipoff) {
			HasNewPostTipoff = hasNewPostTipoff;
		}

		public LeaveMaxIDs getLeaveMaxIDs() {
			return LeaveMaxIDs;
		}

		public void setLeaveMaxIDs(LeaveMaxIDs leaveMaxIDs) {
			LeaveMaxIDs = leaveMaxIDs;
		}
	}

	/**
	 * All three IDs default to 0 until set. Their setters store any int without checks.
	 */
	public static class LeaveMaxIDs {
		private int ReqeustLeaveMaxID;
		private int NeedCheckLeaveMaxID;
		private int NoticeMeLeaveMaxID;
		public int getReqeustLeaveMaxID() {
			return ReqeustLeaveMaxID;
		}
		public void setReqeustLeaveMaxID(int reqeustLeaveMaxID) {
			ReqeustLeaveMaxID = reqeustLeaveMaxID;
		}
		public int getNeedCheckLeaveMaxID() {
			return NeedCheckLeaveMaxID;
		}
		public void setNeedCheckLeaveMaxID(int needCheckLeaveMaxID) {
			NeedCheckLeaveMaxID = needCheckLeaveMaxID;
		}
		public int getNoticeMeLeaveMaxID() {
			return NoticeMeLeaveMaxID;
		}
		public void setNoticeMeLeaveMaxID(int noticeMeLeaveMaxID) {
			NoticeMeLeaveMaxID = noticeMeLeaveMaxID;
		}
	}
}
