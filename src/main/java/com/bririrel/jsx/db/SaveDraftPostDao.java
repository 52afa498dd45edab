/*
 * Keeps draft posts in a local SQLite database: each draft is spread over several tables (list
 * entry, main record, items, text styles, image sizes, feedback items, publish options and owner
 * link), all keyed by a post id. Every insert, update and delete runs through a few shared helpers
 * that open a database from one helper, write, close it, and then stamp the draft's last-modified
 * time in the postList row. That stamping means a draft's postList row should exist before its
 * other rows are written, which insertNewPost ensures by creating it first. Reads return domain
 * objects built column by column, or null or an empty list when nothing matches.
 */
package com.bririrel.jsx.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bririrel.jsx.domain.PostImageWH_DB;
import com.bririrel.jsx.domain.PostItemDomain_DB;
import com.bririrel.jsx.domain.PostList_DB;
import com.bririrel.jsx.domain.PostMain_DB;
import com.bririrel.jsx.domain.PostSelectDomain_DB;
import com.bririrel.jsx.domain.QuestionnaireItem;
import com.bririrel.jsx.domain.TextStyle_DB;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SaveDraftPostDao {
    /**
     * Single helper owned by the singleton; every method opens a database from it and closes that
     * database before returning.
     */
    private SaveDraftPostDBHelper saveDraftPostDB;
    /**
     * Zero-padded, most-significant-field-first 24-hour pattern, so the stored time strings also
     * sort correctly as plain text.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private SaveDraftPostDao(Context context) {
        saveDraftPostDB = new SaveDraftPostDBHelper(context);
    }

    private static SaveDraftPostDao saveDraftPostDao;

    /**
     * Double-checked lazy creation: the first caller's context builds the helper, and later
     * contexts are ignored until close() clears the instance.
     */
    public static SaveDraftPostDao getInstance(Context context) {
        if (saveDraftPostDao == null) {
            synchronized (SaveDraftPostDao.class) {
                if (saveDraftPostDao == null) {
                    saveDraftPostDao = new SaveDraftPostDao(context);
                }
            }
        }
        return saveDraftPostDao;
    }

    private long insertData_main(int PostID, String title, String value) {
        return insertValue(PostID, "posts", new String[]{"" + PostID, title, value});
    }

    /**
     * Booleans are stored as the strings "true" or "false", which the readers turn back into
     * booleans by comparing with "true"; the array must match the textStyle key count (eight).
     */
    public long insertData_TextType(int postId, int id, String text, int textColor, boolean bold, boolean italic, boolean marker, int textSize) {
        return insertValue(postId, "textStyle", new String[]{"" + postId, "" + id, text, textColor + "", bold + "", italic + "", marker + "", textSize + ""});
    }

    private long insertListItem(int PostID, String postUrl, String title, String createTime, String lastTime) {
        return insertValue(PostID, "postList", new String[]{"" + PostID, postUrl, title, createTime, lastTime});
    }

    public long insertData_postItem(int PostID, int ID, String url, String Text, String Link, int type, int layOut) {
        return insertValue(PostID, "postItems", new String[]{
                "" + PostID, ID + "", url, Text, Link, type + "", layOut + ""
        });
    }

    /**
     * Goes through modeData_postList, whose helper skips re-stamping for the postList table;
     * without that exclusion this call would recurse endlessly.
     */
    private void modeLastTime(int postId) {
        String currentTime = dateFormat.format(new Date());
        modeData_postList(postId, new String[]{DBConst.keys_postList[4]}, new String[]{currentTime});
    }

    /**
     * The postList row is written first with equal create and last times because each later insert
     * calls modeLastTime, which updates that row; the main, select and owner rows start with null
     * or false values that the update methods fill in later.
     */
    public void insertNewPost(int PostID, int userID) {
        String dateNow = dateFormat.format(new Date());
        insertListItem(PostID, null, null, dateNow, dateNow);
        insertData_main(PostID, null, null);
        insertData_postSelect(PostID, null, false, false);
        insertData_userPost(PostID, userID);
    }

    private long insertData_userPost(int PostID, int userID) {
        return insertValue(PostID, "post_user", new String[]{"" + PostID, "" + userID});
    }

    private long insertData_postSelect(int PostID, String fromAddress, boolean isPost, boolean isQRCode) {
        return insertValue(PostID, "postSelect", new String[]{"" + PostID, fromAddress, isPost + "", isQRCode + ""});
    }

    /**
     * Shared insert: looks up the table's column keys, pairs them with the values by position, and
     * returns the new row id from SQLiteDatabase.insert (-1 if the insert fails). A wrong table
     * name or a length mismatch throws before the database is opened, e.g. three values for the
     * eight-column textStyle table.
     */
    private long insertValue(int postId, String tableName, String[] value) {
        String[] keys = JugedTable(tableName);
        if (keys == null || keys.length != value.length) {
            throw new RuntimeException("delFiles insertValue lenght,need=" + (keys != null ? keys.length : 0) + ",give=" + value.length);
        }
        ContentValues Values = new ContentValues();
        for (int i = 0; i < keys.length; i++) {
            Values.put(keys[i], value[i]);
        }
        SQLiteDatabase db = saveDraftPostDB.getWritableDatabase();
        long flag = db.insert(tableName, null, Values);
        Values.clear();
        db.close();
        // postList is excluded because modeLastTime itself writes to postList, and insertListItem
        // is what creates the timestamp row in the first place.
        if (!tableName.equals("postList")) {
            modeLastTime(postId);
        }
        return flag;
    }

    public long insertData_postFeedBack(int PostID, int itemID, String itemText) {
        return insertValue(PostID, "feedBackItems", new String[]{"" + PostID, "" + itemID, itemText});
    }

    public long insertData_postImageWH(int postId, int id, int wBackup, int hBackup, int w, int h) {
        return insertValue(postId, "imageswh", new String[]{postId + "", id + "", wBackup + "", hBackup + "", w + "", h + ""});
    }

    /**
     * Matches only on the image id column, then stamps the given post as modified.
     */
    public void delData_imageWh(int postId, int id) {
        SQLiteDatabase db = saveDraftPostDB.getWritableDatabase();
        db.delete("imageswh", DBConst.keys_post_imageWh[1] + "=?", new String[]{id + ""});
        db.close();
        modeLastTime(postId);
    }

    /**
     * Returns null when the post has no main row; otherwise only the title and the column at key
     * index 2 are read.
     */
    public PostMain_DB getData_main(int postId) {
        PostMain_DB posrMain = null;
        SQLiteDatabase db = saveDraftPostDB.getReadableDatabase();
        Cursor cursor = db.query("posts", null,
                DBConst.keys_mainPost[0] + "=?", new String[]{postId + ""}, null, null, null);
        if (cursor.moveToNext()) {
            String postTitle = cursor.getString(cursor.getColumnIndex(DBConst.keys_mainPost[1]));
            String postFileAddress = cursor.getString(cursor.getColumnIndex(DBConst.keys_mainPost[2]));
            posrMain = new PostMain_DB(postTitle, postFileAddress);
        }
        cursor.close();
        db.close();
        return posrMain;
    }

    /**
     * Removes the item and then any text style stored under the same id, so an item and its style
     * share one id; the post is stamped last.
     */
    public void delData_postItem(int postId, int id) {
        SQLiteDatabase db = saveDraftPostDB.getWritableDatabase();
        db.delete("postItems", DBConst.keys_postItems[1] + "=?", new String[]{id + ""});
        db.close();
        delData_textStyle(id);
        modeLastTime(postId);
    }

    /**
     * Deletes the post from each table listed in DBConst.tables, one database open and close per
     * table, and does not call modeLastTime.
     */
    public void delData_OnePost(int PostID) {
        for (int i = 0; i < DBConst.tables.length; i++) {
            delData_ByPostID(PostID, DBConst.tables[i]);
        }
    }

    private void delData_textStyle(int Id) {
        SQLiteDatabase db = saveDraftPostDB.getWritableDatabase();
        db.delete("textStyle", DBConst.keys_text_style[1] + "=?", new String[]{Id + ""});
        db.close();
    }

    private void delData_ByPostID(int PostID, String tb) {
        SQLiteDatabase db = saveDraftPostDB.getWritableDatabase();
        db.delete(tb, DBConst.keys_postList[0] + "=?", new String[]{PostID + ""});
        db.close();
    }

    /**
     * Both the post id and the text column must match, so every feedback item of this post with
     * exactly that text is removed, duplicates included.
     */
    public void delData_postFeedBackByName(int PostID, String feedBaskName) {
        SQLiteDatabase db = saveDraftPostDB.getWritableDatabase();
        db.delete("feedBackItems", DBConst.keys_postFeedBack[0] + "=? AND " + DBConst.keys_postFeedBack[2] + "=?", new String[]{PostID + "", feedBaskName});
        db.close();
        modeLastTime(PostID);
    }

    public void delData_postFeedBackAll(int PostID) {
        SQLiteDatabase db = saveDraftPostDB.getWritableDatabase();
        db.delete("feedBackItems", DBConst.keys_postFeedBack[0] + "=?", new String[]{PostID + ""});
        db.close();
        modeLastTime(PostID);
    }

    /**
     * Shared update: keys_ID names the column matched against ID, and the result is the number of
     * rows changed, which is 0 when nothing matches. The long loop counter is reused to hold that
     * count after the loop.
     */
    private long modeDate(String table, int PostID, String keys_ID, String ID, String[] keys, String[] value) {
        // Null or unequal arrays throw before any database work, e.g. two keys with one value.
        if (keys == null || value == null || keys.length != value.length) {
            throw new RuntimeException("modeData_postList value lenght delFiles");
        }
        long i;
        ContentValues Values = new ContentValues();
        for (i = 0; i < keys.length; i++) {
            Values.put(keys[(int) i], value[(int) i]);
        }
        String whereClause = keys_ID + "=?";
        SQLiteDatabase db = saveDraftPostDB.getWritableDatabase();
        i = db.update(table, Values, whereClause, new String[]{ID});
        db.close();
        // Same rule as in insertValue: updates to postList do not re-stamp, which is what lets
        // modeLastTime use this method.
        if (!table.equals("postList")) {
            modeLastTime(PostID);
        }
        return i;
    }

    public long modeData_postList(int PostID, String[] keys, String[] values) {
        return modeDate("postList", PostID, DBConst.keys_postList[0], PostID + "", keys, values);
    }

    public long modeData_TextStyle(int postID, int id, String[] key, String[] values) {
        return modeDate("textStyle", postID, DBConst.keys_text_style[1], id + "", key, values);
    }

    /**
     * The title is kept in two places, the postList entry shown in the draft list and the main
     * posts record, so both are written. The postList write leaves the time unchanged, but the
     * posts write stamps it.
     */
    public void modePostTitle(int postId, String title) {
        modeData_postList(postId, new String[]{DBConst.keys_postList[2]}, new String[]{title});
        modeData_postMain(postId, new String[]{DBConst.keys_mainPost[1]}, new String[]{title});
    }

    public long modeData_postMain(int PostID, String[] keys, String[] values) {
        return modeDate("posts", PostID, DBConst.keys_mainPost[0], PostID + "", keys, values);
    }

    public long modeData_postItem(int postID, int id, String[] key, String[] values) {
        return modeDate("postItems", postID, DBConst.keys_postItems[1], id + "", key, values);
    }

    public long modeData_imageWH(int postID, int imageID, String[] key, String[] values) {
        return modeDate("imageswh", postID, DBConst.keys_post_imageWh[1], imageID + "", key, values);
    }

    public long modeData_postSelect(int PostID, String[] keys, String[] values) {
        return modeDate("postSelect", PostID, DBConst.keys_postSelect[0], "" + PostID, keys, values);
    }

    /**
     * Reads one style row by item id and returns null if none exists; the boolean columns must
     * hold non-null strings, since they are compared with "true".
     */
    @Deprecated
    public TextStyle_DB getData_TextStyle(int id) {
        TextStyle_DB textStyleDB = null;
        SQLiteDatabase db = saveDraftPostDB.getReadableDatabase();
        Cursor cursor = db.query("textStyle", null,
                DBConst.keys_text_style[1] + "=?",
                new String[]{"" + id}, null, null, null);

        if (cursor.moveToNext()) {

            String text = cursor.getString(cursor.getColumnIndex(DBConst.keys_text_style[2]));
            int color = cursor.getInt(cursor.getColumnIndex(DBConst.keys_text_style[3]));
            boolean bold = cursor.getString(cursor.getColumnIndex(DBConst.keys_text_style[4])).equals("true");
            boolean italic = cursor.getString(cursor.getColumnIndex(DBConst.keys_text_style[5])).equals("true");
            boolean delete = cursor.getString(cursor.getColumnIndex(DBConst.keys_text_style[6])).equals("true");
            int textSize = cursor.getInt(cursor.getColumnIndex(DBConst.keys_text_style[7]));
            textStyleDB = new TextStyle_DB(bold, delete, italic, color, textSize, text);
        }
        cursor.close();
        db.close();
        return textStyleDB;
    }

    /**
     * Returns all items of the post sorted ascending by the column at key index 6, which
     * insertData_postItem fills from layOut; an unknown post yields an empty list.
     */
    public ArrayList<PostItemDomain_DB> getData_PostItems(int postID) {
        SQLiteDatabase db = saveDraftPostDB.getReadableDatabase();
        Cursor cursor = db.query("postItems", null, DBConst.keys_postItems[0] + "=?"
                , new String[]{postID + ""}, null, null, DBConst.keys_postItems[6] + " ASC");
        ArrayList<PostItemDomain_DB> itemsPath = new ArrayList<>();
        int layout;
        int id;
        String url;
        String text;
        int type;
        while (cursor.moveToNext()) {
            layout = cursor.getInt(cursor.getColumnIndex(DBConst.keys_postItems[2]));
            id = cursor.getInt(cursor.getColumnIndex(DBConst.keys_postItems[1]));
            url = cursor.getString(cursor.getColumnIndex(DBConst.keys_postItems[3]));
            text = cursor.getString(cursor.getColumnIndex(DBConst.keys_postItems[4]));
            type = cursor.getInt(cursor.getColumnIndex(DBConst.keys_postItems[5]));
            itemsPath.add(new PostItemDomain_DB(layout, id, url, text, type));
        }
        cursor.close();
        db.close();
        return itemsPath;
    }

    /**
     * Drafts of the given user, queried one post at a time.
     */
    public ArrayList<PostList_DB> getData_PostList(int userId) {
        // Owner ids come first from the post_user table; a user with no drafts returns the empty
        // list before the database is opened again.
        ArrayList<Integer> postID = getPostByUser(userId);
        ArrayList<PostList_DB> posts = new ArrayList<>();
        if (postID.size() == 0) {
            return posts;
        }
        String[] postIDs = new String[postID.size()];
        for (int i = 0; i < postID.size(); i++) {
            postIDs[i] = postID.get(i) + "";
        }
        SQLiteDatabase db = saveDraftPostDB.getReadableDatabase();
        String ID;
        // One database stays open for the whole loop, and each cursor is closed per post, so the
        // result order follows the order in which post_user returned the ids.
        for (String postId : postIDs) {
            ID = postId;
            Cursor cursor = db.query("postList", null,
                    DBConst.keys_postList[0] + "=?",
                    new String[]{"" + ID},
                    null, null, DBConst.keys_postList[0] + " DESC");
            while (cursor.moveToNext()) {
                int postId_ = cursor.getInt(cursor.getColumnIndex(DBConst.keys_postList[0]));
                String url = cursor.getString(cursor.getColumnIndex(DBConst.keys_postList[1]));
                String title = cursor.getString(cursor.getColumnIndex(DBConst.keys_postList[2]));
                String createTime = cursor.getString(cursor.getColumnIndex(DBConst.keys_postList[3]));
                String lastTime = cursor.getString(cursor.getColumnIndex(DBConst.keys_postList[4]));
                posts.add(new PostList_DB(postId_, url, createTime, lastTime, title));
            }
            cursor.close();
        }
        db.close();
        return posts;
    }

    /**
     * Reads only the post id column of the owner links matching this user.
     */
    private ArrayList<Integer> getPostByUser(int userID) {
        SQLiteDatabase db = saveDraftPostDB.getReadableDatabase();
        Cursor cursor = db.query("post_user", new String[]{DBConst.keys_user_post[0]}, DBConst.keys_user_post[1] + "=?",
                new String[]{userID + ""}, null, null, null);
        ArrayList<Integer> posts = new ArrayList<>();
        while (cursor.moveToNext()) {
            posts.add(cursor.getInt(cursor.getColumnIndex(DBConst.keys_user_post[0])));
        }
        cursor.close();
        db.close();
        return posts;
    }

    /**
     * Returns null if the post has no select row. A stored address string is split on commas into
     * an array, e.g. "a,b" becomes two entries, while a null address stays a null array.
     */
    public PostSelectDomain_DB getData_PostSelect(int postID) {
        SQLiteDatabase db = saveDraftPostDB.getReadableDatabase();
        Cursor cursor = db.query("postSelect", null,
                DBConst.keys_postSelect[0] + "=?",
                new String[]{postID + ""},
                null, null, null);
        PostSelectDomain_DB selectDomain = null;
        if (cursor.moveToNext()) {
            String addressStr = cursor.getString(cursor.getColumnIndex(DBConst.keys_postSelect[1]));
            // Both flags must be stored as non-null strings; anything other than "true" reads as
            // false.
            boolean isPostFile = cursor.getString(cursor.getColumnIndex(DBConst.keys_postSelect[2])).equals("true");
            boolean isQRCode = cursor.getString(cursor.getColumnIndex(DBConst.keys_postSelect[3])).equals("true");
            String[] address = null;
            if (addressStr != null) {
                address = addressStr.split(",");
            }
            selectDomain = new PostSelectDomain_DB(address, isPostFile, isQRCode);
        }
        cursor.close();
        db.close();
        return selectDomain;
    }

    /**
     * Builds one QuestionnaireItem per feedback row of the post, from the item id and its text.
     */
    public ArrayList<QuestionnaireItem> getData_PostFeedBack(int PostID) {
        SQLiteDatabase db = saveDraftPostDB.getReadableDatabase();
        Cursor cursor = db.query("feedBackItems", null,
                DBConst.keys_postFeedBack[0] + "=?",
                new String[]{"" + PostID}, null, null, null);
        ArrayList<QuestionnaireItem> questionnaireItems = new ArrayList<>();
        while (cursor.moveToNext()) {
            int questionID = cursor.getInt(cursor.getColumnIndex(DBConst.keys_postFeedBack[1]));
            String text = cursor.getString(cursor.getColumnIndex(DBConst.keys_postFeedBack[2]));
            QuestionnaireItem item = new QuestionnaireItem(questionID, text);
            questionnaireItems.add(item);
        }
        cursor.close();
        db.close();
        return questionnaireItems;
    }

    /**
     * One PostImageWH_DB per stored image row of the post; an empty list if there are none.
     */
    public ArrayList<PostImageWH_DB> getData_ImageWH(int postID) {
        SQLiteDatabase db = saveDraftPostDB.getReadableDatabase();
        Cursor cursor = db.query("imageswh", null,
                DBConst.keys_post_imageWh[0] + "=?",
                new String[]{"" + postID}, null, null, null);
        ArrayList<PostImageWH_DB> arrayList = new ArrayList<>();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex(DBConst.keys_post_imageWh[1]));
            int w = cursor.getInt(cursor.getColumnIndex(DBConst.keys_post_imageWh[2]));
            int h = cursor.getInt(cursor.getColumnIndex(DBConst.keys_post_imageWh[3]));
            int wBackup = cursor.getInt(cursor.getColumnIndex(DBConst.keys_post_imageWh[4]));
            int hBackup = cursor.getInt(cursor.getColumnIndex(DBConst.keys_post_imageWh[5]));
            PostImageWH_DB imageWH = new PostImageWH_DB(id, w, h, wBackup, hBackup);
            arrayList.add(imageWH);
        }
        cursor.close();
        db.close();
        return arrayList;
    }

    /**
     * Clears the static instance so the next getInstance call builds a new helper, then closes
     * this helper; after that, a reference kept to this object is detached from the singleton.
     */
    public void close() {
        if (saveDraftPostDao != null) {
            saveDraftPostDao = null;
            saveDraftPostDB.close();
        }
    }

    /**
     * Maps each table name used by this class to its DBConst column key array; insertValue relies
     * on it for both column names and the expected value count, and any other name throws.
     */
    private String[] JugedTable(String table) {
        switch (table) {
            case "textStyle":
                return DBConst.keys_text_style;
            case "posts":
                return DBConst.keys_mainPost;
            case "feedBackItems":
                return DBConst.keys_postFeedBack;
            case "postItems":
                return DBConst.keys_postItems;
            case "postList":
                return DBConst.keys_postList;
            case "postSelect":
                return DBConst.keys_postSelect;
            case "imageswh":
                return DBConst.keys_post_imageWh;
            case "post_user":
                return DBConst.keys_user_post;
            default:
                throw new RuntimeException("delFiles tableName delFiles:" + table);
        }
    }
}
