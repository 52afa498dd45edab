/*
 * Abstract base for a screen with a horizontally scrolling row of tag radio buttons above a frame.
 * After each base getDataFromNet, subclasses load their tags in initItemData and pass them to
 * initRadioGroup. initRadioGroup rebuilds the row, stretches the buttons to fill the screen width,
 * optionally places a hidden badge per tag, and finally calls initFragment with the finished
 * group. To get badges, setNeedRedPoint must be called before initRadioGroup; showTagPoint and
 * hiddenTagPoint then toggle them by tag name.
 */
package com.bririrel.jsx.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.domains.JustForResultCode;
import cn.com.zalrifen.utils.fragments.BaseFragmentWithGetNet;

import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.MoreItemDomain;
import com.bririrel.jsx.tools.Tools;
import com.bririrel.jsx.view.BadgeView;

import java.util.ArrayList;
import java.util.HashMap;

// 传入参数是一个对象，这个对象必须是JustForResultCode的子类，作用是用于解析网络数据
public abstract class SwitchFragment<T extends JustForResultCode> extends BaseFragmentWithGetNet<T> {
    /**
     * Set in initView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.fl_platform)
    FrameLayout frameLayout;
    @BindView(R.id.hsl_msgpost)
    HorizontalScrollView hslMsgpost;
    protected View layout;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_plateform, container, false);
        unbinder = ButterKnife.bind(this, layout);
        return layout;
    }

    @Override
    public void findID() {

    }

    @Override
    public void setOnClick() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait shows the tag row and landscape hides it; any other orientation value leaves it
        // unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)//1 竖屏
        {
            hslMsgpost.setVisibility(View.VISIBLE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)//2 横屏
        {
            hslMsgpost.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isNeed2GetFileServer() {
        // No file server lookup is requested, so the empty upDataListByGetFileServerSuccess is not
        // needed.
        return false;
    }

    @Override
    protected void upDataListByGetFileServerSuccess(FileServerAddr addrFromNet) {

    }

    @Override
    protected void getDataFromNet() {
        // initItemData runs after the base fetch each time data is requested.
        super.getDataFromNet();
        initItemData();
    }

    protected abstract void initItemData();

    /**
     * Tag names that get a badge; null means no tag matches.
     */
    private String[] redPointSet;
    /**
     * Once set, this stays true; it decides whether initRadioGroup wraps the row in a
     * RelativeLayout for badges.
     */
    private boolean isNeedRedPoint;

    /**
     * It only stores the names, so it must come before initRadioGroup to have any effect.
     */
    protected void setNeedRedPoint(String[] idToStringArray) {
        isNeedRedPoint = true;
        redPointSet = idToStringArray;
    }

    /**
     * Names are compared with exact, case-sensitive equals in a linear scan.
     */
    private boolean isThisTagIsNeedPoint(String tagString) {
        if (redPointSet == null) {
            return false;
        }
        for (String aRedPointSet : redPointSet) {
            if (aRedPointSet.equals(tagString)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps a tag name to its badge and x position. It is cleared on each rebuild, and a repeated
     * name keeps only its last badge.
     */
    private HashMap<String, ViewAndLoca> locationByTag = new HashMap<>();

    /**
     * Pairs a badge with the horizontal pixel offset at which it sits over its button.
     */
    public class ViewAndLoca {
        private BadgeView bv;
        private int locaInt;

        public ViewAndLoca(BadgeView bv, int locaInt) {
            this.bv = bv;
            this.locaInt = locaInt;
        }

        public BadgeView getBadgeView() {
            return bv;
        }

        public int getLocaInt() {
            return this.locaInt;
        }

        /**
         * The badge goes at the stored x and 5 pixels from the top of the wrapping RelativeLayout.
         */
        public void initLoca() {
            getBadgeView().setX(getLocaInt());
            getBadgeView().setY(5.0F);
        }
    }

    protected void initRadioGroup(ArrayList<? extends MoreItemDomain> tagList) {
        // Example at 2x density: 50dp is 100px and 15dp is 30px. Names of length 2 and 4 need 200
        // + 30 + 90 = 320px. On a 720px screen, diff = (720 - 320) / 2 = 200, giving widths 330
        // and 390 that fill exactly 720.
        int defaultItemWidth = UtilsPic.Dp2Px(getMyActivity(), 50);// 什么都不改的情况下采用50dp作为默认的按钮长度，经过初始化后，如果整体小于整个屏幕宽度，就加上偏移量，大于则按照默认算
        int addLenghtNotFirst = UtilsPic.Dp2Px(getMyActivity(), 15);// 大于1的按钮每个字符多15dp
        // Removing the old row and badges makes repeated calls rebuild from scratch instead of
        // stacking rows.
        hslMsgpost.removeAllViews();
        locationByTag.clear();
        RadioGroup radioGroup = new RadioGroup(getMyActivity());
        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        RelativeLayout relativeLayout = null;
        if (isNeedRedPoint) relativeLayout = new RelativeLayout(getMyActivity());
        // A null or empty list adds nothing and skips initFragment, leaving the row empty.
        if (tagList != null && tagList.size() != 0) {
            float useLegth = tagList.size() * defaultItemWidth;// 寻找使用的长度
            for (MoreItemDomain s : tagList) {
                useLegth = useLegth + (s.getNameLenght() - 1) * addLenghtNotFirst;
            }
            int maxItemWidth = UtilsPic.getwindwsWaH(getMyActivity())[0];// 屏幕宽度
            float diff = 0;// 每个按钮分摊的额外宽度
            if (useLegth < maxItemWidth)
                diff = 1.0F * (maxItemWidth - useLegth) / (tagList.size());// 偏移量平均分摊
            int itemWidth = 0;
            int x = 0;
            for (int i = 0; i < tagList.size(); i++) {
                RadioButton tempRB = (RadioButton) View.inflate(getMyActivity(), R.layout.radiobutton_main_select, null);
                MoreItemDomain tag = tagList.get(i);
                // The ID equals the list index, so a checked ID maps straight back to its position
                // in tagList.
                tempRB.setId(i);// 设置id
                String tagString = tag.getName();
                tempRB.setText(tagString);
                tempRB.setPadding(tempRB.getPaddingLeft(), tempRB.getPaddingTop(),
                        tempRB.getPaddingRight(), tempRB.getPaddingBottom());
                tempRB.setChecked(i == 0);// 默认选中第一个
                // Base width, plus 15dp for each character after the first, plus the even share of
                // leftover space.
                itemWidth = (int) (defaultItemWidth + (tag.getNameLenght() - 1) * addLenghtNotFirst + diff);
                if (relativeLayout != null && isThisTagIsNeedPoint(tagString)) {
                    // 需要红点的标签在这里添加红点
                    BadgeView unreadMsgPoint = new BadgeView(getMyActivity());
                    unreadMsgPoint.setVisibility(View.GONE);
                    relativeLayout.addView(unreadMsgPoint);
                    // Badge x is the button's left edge plus half its width plus (length / 2) ×
                    // 15dp. For the second tag above, 330 + 195 + 2 × 30 = 585.
                    locationByTag.put(tagString, new ViewAndLoca(unreadMsgPoint,
                            x + itemWidth / 2 + (tag.getNameLenght() / 2) * addLenghtNotFirst));// 设置x轴偏移量
                }
                // x accumulates each button's left edge for the next badge.
                x += itemWidth;
                ELog.i("initTypeLayout", "itemW=" + itemWidth + ",diff=" + diff);
                if (itemWidth != 0) {
                    radioGroup.addView(tempRB, new ViewGroup.LayoutParams(itemWidth,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                } else {
                    radioGroup.addView(tempRB, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }

            }
            // With badges, the RelativeLayout holds both the badges and the group so the badges
            // can be placed over the buttons.
            if (relativeLayout != null) {
                relativeLayout.addView(radioGroup, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                hslMsgpost.addView(relativeLayout);
            } else {
                hslMsgpost.addView(radioGroup, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Badges are positioned only after the layout holds them; tags without an entry in
            // locationByTag are skipped.
            if (relativeLayout != null) {
                for (MoreItemDomain s : tagList) {//只有在有小红点的时候才 启动小红点初始化的程序

                    if (locationByTag.containsKey(s.getName())) {
                        locationByTag.get(s.getName()).initLoca();
                    }
                }
            }
            Tools.setRadioButtonTextSizeByGroup(getMyActivity(), radioGroup);
            // A single tag gives no choice, so the row and group are hidden; otherwise both are
            // shown.
            if (tagList.size() == 1) {
                hslMsgpost.setVisibility(View.GONE);
                radioGroup.setVisibility(View.GONE);
            } else {
                hslMsgpost.setVisibility(View.VISIBLE);
                radioGroup.setVisibility(View.VISIBLE);
            }
            // Called last so the subclass receives the group with all buttons added and the first
            // one checked.
            initFragment(radioGroup);
        }

    }

    /**
     * Does nothing for a tag without a badge; badges start hidden.
     */
    protected void hiddenTagPoint(String tagString) {
        if (locationByTag.containsKey(tagString)) {
            locationByTag.get(tagString).getBadgeView().setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing for a tag without a badge.
     */
    protected void showTagPoint(String tagString) {
        if (locationByTag.containsKey(tagString)) {
            locationByTag.get(tagString).getBadgeView().setVisibility(View.VISIBLE);
        }
    }

    protected abstract void initFragment(RadioGroup radioGroup);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super releases the bound views when the view is torn down.
        unbinder.unbind();
    }
}
