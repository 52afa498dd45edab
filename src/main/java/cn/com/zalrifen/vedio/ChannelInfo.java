/*
 * Serializable holder for one channel's settings and on/off flags, all in public fields; the fixed
 * serialVersionUID keeps stored forms readable while the fields stay the same.
 */
package cn.com.zalrifen.vedio;

import java.io.Serializable;

public class ChannelInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	public String id;
	public String channelport;
	public String name;
	public boolean hasptz;
	public int PTZParams;
	public boolean hasaudio;
	public String result;
	public String thumbsName;
	public String ringNum=null;
	public boolean isYidongOpen;
	public boolean isTantouOpen;
	public boolean isBufangOpen;
}
