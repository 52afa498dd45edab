/*
 * Maps each main-menu type to the title, description and drawable shown for that menu entry. The
 * constructor fills these fields once from a switch on the type. The setters let callers override
 * them later. The new-message flag is kept separately for the caller to toggle.
 */
package com.bririrel.jsx.domain;

import com.bririrel.jsx.R;
import com.bririrel.jsx.enums.MainMenu7Type;
import com.bririrel.jsx.service.ProductTools;

public class Main6MenuDomain {

	/**
	 * Chooses the title, description and icon from the given type. A type with no case below
	 * leaves title and description null and the icon id 0. A null type makes the switch throw a
	 * NullPointerException.
	 */
	public Main6MenuDomain(MainMenu7Type menu7Type) {
		this.menu7Type = menu7Type;
		switch (menu7Type) {
		case locaRecoder:
			title = "本地拍摄";
			des = "先拍下来录在本地,不消耗流量";
			resID = R.drawable.main7_menu_locarecoder;
			break;
		case locaRecoderList:
			title = "录像上传";
			des = "对本地拍摄的录像进行编辑、上传";
			resID = R.drawable.main7_menu_locarecoderlist;
			break;
		case classAlive:
			title = "教室直播";
			des = "观看学生在教室的实时视频";
			resID = R.drawable.main7_menu_classalive;
			break;
		case notifacation:
			title = "美文";
			des = "老师创作的各类软文，美轮美奂";
			resID = R.drawable.main7_menu_notifacation;
			break;
		case program:
			title = "节目直播";
			des = "老师发布的节目视频都在这里";
			resID = R.drawable.main7_menu_program;
			break;
		case collect:
			title = "我的收藏";
			des = "最珍贵的记忆重点保护";
			resID = R.drawable.mine2_collect;
			break;
		case growth:
			title = "成长足迹";
			des = "您看过的美文及视频汇总,永不删除";
			resID = R.drawable.main7_menu_growth;
			break;
		case oneWeekUse:
			title = "一周使用";
			// The app name is read from ProductTools when the object is built, so this text keeps
			// that name even if it changes later.
			des = "一段时间的" + "\"" + ProductTools.Companion.getInstance().getAppName()
					+ "\"" + "APP使用情况";
			resID = R.drawable.main7_menu_oneweekuse;
			break;
		case oneWeekPost:
			title = "一周发帖";
			des = "老师们的发帖统计";
			resID = R.drawable.main7_menu_oneweekpost;
			break;
		case schoolCars:
			title = "校车在哪";
			des = "接送安全,校车GPS实时定位";
			resID = R.drawable.main7_menu_schoolcars;
			break;
		case schoolLoca:
			title = "接收学校消息";
			des = "地图,确定要接收的消息与节目的学校";
			resID = R.drawable.main7_menu_schoolloca;
			break;
			
		case attendance:
			title = "考勤接送";
			des = "到校离线刷卡的记录,有30秒直播视频";
			resID = R.drawable.main7_menu_attendance;
			break;
			
		case attendanceStatistics:
			title = "出勤统计";
			des = "查看老师、学生历史考勤记录";
			resID = R.drawable.main7_menu_attendancestatistics;
			break;
		}
	}
	
	
	
	private MainMenu7Type menu7Type;
	private int resID;
	
	public int getResID() {
		return 0;
	}
	public MainMenu7Type getMenu7Type() {
		return menu7Type;
	}
	public void setMenu7Type(MainMenu7Type menu7Type) {
		this.menu7Type = menu7Type;
	}
	private String title;
	private String des;
	public void setResID(int resID) {
		this.resID = resID;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDes() {
		return des;
	}
	public void setDes(String des) {
		this.des = des;
	}
	/**
	 * Starts false; only the setter changes it, and the constructor never touches it.
	 */
	private boolean hadNewMsg=false;
	public boolean isHadNewMsg() {
		return hadNewMsg;
	}
	public void setHadNewMsg(boolean hadNewMsg) {
		this.hadNewMsg = hadNewMsg;
	}
	
}
