/*
 * Shows who liked and who favorited a post or live item, together with how often it was viewed and
 * how many of those views came through sharing. initView takes a ViewCountDomain from saved state
 * or from the arguments, and getDataFromNet then fetches the user lists on a pool thread, using
 * that domain's ID and live flag. The parsed AllGoodAndCollectUser reaches testSuccess2, which
 * stores it. getDataFromNetSuccess2InitView then turns those lists and the domain's counts into
 * red-highlighted spannable texts and reveals the container. countDomain must be set before the
 * request runs, and findID must have bound the views before the success callback writes to them.
 */
package com.bririrel.jsx.fragments;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.fragments.BaseFragmentWithGetNet;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.AllGoodAndCollectUser;
import com.bririrel.jsx.domain.ViewCountDomain;

public class UserFeedBackSumFragment extends BaseFragmentWithGetNet<AllGoodAndCollectUser> {

    private LinearLayout ll_main_postdetailsgoocollect;
    private TextView tv_good_postdetailsgoodandcollect, tv_scan_postdetailsgoodandcollect,
            tv_collect_postdetailsgoodandcollect, tv_sharenum_postdetailsgoodandcollect;
    /**
     * Supplies the item ID, the live flag and both view counts, and is written back in
     * onSaveInstanceState so it survives recreation.
     */
    private ViewCountDomain countDomain;
    private View layout;
    /**
     * Stays null until testSuccess2 runs, and both user-string builders treat null as having no
     * likes or favorites.
     */
    AllGoodAndCollectUser goodAndCollectUser;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载布局
        layout = inflater.inflate(R.layout.fragment_userfeedbacksum, container, false);
        // Saved state is checked first, so a recreated fragment keeps the item it had and does not
        // fall back to the original arguments.
        if (savedInstanceState != null) {
            countDomain = savedInstanceState.getParcelable("ViewCountDomain");
        } else {
            Bundle bundle = getArguments();
            if (bundle != null)
                countDomain = bundle.getParcelable("ViewCountDomain");
        }
        // When neither source supplies the domain, two messages go to parentHandler, the first
        // carrying the error text, and the inflated layout is still returned.
        if (countDomain == null) {
            EMessage.obtain(parentHandler, 2, "参数错误");
            EMessage.obtain(parentHandler, 5);
        }
        return layout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that initView reads, so restore and save stay paired.
        outState.putParcelable("ViewCountDomain", countDomain);
    }

    @Override
    public void testSuccess2(AllGoodAndCollectUser data, String jsonStr, String md5Key, int changeFlag) {
        goodAndCollectUser = data;
    }

    /**
     * Returns true for every result, including null or empty lists, so a response is never
     * reported as having no data.
     */
    @Override
    public boolean isHadData(AllGoodAndCollectUser data) {
        return true;
    }

    @Override
    public void findID() {

        ll_main_postdetailsgoocollect = (LinearLayout) layout.findViewById(R.id.ll_main_postdetailsgoocollect);
        tv_good_postdetailsgoodandcollect = (TextView) layout.findViewById(R.id.tv_good_postdetailsgoodandcollect);
        tv_scan_postdetailsgoodandcollect = (TextView) layout.findViewById(R.id.tv_scan_postdetailsgoodandcollect);
        tv_collect_postdetailsgoodandcollect = (TextView) layout.findViewById(R.id.tv_collect_postdetailsgoodandcollect);
        tv_sharenum_postdetailsgoodandcollect = (TextView) layout.findViewById(R.id.tv_sharenum_postdetailsgoodandcollect);
    }

    @Override
    public void setOnClick() {

    }

    @Override
    protected void getDataFromNet() {
        super.getDataFromNet();
        getNet_GoodCollectDetails();
    }

    /***
     * 通过总的转发数目获得累加的文字信息
     */
    private SpannableStringBuilder getTotalString(int totalNum) {
        // For example, totalNum 12 yields " 12 次" with only "12" coloured red.
        SpannableStringBuilder all = new SpannableStringBuilder();
        // 添加默认内容
        all.append(" ");

        // 添加累加分享信息
        SpannableStringBuilder s1 = new SpannableStringBuilder();
        s1.append(String.valueOf(totalNum)).append("");
        // The span covers exactly the digits, and SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from
        // spreading onto the " 次" appended afterwards.
        s1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_buttom_textcolor_red)), 0,
                s1.toString().length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        all.append(s1).append(" 次");
        return all;
    }

    /***
     * 生成观看总数、分享观看数及其占比的文字
     */
    private SpannableStringBuilder getDetailsString(int publicViewCount, int viewCount) {
        // Builds two lines: the total views, then the shared views and their share of the total,
        // with each number in red.
        SpannableStringBuilder all = new SpannableStringBuilder();
        all.append("观看共 ");
        SpannableStringBuilder s1 = new SpannableStringBuilder();
        s1.append(String.valueOf(viewCount)).append("");
        s1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_buttom_textcolor_red)), 0,
                s1.toString().length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        all.append(s1);
        all.append(" 次\n其中有 ");
        SpannableStringBuilder s2 = new SpannableStringBuilder();
        s2.append(String.valueOf(publicViewCount)).append("");
        s2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_buttom_textcolor_red)), 0,
                s2.toString().length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        all.append(s2);
        all.append(" 次通过分享观看,占比 ");

        SpannableStringBuilder s3 = new SpannableStringBuilder();
        // Integer division truncates the percentage, so 3 shared views out of 7 gives 300 / 7 = 42
        // %. A zero total shows 0 instead of dividing by zero.
        s3.append(String.valueOf(viewCount == 0 ? 0 : publicViewCount * 100 / viewCount)).append(" %");
        s3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_buttom_textcolor_red)), 0,
                s3.toString().length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        all.append(s3);
        return all;
    }

    /***
     * 获得全部点赞人员的字符串
     */
    private SpannableStringBuilder getAllGoodUserString() {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        if (goodAndCollectUser == null) {
            builder.append("无点赞");
        } else {
            // 显示点赞人，最多100个
            int k = goodAndCollectUser.getPraiseUsers().size() > 100 ? 100 : goodAndCollectUser.getPraiseUsers().size();
            for (int i = 0; i < k; i++) {
                // The separator is placed before every name except the first, so there is no
                // leading or trailing separator.
                if (i != 0)
                    builder.append("、");
                builder.append(goodAndCollectUser.getPraiseUsers().get(i).getDisplayName());
            }// for结束循环
            // An empty list gets the same "无点赞" text as a missing result.
            if (goodAndCollectUser.getPraiseUsers().size() > 0) {
                SpannableStringBuilder temp = new SpannableStringBuilder();
                temp.append(String.valueOf(goodAndCollectUser.getPraiseUsers().size())).append("");
                temp.setSpan(new ForegroundColorSpan(getResources()
                                .getColor(R.color.main_buttom_textcolor_red)), 0, temp.toString().length(),
                        SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(",等 ").append(temp).append(" 人觉得很赞");
            } else {
                builder.append("无点赞");
            }
        }
        return builder;
    }


    /***
     * 获得全部的收藏人员
     */
    private SpannableStringBuilder getAllCollectUserString() {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        if (goodAndCollectUser == null) {
            builder.append("无收藏");
        } else {
            // 显示收藏人，最多100个
            int k = goodAndCollectUser.getFavoriteUsers().size() > 100 ? 100 : goodAndCollectUser.getFavoriteUsers().size();
            for (int i = 0; i < k; i++) {
                if (i != 0)
                    builder.append("、");
                builder.append(goodAndCollectUser.getFavoriteUsers().get(i).getDisplayName());
            }// for结束循环
            // An empty favorites list falls back to "无收藏", just as a null result does.
            if (goodAndCollectUser.getFavoriteUsers().size() > 0) {
                SpannableStringBuilder temp = new SpannableStringBuilder();
                temp.append(String.valueOf(goodAndCollectUser.getFavoriteUsers().size())).append("");
                temp.setSpan(new ForegroundColorSpan(getResources()
                                .getColor(R.color.main_buttom_textcolor_red)), 0, temp.toString().length(),
                        android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(",等 ").append(temp).append(" 人已经收藏");
            } else {
                builder.append("无收藏");
            }
        }
        return builder;
    }

    /***
     * 获取成功后转换数据刷新Fragment中的内容
     */
    @Override
    public void getDataFromNetSuccess2InitView() {
        // By this point testSuccess2 may have stored the result; if it is still null, both user
        // texts show their "none" wording.
        super.getDataFromNetSuccess2InitView();
        SpannableStringBuilder goodData = getAllGoodUserString();
        if (goodData != null && goodData.length() > 0)
            tv_good_postdetailsgoodandcollect.setText(goodData);
        SpannableStringBuilder collectData = getAllCollectUserString();
        if (collectData != null && collectData.length() > 0)
            tv_collect_postdetailsgoodandcollect.setText(collectData);

        // 显示通过分享转发的次数
        int sNum = countDomain.getPublicViewCount();// 分享的数目
        int viewCount = countDomain.getViewCount(false);// 所有人查看
        tv_sharenum_postdetailsgoodandcollect.setText(getTotalString(sNum));
        tv_scan_postdetailsgoodandcollect.setText(getDetailsString(sNum, viewCount));
        // The container is made visible only after every text view has been filled, so partly
        // built content is never shown.
        ll_main_postdetailsgoocollect.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean isNeed2GetFileServer() {
        // No file server lookup is requested, which is why upDataListByGetFileServerSuccess does
        // nothing.
        return false;
    }

    @Override
    protected void upDataListByGetFileServerSuccess(FileServerAddr serverAddr) {

    }

    /***
     * 获得点赞和收藏的详细信息
     */
    private void getNet_GoodCollectDetails() {
        // The URL is built and the request is made on a pool thread. The outcome goes to
        // layoutChangeWithNetHelper rather than being returned here.
        UtilsTheadPool.runThead(() -> {

            // Live items use a different endpoint and name their ID parameter "LiveID" instead of
            // "PostID".
            String mainURL = countDomain.isLive()? "LiveApi/Client/GetFavoritePraiseUserList" :"API/PostGetFavoritePraiseUserList";
            String path_Tokenname = countDomain.isLive()?"LiveID":"PostID";
            // The endpoint is split on '/' into path segments, and parameter names are paired by
            // index with their values: the user token and the item ID.
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                    mainURL.split("/"),
                    new String[]{"ValidationToken", path_Tokenname},
                    new String[]{MyApplication.getUserToken(), countDomain.getID() + ""});
            new ToolsObjectWithNet().getObjectFromNetGsonWithTest(getMyActivity(), url, AllGoodAndCollectUser.class, layoutChangeWithNetHelper);
        });
    }
}
