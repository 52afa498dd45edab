/*
 * A response whose Datas holds a list of integers, with a single value in the sample. The getter
 * replaces a null list via Utils.createArrayNull, stores the result, and returns it typed as List.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ReciveUserGroup extends JustForResultCodeJSX {
	// "Datas": [
	// 913
	// ],
	// "ResultCode": 1,
	// "Message": "",
	// "ExceptionMsg": ""
	private ArrayList<Integer> Datas;

	public List<Integer> getDatas() {
		return Datas = Utils.createArrayNull(Datas);
	}

	public void setDatas(ArrayList<Integer> datas) {
		Datas = datas;
	}

}
