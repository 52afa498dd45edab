/*
 * Turns entries of a mixed post-and-live list into the objects and screens other code expects.
 * mixList2Show sends an entry, based on its works type, either to the post preview screen or to
 * the live play screen. For the live case it first builds an AliveListDomain with
 * ContactsBean2AliveListDomain and hands it to the player as an intent extra. The other static
 * helpers copy fields from one domain type into another, or reduce user groups to their IDs, and
 * keep no state between calls.
 */
package com.bririrel.jsx.tools;

import android.content.Context;
import android.content.Intent;

import com.bririrel.jsx.PostPreview2;
import com.bririrel.jsx.SqctoAlivePlayActivity;
import com.bririrel.jsx.domain.AliveDetailsDomain;
import com.bririrel.jsx.domain.AliveListDomain;
import com.bririrel.jsx.domain.PostAndLiveMixDomains;
import com.bririrel.jsx.domain.PostListDomain;
import com.bririrel.jsx.domain.UserGroup;

import java.util.ArrayList;

public class ToolsObject2Object {

    /**
     * 从各项列表展示
     */
    public static void mixList2Show(Context context, int whereIn2FeeModel, boolean isNeedEdit, PostAndLiveMixDomains.ContactsBean contactsBean) {
        // Works type 2 opens the post preview; every other value, unknown ones included, falls
        // through to the live player.
        if (contactsBean.getWorksType() == 2) {
            Intent intent = new Intent(context, PostPreview2.class);
            // A caller passing 9 gets no title extra, so the preview screen receives no "title"
            // key at all; any other value, such as 0, sets it.
            if (whereIn2FeeModel != 9) {
                intent.putExtra("title", "美文");
            }
            intent.putExtra("ispreview", true);
            intent.putExtra("whereIn2FeeModel", whereIn2FeeModel);
            // The edit flag is added only when true, so the receiving screen sees the key missing
            // rather than set to false when editing is off.
            if (isNeedEdit) {
                intent.putExtra("isNeedEdit", true);
            }
            // The entry's generic ID is what the preview uses as the post ID to load.
            intent.putExtra("postID_postpreview", contactsBean.getID());
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, SqctoAlivePlayActivity.class);
            // The player receives a whole AliveListDomain built from the entry rather than just an
            // ID.
            intent.putExtra("AliveListDomain", ContactsBean2AliveListDomain(contactsBean));
            intent.putExtra("whereIn2FeeModel", whereIn2FeeModel);
            // For video the same edit flag travels under the key "isMine", not "isNeedEdit", so
            // the two screens read different keys for one meaning.
            if (isNeedEdit) {
                intent.putExtra("isMine", true);
            }
            intent.putExtra("title", "视频");
            intent.putExtra("isJustNeedPlay", true);
            context.startActivity(intent);
        }
    }


    /**
     * 直播间
     */
    public static AliveListDomain convertAliveDetails2AliveList(AliveDetailsDomain aliveDetails) {
        // Copies the fields a live list item carries from a detail record, keeping the detail's
        // live ID as the list item's liveID; any field not set here stays at the new object's
        // defaults.
        AliveListDomain aliveListDomain = new AliveListDomain();
        aliveListDomain.setUserGroups(aliveDetails.getUserGroups());
        aliveListDomain.setUser(aliveDetails.getUser());
        aliveListDomain.setLiveID(aliveDetails.getLiveID());
        aliveListDomain.setIsShared(aliveDetails.isIsShared());
        aliveListDomain.setBeginTime(aliveDetails.getBeginTime());
        aliveListDomain.setBitrate(aliveDetails.getBitrate());
        aliveListDomain.setCoverURL(aliveDetails.getCoverURL());
        aliveListDomain.setEndTime(aliveDetails.getEndTime());
        aliveListDomain.setFavoriteCount(aliveDetails.getFavoriteCount());
        aliveListDomain.setLiveType(aliveDetails.getLiveType());
        aliveListDomain.setTitle(aliveDetails.getTitle());
        aliveListDomain.setPublicShareCount(aliveDetails.getPublicShareCount());
        aliveListDomain.setSchoolIDs(aliveDetails.getSchoolIDs());
        return aliveListDomain;
    }

    /**
     * 直播间
     */
    public static AliveListDomain ContactsBean2AliveListDomain(PostAndLiveMixDomains.ContactsBean contactsBean) {
        AliveListDomain aliveListDomain = new AliveListDomain();
        aliveListDomain.setUserGroups(contactsBean.getUserGroups());
        aliveListDomain.setUser(contactsBean.getUser());
        // A mixed entry has a single generic ID, which becomes the live ID here and the post ID in
        // ContactsBean2PostListDomain.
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

    /**
     * 帖子
     */
    public static PostListDomain ContactsBean2PostListDomain(PostAndLiveMixDomains.ContactsBean contactsBean) {
        // Builds a post list item from a mixed entry field by field, carrying over counts, flags,
        // images and post items, with the entry's generic ID as postID.
        PostListDomain postListDomain = new PostListDomain();
        postListDomain.setUserGroups(contactsBean.getUserGroups());
        postListDomain.setUser(contactsBean.getUser());
        postListDomain.setPostID(contactsBean.getID());
        postListDomain.setImages(contactsBean.getImages());
        postListDomain.setFavoriteCount(contactsBean.getFavoriteCount());
        postListDomain.setPostType(contactsBean.getPostType());
        postListDomain.setTitle(contactsBean.getTitle());
        postListDomain.setPublicShareCount(contactsBean.getPublicShareCount());
        postListDomain.setCreationDate(contactsBean.getCreationDate());
        postListDomain.setSchoolIDs(contactsBean.getSchoolIDs());
        postListDomain.setVideoCount(contactsBean.getViewCount());
        postListDomain.setVideoCount(contactsBean.getVideoCount());
        postListDomain.setPraiseCount(contactsBean.getPraiseCount());
        postListDomain.setFavoriteCount(contactsBean.getFavoriteCount());
        postListDomain.setReviewCount(contactsBean.getReviewCount());
        postListDomain.setImageCount(contactsBean.getImageCount());
        postListDomain.setViewCount(contactsBean.getViewCount());
        postListDomain.setPublicShareCount(contactsBean.getPublicShareCount());
        postListDomain.setPublicShareViewCount(contactsBean.getPublicShareViewCount());
        postListDomain.setIsNeedFeedback(contactsBean.isIsNeedFeedback());
        postListDomain.setHasItem(contactsBean.isHasItem());
        postListDomain.setPostItems(contactsBean.getPostItems());
        return postListDomain;
    }

    /**
     * 班级转换id
     */
    public static ArrayList<Integer> getUserGroupsIDs(ArrayList<UserGroup> userGroups) {
        // A null list yields an empty list rather than null, so callers can iterate the result
        // directly. Otherwise IDs come out in input order, with duplicates kept.
        ArrayList<Integer> classids = new ArrayList<Integer>();
        if (userGroups != null) {
            for (UserGroup userGroup : userGroups) {
                classids.add(userGroup.getUserGroupID());
            }
        }
        return classids;

    }

}
