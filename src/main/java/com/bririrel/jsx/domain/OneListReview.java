/*
 * Holds one ListReview in the field PostAndLiveMessage, extending JustForResultCodeJSX with a
 * plain getter and setter.
 */
package com.bririrel.jsx.domain;

public class OneListReview extends JustForResultCodeJSX {
    private ListReview PostAndLiveMessage;

    public ListReview getPostAndLiveMessage() {
        return PostAndLiveMessage;
    }

    public void setPostAndLiveMessage(ListReview postAndLiveMessage) {
        PostAndLiveMessage = postAndLiveMessage;
    }

}
