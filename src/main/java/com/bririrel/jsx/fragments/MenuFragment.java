package com.bririrel.jsx.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.fragments.BaseFragment;
import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.R;
import com.bririrel.jsx.adapter.MenuAdapter;

import java.util.ArrayList;

public abstract class MenuFragment<T> extends BaseFragment {
    Unbinder unbinder;

    @BindView(R.id.xlv_v_layout)
    XListView xlvVLayout;

    ArrayList<T> tArrayList;
    MenuAdapter menuAdapter;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_v_xlistview, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setOnClick() {
        xlvVLayout.setPullLoadEnable(false);
        xlvVLayout.setPullRefreshEnable(false);
        xlvVLayout.setOnItemClickListener((parent, view, position, id) -> {
            Object item = xlvVLayout.getAdapter().getItem(position);
            if (item != null) {
                OnItemClick(view, (T) item);
            }
        });
    }

    @Override
    public void findID() {
    }

    protected abstract void OnItemClick(View view, T o);

    @Override
    public void initValues() {
        super.initValues();
        Bundle arguments = getArguments();
        if (arguments != null) {
            tArrayList = getItemValuse(arguments);
            EMessage.obtain(parentHandler, 3);
        } else {
            EMessage.obtain(parentHandler, 2, "参数错误");
            getMyActivity().finish();
        }
    }

    protected abstract ArrayList<T> getItemValuse(Bundle arguments);

    @Override
    protected void setData() {
        super.setData();
        if (menuAdapter == null) {
            menuAdapter = getMenuAdapter();
            xlvVLayout.setAdapter(menuAdapter);
        }
        updateListView(menuAdapter, tArrayList, getMyActivity());
    }

    protected abstract MenuAdapter getMenuAdapter();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
