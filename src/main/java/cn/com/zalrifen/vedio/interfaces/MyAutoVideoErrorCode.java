/*
 * Negative error codes from -2001 to -2009, with -2003 left unassigned.
 */
package cn.com.zalrifen.vedio.interfaces;

public interface MyAutoVideoErrorCode {
	int GET_SS_ERROR= -2001;
	int GET_MS_ERROR= -2002;
	int GET_RS_ERROR= -2004;
	int START_ALIVE_MYSELF = -2005;
	int GET_LIST_ERROR = -2006;
	int GET_LIST_NULL = -2007;
	int RESULTCODEERROR = -2008;
	//服务器服务超过1个
	int SERVICE_OUT = -2009;
}
