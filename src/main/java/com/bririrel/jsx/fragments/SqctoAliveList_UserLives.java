/*
 * Lists one user's live recordings in the paging list of PostListFragment4_OneUser. The click
 * action converts the chosen ListBeanX into an AliveListDomain and opens SqctoAlivePlayActivity in
 * play-only mode. getDataFromNetByTag runs on a pool thread and requests one page of
 * GetUserLiveList. It appends the entries to the shared numDomains list with their page number and
 * signals parentHandler as it goes.
 */
package com.bririrel.jsx.fragments;

import android.content.Intent;
import android.widget.AdapterView;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;
import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.SqctoAlivePlayActivity;
import com.bririrel.jsx.adapter.PostAdapter;
import com.bririrel.jsx.adapter.SqctoAliveAdapter5_OneUserLive;
import com.bririrel.jsx.domain.AliveListDomain;
import com.bririrel.jsx.domain.ListBeanX;
import com.bririrel.jsx.domain.LiveListDomain;

import java.util.ArrayList;

public class SqctoAliveList_UserLives extends PostListFragment4_OneUser implements XListView.IXListViewListener {
    @Override
    protected PostAdapter getPostAdapter() {
        return new SqctoAliveAdapter5_OneUserLive(getMyActivity());
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return (parent, view, position, id) -> {
            Object object = xlvNotifacationlist.getAdapter().getItem(position);
            if (object != null && object instanceof ListBeanX) {
                Intent intent = new Intent(getMyActivity(), SqctoAlivePlayActivity.class);
                // whereIn comes from the parent fragment and is passed on unchanged.
                intent.putExtra("whereIn2FeeModel", whereIn);
                // The extra is keyed by the simple class name of AliveListDomain, so the receiving
                // activity must read it with that same key.
                intent.putExtra(AliveListDomain.class.getSimpleName(), ListBeanX2AliveListDomain((ListBeanX) object));
                intent.putExtra("title", "视频");
                intent.putExtra("isJustNeedPlay", true);
                startActivity(intent);
            }
        };
    }

    /**
     * Copies fields one by one. Any AliveListDomain field not set here keeps its value from the
     * no-argument constructor, so a value carried by ListBeanX reaches the player only if a setter
     * call is listed here.
     */
    private AliveListDomain ListBeanX2AliveListDomain(ListBeanX listBeanX) {
        AliveListDomain aliveListDomain = new AliveListDomain();
        aliveListDomain.setBeginTime(listBeanX.getBeginTime());
        aliveListDomain.setBitrate(listBeanX.getBitrate());
        aliveListDomain.setCoverURL(listBeanX.getCoverURL());
        aliveListDomain.setEndTime(listBeanX.getEndTime());
        aliveListDomain.setFavoriteCount(listBeanX.getFavoriteCount());
        aliveListDomain.setIsFavorite(listBeanX.isIsFavorite());
        aliveListDomain.setPraiseCount(listBeanX.getPraiseCount());
        aliveListDomain.setIsPraise(listBeanX.isIsPraise());
        aliveListDomain.setIsPublicShareEnable(listBeanX.isIsPublicShareEnable());
        aliveListDomain.setIsShared(listBeanX.isIsShared());
        aliveListDomain.setLiveID(listBeanX.getLiveID());
        aliveListDomain.setLiveType(listBeanX.getLiveType());
        aliveListDomain.setPlayCount(listBeanX.getPlayCount());
        aliveListDomain.setPublicShareCount(listBeanX.getPublicShareCount());
        aliveListDomain.setPublicSharePlayCount(listBeanX.getPublicSharePlayCount());
        aliveListDomain.setQuality(listBeanX.getQuality());
        aliveListDomain.setTitle(listBeanX.getTitle());
        aliveListDomain.setUser(listBeanX.getUser());
        aliveListDomain.setUserGroups(listBeanX.getUserGroups());
        return aliveListDomain;
    }

    @Override
    public void getDataFromNetByTag(int pageIndex) {
        UtilsTheadPool.runThead(() -> {
            String url;
            // The parameters come in a different order from the posts request (UserID before
            // PageSize), but they carry the same values: token, user, page size 20 and page
            // number.
            url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"GMApi", "GetUserLiveList"},
                    new String[]{"ValidationToken", "UserID", "PageSize", "PageNumber"},
                    new String[]{MyApplication.getUserToken(), userID + "", "20", pageIndex + ""});
            StringBuilder stringBuilder = new StringBuilder(url);
            // 添加显示的类别
            if (timeType != 0) {
                stringBuilder.append("&Type=").append(timeType);
                if (timeType == 3 && schoolsID != 0)
                    stringBuilder.append("&SchoolID=").append(schoolsID);
            }
            // Messages to parentHandler: 0 only with isShowProgress set, then 1 and 4 once the
            // request returns. Then comes 2 for a null reply or a result code other than 200 (with
            // the server message in the latter case), otherwise 3 once the page is appended.
            if (isShowProgress.get())
                EMessage.obtain(parentHandler, 0);
            LiveListDomain liveListDomain = new ToolsObjectWithNet().getObjectFromNetGson(getMyActivity(), stringBuilder.toString(), LiveListDomain.class);
            EMessage.obtain(parentHandler, 1);
            EMessage.obtain(parentHandler, 4);
            if (liveListDomain == null)
                EMessage.obtain(parentHandler, 2);
            else if (liveListDomain.getResultCode(getMyActivity()) != 200)
                EMessage.obtain(parentHandler, 2, liveListDomain.getMessage());
            else {
                // numDomains is created on the first successful page. Entries are appended, so
                // earlier pages are kept, and each entry records the pageIndex it came from.
                if (numDomains == null)
                    numDomains = new ArrayList<>();
                ArrayList<ListBeanX> listBeanXES = liveListDomain.getList();
                for (int i = 0; i < listBeanXES.size(); i++) {
                    ListBeanX listBeanX = listBeanXES.get(i);
                    listBeanX.setPageNum(pageIndex);
                    numDomains.add(listBeanX);
                }
                EMessage.obtain(parentHandler, 3);
            }
        });
    }
}
