/*
 * An Android screen where the user picks one school link and edits its description, then hands the
 * result back to the caller. On start it reads a link passed in the launching intent. If that link
 * is missing or incomplete, it falls back to the first link of the current user's school. It then
 * posts message 7 to parentHandler to refresh the views. Tapping the URL text opens a popup list
 * of the school's links, and the done button rebuilds the link with the typed description. Leaving
 * through finish returns the current link, possibly null, with result code 988.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.services.ShowPopMenu_ListView;

import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.SchoolLinkUrls;

import java.io.Serializable;
import java.util.ArrayList;

public class CreateNewPost2EditUrl extends BaseActivity {

    /**
     * The link being edited; null means none is chosen, and whatever it holds when finish runs is
     * what the caller receives.
     */
    SchoolLinkUrls.SchoolUrl schoolUrl;

    // 定义
    @BindView(R.id.et_urldes_editurl)
    EditText etUrldesEditurl;
    @BindView(R.id.tv_url_editurl)
    TextView tvUrlEditurl;
    @BindView(R.id.btn_complete_editurl)
    Button btnCompleteEditurl;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_createnewpost2url);

        ButterKnife.bind(this);

    }

    @Override
    public void childResume() {


    }

    @Override
    public void initViewValuse() {
        super.initViewValuse();
        //--获取传入的链接
        Serializable urlSerializable = getIntent().getSerializableExtra(SchoolLinkUrls.SchoolUrl.class.getSimpleName());
        // A missing extra gives null here; an extra of another Serializable type would make this
        // cast throw ClassCastException.
        schoolUrl = (SchoolLinkUrls.SchoolUrl) urlSerializable;
        // The fallback applies only if the user can use the app and the school has at least one
        // link; otherwise an incomplete incoming link is kept as is.
        if (isEmptyUrl(schoolUrl)) {
            //--获取检测user对象
            CheckUser2 checkUser2 = MyApplication.checkUser2();
            //============逻辑==================
            //--[1]用户可以用--
            if (checkUser2.isCanUse()) {
                ArrayList<SchoolLinkUrls.SchoolUrl> datas = checkUser2.getUser2().getCurUserSchool().getSchoolLinkUrls().getDatas();
                if (datas.size() > 0) {
                    schoolUrl = datas.get(0);
                }
            }
        }

        //--刷新-
        EMessage.obtain(parentHandler, 7);
    }

    /**
     * True for null, or when either the description or the URL is null or empty.
     */
    private boolean isEmptyUrl(SchoolLinkUrls.SchoolUrl schoolUrl) {
        return schoolUrl == null || TextUtils.isEmpty(schoolUrl.getDescription()) || TextUtils.isEmpty(schoolUrl.getLinkUrl());
    }

    @Override
    protected void addNewThis() {
        super.addNewThis();
        // Clearing the link first makes finish return a null extra to the caller.
        schoolUrl = null;
        finish();
    }

    @Override
    public void finish() {

        Intent intent = new Intent();
        intent.putExtra(SchoolLinkUrls.SchoolUrl.class.getSimpleName(), schoolUrl);
        // 988 is the result code the caller has to match.
        setResult(988, intent);

        super.finish();
    }

    @Override
    public void findID() {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void setOnclick() {

        Drawable drawable = getResources().getDrawable(R.drawable.arrow_down_black);
        // setCompoundDrawables draws nothing without bounds, unlike the WithIntrinsicBounds
        // variant, so the icon is sized here to 20dp square.
        drawable.setBounds(0, 0, UtilsPic.Dp2Px(this, 20), UtilsPic.Dp2Px(this, 20));

        tvUrlEditurl.setCompoundDrawables(null, null, drawable, null);
        tvUrlEditurl.setOnClickListener(v -> {
            //--获取检测user对象
            CheckUser2 checkUser2 = MyApplication.checkUser2();
            //============逻辑==================
            //--[1]用户可以用--
            if (!checkUser2.isCanUse()) return;

            ArrayList<SchoolLinkUrls.SchoolUrl> datas = checkUser2.getUser2().getCurUserSchool().getSchoolLinkUrls().getDatas();

            ShowPopMenu_ListView<SchoolLinkUrls.SchoolUrl> showPopMenu_listView = new ShowPopMenu_ListView<>();
            showPopMenu_listView.setOnPopMenuClickListener((e, popMenuType, pos) -> {
                // The picked entry replaces the link directly, and message 7 refreshes the shown
                // text.
                schoolUrl = e;
                EMessage.obtain(parentHandler, 7);
            });

            //--
            showPopMenu_listView.showPop(this, v, datas, null, false);
        });


        btnCompleteEditurl.setOnClickListener(v -> {
            // With no link chosen, the typed description is dropped and null is returned.
            if (schoolUrl != null) {
                // Building a new object keeps the URL, takes the description from the field, and
                // leaves the entry in the school's list unchanged.
                schoolUrl = new SchoolLinkUrls.SchoolUrl(schoolUrl.getLinkUrl(), etUrldesEditurl.getText().toString());
            }
            finish();
        });

    }

    @Override
    protected void setData() {
        super.setData();
        // Empty fields are skipped, so the views keep whatever text they already show.
        if (schoolUrl != null) {
            if (!TextUtils.isEmpty(schoolUrl.getDescription())) {
                etUrldesEditurl.setText(schoolUrl.getDescription());
            }
            if (!TextUtils.isEmpty(schoolUrl.getLinkUrl())) {
                tvUrlEditurl.setText(schoolUrl.getLinkUrl());
            }
        }
    }
}
