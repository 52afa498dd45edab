/*
 * Carries data for editing a post's uploaded images: IDs to remove, an edit type, a list of upload
 * items, a start position and a post ID. It passes null to the MessageEvent constructor and keeps
 * the five values in mutable fields with plain getters and setters.
 */
package com.bririrel.jsx;

import com.bririrel.jsx.domain.PostUploadDomain;
import com.bririrel.jsx.enums.PostEditType;

import java.util.ArrayList;

public class PostUploadImgEvent extends MessageEvent {

   /**
    * The lists are stored by reference, not copied, so changes the sender makes after construction
    * show through the getters. Setters replace values without checks, and null is accepted.
    */
   private ArrayList<Integer> removeIDs;
   private PostEditType postEditType;
   private ArrayList<PostUploadDomain> postUploadDomains;
   /**
    * Stored as given with no range check; any int, including a negative one, passes through.
    */
   private int startPos;
    private int postID;

    public PostUploadImgEvent(ArrayList<Integer> removeIDs, PostEditType postEditType, ArrayList<PostUploadDomain> postUploadDomains, int startPos, int postID) {
        super(null);
        this.removeIDs = removeIDs;
        this.postEditType = postEditType;
        this.postUploadDomains = postUploadDomains;
        this.startPos = startPos;
        this.postID = postID;
    }

    public ArrayList<Integer> getRemoveIDs() {
        return removeIDs;
    }

    public void setRemoveIDs(ArrayList<Integer> removeIDs) {
        this.removeIDs = removeIDs;
    }

    public PostEditType getPostEditType() {
        return postEditType;
    }

    public void setPostEditType(PostEditType postEditType) {
        this.postEditType = postEditType;
    }

    public ArrayList<PostUploadDomain> getPostUploadDomains() {
        return postUploadDomains;
    }

    public void setPostUploadDomains(ArrayList<PostUploadDomain> postUploadDomains) {
        this.postUploadDomains = postUploadDomains;
    }

    public int getStartPos() {
        return startPos;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public int getPostID() {
        return postID;
    }

    public void setPostID(int postID) {
        this.postID = postID;
    }
}
