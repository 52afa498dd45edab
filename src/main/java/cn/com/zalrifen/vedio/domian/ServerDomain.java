/*
 * Holds connection details for one server: host, port, token and live id, each read and written
 * through plain accessors.
 */
package cn.com.zalrifen.vedio.domian;

import java.io.Serializable;

/**
 * 服务器对象
 * 
 * 
 */
public class ServerDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 内网地址
	 */
	private String Host;

	/**
	 * 端口
	 */
	private int Port;

	/**
	 * 验证
	 */
	private String Token;

	/**
	 * LiveID
	 */
	private int LiveID;

	@Override
	public String toString() {
		// Includes the token text in the output.
		return "Host=" + Host + ",Port=" + Port + ",Token=" + Token
				+ ",LiveID=" + LiveID;
	}

	public int getLiveID() {
		return LiveID;
	}

	public void setLiveID(int liveID) {
		LiveID = liveID;
	}

	public String getHost() {
		return Host;
	}

	public void setHost(String host) {
		Host = host;
	}

	public int getPort() {
		return Port;
	}

	public void setPort(int port) {
		Port = port;
	}

	public String getToken() {
		// A null token is replaced by "0" and stored, so later reads also return "0".
		if(Token==null){
			Token = "0";
		}
		return Token;
	}
	
	
	public void setToken(String token) {
		Token = token;
	}

}
