/*
 * This adapter, marked deprecated, works over MineMenuDomain items, declares two view types and
 * classifies each row by its MineMenu3Type.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.com.zalrifen.utils.MyBaseAdapter;

import com.bririrel.jsx.domain.MineMenuDomain;
import com.bririrel.jsx.enums.MineMenu3Type;

@Deprecated
public class MineMenu3Adapter extends MyBaseAdapter<MineMenuDomain> {
    private final int SPRINTLINE=0;
    private final int OTHER=1;
    public MineMenu3Adapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
       // Items of type SPRINLINE get type 0 and everything else gets type 1, both within the two
       // types reported by getViewTypeCount.
       return list_Data.get(position).getMineMenu3Type()== MineMenu3Type.SPRINLINE?SPRINTLINE:OTHER;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
