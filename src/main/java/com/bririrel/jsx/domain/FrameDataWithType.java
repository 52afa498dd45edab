/*
 * Pairs a FrameData with an UploadLocaVideoSendStatus. Both are fixed at construction and have no
 * setters, so the pair is passed around as one value.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.vedio.domian.FrameData;

import com.bririrel.jsx.enums.UploadLocaVideoSendStatus;

public class FrameDataWithType {
	private FrameData frameData;
	private UploadLocaVideoSendStatus sendStatus;

	public FrameDataWithType(FrameData frameData,
			UploadLocaVideoSendStatus sendStatus) {
		this.frameData = frameData;
		this.sendStatus = sendStatus;
	}

	public FrameData getFrameData() {
		return frameData;
	}

	public UploadLocaVideoSendStatus getSendStatus() {
		return sendStatus;
	}
}
