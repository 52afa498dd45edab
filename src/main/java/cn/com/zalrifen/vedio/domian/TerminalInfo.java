/*
 * Holds the details of one terminal device in public mutable fields that callers read and write
 * directly. These cover network addresses and ports, naming, grouping, location, channel, type,
 * expiry, and alarm switch states.
 */
package cn.com.zalrifen.vedio.domian;

import java.io.Serializable;
import java.util.Date;

/**
 * 终端信息
 * 
 * 
 */
public class TerminalInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String LanIP;// 局域网ip
	public String ip;
	public String port;
	public String channelport;
	public String name;// 名字
	public String num;// 设备编号
	public String thumbName;
	public String groupID;// 分组id
	public String ACode;
	public String Code;
	public String ASport;
	public String RSIP;
	public String ASip;
	public String RSPort;
	public float px;// 经度
	public float py;// 纬度
	public String deviceName;
	public int channelID;// 通道号
	public String id;// id
	/**
	 * An Integer, so it can be null when the type is unknown.
	 */
	public Integer deviceType;// 设备类型,0=解码器，1=摄像机

	public boolean isSelect = false;// 是否被选择（导航选择）
	public String result;// 查询或添加时返回的结果
	public int ringNum;// 环序号
	public Date expirationTime; // 终端到期时间
	public boolean disableAudio;// 音频禁用

	public String[] memberGroupsID;// 该摄像机所属分组
	/*
	 * 安防信息报警
	 */
	public boolean isTantouOpen;// 探头
	public boolean isBufangOpen;// 布防
	public boolean isYidongOpen;// 移动
	public boolean hasAlarm;

	@Override
	public String toString() {
		// Returns only the name, which may be null.
		return this.name;
	}
}
