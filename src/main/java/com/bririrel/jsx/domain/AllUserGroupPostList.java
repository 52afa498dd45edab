/*
 * Wraps a list of group post entries. The getter stores what Utils.createArrayNull returns back
 * into the field, so later calls start from that stored value.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.util.ArrayList;

public class AllUserGroupPostList extends JustForResultCodeJSX {

    private ArrayList<UserGroupPostListDomain> UserGroups;

    public ArrayList<UserGroupPostListDomain> getUserGroups() {
        return UserGroups = Utils.createArrayNull(UserGroups);
    }

    public void setUserGroups(ArrayList<UserGroupPostListDomain> userGroups) {
        UserGroups = userGroups;
    }
}
