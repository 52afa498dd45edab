package cn.com.zalrifen.vedio.replaybyoldprocotol;

import java.util.Vector;

/**
 * 兼容旧版交互协议
 * 回看交互指令对应的bean
 * 
 */
public class VideoDate {
	public int packetHeader; //包头
	public byte channelPort; //通道
	public int command; // 指令
	public int result; //命令结果
	public int deviceID; //设备ID
	public int commandLength; //指令长度
	/**
	 * 当回看指定日期发送成功后，就会收到日期列表
	 */
	public Vector<String> dateList=new Vector<String>();

}
