/*
 * Lists the students in a school who have location cards, and opens the last-location screen for
 * the one tapped. The school id and token come from the arguments; a zero id or a null token skips
 * the request. Because isNeed2GetFileServer returns true, the base class also supplies a
 * file-server address, which is stored and used to turn each relative avatar path into a full url
 * when a row is tapped.
 */
package com.bririrel.jsx.jsxrfloca.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.fragments.BaseFragmentWithGetNet;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;
import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.R;
import com.bririrel.jsx.jsxrfloca.RFLastLocaActivity;
import com.bririrel.jsx.jsxrfloca.domain.RFIDRoster;
import com.bririrel.jsx.jsxrfloca.interfaces.Const_RFloca;

import java.util.ArrayList;

/**
 * 定位:当前学校中配置了定位卡的学生,点击查看最近的位置
 */
public class RFLastLocaFragment extends BaseFragmentWithGetNet<RFIDRoster> {

    private XListView xlvAll;
    private int schoolID;
    private String token;
    private RFIDRoster rfidRoster;
    /**文件服务器地址,用于拼接头像地址*/
    private String fileServerIp;

    @Override
    protected void initDataByArguments(Bundle bundle) {
        super.initDataByArguments(bundle);
        // getInt returns 0 when the key is missing, which the request guard below treats as no
        // school.
        schoolID = bundle.getInt(Const_RFloca.SCHOOL_ID);
        token = bundle.getString(Const_RFloca.USERTOKEN);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_xlv_all, container, false);
        xlvAll = (XListView) view.findViewById(R.id.xlv_all);
        return view;
    }

    @Override
    public void setOnClick() {
        xlvAll.setPullRefreshEnable(false);
        xlvAll.setPullLoadEnable(false);
        // The instanceof check ignores any row whose adapter item is not a roster entry.
        xlvAll.setOnItemClickListener((parent, view, position, id) -> {
            Object item = xlvAll.getAdapter().getItem(position);
            if (item instanceof RFIDRoster.RostersBean) {
                RFIDRoster.RostersBean roster = (RFIDRoster.RostersBean) item;
                Intent intent = new Intent(getMyActivity(), RFLastLocaActivity.class);
                // The "title" extra holds the heading text for the opened screen.
                intent.putExtra("title", "最近位置");
                intent.putExtra(Const_RFloca.RF_ID, roster.getRFID());
                intent.putExtra(Const_RFloca.CUR_USER_NAME, roster.getName());
                // If the file-server address has not arrived yet, fileServerIp is null and
                // getHeadUrl returns the relative path unchanged.
                intent.putExtra(Const_RFloca.CUR_USER_HEAD_URL, roster.getHeadUrl(fileServerIp));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void getDataFromNet() {
        super.getDataFromNet();
        if (schoolID == 0 || token == null) {
            return;
        }
        UtilsTheadPool.runThead(() -> {
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API", "GetRFIDRosters"},
                    new String[]{Const_RFloca.USERTOKEN, "SchoolID"},
                    new String[]{token, schoolID + ""});
            new ToolsObjectWithNet().getObjectFromNetGsonWithTest(getMyActivity(), url, RFIDRoster.class, layoutChangeWithNetHelper);
        });
    }

    @Override
    public boolean isHadData(RFIDRoster roster) {
        // An empty roster counts as no data.
        return roster.getRosters().size() != 0;
    }

    @Override
    public void testSuccess2(RFIDRoster roster, String url, String type, int page) {
        rfidRoster = roster;
    }

    @Override
    public void getDataFromNetSuccess2InitView() {
        super.getDataFromNetSuccess2InitView();
        if (rfidRoster != null) {
            // The roster list is copied into a new list for the adapter, and rows show each
            // entry's name through toString.
            xlvAll.setAdapter(new ArrayAdapter<>(getMyActivity(), android.R.layout.simple_list_item_1,
                    new ArrayList<>(rfidRoster.getRosters())));
        }
    }

    @Override
    protected boolean isNeed2GetFileServer() {
        return true;
    }

    @Override
    protected void upDataListByGetFileServerSuccess(FileServerAddr fileServerAddr) {
        // Stored for later taps only; rows that are already shown are not changed.
        fileServerIp = fileServerAddr.getIpAddress();
    }
}
