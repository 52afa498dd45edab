/*
 * Carries the PostID of a post being edited on top of JustForResultCodeJSX; the no-argument
 * constructor leaves PostID at 0.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

public class NewPost2Init extends JustForResultCodeJSX implements Serializable {

    private static final long serialVersionUID = 1L;
    private int PostID;

    public int getPostID() {
        return PostID;
    }

    public void setPostID(int postID) {
        PostID = postID;
    }

    public NewPost2Init(int postID) {
        super();
        PostID = postID;
    }

    public NewPost2Init() {
        super();
    }

}
