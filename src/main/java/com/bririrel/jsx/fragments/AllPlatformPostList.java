/*
 * Pairs two PostAll_PlatformList results, one in platformPostLists_Top and one in
 * platformPostLists, so both can be passed around as one object; each field is set and read on its
 * own and stays null until set.
 */
package com.bririrel.jsx.fragments;

import com.bririrel.jsx.domain.PostAll_PlatformList;

public class AllPlatformPostList {
    private PostAll_PlatformList platformPostLists_Top;

    public PostAll_PlatformList getPlatformPostLists_Top() {
        return platformPostLists_Top;
    }

    public void setPlatformPostLists_Top(PostAll_PlatformList platformPostLists_Top) {
        this.platformPostLists_Top = platformPostLists_Top;
    }

    private PostAll_PlatformList platformPostLists;

    public PostAll_PlatformList getPlatformPostLists() {
        return platformPostLists;
    }

    public void setPlatformPostLists(PostAll_PlatformList platformPostLists) {
        this.platformPostLists = platformPostLists;
    }
}
