/*
 * Holds a list of user entries and derives three summaries from it: the highest score, the highest
 * count, and the users whose count is above zero. Each summary treats a null list as empty instead
 * of failing.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.util.ArrayList;

public class AllUseInfo extends JustForResultCodeJSX {

    private ArrayList<UseInfo> Users;

    /**
     * The running maximum starts at 0, so an empty list, or one where every score is negative,
     * yields 0. Scores 3, 7, 5 give 7.
     */
    public int getMax() {
        if (Users == null) {
            return 0;
        }
        int max = 0;
        for (int i = 0; i < Users.size(); i++) {
            if (max < Users.get(i).getScore()) {
                max = Users.get(i).getScore();
            }
        }
        return max;
    }

    /**
     * Tracks the index of the largest count, starting from the first entry, so a list of negative
     * counts returns its true maximum. Counts 2, 5, 5 keep index 1, because the strict less-than
     * leaves ties alone.
     */
    public int getMaxCount() {
        if (Users == null || Users.isEmpty()) {
            return 0;
        }
        int maxPos = 0;
        for (int i = 0; i < Users.size(); i++) {
            if (Users.get(maxPos).getCount() < Users.get(i).getCount()) {
                maxPos = i;
            }
        }
        return Users.get(maxPos).getCount();
    }

    public ArrayList<UseInfo> getUsers() {
        return Users = Utils.createArrayNull(Users);
    }

    /**
     * Builds a new list each call that shares the same entry objects. Changing an entry through it
     * changes the stored user, but adding to the list does not.
     */
    public ArrayList<UseInfo> getHadCountUsers() {
        ArrayList<UseInfo> useInfos = new ArrayList<>();
        if (Users == null) {
            return useInfos;
        }
        for (int i = 0; i < Users.size(); i++) {
            if (Users.get(i).getCount() > 0) {
                useInfos.add(Users.get(i));
            }
        }
        return useInfos;
    }

    public void setUsers(ArrayList<UseInfo> users) {
        Users = users;
    }
}
