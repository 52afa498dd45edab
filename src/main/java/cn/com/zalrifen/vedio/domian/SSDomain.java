/*
 * Carries a socket server reply: a result code, a message, an optional server record and a network
 * type.
 */
package cn.com.zalrifen.vedio.domian;

import java.io.Serializable;

/**
 * SocketServer返回的对象
 * 
 * 
 */
public class SSDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	private int ResultCode;

	private String Message;

	private ServerDomain Server;

	private int NetType;

	/**
	 * Arguments map in order to ResultCode, Message, Server and NetType.
	 */
	public SSDomain(int code, String me, ServerDomain server, int netType) {
		this.ResultCode = code;
		this.Message = me;
		this.Server = server;
		this.NetType = netType;
	}

	public SSDomain() {
		// Leaves the codes at 0 and Message and Server null until the setters run.
		super();
	}

	public int getNetType() {
		return NetType;
	}

	public void setNetType(int netType) {
		NetType = netType;
	}

	@Override
	public String toString() {
		// NetType is not included.
		return "ResultCode=" + ResultCode + ",Message=" + Message
				+ ",Server=" + Server;
	}

	public int getResultCode() {
		return ResultCode;
	}

	public void setResultCode(int resultCode) {
		ResultCode = resultCode;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public ServerDomain getServer() {
		return Server;
	}

	public void setServer(ServerDomain server) {
		Server = server;
	}

}
