/*
 * Lists posts by month for the listing type given in BY_TIME_TYPE. The type is read and validated
 * from the intent, and getTimes asks ListMonthCanditon for that type's year-and-month conditions
 * on a worker thread. A non-empty result goes to the parent layout as INIT_LAYOUT.
 */
package com.bririrel.jsx;

import android.content.Intent;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.domain.TimeOfPost;

import java.util.ArrayList;

/**
 * 分类获取相应的帖子
 */
public class ByTimeMixPostTypeActivity extends ByTimeGetActivity<TimeOfPost> {
    protected int byTimeType;

    @Override
    public void initIntentValuse(Intent intent) {
        super.initIntentValuse(intent);
        // -1 marks a missing extra, which reports an error and finishes.
        byTimeType = intent.getIntExtra("BY_TIME_TYPE", -1);
        if (byTimeType == -1) {
            EMessage.obtain(parentHandler, 2, "参数错误");
            finishByUI();
        }
    }

    @Override
    public void getTimes() {
        // Stops here rather than querying with type -1.
        if (byTimeType == -1) {
            finishByUI();
            return;
        }
        UtilsTheadPool.runThead(() -> {
            // Type is sent as its decimal string alongside the user token.
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                    new String[]{"API", "ListMonthCanditon"}, new String[]{"Type", "ValidationToken"}
                    , new String[]{byTimeType + "", MyApplication.getUserToken()});
            new ToolsObjectWithNet().
                    getObjectFromNetGsonWithTest(ByTimeMixPostTypeActivity.this,
                            url, TimeOfPost.class, true, layoutChangeWithNetHelper
                    );
        });
    }

    @Override
    public boolean isHadData(TimeOfPost obj) {
        return obj.getDatas() != null && obj.getDatas().size() != 0;

    }

    @Override
    public void testSuccess2(TimeOfPost obj, String cIP, String urlPath, int type) {
        ArrayList<TimeOfPost.ConditionBean> datas = obj.getDatas();
        // An empty or absent list ends the screen with a no-data message instead of reaching
        // initLayout, which needs at least one entry.
        if (datas != null && datas.size() != 0) {
            EMessage.obtain(mHandler, INIT_LAYOUT, datas);
        } else {
            EMessage.obtain(parentHandler, 2, "没有找到数据");
            finishByUI();
        }
    }
}
