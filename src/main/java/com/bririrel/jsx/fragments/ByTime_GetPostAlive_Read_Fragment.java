/*
 * Shows read posts and lives by time on the shared base fragment, supplying only a field name,
 * location codes 13 and 14, an emptiness check and storage of each loaded result.
 */
package com.bririrel.jsx.fragments;

import com.bririrel.jsx.domain.PostAndLiveMixDomains;

/***
 * 按条件时间获取直播和帖子
 */
public class ByTime_GetPostAlive_Read_Fragment extends ByTime_GetPostAliveFragment {

    @Override
    protected int getWhereInPost() {
        return 13;
    }

    @Override
    protected int getWhereInLive() {
        return 14;
    }

    @Override
    protected String getFiled() {
        return "ListReaded";
    }

    @Override
    public boolean isHadData(PostAndLiveMixDomains postAndLiveDomains) {
        return postAndLiveDomains.getDatas().size() != 0;
    }

    @Override
    public void testSuccess2(PostAndLiveMixDomains postAndLiveDomains, String code, String inf, int suggestShowToUser) {
        // The stored result is the data the base fragment's list works from.
        this.postAndLiveDomains = postAndLiveDomains;
    }
}
