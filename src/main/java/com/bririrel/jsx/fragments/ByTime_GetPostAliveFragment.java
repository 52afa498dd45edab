/*
 * Abstract month view that loads a whole month from one unpaged endpoint, chosen by the subclass
 * through getFiled. It turns long-pressed items into live or post domain objects for subclass
 * hooks. Both pull gestures are turned off because each request returns the full month.
 */
package com.bririrel.jsx.fragments;

import android.view.View;

import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.domain.AliveListDomain;
import com.bririrel.jsx.domain.PostAndLiveMixDomains;
import com.bririrel.jsx.domain.PostListDomain;
import com.bririrel.jsx.tools.ToolsObject2Object;

public abstract class ByTime_GetPostAliveFragment extends ByTimeGetFragment<PostAndLiveMixDomains> {


    @Override
    public void setOnClick() {
        super.setOnClick();
        xlvVLayout.setPullLoadEnable(false);
        xlvVLayout.setPullRefreshEnable(false);
        xlvVLayout.setOnItemLongClickListener((parent, view, position, id) -> {
            Object o = xlvVLayout.getAdapter().getItem(position);
            if (o != null && o instanceof PostAndLiveMixDomains.ContactsBean) {
                PostAndLiveMixDomains.ContactsBean mix = (PostAndLiveMixDomains.ContactsBean) o;
                // worksType 1 goes to the live hook and 2 to the post hook; other types are
                // ignored, but the long press is still consumed.
                if (mix.getWorksType() == 1) {
                    AliveListDomain alive = ToolsObject2Object.ContactsBean2AliveListDomain(mix);
                    onItemLongClick_Live(view, alive);
                } else if (mix.getWorksType() == 2) {
                    PostListDomain post = ToolsObject2Object.ContactsBean2PostListDomain(mix);
                    onItemLongClick_Post(view, post);
                }
            }
            return true;
        });
    }

    @Override
    public void getNet() {
        UtilsTheadPool.runThead(() -> {
            // The path segment comes from getFiled, and the year and month come from the condition
            // set in the base class's initValues.
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API", getFiled()},
                    new String[]{"ValidationToken", "Year", "Month"},
                    new String[]{MyApplication.getUserToken(), conditionBeanOneMonth.getYear() + "", conditionBeanOneMonth.getMonth() + ""});
            ToolsObjectWithNet toolsObject = new ToolsObjectWithNet();
            // The non-paged request reports its outcome through layoutChangeWithNetHelper.
            toolsObject.getObjectFromNetGsonWithTest(getMyActivity(), url, PostAndLiveMixDomains.class, layoutChangeWithNetHelper);
        });
    }

    protected abstract String getFiled();

    /**
     * These hooks do nothing by default; subclasses override them to act on a long press.
     */
    protected void onItemLongClick_Post(View view, PostListDomain postListDomain) {

    }

    protected void onItemLongClick_Live(View view, AliveListDomain aliveListDomain) {

    }
}
