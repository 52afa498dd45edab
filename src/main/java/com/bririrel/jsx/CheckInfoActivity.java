/*
 * Shows a list of student check records fetched from the server, with pull-to-refresh and
 * load-more turned off. findID sets up the list and adapter, then builds the request URL with the
 * user's token on a pool thread. It posts message 0 before the blocking fetch and 1 after it, then
 * 2 on failure (with the server message when there is one) or 7 on success. setData later pushes
 * the fetched records into the adapter. It reads allStudentChecking, which the worker thread
 * fills, so it needs a completed fetch first.
 */
package com.bririrel.jsx;

import android.os.Bundle;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;
import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.adapter.CheckInfoAdapter;
import com.bririrel.jsx.domain.AllStudentChecking;

@Deprecated
public class CheckInfoActivity extends BaseActivity {

    private XListView xlv_check;

    CheckInfoAdapter adapter;
    AllStudentChecking allStudentChecking;

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void childResume() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_checkinfo);
    }

    @Override
    public void findID() {
        xlv_check = findViewById(R.id.xlv_check);

        xlv_check.setPullLoadEnable(false);
        xlv_check.setPullRefreshEnable(false);

        adapter = new CheckInfoAdapter(this);
        xlv_check.setAdapter(adapter);

        // The request, parsing and result checks all run off the main thread; results reach the UI
        // only as parentHandler messages.
        UtilsTheadPool.runThead(() -> {
            String completeUrl = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API", "GetStudentCheckingList"}, new String[]{"ValidationToken"}, new String[]{MyApplication.getUserToken()});
            EMessage.obtain(parentHandler, 0);

            allStudentChecking = new ToolsObjectWithNet().getObjectFromNetGson(getMyActivity(), completeUrl, AllStudentChecking.class);

            EMessage.obtain(parentHandler, 1);

            // A null result means the fetch or parse produced nothing, and it is reported as
            // failure 2 with no message text.
            if (allStudentChecking == null) {
                EMessage.obtain(parentHandler, 2);
            } else {
                int resultCode = allStudentChecking.getResultCode(CheckInfoActivity.this);

                // Any result code other than 200 counts as a failure, and the server's own message
                // is passed along with it.
                if (resultCode != 200) {
                    EMessage.obtain(parentHandler, 2, allStudentChecking.getMessage());
                } else {
                    EMessage.obtain(parentHandler, 7);
                }
            }
        });
    }

    @Override
    protected void setData() {
        super.setData();
        // Dereferences allStudentChecking directly, so it is null here unless the worker thread
        // has already stored a result.
        updateListView(adapter, allStudentChecking.getStudentCheckings(), this);
    }

    @Override
    public void setOnclick() {

    }
}
