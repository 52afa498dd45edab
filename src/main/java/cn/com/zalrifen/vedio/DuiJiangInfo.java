/*
 * Holder for the fields of a voice-link reply; toString prints every field as name=value,
 * separated by commas.
 */
package cn.com.zalrifen.vedio;

public class DuiJiangInfo {
	public  int packetHeader;
	public  int commandLength;
	public  int command;
	public  int result;
	public  byte format;
	public int fps;
	public int framesize;

	@Override
	public String toString() {
		return "packetHeader="+packetHeader+",commandLength="+commandLength+",command="+command+",result="+result+",format="+format+",fps="+fps+",framesize="+framesize;
	}
}
