/*
 * Abstract paged post list for one user, shown in a pull-to-refresh XListView. initValues reads
 * the user, time type, school and entry mode from the arguments and asks for page 1. The refresh
 * and load-more handlers work out the page to request from numDomains, reading its first and last
 * entries. Subclasses do the fetching and supply the adapter and item click handling, and setData
 * pushes numDomains into that adapter.
 */
package com.bririrel.jsx.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.fragments.BaseFragment;
import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.R;
import com.bririrel.jsx.adapter.PostAdapter;
import com.bririrel.jsx.domain.PageNumDomain;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PostListFragment4_OneUser extends BaseFragment implements
        XListView.IXListViewListener {
    @BindView(R.id.xlv_notifacationlist)
    XListView xlvNotifacationlist;

    /**
     * This class only writes the flag: each pull sets it to false, and it goes back to true only
     * when no page has been loaded yet.
     */
    protected AtomicBoolean isShowProgress = new AtomicBoolean(true);// 使用同步,防止线程不安全

    protected int schoolsID;
    protected ArrayList<PageNumDomain> numDomains;// XListView中已加载的页
    PostAdapter postAdapter;
    protected int timeType;
    protected int userID;
    Unbinder unbinder;
    private View layout;
    protected int whereIn = 0;// 接入方式

    @Override
    public void findID() {
    }

    @Override
    protected void setImage() {
        super.setImage();
        xlvNotifacationlist.onLoad();
    }

    @Override
    protected void setData() {
        // The adapter is created and attached once, on the first call; later calls reuse it and
        // only pass the current numDomains through updateListView.
        if (postAdapter == null) {
            postAdapter = getPostAdapter();
            xlvNotifacationlist.setAdapter(postAdapter);
        }
        updateListView(postAdapter, numDomains, getMyActivity());
    }

    @Override
    public void setOnClick() {
        xlvNotifacationlist.setOnItemClickListener(getOnItemClickListener());
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup parent,
                         Bundle savedInstanceState) {
        this.layout = inflater.inflate(R.layout.activity_notifacationlist,
                parent, false);
        unbinder = ButterKnife.bind(this, layout);
        return layout;
    }

    @Override
    public void initValues() {
        super.initValues();
        xlvNotifacationlist.setPullLoadEnable(true);
        xlvNotifacationlist.setPullRefreshEnable(true);
        // Registers this fragment so the list's pull gestures reach onRefresh and onLoadMore.
        xlvNotifacationlist.setXListViewListener(this);
        Bundle arguments = getArguments();
        // Missing keys fall back to 0, which is Bundle.getInt's default. Without arguments all
        // four fields keep their current values, and page 1 is requested either way.
        if (arguments != null) {
            userID = arguments.getInt("userID");
            timeType = arguments.getInt("timeType", 0);
            schoolsID = arguments.getInt("schoolID", 0);
            whereIn = arguments.getInt("whereIn2FeeModel", 0);// 接入方式
        }

        getDataFromNetByTag(1);// 加载第一页
    }

    @Override
    public void onRefresh() {
        isShowProgress.set(false);

        // With no loaded page there is nothing to refresh from, so the progress flag is restored
        // and only message 4 is posted.
        if (numDomains == null || numDomains.size() == 0) {
            // 下拉刷新
            isShowProgress.set(true);
            EMessage.obtain(parentHandler, 4);// 取消listView正在刷新
        } else {// 请求刷新数据
            // Uses the earliest loaded page. A request is made only when it is above 1, and the
            // tag passed is that page number itself: first loaded page 3 gives tag 3, while page 1
            // gives no request.
            int pageNum = numDomains.get(0).getPageNum();
            if (pageNum - 1 > 0) {
                getDataFromNetByTag(pageNum);// 表示页码
            } else { // 前面没有新数据
                EMessage.obtain(parentHandler, 4);
            }
        }
    }

    @Override
    public void onLoadMore() {
        isShowProgress.set(false);

        if (numDomains == null || numDomains.size() == 0) {
            isShowProgress.set(true);
            EMessage.obtain(parentHandler, 4);
        } else {// 请求下一页的数据
            // Requests the page after the last loaded one, e.g. loaded pages 1 and 2 give tag 3.
            int size = numDomains.size();
            int pageNum = numDomains.get(size - 1).getPageNum();
            getDataFromNetByTag(++pageNum);// 表示页码
        }
    }

    /**
     * Implemented by subclasses to fetch the given page; it is called here with 1 at start-up and
     * from the pull handlers.
     */
    protected abstract void getDataFromNetByTag(int tag);

    protected abstract PostAdapter getPostAdapter();

    protected abstract AdapterView.OnItemClickListener getOnItemClickListener();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view binding; the bound list field becomes null afterwards, and a second
        // unbind throws.
        unbinder.unbind();
    }
}
