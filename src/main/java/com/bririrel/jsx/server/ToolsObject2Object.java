/*
 * Converts entries of the mixed post-and-live list into the domain objects that the display
 * screens expect, and opens the right screen for an entry. mixList2Show chooses by works type.
 * Type 2 goes to PostPreview2 with only its ID. Any other type is converted with
 * ContactsBean2AliveListDomain and passed whole as an extra to SqctoAlivePlayActivity.
 * getUserGroupsIDs flattens a group list into its IDs.
 */
package com.bririrel.jsx.server;

import android.content.Context;
import android.content.Intent;

import com.bririrel.jsx.PostPreview2;
import com.bririrel.jsx.SqctoAlivePlayActivity;
import com.bririrel.jsx.domain.AliveListDomain;
import com.bririrel.jsx.domain.PostAndLiveMixDomains;
import com.bririrel.jsx.domain.PostListDomain;
import com.bririrel.jsx.domain.UserGroup;

import java.util.ArrayList;

public class ToolsObject2Object {

    /**
     * 根据作品类型打开对应的展示页面
     * @param context
     * @param whereIn2FeeModel
     * @param isMine
     * @param contactsBean
     */
    public static void mixList2Show(Context context, int whereIn2FeeModel, boolean isMine, PostAndLiveMixDomains.ContactsBean contactsBean){
        int workTypes = contactsBean.getWorksType();
        if (workTypes == 2) {  // 2是美文
            Intent intent = new Intent(context, PostPreview2.class);
            // A whereIn2FeeModel of 9 leaves out the title extra entirely, so the preview screen
            // gets no "title" key; any other value sets it to 美文.
            if (whereIn2FeeModel != 9) {
                intent.putExtra("title", "美文");
            }
            intent.putExtra("ispreview", true);
            intent.putExtra("whereIn2FeeModel", whereIn2FeeModel);
            // isNeedEdit is added only when isMine is true; otherwise the key is absent rather
            // than false, so the receiving screen falls back to whatever default it reads.
            if (isMine) intent.putExtra("isNeedEdit", true);
            // Only the ID crosses to the preview screen; the bean's other fields are not sent.
            intent.putExtra("postID_postpreview", contactsBean.getID());
            context.startActivity(intent);
        } else {
            // Every works type other than 2, including values not listed anywhere here, opens the
            // play screen.
            Intent intent = new Intent(context, SqctoAlivePlayActivity.class);
            // The key is the simple class name of AliveListDomain, which the play screen must use
            // to read it back. Because the object travels inside the Intent, AliveListDomain must
            // be Serializable or Parcelable for this putExtra call to compile.
            intent.putExtra(AliveListDomain.class.getSimpleName(), ContactsBean2AliveListDomain(contactsBean));
            intent.putExtra("whereIn2FeeModel", whereIn2FeeModel);
            if (isMine) intent.putExtra("isMine", true);
            intent.putExtra("title", "视频");
            intent.putExtra("isJustNeedPlay", true);
            context.startActivity(intent);
        }
    }

    // 混合列表->AliveDomain
    public static AliveListDomain ContactsBean2AliveListDomain(PostAndLiveMixDomains.ContactsBean contactsBean){
        // Only the listed fields are copied, and every other field of the new object keeps its
        // default.
        AliveListDomain aliveListDomain = new AliveListDomain();
        aliveListDomain.setUserGroups(contactsBean.getUserGroups());
        aliveListDomain.setUser(contactsBean.getUser());
        // The bean's generic ID maps to liveID here but to postID in ContactsBean2PostListDomain,
        // so the same bean can feed either kind of screen.
        aliveListDomain.setLiveID(contactsBean.getID());
        aliveListDomain.setIsShared(contactsBean.isIsShared());
        aliveListDomain.setBeginTime(contactsBean.getBeginTime());
        aliveListDomain.setBitrate(contactsBean.getBitrate());
        aliveListDomain.setCoverURL(contactsBean.getCoverURL());
        aliveListDomain.setEndTime(contactsBean.getEndTime());
        aliveListDomain.setFavoriteCount(contactsBean.getFavoriteCount());
        aliveListDomain.setLiveType(contactsBean.getLiveType());
        aliveListDomain.setTitle(contactsBean.getTitle());
        aliveListDomain.setPublicShareCount(contactsBean.getPublicShareCount());
        aliveListDomain.setSchoolIDs(contactsBean.getSchoolIDs());
        return aliveListDomain;
    }

    // 混合列表->PostListDomain
    public static PostListDomain ContactsBean2PostListDomain(PostAndLiveMixDomains.ContactsBean contactsBean) {
        // Builds a PostListDomain from the bean's post fields, mapping ID to postID. Live-only
        // fields such as bitrate, coverURL, liveType, beginTime and endTime are not carried over.
        PostListDomain result = new PostListDomain();
        result.setUserGroups(contactsBean.getUserGroups());
        result.setUser(contactsBean.getUser());
        result.setPostID(contactsBean.getID());
        result.setImages(contactsBean.getImages());
        result.setFavoriteCount(contactsBean.getFavoriteCount());
        result.setPostType(contactsBean.getPostType());
        result.setTitle(contactsBean.getTitle());
        result.setPublicShareCount(contactsBean.getPublicShareCount());
        result.setCreationDate(contactsBean.getCreationDate());
        result.setSchoolIDs(contactsBean.getSchoolIDs());

        result.setVideoCount(contactsBean.getViewCount());
        result.setVideoCount(contactsBean.getVideoCount());
        result.setPraiseCount(contactsBean.getPraiseCount());
        result.setFavoriteCount(contactsBean.getFavoriteCount());
        result.setReviewCount(contactsBean.getReviewCount());
        result.setImageCount(contactsBean.getImageCount());
        result.setViewCount(contactsBean.getViewCount());
        result.setPublicShareCount(contactsBean.getPublicShareCount());
        result.setPublicShareViewCount(contactsBean.getPublicShareViewCount());
        result.setIsNeedFeedback(contactsBean.isIsNeedFeedback());
        result.setHasItem(contactsBean.isHasItem());
        // Post items are set as returned by the bean, and hasItem is set just above from the
        // bean's own flag.
        result.setPostItems(contactsBean.getPostItems());
        return result;
    }

    public static ArrayList<Integer> getUserGroupsIDs(ArrayList<UserGroup> userGroups) {
        // Returns an empty list, never null, when userGroups is null or empty, so callers can
        // iterate the result directly. Example: groups with IDs 4, 9 and 4 give [4, 9, 4], in
        // input order with duplicates kept.
        ArrayList<Integer> result = new ArrayList<>();
        if (userGroups != null) {
            for (UserGroup userGroup : userGroups) {
                result.add(userGroup.getUserGroupID());
            }
        }
        return result;
    }

}
