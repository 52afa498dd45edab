/*
 * Plugs the parent view into LeaveListFragment: it picks the parent adapter, fetches pages of the
 * current user's own leave requests, opens AskLeaveNormalDetails when a leave is tapped, and
 * builds the pending text around the approving manager's name. On destroy it saves the first
 * loaded leave's ID in shared preferences.
 */
package com.bririrel.jsx.fragments;

import android.content.Intent;
import android.widget.AdapterView;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsSPWriteRead;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.AskLeaveNormalDetails;
import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.adapter.AskLeaveAdapter;
import com.bririrel.jsx.adapter.AskLeaveParentAdapter;
import com.bririrel.jsx.domain.AskLeaves;

/**
 * Fragment 获得家长的 请假条列表
 */
public class AskLeaveListParentFragment extends LeaveListFragment {

    @Override
    protected AskLeaveAdapter getAskLeaveAdapter() {
        return new AskLeaveParentAdapter(getMyActivity());
    }

    @Override
    protected void getNet(int index) {
        // The request runs on a pool thread, 10 leaves per page, with index sent as CurrentPage
        // and also passed to the loader, which parses AskLeaves and reports through
        // layoutChangeWithNetHelper.
        UtilsTheadPool.runThead(() -> {
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                    new String[]{"ICApi", "Client", "GetRequestUserLeaves"},
                    new String[]{"ValidationToken", "PullCount", "CurrentPage"},
                    new String[]{MyApplication.getUserToken(), "10", index + ""});
            new ToolsObjectWithNet()
                    .getObjectFromNetGsonWithTest_PageIndex(getMyActivity(), url, index, AskLeaves.class, layoutChangeWithNetHelper);
            // Obtained on the worker thread once the load call returns; all three leave lists send
            // code 4 to parentHandler after a fetch.
            EMessage.obtain(parentHandler, 4);
        });
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
         return (parent, view, p, id) -> {
            Object tag = xlvAll.getAdapter().getItem(p);
            // A position whose adapter item is null or not a LeavesBean is ignored.
            if (tag == null || !(tag instanceof AskLeaves.LeavesBean)) {
                return;
            }
            AskLeaves.LeavesBean leavesBean = (AskLeaves.LeavesBean) tag;
            Intent intent = new Intent(getMyActivity(), AskLeaveNormalDetails.class).putExtra("title", "请假条");
            intent.putExtra(AskLeaves.LeavesBean.class.getSimpleName(), leavesBean);
            startActivity(intent);
        };
    }

    @Override
    protected String getPendingMsg(AskLeaves.LeavesBean leavesBean) {
        return "向 " + leavesBean.getManagerName() + " 提交请假申请";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (askLeaves == null || askLeaves.getLeaves().size() == 0)
            return;
        // The first loaded leave is saved as maxID under this fragment's own key. The two teacher
        // lists save the same kind of value under different keys, so the three lists never
        // overwrite each other.
        int maxID = askLeaves.getLeaves().get(0).getLeaveID();
        UtilsSPWriteRead.wirteInfoToSP(getMyActivity(), "sp_normal", "sp_normal_key_leave_mine_request", maxID, UtilsSPWriteRead.TYPE_SP_WRITE.INT);
    }
}
