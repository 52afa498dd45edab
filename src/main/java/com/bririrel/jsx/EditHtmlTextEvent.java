/*
 * Event that carries one post-editing request under a MessageEvent action string. It names the
 * kind of edit, whether it adds or edits, the local item and post IDs, which segment is edited and
 * an optional school link. The constructor logs the item and post IDs and stores every argument as
 * given, without checks. Setters can change any value after construction.
 */
package com.bririrel.jsx;

import cn.com.zalrifen.utils.ELog;

import com.bririrel.jsx.domain.SchoolLinkUrls;
import com.bririrel.jsx.enums.PostEditType;

/**
 * 编辑
 */

public class EditHtmlTextEvent extends MessageEvent
{
    /**
     * Editing category passed through unchanged; this class never reads it.
     */
    private PostEditType editHtmlType;
    private int itemID;  //本地草稿item=-1  已上传的草稿item!=-1
    private boolean isMode;  //true编辑  false添加
    private int postID;   //本地草稿无ID   当前postID
    private int editType; //1 mp3+Lrc    2url   3LINE
    private int editPos;   //当前是第几段编辑  一般是从1开始
    /**
     * Link attached to the edit. It may be null when the edit has none, since nothing here checks
     * it.
     */
    private SchoolLinkUrls.SchoolUrl schoolUrl;

    /**
     * Watch the argument order: editPos, schoolUrl, isMode, postID, itemID, editType,
     * editHtmlType. Several neighbouring ints are easy to swap.
     */
    public EditHtmlTextEvent(String action , int editPos,SchoolLinkUrls.SchoolUrl schoolUrl, boolean isMode, int postID, int itemID, int editType, PostEditType editHtmlType) {
        super(action);
        ELog.i("getMaxLocaID", "EditHtmlTextEvent c=" + itemID + ",postID=" + postID);
        this.editPos = editPos;
        this.schoolUrl = schoolUrl;
        this.isMode = isMode;
        this.postID = postID;
        this.itemID = itemID;
        this.editType = editType;
        this.editHtmlType = editHtmlType;
    }

    public PostEditType getEditHtmlType()
    {
        return editHtmlType;
    }

    public void setEditHtmlType(PostEditType editHtmlType)
    {
        this.editHtmlType = editHtmlType;
    }

    public int getPostID()
    {
        return postID;
    }

    public void setPostID(int postID)
    {
        this.postID = postID;
    }

    public int getEditType()
    {
        return editType;
    }

    public void setEditType(int editType)
    {
        this.editType = editType;
    }

    public int getEditPos()
    {
        return editPos;
    }

    public void setEditPos(int editPos)
    {
        this.editPos = editPos;
    }

    public SchoolLinkUrls.SchoolUrl getSchoolUrl()
    {
        return schoolUrl;
    }

    public void setSchoolUrl(SchoolLinkUrls.SchoolUrl schoolUrl)
    {
        this.schoolUrl = schoolUrl;
    }

    public boolean isMode()
    {
        return isMode;
    }

    public void setMode(boolean mode)
    {
        isMode = mode;
    }

    public int getItemID()
    {
        return itemID;
    }

    public void setItemID(int itemID)
    {
        this.itemID = itemID;
    }
}
