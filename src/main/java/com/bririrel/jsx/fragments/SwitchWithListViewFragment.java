/*
 * Abstract base for list screens that inflates one layout, binds its list and horizontal scroll
 * view with ButterKnife, and can place a horizontal RadioGroup inside the scroll view as a switch
 * bar. initView must run first, because it binds the views the other hooks use. initValues must
 * then run before setValuesAfterInit, which wires the list-item and switch listeners onto the
 * RadioGroup that initValues creates. Subclasses supply the list refresh and item click handling,
 * and may override onSwitchChanged or turn the bar off.
 */
package com.bririrel.jsx.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.zalrifen.utils.domains.JustForResultCode;
import cn.com.zalrifen.utils.fragments.BaseFragmentWithGetNet;
import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.R;
import com.bririrel.jsx.tools.Tools;

/**
 * 有选择器的Fragment
 */
public abstract class SwitchWithListViewFragment<T extends JustForResultCode> extends BaseFragmentWithGetNet<T> {
    
    
    protected View layout;
    Unbinder unbinder;
    
    /**
     * Created only when isNeedSwitchConditionBar returns true; otherwise it stays null, and every
     * use below is guarded by the same check.
     */
    RadioGroup radioGroup;
    
    
    @BindView(R.id.xlv_v_layout)
    XListView xlvMsgpost;
    @BindView(R.id.hsl_msgpost)
    HorizontalScrollView hsl_msgpost;
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_msgpost_sup, container, false);
        // The Unbinder is kept so that onDestroyView can clear the bound fields; it is set only
        // here.
        unbinder = ButterKnife.bind(this, layout);
        
        return layout;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();   
        // 别忘了调用unbind
        unbinder.unbind();
    }
    
    @Override
    public void getDataFromNetSuccess2InitView() {
        super.getDataFromNetSuccess2InitView();
        
        // After the base class handles a successful load, the subclass refreshes its list.
        setDataUpdataListView();
    } 
    
    
    @Override
    protected void setImage() {
        super.setImage();
        // 此处是控件初始化好之后
        xlvMsgpost.onLoad();
    }
    
    /**
     * 刷新listview的方法
     */
    protected abstract void setDataUpdataListView(); 
    
    @Override
    public void initValues() {
        super.initValues();
        
        
        if(isNeedSwitchConditionBar()) {// 需要开关条状态栏
        
        radioGroup = new RadioGroup(getMyActivity()); // 创建一个RadioGroup对象
        radioGroup.setOrientation(LinearLayout.HORIZONTAL); // 设置方向为水平
        

        // LayoutParams(-1,-1) means MATCH_PARENT for both width and height.
        hsl_msgpost.addView(radioGroup,new ViewGroup.LayoutParams(-1,-1));// 将该RadioGroup添加至该HorizontalScrollView中 
        }
        
    }
    /**
     * 是否需要开关条屏状态
     */
    protected boolean isNeedSwitchConditionBar(){
        // Subclasses return false to skip creating the RadioGroup and attaching its listeners.
        return true;
    }
    @Override
    protected void setValuesAfterInit() {
        super.setValuesAfterInit();
        
        if(isNeedSwitchConditionBar()) {// 需要开关条状态栏
        Tools.setRadioButtonTextSizeByGroup(getMyActivity(), radioGroup);
        }
        // xlv_msgpost的条目单机事件
        xlvMsgpost.setOnItemClickListener((parent, view, position, id) -> {
            // A null item is dropped here, so OnItemClickListener is only ever called with a
            // non-null item.
            Object item = (Object) xlvMsgpost.getAdapter().getItem(position);
            if (null == item)
                return;
            
            OnItemClickListener(item);
        });
        if(isNeedSwitchConditionBar()) {// 需要开关条状态栏
        radioGroup.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            // 重新设置RadioButton的字号
            Tools.setRadioButtonTextSizeByGroup(getMyActivity(), group);
            
            onSwitchChanged(group, checkedId);
        });
    }
    }
    
    
    /**
     * Empty by default; it runs after the button text sizes have been reset, so overrides see the
     * updated group.
     */
    protected void onSwitchChanged(RadioGroup group, int checkedId) {
    }

    
    protected abstract void OnItemClickListener(Object item);

}
