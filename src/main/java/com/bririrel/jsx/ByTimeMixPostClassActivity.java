/*
 * Lists posts by month for one user group. The group id comes from the UserGroup_id extra, and
 * getTimes fetches that group's year-and-month conditions on a worker thread. The result goes to
 * the parent layout as INIT_LAYOUT.
 */
package com.bririrel.jsx;

import android.content.Intent;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.domain.TimeOfPost;

/**
 * 根据分班获取帖子
 */
public class ByTimeMixPostClassActivity extends ByTimeGetActivity<TimeOfPost> {
    int userGroupID;

    @Override
    public void initIntentValuse(Intent intent) {
        super.initIntentValuse(intent);
        userGroupID = intent.getIntExtra("UserGroup_id", 0);
        // 0 is also the default when the extra is absent, so both cases report an error and
        // finish.
        if (userGroupID == 0) {
            EMessage.obtain(parentHandler, 2, "参数错误");
            finishByUI();
        }
    }

    @Override
    public void getTimes() {
        //根据分班获取月份
        if (userGroupID != 0)
            UtilsTheadPool.runThead(() -> {
                // The user token and group id go into the GetUserGroupYear query.
                String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                        new String[]{"API", "GetUserGroupYear"},
                        new String[]{"ValidationToken", "UserGroupID"},
                        new String[]{MyApplication.getUserToken(), userGroupID + ""});
                new ToolsObjectWithNet().
                        getObjectFromNetGsonWithTest(ByTimeMixPostClassActivity.this,
                                url, TimeOfPost.class, true, layoutChangeWithNetHelper);
            });
    }

    @Override
    public boolean isHadData(TimeOfPost obj) {
        // A response counts as data only when its list exists and has at least one entry.
        return obj.getDatas() != null && obj.getDatas().size() != 0;

    }

    @Override
    public void testSuccess2(TimeOfPost obj, String cIP, String urlPath, int type) {
        EMessage.obtain(mHandler, INIT_LAYOUT, obj.getDatas());
    }
}
