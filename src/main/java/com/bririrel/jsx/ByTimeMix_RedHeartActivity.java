/*
 * Lists red-heart posts by month for one teacher. The intent must carry BY_TIME_TYPE 6 and a
 * non-zero teacherID. getTimes fetches that teacher's year-and-month conditions through
 * ListSpecifiedMonthCanditon on a worker thread, and a non-empty result goes to the parent layout
 * as INIT_LAYOUT.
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

//老师的红心答复
public class ByTimeMix_RedHeartActivity extends ByTimeGetActivity<TimeOfPost> {
    protected int byTimeType;
    private int teacherID;

    @Override
    public void initIntentValuse(Intent intent) {
        super.initIntentValuse(intent);
        byTimeType = intent.getIntExtra("BY_TIME_TYPE", -1);
        teacherID = intent.getIntExtra("teacherID", 0);
        // Any other type, a missing type, or a missing or zero teacher id reports an error and
        // finishes.
        if (byTimeType != 6 || teacherID == 0) {
            EMessage.obtain(parentHandler, 2, "参数错误");
            finishByUI();
        }
    }

    @Override
    public void getTimes() {
        //ListSpecifiedMonthCanditon 获取指定老师的时间
        if (byTimeType == -1) {
            // Returns early only for the missing-extra value -1.
            finishByUI();
            return;
        }
        //根据老师获取过月份
        UtilsTheadPool.runThead(() -> {
            //我的红心获取老师的时间
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                    new String[]{"API", "ListSpecifiedMonthCanditon"},
                    new String[]{"Type", "ValidationToken", "UserID"},
                    new String[]{"4", MyApplication.getUserToken(), teacherID + ""});
            // The query sends the fixed Type 4 rather than byTimeType, with the teacher id as
            // UserID and the user token for validation.
            new ToolsObjectWithNet().
                    getObjectFromNetGsonWithTest(ByTimeMix_RedHeartActivity.this,
                            url, TimeOfPost.class, true, layoutChangeWithNetHelper);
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
