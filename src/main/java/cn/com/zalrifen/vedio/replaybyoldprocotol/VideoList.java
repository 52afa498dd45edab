/*
 * Bean for the older replay-list reply: header fields taken from the packet plus a Vector of
 * VideoInfo entries, one per recording, with every time kept as a string.
 */
package cn.com.zalrifen.vedio.replaybyoldprocotol;

import java.util.Vector;

/**
 * 
 * 描    述：兼容旧版交互协议 回看列表指令
 */
public class VideoList {
	public int packetHeader; //包头
	public byte channelPort; //通道
	public int command; //指令
	public int result; //命令结果
	public int deviceID; //设备ID
	public String videodate; //日期
	public int commandLength; //指令长度
	/**
	 * 调用这个接口的时候回放list的列表，根据返回的列表展示
	 */
	public Vector<VideoInfo> videolist=new Vector<VideoInfo>();
	/**
	 * A non-static inner class, so each VideoInfo must be created through a VideoList instance,
	 * for example list.new VideoInfo().
	 */
	public class VideoInfo
	{		
		public String id;
		public String begindatetime;
		public String enddatetime; //结束时间
		public String begintime; //何时开始播放回放的视频
		public String endtime;//回放视频的结束时间
		public String tottime; //视频的时间长度	    	
		public String toString()
		{			
			// The id comes first with no label, then the labelled fields; a null field prints as
			// null rather than throwing.
			return ""+id + ",begindatetime=" + begindatetime+",enddatetime=" + enddatetime+",begintime=" + begintime+",endtime=" + endtime+",tottime=" + tottime;  
		}  
	}

}
