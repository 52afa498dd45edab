/*
 * Newest-post list that keeps only posts having an item or needing feedback.
 */
package com.bririrel.jsx.fragments;

@Deprecated
public class PostListFragment4_Newest_main2 extends PostListFragment4_Newest {

    @Override
    protected boolean isJustNeedNotifacation() {
        return true;
    }

}
