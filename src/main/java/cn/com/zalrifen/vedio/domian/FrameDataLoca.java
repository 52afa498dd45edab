/*
 * Holds one frame's raw bytes together with its type byte, timestamp, a file index and a position,
 * each readable and replaceable.
 */
package cn.com.zalrifen.vedio.domian;

import cn.com.zalrifen.utils.UtilsChat;

public class FrameDataLoca {

	
	private byte[] DataBytes;

	private byte type; //I/P/s 文件头

	private long time;  //当前帧时间戳

	private int fileIndex; // 下一文件的序号

	private long pos;
   
	public int getFileIndex() {
		return fileIndex;
	}
	public void setFileIndex(int fileIndex) {
		this.fileIndex = fileIndex;
	}
	public long getPos() {
		return pos;
	}
	public void setPos(long pos) {
		this.pos = pos;
	}
    public FrameDataLoca(byte[] dataBytes, byte type,long time,int fileIndex,long pos)
	{
		this.DataBytes = dataBytes;
		this.type = type;
		this.time = time;
		this.fileIndex = fileIndex;
		this.pos = pos;
	}
	
	public byte[] getDataBytes() {
		return DataBytes;
	}
	public void setDataBytes(byte[] dataBytes) {
		DataBytes = dataBytes;
	}
	public byte getType() {
		return type;
	}
	public void setType(byte type) {
		this.type = type;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	/**
	 * With modeByte true, the time is also copied into DataBytes from offset 5 onward via
	 * UtilsChat.long2Byte. DataBytes must be non-null and long enough, or arraycopy throws.
	 */
	public void setTime(long time,boolean modeByte){
		this.time = time;
		if(modeByte){
			byte[] timeBytes = UtilsChat.long2Byte(time);
			System.arraycopy(timeBytes, 0, DataBytes, 5, timeBytes.length);
		}
		
	}
	
}
