/*
 * Favourites month view: it fetches from the ListFavorite endpoint and uses post code 11 and live
 * code 12 when items are opened.
 */
package com.bririrel.jsx.fragments;

import com.bririrel.jsx.domain.PostAndLiveMixDomains;

public class ByTime_GetPostAlive_Collect_Fragment extends ByTime_GetPostAliveFragment {



    @Override
    public boolean isHadData(PostAndLiveMixDomains postAndLiveMixDomains) {
        return postAndLiveMixDomains.getDatas().size() != 0;
    }

    @Override
    public void testSuccess2(PostAndLiveMixDomains postAndLiveDomains, String result, String jsonData, int pageIndex) {
        // The request is unpaged, so each response replaces the stored data instead of being
        // appended.
        this.postAndLiveDomains = postAndLiveDomains;
    }

    @Override
    protected String getFiled() {
        return "ListFavorite";
    }

    @Override
    protected int getWhereInLive() {
        return 12;
    }

    @Override
    protected int getWhereInPost() {
        return 11;
    }
}
