/*
 * Serializable record of one device channel: name, id, PTZ and audio flags, port mapping,
 * thumbnail name, three on/off flags, and a ringing number that is null until set.
 */
package cn.com.zalrifen.vedio.domian;

import java.io.Serializable;

public class ChannelInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public String name;
	public String id;
	public boolean hasptz;
	public boolean hasaudio;
	public int PTZParams;
	public String result;
	public String channelport; // 端口映射
	public String thumbsName;
	public boolean isYidongOpen;
	public boolean isBufangOpen;
	public boolean isTantouOpen;

	// 通道中响铃的电话号码
	public String ringNum = null;
	public ChannelInfo() {
		super();
	}

}
