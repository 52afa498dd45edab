/*
 * Keeps user groups in two separate lists, read through getAdminUserGroups and
 * getAdminNotUserGroups, and offers a combined count and a way to clear every group's choice flag.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.util.ArrayList;

public class AllUserGroupAdminOrNot {

    private ArrayList<UserGroup> adminUserGroups;
    private ArrayList<UserGroup> adminNotUserGroups;

    /**
     * Reads the fields directly, so a null list counts as 0 and stays null.
     */
    public int size() {
        int adminNotSize = adminNotUserGroups == null ? 0 : adminNotUserGroups.size();
        int adminSize = adminUserGroups == null ? 0 : adminUserGroups.size();
        return adminNotSize + adminSize;
    }

    /**
     * Goes through the getters rather than the fields, so both fields are assigned the getters'
     * results before each group's flag is cleared.
     */
    void resetAllChoiceFlag() {
        for (UserGroup group : getAdminUserGroups()) {
            group.setChoice(false);
        }
        for (UserGroup group : getAdminNotUserGroups()) {
            group.setChoice(false);
        }
    }

    public ArrayList<UserGroup> getAdminUserGroups() {
        return adminUserGroups = Utils.createArrayNull(adminUserGroups);
    }

    public void setAdminUserGroups(ArrayList<UserGroup> adminUserGroups) {
        this.adminUserGroups = adminUserGroups;
    }

    public ArrayList<UserGroup> getAdminNotUserGroups() {
        return adminNotUserGroups = Utils.createArrayNull(adminNotUserGroups);
    }

    public void setAdminNotUserGroups(ArrayList<UserGroup> adminNotUserGroups) {
        this.adminNotUserGroups = adminNotUserGroups;
    }
}
