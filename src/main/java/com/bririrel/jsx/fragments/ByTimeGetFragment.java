/*
 * Abstract base fragment that shows one month of mixed post and live items in an XListView and
 * opens an item when it is tapped. initValues reads the month condition from the arguments, and
 * getDataFromNet starts the subclass's getNet only when that condition was found. Subclasses keep
 * each response in postAndLiveDomains. getDataFromNetSuccess2InitView then creates the adapter
 * once, recomputes the date-header flags and refreshes the list, and
 * upDataListByGetFileServerSuccess refreshes it again later. initView binds the list view, and
 * onDestroyView releases that binding.
 */
package com.bririrel.jsx.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsTime;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.domains.JustForResultCode;
import cn.com.zalrifen.utils.fragments.BaseFragmentWithGetNet;
import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.R;
import com.bririrel.jsx.adapter.PostAndLiveMixAdapter;
import com.bririrel.jsx.domain.PostAndLiveMixDomains;
import com.bririrel.jsx.domain.TimeOfPost;
import com.bririrel.jsx.tools.ToolsObject2Object;

import java.util.ArrayList;

public abstract class ByTimeGetFragment<T extends JustForResultCode> extends BaseFragmentWithGetNet<T> {

    @BindView(R.id.xlv_v_layout)
    XListView xlvVLayout;
    Unbinder unbinder;

    /**
     * Month condition taken from the fragment arguments; while it is null, getDataFromNet does not
     * fetch anything.
     */
    TimeOfPost.ConditionBeanOneMonth conditionBeanOneMonth;

    /**
     * Response data set by subclasses when a request succeeds; both refresh callbacks read its
     * list.
     */
    PostAndLiveMixDomains postAndLiveDomains;


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.item_v_xlistview, container, false);
        // The unbinder is kept so that onDestroyView can clear the bound list view.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void findID() {

    }

    @Override
    public void setOnClick() {
        xlvVLayout.setOnItemClickListener((parent, view, position, id) -> {
            Object o = xlvVLayout.getAdapter().getItem(position);
            if (o != null && o instanceof PostAndLiveMixDomains.ContactsBean) {
                PostAndLiveMixDomains.ContactsBean mix = (PostAndLiveMixDomains.ContactsBean) o;
                // worksType 2 uses the subclass's post code and any other value uses its live
                // code.
                int whereIn = mix.getWorksType() == 2 ? getWhereInPost() : getWhereInLive();
                // The third argument is true only when this instance is a
                // ByTime_GetPostAlive_MyProduct_Fragment.
                ToolsObject2Object.mixList2Show(getMyActivity(), whereIn, this instanceof ByTime_GetPostAlive_MyProduct_Fragment, mix);
            }
        });
    }

    /**
     * Created on the first successful load and reused by later loads and refreshes.
     */
    private PostAndLiveMixAdapter postAndLiveMixAdapter;

    @Override
    public void initValues() {
        super.initValues();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The condition is stored under the simple class name of ConditionBeanOneMonth.
            conditionBeanOneMonth = (TimeOfPost.ConditionBeanOneMonth) bundle.getSerializable(TimeOfPost.ConditionBeanOneMonth.class.getSimpleName());
            if (conditionBeanOneMonth == null) {
                // Posts message 2 with an error text but does not stop, so the later fetch is
                // skipped because the condition is null.
                EMessage.obtain(parentHandler, 2, "参数错误");
            }
        } else {
            EMessage.obtain(parentHandler, 2, "参数错误");
        }
    }

    // Shows the date header only on the first item of each month/day group
    private void initViewData(ArrayList<PostAndLiveMixDomains.ContactsBean> contacts) {
        // Example with dates Mar 5, Mar 5, Mar 7: item 0 shows its header, item 1 hides it and
        // item 0 gets no big bottom, while item 2 shows its header and item 1 gets a big bottom.
        // The last item's bigBottom is not set by this loop.
        for (int i = 0; i < contacts.size(); i++) {
            PostAndLiveMixDomains.ContactsBean bean = contacts.get(i);
            String[] datas = UtilsTime.getTimeWithMonthDay(bean.getCreationDate());
            if (i == 0) {
                bean.setShowTime(true);
            }
            if (i < contacts.size() - 1) {
                PostAndLiveMixDomains.ContactsBean nextBean = contacts.get(i + 1);
                String[] datasNext = UtilsTime.getTimeWithMonthDay(nextBean.getCreationDate());
                // If either date cannot be split into month and day, the pair counts as different
                // days, so the next item shows its header.
                if (datas != null && datasNext != null &&
                        datas[0].equals(datasNext[0])
                        && datas[1].equals(datasNext[1])) {
                    nextBean.setShowTime(false);
                    bean.setBigBottom(false);
                } else {
                    nextBean.setShowTime(true);
                    bean.setBigBottom(true);
                }
            }
        }
    }

    @Override
    public void getDataFromNetSuccess2InitView() {
        ArrayList<PostAndLiveMixDomains.ContactsBean> contactsBeans = postAndLiveDomains.getDatas();
        if (contactsBeans != null) {
            if (postAndLiveMixAdapter == null) {
                postAndLiveMixAdapter = new PostAndLiveMixAdapter(getMyActivity());
                xlvVLayout.setAdapter(postAndLiveMixAdapter);
            }
            // The flags must be set before updateListView so that the adapter draws the headers
            // from the current values.
            initViewData(contactsBeans);
            updateListView(postAndLiveMixAdapter, contactsBeans, getMyActivity());
        }
    }


    @Override
    protected void upDataListByGetFileServerSuccess(FileServerAddr fileServerAddr) {
        // This can run before any data has loaded, so both the data and the adapter are checked
        // first.
        if (postAndLiveDomains != null) {
            ArrayList<PostAndLiveMixDomains.ContactsBean> contactsBeans = postAndLiveDomains.getDatas();
            if (postAndLiveMixAdapter != null && contactsBeans != null) {
                updateListView(postAndLiveMixAdapter, contactsBeans, getMyActivity());
            }
        }
    }

    @Override
    protected void getDataFromNet() {
        super.getDataFromNet();
        // The fetch runs only after initValues has parsed a condition.
        if (conditionBeanOneMonth != null) {
            getNet();
        }
    }

    /**
     * Starts the request for the current month; it is called only when the condition is set.
     */
    public abstract void getNet();

    /**
     * Code passed to mixList2Show for live items (worksType other than 2).
     */
    protected abstract int getWhereInLive();

    /**
     * Code passed to mixList2Show for post items (worksType 2).
     */
    protected abstract int getWhereInPost();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This assumes initView ran, because unbinder is only assigned there.
        unbinder.unbind();
    }
}
