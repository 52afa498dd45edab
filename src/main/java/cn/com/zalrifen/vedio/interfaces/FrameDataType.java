package cn.com.zalrifen.vedio.interfaces;

/**
 * 
 * 
 * 描    述：和服务器交互时发送的数据长度类型对象
 */
public interface FrameDataType {
	
//	消息 具体类型
	   static final byte FRAME_END = 0x00; //帧结束
	   static final byte FRAME_VOICE = 8; //音频帧
	   static final byte FRAME_P = 9;//P帧
	   static final byte FRAME_I = 10;//I帧
	   static final byte FRAME_DEVICEORITATION = 11;//获取设备手机方向
	   static final byte FRAME_BLACK = 12;//切换开了要求开始发黑图
	   static final byte FRAME_SEEK = 13;//拖动
	   static final byte TOU_CHUAN = 15;
	   
	   static final byte BACKRETURN = 0x15;//发回数据
}
