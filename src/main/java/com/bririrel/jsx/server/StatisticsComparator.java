/*
 * Orders Statisticss by one count chosen by the sort type: views, praises, posts or favorites. The
 * difference is returned as is for ascending order and negated for descending; any other sort type
 * compares as equal.
 */
package com.bririrel.jsx.server;

import com.bririrel.jsx.domain.Statisticss;
import com.bririrel.jsx.enums.StatisticsSortType;

import java.util.Comparator;

public class StatisticsComparator implements Comparator<Statisticss> {
    //根据什么排序
    private StatisticsSortType sortType;
    //是否正序排序
    private boolean isUP;
    public StatisticsComparator(StatisticsSortType statisticsSortType, boolean isUP) {
        this.sortType = statisticsSortType;
        this.isUP = isUP;
    }

    @Override
    public int compare(Statisticss o1, Statisticss o2) {
        switch (sortType) {
            //浏览数量
            case SCANNUM:
                // E.g. view counts 5 and 8 give -3, so o1 sorts first when ascending and, negated
                // to 3, second when descending.
                int i1 = o1.getViewCount() - o2.getViewCount();
                return isUP ? i1 : -i1;
            //点赞数量
            case GOODNUM:
                int i2 = o1.getPraiseCount() - o2.getPraiseCount();
                return isUP ? i2 : -i2;
            //评论数量
            case POSTNUM:
                int i3 = o1.getPostCount() - o2.getPostCount();
                return isUP ? i3 : -i3;
            //收藏数量
            case COLLECTNUM:
                int i4 = o1.getFavoriteCount() - o2.getFavoriteCount();
                return isUP ? i4 : -i4;
        }
        return 0;
    }
}
