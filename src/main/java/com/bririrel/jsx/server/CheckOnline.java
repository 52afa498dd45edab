/*
 * Checks each terminal in the given list by building a request URL for it and handing a getNet
 * task to a thread pool. The checks run asynchronously, and each task gets the same completion
 * listener.
 */
package com.bririrel.jsx.server;

import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.vedio.domian.TerminalInfo;

import com.bririrel.jsx.interfaces.OnCheckOnLineCompleteListener;

import java.util.Vector;

/*
 * 检测设置是否在线
 * */
public class CheckOnline {

	private Vector<TerminalInfo> terminalInfos;

	private OnCheckOnLineCompleteListener checkOnLineCompleteListener;

	public CheckOnline(Vector<TerminalInfo> mAllTerminalInfos,
			OnCheckOnLineCompleteListener checkOnLineCompleteListener) {
		terminalInfos = mAllTerminalInfos;
		this.checkOnLineCompleteListener = checkOnLineCompleteListener;
	}

	public void check(boolean isStandby) {
		if (terminalInfos == null) {
			return;
		}
		for (int i = 0; i < terminalInfos.size(); i++) {
			TerminalInfo terminalInfo = terminalInfos.get(i);

			// The URL carries ip and port, then the path segments Check, id, channelport, Code and
			// ACode; tslimit is 0 in standby mode and 1 otherwise.
			String url = "http://" + terminalInfo.ip + ":" + terminalInfo.port
					+ "/" + "Check" + "/" + terminalInfo.id + "/"
					+ terminalInfo.channelport + "/" + terminalInfo.Code + "/"
					+ terminalInfo.ACode+"?tslimit="+(isStandby?"0":"1");
			UtilsTheadPool.runThead(new getNet(url, terminalInfo,checkOnLineCompleteListener));
		}
	}

}
