/*
 * Lets the user refine a platform search and hands the refined search back to the caller. The
 * search object arrives as an intent extra and fills two MoreCheckBox groups (child categories and
 * sort order) and a keyword box. The Search button writes the typed keyword and the checked sort
 * option back into that same object and returns it. initIntentValuse must run before
 * initViewValuse, which reads the object without a null check. The sort group shows the shared
 * static list Const_StringArray.sort, so its checked flags are set here from the stored order type
 * and read back when searching.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.activity.BaseActivity;

import com.bririrel.jsx.domain.PlatformSearchDomain;
import com.bririrel.jsx.domain.PlatformTypeDomain;
import com.bririrel.jsx.domain.ShowDomain;
import com.bririrel.jsx.interfaces.Const_StringArray;
import com.bririrel.jsx.view.MoreCheckBox;

import java.util.ArrayList;
import java.util.List;

public class SearchPostPlatformActivity extends BaseActivity {


    @BindView(R.id.mcb_1_searchplate)
    MoreCheckBox mcb1Searchplate;
    @BindView(R.id.mcb_2_searchplate)
    MoreCheckBox mcb2Searchplate;
    @BindView(R.id.et_keywords_searchplate)
    EditText etKeywordsSearchplate;
    /**
     * Read from the "PlatformSearchDomain" extra, changed in place by searchByCondition and sent
     * back under the same key.
     */
    PlatformSearchDomain platformSearchDomain;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_searchplat);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each check-box group has destory called after the superclass teardown has run.
        mcb1Searchplate.destory();
        mcb2Searchplate.destory();
    }

    @Override
    public void initIntentValuse(Intent getIntent) {
        super.initIntentValuse(getIntent);
        platformSearchDomain = (PlatformSearchDomain) getIntent.getSerializableExtra("PlatformSearchDomain");
    }

    @Override
    public void initViewValuse() {
        super.initViewValuse();
        // The parent type supplies both the title text of both groups and the child categories
        // listed in the first group.
        PlatformTypeDomain platformTypeDomain = platformSearchDomain.getPlatformTypeDomain();

        ArrayList<PlatformTypeDomain> childCategorys = platformTypeDomain.getChildCategorys();
        mcb1Searchplate.setMainTitle("[ " + platformTypeDomain.getName() + " ] 分类");
        mcb1Searchplate.setNum_row(3);
        mcb1Searchplate.setShowDomains(childCategorys);

        mcb2Searchplate.setMainTitle("[ " + platformTypeDomain.getName() + " ] 排序");
        mcb2Searchplate.setNum_row(3);
        mcb2Searchplate.setSingleChoice(true);
        int orderType = platformSearchDomain.getOrderType();
        List<ShowDomain> sort = Const_StringArray.sort;
        // Exactly the options whose category ID equals the stored order type end up checked. For
        // example, orderType 2 checks only the option with ID 2. If no ID matches, every option is
        // unchecked.
        for (int i = 0; i < sort.size(); i++) {
            ShowDomain showDomain = sort.get(i);
            showDomain.setChecked(showDomain.getCategoryID() == orderType);
        }
        mcb2Searchplate.setShowDomains(sort);

        // A stored keyword is shown as text; when it is null or empty only the hint appears.
        if (!TextUtils.isEmpty(platformSearchDomain.getKeyWords()))
            etKeywordsSearchplate.setText(platformSearchDomain.getKeyWords());
        else
            etKeywordsSearchplate.setHint("搜索关键字");
        Drawable drawable = getResources().getDrawable(R.drawable.bg_icon_searchplatform);
        //设置显示的大小，要不显示不出来
        int iconWH = UtilsPic.Dp2Px(this, 25.0F);
        drawable.setBounds(0, 0, iconWH, iconWH);
        etKeywordsSearchplate.setCompoundDrawables(drawable, null, null, null);

    }

    @Override
    public void setOnclick() {

    }


    @Override
    public void childResume() {

    }

    @Override
    public void findID() {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    /**
     * Only the search button is bound here, so the switch has a single case.
     */
    @OnClick(R.id.btn_search_searchplate)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_search_searchplate:
                searchByCondition();
                break;
        }
    }

    private void searchByCondition() {

        Intent intent = new Intent();
        // The keyword is trimmed, so input made only of spaces is stored as an empty string.
        platformSearchDomain.setKeyWords(etKeywordsSearchplate.getText().toString().trim());
        List<ShowDomain> sort = Const_StringArray.sort;

        // The first checked option wins. If none is checked, orderType keeps the value it came in
        // with.
        for (ShowDomain showDomain : sort) {
            if (showDomain.isChecked()) {
                platformSearchDomain.setOrderType(showDomain.getCategoryID());
                break;
            }
        }
        ELog.i("setOnItemClickListener", "..." + platformSearchDomain.getOrderType());
        intent.putExtra("PlatformSearchDomain", platformSearchDomain);
        // The caller receives result code 991 together with the updated search object.
        setResult(991, intent);
        finish();
    }
}
