/*
 * Creates and opens the local draft SQLite database through SQLiteOpenHelper, using the file name
 * and version from DBConst. On first creation it builds eight tables from the DBConst column
 * arrays, read by index, so each column's type and primary key follow its array position. Two
 * private helpers find the largest postID in postList and link it to a user row in post_user.
 */
package com.bririrel.jsx.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class SaveDraftPostDBHelper extends SQLiteOpenHelper  {
	private Context context;
	
	/**
	 * Passes a null cursor factory so that queries return the default cursor type.
	 */
	SaveDraftPostDBHelper(Context context) {
		super(context, DBConst.DRAFT_DB_NAME, null,
				DBConst.DRAFT_DB_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The first six table names here are literals equal to the DBConst constants, while
		// post_user and imageswh use the constants, so renaming a constant also means editing the
		// matching literal.
		String postSqL="create table posts ( "+
				DBConst.keys_mainPost[0]+"  Integer primary key,"+
				DBConst.keys_mainPost[1]+" varchar(100),"+
				DBConst.keys_mainPost[2]+" varchar(100))"
				;
		// The primary key is itemID, not postID, so one post can own many item rows that share the
		// postID column.
		String postItemS="create table postItems ( "+
				DBConst.keys_postItems[0]+" Integer,"+
				DBConst.keys_postItems[1]+" Integer primary key,"+
				DBConst.keys_postItems[2]+" varchar(50),"+
				DBConst.keys_postItems[3]+" varchar(100),"+
				DBConst.keys_postItems[4]+" varchar(5000),"+
				DBConst.keys_postItems[5]+" Integer,"+
				DBConst.keys_postItems[6]+" Integer)"
				;

		String selectSqL="create table postSelect ( "+
				DBConst.keys_postSelect[0]+"  Integer primary key,"+
				DBConst.keys_postSelect[1]+" varchar(100),"+
				DBConst.keys_postSelect[2]+"  varchar(10),"+
				DBConst.keys_postSelect[3]+"  varchar(10))"
				;
		String feedBackSql="create table feedBackItems ( "+
				DBConst.keys_postFeedBack[0]+" Integer,"+
				DBConst.keys_postFeedBack[1]+"  Integer primary key,"+
				DBConst.keys_postFeedBack[2]+"  varchar(100))"
				;
		String listSqL="create table postList ( "+
				DBConst.keys_postList[0]+" Integer primary key,"+
				DBConst.keys_postList[1]+"  varchar(100),"+
				DBConst.keys_postList[2]+"  varchar(100),"+
				DBConst.keys_postList[3]+" varchar(100),"+
				DBConst.keys_postList[4]+" varchar(100))"
				;
        String textStyleS="create table textStyle ( "+
                DBConst.keys_text_style[0]+" Integer,"+
                DBConst.keys_text_style[1]+" Integer primary key,"+
                DBConst.keys_text_style[2]+"  varchar(50),"+
                DBConst.keys_text_style[3]+"  Integer,"+
                DBConst.keys_text_style[4]+" varchar(10),"+
                DBConst.keys_text_style[5]+" varchar(10),"+
                DBConst.keys_text_style[6]+" varchar(10),"+
                DBConst.keys_text_style[7]+" Integer)"
                ;
		// postID is the primary key here, so each post maps to at most one user, and a second
		// insert with the same postID fails: SQLiteDatabase.insert returns -1 instead of adding a
		// row.
		String user_postSqL="create table "+DBConst.DRAFT_TABLE_USER_POST+" ( "+
				DBConst.keys_user_post[0]+" Integer primary key,"+
				DBConst.keys_user_post[1]+" Integer"+ ")"
				;
        String imageswhSqL="create table "+DBConst.DRAFT_TABLE_IMAGES_WH+" ( "+
                DBConst.keys_post_imageWh[0]+" Integer,"+
                DBConst.keys_post_imageWh[1]+" Integer primary key,"+
                DBConst.keys_post_imageWh[2]+" Integer,"+
                DBConst.keys_post_imageWh[3]+" Integer,"+
                DBConst.keys_post_imageWh[4]+" Integer,"+
                DBConst.keys_post_imageWh[5]+" Integer)"
                ;

		// onCreate runs only when the database file does not exist yet, so all eight tables are
		// created in this single pass.
		db.execSQL(postSqL);
		db.execSQL(postItemS);
		db.execSQL(selectSqL);
		db.execSQL(feedBackSql);
		db.execSQL(listSqL);
		db.execSQL(textStyleS);
		db.execSQL(user_postSqL);
        db.execSQL(imageswhSqL);


	}
    /**
     * Scans every postList row for the largest postID, starting from 0, so zero or negative IDs
     * never win and an empty table gives 0; for example, IDs 3, 7 and 5 give 7.
     */
    private int getLastPostID(SQLiteDatabase sqLiteDatabase){
        Cursor cursor = sqLiteDatabase.query(DBConst.DRAFT_TABLE_LIST, new String[]{DBConst.keys_postList[0]}, null, null, null, null,
                null);
        int tempPostIDID=0;
        while (cursor.moveToNext()){
            int tempID=cursor.getInt(cursor.getColumnIndex(DBConst.keys_postList[0]));
            if (tempID>tempPostIDID){
                tempPostIDID = tempID;
            }
        }
        cursor.close();
        return tempPostIDID;
    }
    /**
     * Links the newest postList entry to the given user in post_user.
     */
    private  void upDataDBVersion1T2(int userID,SQLiteDatabase sqLiteDatabase){
        int tempPostIDID = getLastPostID(sqLiteDatabase);
        // A result of 0 means no positive postID was found, so nothing is inserted.
        if (tempPostIDID!=0){
            //将最大postID的一条信息与userID关联起来
            ContentValues cv=new ContentValues();
            cv.put(DBConst.keys_user_post[0], tempPostIDID);
            cv.put(DBConst.keys_user_post[1], userID);
            sqLiteDatabase.insert(DBConst.DRAFT_TABLE_USER_POST, null, cv);
        }
    }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
