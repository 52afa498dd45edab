/*
 * Places one text overlay on the video timeline between a start and an end second, with its name
 * taken from the text itself.
 */
package cn.com.zalrifen.vedio.domian;

import java.io.Serializable;

/**
 * 特效编辑文字多媒体对象
 * 
 * 
 */
public class MixEditTextDomain extends MixEditDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	private TextObject textObject;

	/**
	 * These statics are shared by every instance rather than held per text item.
	 */
	public static int totalDrawH;// 总显示高度
	public static int spaceH;// 行间隔
	public static int startDrawH;// 视频开始显示的起始高度

	public MixEditTextDomain(TextObject textObject, float startSec, float endSec) {
		this.textObject = textObject;
		this.startSecVideo = startSec;
		this.endSecVideo = endSec;
	}

	public TextObject getTextObject() {
		return textObject;
	}

	@Override
	public String getName() {
			// Throws NullPointerException when the object was built with a null textObject.
			return textObject.getText();
	}

	
}
