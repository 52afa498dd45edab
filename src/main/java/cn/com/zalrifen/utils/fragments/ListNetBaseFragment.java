/*
 * Base fragment that shows network data in a pull-to-refresh XListView. initView inflates the
 * list, and setOnClick wires item clicks and, if enabled, refresh and load-more. Subclasses fill
 * one shared list through setDatas and clearAllData. When the parent reports loaded data,
 * getDataFromNetSuccess2InitView creates the subclass adapter once and pushes the list into it,
 * and a later file-server callback repeats that push if data already exists.
 */
package cn.com.zalrifen.utils.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.R;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.domains.JustForResultCode;
import cn.com.zalrifen.utils.views.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @param <T> you data bean 继承       extends JustForResultCode
 * @param <E> yourowm List<E>
 *
 *            不在封装初始化数据
 */
public abstract class ListNetBaseFragment<E, T extends JustForResultCode> extends BaseFragmentWithGetNet<T> implements XListView.IXListViewListener {
    private XListView xListView;
    /**
     * Accumulates across setDatas calls and empties only through clearAllData, so a subclass that
     * reloads a first page must clear it first.
     */
    private ArrayList<E> datas = new ArrayList<>();
    private MyBaseAdapter<E> myBaseAdapter;

    /**
     * 获取fileserver成功回调
     *
     * @param fileServerAddr
     */
    @Override
    protected void upDataListByGetFileServerSuccess(FileServerAddr fileServerAddr) {
        // Skips the update before the first successful load (no adapter yet) or while the list is
        // empty.
        if (myBaseAdapter != null && datas.size() != 0)
            updateListView(myBaseAdapter, datas, getMyActivity());

    }

    @Override
    public void onRefresh() {
        // Reached only when isNotNeedRefresh returns false, since setOnClick registers this
        // fragment as the list listener only in that case.
        throw new IllegalArgumentException("not Override onRefresh");
    }

    @Override
    public void onLoadMore() {
        throw new IllegalArgumentException("not Override onLoadMore");
    }

    @Override
    public void getDataFromNetSuccess2InitView() {
        super.getDataFromNetSuccess2InitView();
        // Creates the adapter once and keeps it, so later loads reuse it and only refresh its
        // contents.
        if (myBaseAdapter == null) {
            myBaseAdapter = getMyBaseAdapter();
            xListView.setAdapter(myBaseAdapter);
        }
        updateListView(myBaseAdapter, datas, getMyActivity());
    }

    protected void setDatas(List<E> es) {
        this.datas.addAll(es);
    }

    protected void clearAllData() {
        this.datas.clear();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before setOnClick and getDataFromNetSuccess2InitView, which both use
        // xListView without a null check.
        xListView = (XListView) View.inflate(getMyActivity(), R.layout.item_xlv, null);
        return xListView;
    }

    @Override
    public void setOnClick() {
        //1. 设置是否需要刷新
        if (isNotNeedRefresh()) {
            xListView.setPullLoadEnable(false);
            xListView.setPullRefreshEnable(false);
        } else {
            xListView.setPullLoadEnable(true);
            xListView.setPullRefreshEnable(true);
            xListView.setXListViewListener(this);
        }

        xListView.setOnItemClickListener((parent, view, position, id) ->
                OnItemClick((E) xListView.getAdapter().getItem(position), position));


    }

    /**
     * list的子条目的点击事件
     *
     * @param item
     */
    protected abstract void OnItemClick(E item, int position);

    /**
     * 获取子类list的适配器
     *
     * @return
     */
    protected abstract MyBaseAdapter<E> getMyBaseAdapter();


    /**
     * Defaults to disabling pull refresh and load more; a subclass returning false must also
     * override onRefresh and onLoadMore.
     */
    protected boolean isNotNeedRefresh() {
        return true;
    }

}
