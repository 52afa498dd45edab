/*
 * Shows a titled grid of ShowDomain items that the user toggles, plus an "all" text that checks or
 * clears every item at once. Check state lives on the ShowDomain objects in a private list copy.
 * Every UI change is posted as a message code through EMessage.obtain and applied in MyHandler,
 * which creates the grid adapter on first use and pushes a Vector copy of the list to it on the UI
 * thread. setShowDomains replaces the list and recomputes the divider flags and the all-checked
 * state. An item click toggles that one item; in single-choice mode it clears all the others
 * first. The host Context must be an Activity.
 */
package com.bririrel.jsx.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.IllegalStateException_Adapter;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.WeakReferenceHandler;

import com.bririrel.jsx.R;
import com.bririrel.jsx.adapter.MoreCheckBoxAdapter;
import com.bririrel.jsx.domain.ShowDomain;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MoreCheckBox extends FrameLayout {

    private String mainTitle;
    private boolean isShowAll;
    /**
     * A new ArrayList that holds the same ShowDomain objects as the caller's list, so checked
     * flags set here are visible to the caller.
     */
    private ArrayList<ShowDomain> showDomains=new ArrayList<>();
    private MoreCheckBoxAdapter moreCheckBoxAdapter;
    private Context context;
    private int num_row;
    private boolean isSingleChoice=false;

    /**
     * Drops every pending message and callback on mHandler, so no queued UI update runs
     * afterwards.
     */
    public void destory(){
        if (mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Turning single choice on also hides the all toggle through setShowAll(false); turning it off
     * leaves the toggle hidden until setShowAll(true) is called.
     */
    public void setSingleChoice(boolean singleChoice) {
        isSingleChoice = singleChoice;
        if (singleChoice){
            setShowAll(false);
        }
    }

    /**
     * Returns silently if any argument is null. Otherwise, on the UI thread, it copies dataList
     * into a new Vector and hands it to the adapter while holding the adapter's lock.
     */
    protected <T> void updateListView(final IllegalStateException_Adapter adapter_today,
                                      final ArrayList<T> dataList,
                                      final Activity activity) {
        if (adapter_today == null || dataList == null || activity == null)
            return;
        activity.runOnUiThread(() -> {
            Vector<T> vector = new Vector<>(dataList);
            synchronized (adapter_today) {
                adapter_today.setVector(vector);
            }
        });
    }

    /**
     * Colors the all toggle with the button color when every item is checked and gray otherwise;
     * the padding is reapplied on each call.
     */
    private void setHadSelectAll(boolean checkedAll) {
        tvAllMorebox.setPadding(UtilsPic.Dp2Px(context,15),UtilsPic.Dp2Px(context,5),UtilsPic.Dp2Px(context,15),UtilsPic.Dp2Px(context,5));
        if (checkedAll){
            tvAllMorebox.setTextColor(getResources().getColor(R.color.button));
        }else {
            tvAllMorebox.setTextColor(Color.GRAY);
        }
    }

    public void setShowDomains(List<? extends ShowDomain> showDomains) {
        // Null or empty input switches the all toggle to its disabled no-item text; the stored
        // list then becomes an empty list, never null.
        if (showDomains==null||showDomains.size()==0){
            setNoItem();
        }else {
            setHadItem();
        }
        this.showDomains = showDomains == null ? new ArrayList<>() : new ArrayList<>(showDomains);
        setNeedsRightLine();
        getCheckedNum();
        EMessage.obtain(mHandler,UPDATA_GB);
    }

    private void setNoItem() {
        tvAllMorebox.setText("无分类");
        tvAllMorebox.setEnabled(false);
    }

    private void setHadItem() {
        tvAllMorebox.setText("全部");
        tvAllMorebox.setEnabled(true);
    }

    /**
     * Applies each message code to the ref: UPDATA_GB refreshes the grid, SET_TITLE sets the
     * title, SET_SELECT_ALL recolors the toggle and SET_SHOW_SELECT_ALL shows or hides it; msg.obj
     * carries the matching String or Boolean.
     */
    private static class MyHandler extends WeakReferenceHandler<MoreCheckBox> {
        public MyHandler(MoreCheckBox cls) {
            super(cls);
        }

        @Override
        public void WeakReferenceHandleMessage(MoreCheckBox ref, Message msg) {
            switch (msg.what){
                case UPDATA_GB:
                    // The adapter is created on the first grid refresh; ref.context is cast to
                    // Activity for updateListView.
                    if (ref.moreCheckBoxAdapter==null){
                        ref.moreCheckBoxAdapter = new MoreCheckBoxAdapter(ref.context);
                        ref.gvChildMorebox.setAdapter(ref.moreCheckBoxAdapter);
                    }
                    ref.updateListView(ref.moreCheckBoxAdapter,ref.showDomains, (Activity) ref.context);
                    break;
                case SET_TITLE:
                    ref.tvTitleMorebox.setText((String)msg.obj);
                    break;
                case SET_SELECT_ALL:
                    ref.setHadSelectAll((Boolean)msg.obj);
                    break;
                case SET_SHOW_SELECT_ALL:
                    ref.tvAllMorebox.setVisibility(((Boolean)msg.obj)?VISIBLE:GONE);
                    break;
            }
        }
    }

    private static final int UPDATA_GB=1;
    private static final int SET_TITLE=2;
    private static final int SET_SELECT_ALL=3;
    private static final int SET_SHOW_SELECT_ALL=4;
    private MyHandler mHandler;

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
        EMessage.obtain(mHandler,SET_TITLE,mainTitle);
    }

    public void setShowAll(boolean showAll) {
        isShowAll = showAll;
        EMessage.obtain(mHandler,SET_SHOW_SELECT_ALL,showAll);
    }

    /**
     * Needs the bound grid, so it works only after construction; changing the column count also
     * recomputes the divider flags.
     */
    public void setNum_row(int num_row) {
        this.num_row = num_row;
        gvChildMorebox.setNumColumns(num_row);
        setNeedsRightLine();
    }

    /**
     * Hides an item's right divider when the item ends a row, is the last item, has an empty name,
     * or is followed by an empty-named item. Example with num_row 3 and five named items: indexes
     * 0, 1 and 3 show the line, while 2 and 4 do not. With num_row 0 it returns early, which also
     * avoids a modulo by zero.
     */
    private void setNeedsRightLine() {
        if (showDomains==null || num_row==0)return;
        for (int index=0;index<showDomains.size();index++){
            int current=index+1;
            if (current%num_row==0 ||index==showDomains.size()-1||TextUtils.isEmpty(showDomains.get(index).getName())||(current<showDomains.size() && TextUtils.isEmpty(showDomains.get(current).getName()))){
                showDomains.get(index).setShowRightLine(false);
            }else {
                showDomains.get(index).setShowRightLine(true);
            }
        }
        EMessage.obtain(mHandler,UPDATA_GB);
    }

    public MoreCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView(context);
    }

    @BindView(R.id.tv_title_morebox)
    TextView tvTitleMorebox;
    @BindView(R.id.tv_all_morebox)
    TextView tvAllMorebox;
    @BindView(R.id.gv_child_morebox)
    MyGridView gvChildMorebox;


    private void initView(Context context) {
        // mHandler is created first because every setter posts to it; ButterKnife then binds the
        // annotated fields against the inflated view.
        mHandler=new MyHandler(this);
        View inflate = View.inflate(context, R.layout.morecheckbox, null);
        ButterKnife.bind(this,inflate);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(inflate,layoutParams);

        initSetOnClick();
    }

    private void initSetOnClick() {
        gvChildMorebox.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            // The clicked item is matched back to the list copy by categoryID; with duplicate IDs
            // the first match wins, and an unmatched item is ignored.
            Object object = gvChildMorebox.getAdapter().getItem(position);
            if (object!=null && object instanceof ShowDomain){
                ShowDomain showDomain = getShowDomain((ShowDomain) object);
                if (showDomain==null){
                    return;
                }
                // In single choice, all items are cleared before the toggle, so clicking the
                // already-checked item leaves it checked: it is cleared to false, then flipped
                // back to true.
                if (isSingleChoice){
                    reSetAllFalse();
                }
                showDomain.setChecked(!showDomain.isChecked());
                ELog.i("setOnItemClickListener",showDomain.getCategoryID()+"");
                EMessage.obtain(mHandler,UPDATA_GB);
                // Only multi-choice clicks refresh the all toggle's color.
                if (!isSingleChoice){
                    getCheckedNum();
                }
            }
        });

        tvAllMorebox.setOnClickListener((View view) -> {
           // Flips everything: if every item was checked, all are cleared; otherwise all become
           // checked. getCheckedNum posts the old all-state first, and the later SET_SELECT_ALL
           // with the flipped value is handled after it, so the toggle ends in the new color.
           boolean isAllCheck=getCheckedNum();
            for (ShowDomain showDomain:showDomains){
                showDomain.setChecked(!isAllCheck);
            }
            EMessage.obtain(mHandler,SET_SELECT_ALL,!isAllCheck);
            EMessage.obtain(mHandler,UPDATA_GB);
        });
    }

    private void reSetAllFalse() {
        for (ShowDomain showDomain:showDomains){
            showDomain.setChecked(false);
        }
    }

    /**
     * Returns true only when every item is checked, and false for an empty list; it also posts
     * that result as SET_SELECT_ALL for the toggle color, while the count itself stays internal.
     */
    private boolean getCheckedNum() {
        if (showDomains==null||showDomains.size()==0){
            EMessage.obtain(mHandler,SET_SELECT_ALL,false);
            return false;
        }
        int num=0;
        for (int i=0;i<showDomains.size();i++){
            if (showDomains.get(i).isChecked()){
                num++;
            }
        }
        boolean isAllCheck=false;
        if (num==showDomains.size()){
            isAllCheck=true;
        }
        EMessage.obtain(mHandler,SET_SELECT_ALL,isAllCheck);
        return isAllCheck;
    }

    /**
     * Linear search by categoryID that returns the first matching item, or null when none matches.
     */
    private ShowDomain getShowDomain(ShowDomain showDomain) {
        for (int i=0;i<showDomains.size();i++) {
            ShowDomain domain = showDomains.get(i);
            if (showDomain.getCategoryID() == domain.getCategoryID()) {
                return domain;
            }
        }
        return null;
    }
}
