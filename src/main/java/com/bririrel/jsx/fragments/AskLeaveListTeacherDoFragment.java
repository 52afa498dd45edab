/*
 * Plugs the teacher's to-answer view into LeaveListFragment: it uses the teacher-do adapter and
 * fetches pages of leaves for the school the current user belongs to. A tap opens a reply screen
 * or a plain detail screen, depending on the leave's reply status. On destroy it records the first
 * loaded leave's ID under its own preference key.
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

import com.bririrel.jsx.AskLeave2TeacherDetails;
import com.bririrel.jsx.AskLeaveNormalDetails;
import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.adapter.AskLeaveAdapter;
import com.bririrel.jsx.adapter.AskLeaveTeacherDoAdapter;
import com.bririrel.jsx.domain.AskLeaves;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.User2;

/**
 * Fragment 获得老师需进行作出的答复的请假条
 */
public class AskLeaveListTeacherDoFragment extends LeaveListFragment {

    @Override
    protected AskLeaveAdapter getAskLeaveAdapter() {
        return new AskLeaveTeacherDoAdapter(getMyActivity());
    }

    @Override
    protected void getNet(int index) {
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        // An unusable user, or one who belongs to no school, returns before any thread starts.
        // Neither the load nor message 4 then happens, and the list keeps its previous state.
        if (!checkUser2.isCanUse()) {
            return;
        }
        User2 user2 = checkUser2.getUser2();
        if (user2.isNotBelongSchools())
            return;
        // The school ID is read on the calling thread before the worker starts, so the request
        // uses the school that is current when getNet is called.
        int sChoolUserBelong = user2.getCurUserSchool().getUserSchool().getSchoolID();
        UtilsTheadPool.runThead(() -> {
            // Ten leaves per page, with index as CurrentPage and the captured school as SchoolID.
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                    new String[]{"ICApi", "Client", "GetRosterLeaves"},
                    new String[]{"ValidationToken", "PullCount", "CurrentPage", "SchoolID"},
                    new String[]{MyApplication.getUserToken(), "10", index + "", sChoolUserBelong + ""});
            new ToolsObjectWithNet()
                    .getObjectFromNetGsonWithTest_PageIndex(getMyActivity(), url, index, AskLeaves.class, layoutChangeWithNetHelper);
            EMessage.obtain(parentHandler, 4);
        });
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return (parent, view, p, id) -> {
            Object tag = xlvAll.getAdapter().getItem(p);
            if (tag == null || !(tag instanceof AskLeaves.LeavesBean)) {
                return;
            }
            AskLeaves.LeavesBean leavesBean = (AskLeaves.LeavesBean) tag;
            Intent intent;
            // Reply status 0 is the only case routed to AskLeave2TeacherDetails; any other status
            // opens the normal detail screen. Both screens get the same title and bean extras.
            if (leavesBean.getReplyStatus() == 0)//待反馈
                intent = new Intent(getMyActivity(), AskLeave2TeacherDetails.class);
            else
                intent = new Intent(getMyActivity(), AskLeaveNormalDetails.class);
            intent.putExtra("title", "请假条");
            intent.putExtra(AskLeaves.LeavesBean.class.getSimpleName(), leavesBean);
            startActivity(intent);
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (askLeaves == null || askLeaves.getLeaves().size() == 0)
            return;
        int maxID = askLeaves.getLeaves().get(0).getLeaveID();
        // Saved under the need-check key, which is distinct from the keys used by the parent and
        // notice lists.
        UtilsSPWriteRead.wirteInfoToSP(getMyActivity(), "sp_normal", "sp_normal_key_leave_mine_need_check", maxID, UtilsSPWriteRead.TYPE_SP_WRITE.INT);
    }
}
