/*
 * Serves as the shared base for one category's paged list: it reads its PlatformTypeDomain from
 * the arguments, wraps it in a PlatformSearchDomain, and leaves the request (getSearchResult),
 * item clicks and the adapter to subclasses. Subclasses fill platFormDomains in their success
 * callback, tagging each item with its page number, and getDataFromNetSuccess2InitView then binds
 * or refreshes the adapter and toggles pull-to-load. Refresh and load-more read that page tag from
 * the first or last item to choose the page to request, and a search result with request code 991
 * resets the list and reloads page 1 only when the conditions changed.
 */
package com.bririrel.jsx.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.domains.JustForResultCode;
import cn.com.zalrifen.utils.fragments.BaseFragmentWithGetNet;
import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.R;
import com.bririrel.jsx.adapter.PlatformItemAdapter2;
import com.bririrel.jsx.domain.Alive_PlatformListDomain;
import com.bririrel.jsx.domain.PlatFormDomain;
import com.bririrel.jsx.domain.PlatformSearchDomain;
import com.bririrel.jsx.domain.PlatformTypeDomain;
import com.bririrel.jsx.domain.Post_PlatformListDomain;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class PlatformItemFragment<T extends JustForResultCode> extends BaseFragmentWithGetNet<T> implements XListView.IXListViewListener {

    @BindView(R.id.xlv_all)
    XListView xlvAll;

    /**
     * Created once, on the first success with data, and reused for every later render.
     */
    private PlatformItemAdapter2 platformRlvAdapter;

    /**
     * Current search conditions, built in initValues around this fragment's category and replaced
     * when the search screen returns different ones; PlatformFragment reads it to route search
     * results to the matching tab.
     */
    protected PlatformSearchDomain platformSearchDomain;

    /**
     * 当前页面数据
     */
    protected ArrayList<PlatFormDomain> platFormDomains;

    /**
     * 当前类别
     */
    PlatformTypeDomain platformTypeDomain;
    Unbinder unbinder;

    public PlatformSearchDomain getPlatformSearchDomain() {
        return platformSearchDomain;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_xlv_all, container, false);
        // Binds the @BindView fields to this view; onDestroyView releases the binding.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reached from PlatformFragment.onActivityResult, which forwards only when data is
        // non-null and holds the PlatformSearchDomain extra.
        if (requestCode == 991) {
            // 搜索返回界面
            PlatformSearchDomain searchDomain = (PlatformSearchDomain) data.getSerializableExtra("PlatformSearchDomain");
            // 判断搜索条件是否发生变化
            if (!compareSearchCondition(searchDomain, platformSearchDomain)) {
                // 发生变化
                if (platFormDomains != null) {
                    // Clearing first makes getSearchResult see an empty list, and the page-1
                    // reload then supplies the new contents.
                    platFormDomains.clear();
                }
                // 搜索修改之后的条件
                platformSearchDomain = searchDomain;
                getSearchResult(1);
            }
        }
    }

    /**
     * 判断查询条件是否有变化
     */
    private boolean compareSearchCondition(PlatformSearchDomain searchDomain1, PlatformSearchDomain searchDomain2) {
        // 检测 keyword
        String keyWords_0 = searchDomain2.getKeyWords();
        // Keywords count as unchanged when both are empty (null and empty are treated alike) or
        // both are non-empty and equal; "a" against an empty keyword is a change.
        String keyWords = searchDomain1.getKeyWords();
        // 如果其中一个为空，另一个不为空
        if (TextUtils.isEmpty(keyWords_0) ^ (TextUtils.isEmpty(keyWords))) {
            return false;
        }

        // 如果都不为空
        if (!TextUtils.isEmpty(keyWords_0) && !keyWords.equals(keyWords_0)) {
            return false;
        }


        // 检测 orderType
        int orderType_0 = searchDomain2.getOrderType();
        int orderType_1 = searchDomain1.getOrderType();
        // A different order type alone is enough to report a change.
        if (orderType_0 != orderType_1) {
            return false;
        }

        // 检测 checked
        ArrayList<PlatformTypeDomain> platformTypeDomains = searchDomain1.getPlatformTypeDomain().getChildCategorys();
        ArrayList<PlatformTypeDomain> platformTypeDomains_0 = searchDomain2.getPlatformTypeDomain().getChildCategorys();

        // Walks the first domain's child categories by index and compares checked flags only where
        // both lists hold the same category ID at that position; positions with differing IDs are
        // skipped.
        for (int i = 0; i < platformTypeDomains.size(); i++) {
            PlatformTypeDomain platformTypeDomain1 = platformTypeDomains.get(i);
            PlatformTypeDomain platformTypeDomain2 = platformTypeDomains_0.get(i);

            if (platformTypeDomain1.getCategoryID() == platformTypeDomain2.getCategoryID()) {
                // XOR is true when exactly one side is checked, meaning the selection differs.
                if (platformTypeDomain1.isChecked() ^ platformTypeDomain2.isChecked()) {
                    return false;
                }
            }
        }
        // True only when keyword, order type and every compared checked flag agree.
        return true;
    }

    @Override
    public void initValues() {
        super.initValues();
        xlvAll.setXListViewListener(this);
        // Reads the key set by PlatformFragment.initFragment; a missing or wrong-type entry fails
        // fast with IllegalArgumentException.
        Serializable serializable = getArguments().getSerializable("PlatformTypeDomain");
        if (serializable == null || !(serializable instanceof PlatformTypeDomain)) {
            throw new IllegalArgumentException("delFiles PlatformTypeDomain");
        }
        this.platformTypeDomain = (PlatformTypeDomain) serializable;

        // A fresh search domain tied to this category, so the first load uses default conditions.
        this.platformSearchDomain = new PlatformSearchDomain();
        this.platformSearchDomain.setPlatformTypeDomain(platformTypeDomain);
    }

    @Override
    public void findID() {
    }

    @Override
    protected void getDataFromNet() {
        super.getDataFromNet();
        // Every network load through this path starts from page 1.
        getSearchResult(1);
    }

    /**
     * 获取搜索结果
     *
     * @param pageIndex 页数
     */
    protected abstract void getSearchResult(int pageIndex);

    @Override
    public void setOnClick() {
        xlvAll.setOnItemClickListener(getOnItemClick_ListView());
    }

    /**
     * 获取item点击事件
     */
    protected abstract AdapterView.OnItemClickListener getOnItemClick_ListView();

    @Override
    protected void setImage() {
        super.setImage();
        xlvAll.onLoad();
    }

    @Override
    public void getDataFromNetSuccess2InitView() {
        super.getDataFromNetSuccess2InitView();
        // The adapter is built only on the first call that has data. Pull-to-load is disabled
        // while the list is null or empty and enabled otherwise, and a non-empty list is pushed to
        // the adapter again so appended pages appear.
        if (platformRlvAdapter == null && platFormDomains != null) {
            platformRlvAdapter = getPlatformRlvAdapter();
            xlvAll.setAdapter(platformRlvAdapter);
            updateListView(platformRlvAdapter, platFormDomains, getMyActivity());
        }

        if (platFormDomains == null || platFormDomains.size() == 0) {
            xlvAll.setPullLoadEnable(false);
        } else {
            xlvAll.setPullLoadEnable(true);
            // 重新渲染数据列表
            updateListView(platformRlvAdapter, platFormDomains, getMyActivity());
        }
    }

    /**
     * 获取适配器
     */
    protected abstract PlatformItemAdapter2 getPlatformRlvAdapter();

    @Override
    protected void upDataListByGetFileServerSuccess(FileServerAddr fileServerAddr) {
        // Re-renders after the file server address arrives, but only once both the adapter and
        // data exist; earlier calls do nothing.
        if (platformRlvAdapter != null && platFormDomains != null) {
            // 重新渲染数据列表（获取文件服务器地址之后）
            updateListView(platformRlvAdapter, platFormDomains, getMyActivity());
        }
    }

    @Override
    public void onRefresh() {
        // With no data, refresh only posts message 4; otherwise page 1 is reloaded only when the
        // first item carries page tag 1.
        if (platFormDomains == null || platFormDomains.size() == 0) {
            EMessage.obtain(parentHandler, 4);
        } else {
            // Items of neither known type leave pageNum at 0, which leads to message 4 without a
            // reload.
            int pageNum = 0;
            PlatFormDomain platFormDomain = platFormDomains.get(0);
            if (platFormDomain instanceof Alive_PlatformListDomain) {
                Alive_PlatformListDomain listDomain = (Alive_PlatformListDomain) platFormDomain;
                pageNum = listDomain.getPageNum();
            } else if (platFormDomain instanceof Post_PlatformListDomain) {
                Post_PlatformListDomain listDomain = (Post_PlatformListDomain) platFormDomain;
                pageNum = listDomain.getPageNum();
            }

            // For example, a list whose first item is tagged 1 reloads page 1, while one whose
            // first item is tagged 3 does not reload.
            if (pageNum == 1) {
                getSearchResult(1);
            } else {
                EMessage.obtain(parentHandler, 4);
            }
        }
    }

    @Override
    public void onLoadMore() {
        if (platFormDomains == null || platFormDomains.size() == 0) {
            EMessage.obtain(parentHandler, 4);
        } else {
            int pageNum = 0;
            // The next page comes from the last item's tag: with pages 1 and 2 loaded the last
            // item holds 2 and page 3 is requested; an item of neither known type gives 0 + 1, so
            // page 1.
            PlatFormDomain platFormDomain = platFormDomains.get(platFormDomains.size() - 1);
            if (platFormDomain instanceof Alive_PlatformListDomain) {
                Alive_PlatformListDomain listDomain = (Alive_PlatformListDomain) platFormDomain;
                pageNum = listDomain.getPageNum();
            } else if (platFormDomain instanceof Post_PlatformListDomain) {
                Post_PlatformListDomain listDomain = (Post_PlatformListDomain) platFormDomain;
                pageNum = listDomain.getPageNum();
            }

            pageNum += 1;
            getSearchResult(pageNum);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding made in initView.
        unbinder.unbind();
    }
}
