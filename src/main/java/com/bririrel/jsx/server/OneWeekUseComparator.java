/*
 * Orders UseInfo items by score, largest first; a null on either side compares as equal.
 */
package com.bririrel.jsx.server;

import com.bririrel.jsx.domain.UseInfo;

import java.util.Comparator;

public class OneWeekUseComparator implements Comparator<UseInfo> {
    @Override
    public int compare(UseInfo o1, UseInfo o2) {
        if (o1 != null && o2 != null) {
            return o2.getScore() - o1.getScore();//排序降序
        }
        return 0;
    }
}
