/*
 * Shows the exams of one roster for one year as a list, and opens a detail screen when an exam is
 * tapped. The year and roster come from the arguments. getDataFromNet then requests
 * GetStudentExams on a pool thread and passes layoutChangeWithNetHelper along for the result.
 * testSuccess2 keeps the parsed AllExamDomain, and getDataFromNetSuccess2InitView later fills a
 * new adapter from it. changeYear switches the year and fetches again.
 */
package com.bririrel.jsx.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsText;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.fragments.BaseFragmentWithGetNet;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;
import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.R;
import com.bririrel.jsx.ScoreInquiryDetailsActivity;
import com.bririrel.jsx.adapter.ScoreInquiryAdapter;

/**
 * 成绩查询
 */
public class ScoreInquiryFragment extends BaseFragmentWithGetNet<AllExamDomain> {


    @BindView(R.id.xlv_all)
    XListView xlvAll;
    Unbinder unbinder;

    private int rosterID;//花名册ID
    private String rosterName;//花名册名称
    private int year;//年份
    private AllExamDomain allExamDomain;

    /**
     * 是否有考试数据
     *
     * @param t
     */
    @Override
    public boolean isHadData(AllExamDomain t) {
        // Only a non-empty exam list counts as data, so a year with no exams is treated as empty.
        return t.getExams().size() != 0;
    }

    /**
     * 将参数数据存到这个fragment所能接收的全局bean类
     *
     * @param domain
     * @param tip
     */
    @Override
    public void testSuccess2(AllExamDomain domain, String tip, String Code, int what) {
        // Only stores the result; getDataFromNetSuccess2InitView reads this field afterwards to
        // build the list.
        allExamDomain = domain;
    }

    /**
     * 得到参数处理
     *
     * @param bundle
     */
    @Override
    protected void initDataByArguments(Bundle bundle) {
        super.initDataByArguments(bundle);

        // Missing keys read as 0, or null for the name, and a 0 year or roster makes
        // getDataFromNet skip the request.
        year = bundle.getInt("year");
        rosterID = bundle.getInt("Rotser_ID");
        rosterName = bundle.getString("Rotser_name");
    }

    /**
     * 使用网络数据更新UI
     */
    @Override
    public void getDataFromNetSuccess2InitView() {
        super.getDataFromNetSuccess2InitView();
        // Each successful load gets a new adapter, so a changed year replaces the old rows instead
        // of adding to them.
        ScoreInquiryAdapter adapter = new ScoreInquiryAdapter(getMyActivity());
        xlvAll.setAdapter(adapter);
        updateListView(adapter, allExamDomain.getExams(), getMyActivity());
    }

    /**
     * 是否需要使用文件服务器的数据
     *
     * @return 不使用
     */
    @Override
    protected boolean isNeed2GetFileServer() {
        return false;
    }

    /**
     * 获取文件服务器后，更新列表数据
     *
     * @param fileServerAddr
     */
    @Override
    protected void upDataListByGetFileServerSuccess(FileServerAddr fileServerAddr) {

    }

    /**
     * 初始化各个控件
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     */
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.item_xlv_all, container, false);
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    /**
     * 设置列表及点击监听
     */
    @Override
    public void setOnClick() {
        // Pull-to-refresh and load-more are both off, so the list reloads only through
        // getDataFromNet, for example from changeYear.
        xlvAll.setPullRefreshEnable(false);
        xlvAll.setPullLoadEnable(false);
        xlvAll.setOnItemClickListener((parent, view, position, id) -> {
            // The item comes from the list's adapter, and a null item or one that is not an
            // ExamsBean is ignored.
            Object object = xlvAll.getAdapter().getItem(position);
            if (object != null) {
                if (object instanceof AllExamDomain.ExamsBean) {
                    AllExamDomain.ExamsBean examsBean = (AllExamDomain.ExamsBean) object;
                    Intent intent = new Intent(getMyActivity(), ScoreInquiryDetailsActivity.class);
                    intent.putExtra("title", examsBean.getTitle());
                    // The exam is passed under its class's simple name, and the roster values go
                    // under the same "Rotser_" keys this fragment reads.
                    intent.putExtra(AllExamDomain.ExamsBean.class.getSimpleName(), examsBean);
                    intent.putExtra("Rotser_ID", rosterID);
                    intent.putExtra("Rotser_name", rosterName);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 获取网络数据
     */
    @Override
    protected void getDataFromNet() {
        super.getDataFromNet();
        if (year == 0 || rosterID == 0) {
            return;
        }
        UtilsTheadPool.runThead(() -> {
            String urlStrApi = "GetStudentExams";
            // The URL carries the user token, roster ID and year as ValidationToken, RosterID and
            // Year.
            String s = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API", urlStrApi}, new String[]{"ValidationToken", "RosterID", "Year"},
                    new String[]{MyApplication.getUserToken(), "" + rosterID, "" + year});
            ToolsObjectWithNet toolsObjectWithNet = new ToolsObjectWithNet();
            toolsObjectWithNet.getObjectFromNetGsonWithTest(getMyActivity(), s, AllExamDomain.class, layoutChangeWithNetHelper);
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A second unbind throws, so this must pair with the single bind in initView.
        unbinder.unbind();
    }

    /**
     * 改变年份
     *
     * @param currentIndex
     */
    public void changeYear(int currentIndex) {
        // currentIndex is stored as the year itself. A refetch happens only when
        // isCommentStrIncludeNull returns false for the two values as strings.
        if (!UtilsText.isCommentStrIncludeNull("" + currentIndex, "" + year)) {
            year = currentIndex;
            getDataFromNet();
        }
    }

}
