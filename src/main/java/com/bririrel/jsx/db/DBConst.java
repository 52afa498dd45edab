/*
 * Shared names for the draft SQLite store: the database file and version, eight table names, a
 * column-name array per table, and the preference file and key that hold a local ID counter.
 * SaveDraftPostDBHelper reads the column arrays by index when it builds its create statements, so
 * reordering an array changes which column gets which type and which one is the primary key.
 * DBTools uses the preference names to hand out IDs.
 */
package com.bririrel.jsx.db;

public interface DBConst {
	/** 数据库文件名 */
	public final static String DRAFT_DB_NAME = "draft.db";
	/**
	 * Passed to SQLiteOpenHelper, which calls onUpgrade with the old and new numbers when an
	 * existing database file has a lower version.
	 */
	public final static int DRAFT_DB_VERSION = 3;
	/** user_post表，用于保存登陆账号对应的草稿 */
	public final static String DRAFT_TABLE_USER_POST = "post_user";
	/** 任务信息列表*/
	public final static String DRAFT_TABLE_LIST = "postList";
	/** 每个任务内容*/
	public final static String DRAFT_TABLE_NAME_MAIN_POST = "posts";
	/** 每个任务item列表*/
	public final static String DRAFT_TABLE_NAME_ITEMS = "postItems";
	/** 任务是否需要知识点 反馈*/
	public final static String DRAFT_TABLE_NAME_POST_SELECT = "postSelect";
	/** 任务知识点列表*/
	public final static String DRAFT_TABLE_NAME_FEEDBACK = "feedBackItems";
	/** 任务item文字列表*/
	public final static String DRAFT_TABLE_STYLE_TEXT = "textStyle";
	/** 任务item宽高*/
	public final static String DRAFT_TABLE_IMAGES_WH = "imageswh";
	//列名
	/**
	 * 任务item列名
	 * postID INTEGER,itemID INTEGER PRIMARY KEY,itemType	varchar(50)，url varchar(100),des varchar(5000),videoID INTEGER,index1 INTEGER*/
	public final static String[] keys_postItems =new String[]{"postID","itemID","itemType","url","des","videoID","index1"};
	/** 主要信息列名  */
	public final static String[] keys_mainPost =new String[]{"postID","title","musicInfo"};
	/** 任务选择信息*/
	public final static String[] keys_postSelect =new String[]{"postID","selectGroups","isNeedKnow","isNeedFeedBack"};
	/** 知识点列名*/
	public final static String[] keys_postFeedBack =new String[]{"postID","feedID","feedName"};
	/** 任务信息列名*/
	public final static String[] keys_postList =new String[]{"postID","url","title","startTime","endTime"};
	/**
	 * text保存样色<br/>
	 * itemID INTEGER PRIMARY KEY,textColor varchar(50),textSize INTEGER,isUnderLine varchar(10),isBlod varchar(10),isItalic varchar(10),alignType INTEGER
	 * */
	@Deprecated
	public final static String[] keys_text_style =new String[]{"postID","itemID","textColor","textSize","isUnderLine","isBlod","isItalic","alignType"};
	/**
	 * 用户，post关联表<br/>
	 * postID INTEGER PRIMARY KEY,userID INTEGER
	 * */
	public final static String[] keys_user_post =new String[]{"postID","userID"};
	/**
	 * 图片宽高
	 * */
	public static final String[] keys_post_imageWh =new String[]{"postID","itemID","imagetw","imageth","imagew","imageh"};
	/*** 保存自增长的id的key */
	public final static String SP_KEY_MAX_ID = "maxID";
	/*** 保存自增长的id的sp */
	public final static String SP_NAME_POST_ITEM_MAX_ID = "maxPostLocaID";


	  /**
	   * Lists all eight table names that onCreate builds, though in a different order from the
	   * order they are created.
	   */
	  public final static String[] tables =new String[]{ DRAFT_TABLE_LIST,DRAFT_TABLE_NAME_MAIN_POST,DRAFT_TABLE_NAME_ITEMS,DRAFT_TABLE_STYLE_TEXT,DRAFT_TABLE_NAME_FEEDBACK,DRAFT_TABLE_NAME_POST_SELECT,DRAFT_TABLE_USER_POST,
	   DRAFT_TABLE_IMAGES_WH };
}
