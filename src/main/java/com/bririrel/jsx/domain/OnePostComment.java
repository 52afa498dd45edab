/*
 * Holds one PostDetailsDomain_Comment in the field Post on a serializable JustForResultCodeJSX
 * subclass, with a plain getter and setter.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

public class OnePostComment extends JustForResultCodeJSX implements Serializable {

    private static final long serialVersionUID = 1L;
    private PostDetailsDomain_Comment Post;


    public PostDetailsDomain_Comment getPost() {
        return Post;
    }


    public void setPost(PostDetailsDomain_Comment post) {
        Post = post;
    }

}
