/*
 * Loads the live-video list for one category: getSearchResult builds the request URL on a pool
 * thread from the token, a page size of 20, the category ID and the page, appends the optional
 * search filters, and hands the response to layoutChangeWithNetHelper together with the page
 * index. testSuccess2 adds the items to the shared platFormDomains, tagging each with its page so
 * the base class can page through them. Tapping an item converts it to an AliveListDomain and
 * opens SqctoAlivePlayActivity with it and a set of playback flags.
 */
package com.bririrel.jsx.fragments;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.AdapterView;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.SqctoAlivePlayActivity;
import com.bririrel.jsx.adapter.PlatformItemAdapter2;
import com.bririrel.jsx.adapter.PlatformItemAdapter2_Alive;
import com.bririrel.jsx.domain.AliveAll_PlatformList;
import com.bririrel.jsx.domain.AliveListDomain;
import com.bririrel.jsx.domain.Alive_PlatformListDomain;
import com.bririrel.jsx.domain.SchoolInfo;

import java.net.URLEncoder;
import java.util.ArrayList;

public class PlatformItemFragment_Live extends PlatformItemFragment<AliveAll_PlatformList> {
    @Override
    protected void getSearchResult(int pageIndex) {
        UtilsTheadPool.runThead(() -> {
            // Query parameters follow array order; PullCount is fixed at 20 items per page.
            StringBuilder stringBuilder = new StringBuilder(UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                    new String[]{"LiveApiV2", "ManagerGetLiveByType"},
                    new String[]{"ValidationToken", "PullCount", "ParentID", "CurrentPage"},
                    new String[]{MyApplication.getUserToken(), "20", platformTypeDomain.getCategoryID() + "", pageIndex + ""}));

            // 检查关键字
            String keyWords = platformSearchDomain.getKeyWords();
            if (!TextUtils.isEmpty(keyWords)) {
                // Sent only when non-empty, URL-encoded with the platform default charset so
                // spaces and reserved characters survive in the query.
                stringBuilder.append("&KeyWord=").append(URLEncoder.encode(keyWords));
            }

            // 排序方式
            int orderType = platformSearchDomain.getOrderType();
            // Order type 0 is treated as unset and omitted.
            if (orderType != 0) {
                stringBuilder.append("&OrderType=").append(orderType);
            }

            // 子类别
            String type = platformSearchDomain.getPlatformTypeDomain().getHadChoiceChildCategorys();
            // The chosen child categories arrive as one string; an empty result sends no Type
            // filter.
            if (!TextUtils.isEmpty(type)) {
                stringBuilder.append("&Type=").append(type);
            }

            // 列表为空时先发送开始加载的消息
            if (platFormDomains == null || platFormDomains.size() == 0) {
                // Message 0 is posted only when nothing is shown yet, so paging or refreshing a
                // filled list skips it.
                EMessage.obtain(parentHandler, 0);
            }

            // The page index travels with the request, and testSuccess2 treats its code argument
            // as that page number.
            new ToolsObjectWithNet().getObjectFromNetGsonWithTest_PageIndex(getMyActivity(), stringBuilder.toString(), pageIndex, AliveAll_PlatformList.class, layoutChangeWithNetHelper);

            // Message 4 is posted after the request call returns on this pool thread.
            EMessage.obtain(parentHandler, 4);
        });
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClick_ListView() {
        return (parent, view, position, id) -> {
            // Items come from the list view's adapter by position; anything that is not an
            // Alive_PlatformListDomain is ignored.
            Object object = xlvAll.getAdapter().getItem(position);
            if (object == null || !(object instanceof Alive_PlatformListDomain)) {
                return;
            }
            Alive_PlatformListDomain listDomain = (Alive_PlatformListDomain) object;

            // 转视频格式
            AliveListDomain aliveListDomain = Alive_PlatformListDomain2AliveListDomain(listDomain);

            Intent intent = new Intent(getMyActivity(), SqctoAlivePlayActivity.class);
            // Keys must match those SqctoAlivePlayActivity reads; the item itself travels as
            // AliveListDomain.
            intent.putExtra("isPlatePostOrLive", true);
            intent.putExtra("whereIn2FeeModel", 4);
            intent.putExtra("AliveListDomain", aliveListDomain);
            intent.putExtra("whereIn2FeeModel", 4);
            intent.putExtra("title", "视频");
            intent.putExtra("isJustNeedPlay", true);
            intent.putExtra("show_garden", false);
            intent.putExtra("isCanReport", true);//是否可以举报
            intent.putExtra("isNeedJudgeServiceTime", false);//无服务费的时候是否免时间限制的去判断是否有服务费
            startActivity(intent);
        };
    }

    /**
     * Copies field by field into the type the player takes; schools are reduced to their IDs in
     * list order, and each entry is cast to SchoolInfo, so getSchools must hold only SchoolInfo
     * items.
     */
    private AliveListDomain Alive_PlatformListDomain2AliveListDomain(Alive_PlatformListDomain listDomain) {
        AliveListDomain aliveListDomain = new AliveListDomain();
        aliveListDomain.setBeginTime(listDomain.getBeginTime());
        aliveListDomain.setBitrate(listDomain.getBitrate());
        aliveListDomain.setCoverURL(listDomain.getCoverURL());
        aliveListDomain.setEndTime(listDomain.getEndTime());
        aliveListDomain.setFavoriteCount(listDomain.getFavoriteCount());
        aliveListDomain.setIsFavorite(listDomain.isIsFavorite());
        aliveListDomain.setIsPraise(listDomain.isIsPraise());
        aliveListDomain.setIsPublicShareEnable(listDomain.isIsPublicShareEnable());
        aliveListDomain.setIsShared(listDomain.isIsShared());
        aliveListDomain.setLiveID(listDomain.getLiveID());
        aliveListDomain.setLiveType(listDomain.getLiveType());
        aliveListDomain.setPlayCount(listDomain.getPlayCount());
        aliveListDomain.setPraiseCount(listDomain.getPraiseCount());
        aliveListDomain.setPublicShareCount(listDomain.getPublicShareCount());
        aliveListDomain.setPublicSharePlayCount(listDomain.getPublicSharePlayCount());
        aliveListDomain.setQuality(listDomain.getQuality());
        ArrayList<Integer> schoolIDs = new ArrayList<>();
        for (int i = 0; i < listDomain.getSchools().size(); i++) {
            schoolIDs.add(((SchoolInfo) listDomain.getSchools().get(i)).getSchoolID());
        }
        aliveListDomain.setSchoolIDs(schoolIDs);
        aliveListDomain.setTitle(listDomain.getTitle());
        aliveListDomain.setUser(listDomain.getUser());
        aliveListDomain.setUserGroups(listDomain.getUserGroups());
        return aliveListDomain;
    }

    @Override
    protected PlatformItemAdapter2 getPlatformRlvAdapter() {
        // Returns a new adapter on each call; the base class calls it once and keeps the result.
        return new PlatformItemAdapter2_Alive(getMyActivity());
    }

    @Override
    public boolean isHadData(AliveAll_PlatformList t) {
        // A page with at least one item counts as data; t.getList() must be non-null here.
        return t.getList().size() != 0;
    }

    @Override
    public void testSuccess2(AliveAll_PlatformList t, String msg, String moreInfo, int code) {
        // code is the page number: the first result creates the list, page 1 on an existing list
        // replaces it, and higher pages append; after pages 1 and 2, a refresh with code 1 leaves
        // only the new page-1 items.
        if (platFormDomains == null) {
            platFormDomains = new ArrayList<>();
        } else if (code == 1) {
            // 刷新
            platFormDomains.clear();
        }

        ArrayList<Alive_PlatformListDomain> platFormDomains1 = t.getList();
        if (platFormDomains1 != null) {
            for (Alive_PlatformListDomain platFormDomain : platFormDomains1) {
                // Each item keeps its page so onRefresh and onLoadMore in the base class can pick
                // the next request.
                platFormDomain.setPageNum(code);
                platFormDomains.add(platFormDomain);
            }
        }
    }
}
