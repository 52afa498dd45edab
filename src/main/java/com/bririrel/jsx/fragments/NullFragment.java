/*
 * Placeholder fragment with no content of its own.
 */
package com.bririrel.jsx.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.zalrifen.utils.fragments.BaseFragment;

/**
 * Desc 仅仅存在于占位置的Fragment
 */
public class NullFragment extends BaseFragment {
    /**
     * Returning null gives the fragment no view, and the two callbacks below do nothing.
     */
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void setOnClick() {
    }

    @Override
    public void findID() {
    }
}
