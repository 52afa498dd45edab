/*
 * Edits one piece of text for a post being created, either the post title or one text item of the
 * body, and returns the result to the caller. The caller's intent supplies the text, its position,
 * the post and item ids, the current style and the school link, and finish sends them back under
 * result code 1001. For body text, a horizontal bar of bold, italic, underline, size, alignment
 * and color buttons changes the shared curTextFontTypeDomain, and updataTextFontType applies that
 * style to the input field. When MyApplication.isTestCanRestore(editType) holds, each text change
 * and style change is also written to the draft tables through SaveDraftPostDao, so the post can
 * be restored later.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.Utils_Adapter;
import cn.com.zalrifen.utils.activity.BaseActivity;

import com.bririrel.jsx.db.DBConst;
import com.bririrel.jsx.db.SaveDraftPostDao;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.CurTextFontTypeDomain;
import com.bririrel.jsx.domain.SchoolLinkUrls;
import com.bririrel.jsx.domain.TextFontAlignDomain;
import com.bririrel.jsx.domain.TextFontColorDomain;
import com.bririrel.jsx.domain.TextFontDomain;
import com.bririrel.jsx.domain.TextFontSizeDomain;
import com.bririrel.jsx.domain.TextFontTypeBoldDomain;
import com.bririrel.jsx.domain.TextFontTypeDomain;
import com.bririrel.jsx.domain.TextFontTypeItalicDomain;
import com.bririrel.jsx.domain.TextFontTypeUnderlineDomain;
import com.bririrel.jsx.interfaces.OnRecyclerViewAdapterClickItemListener;
import com.bririrel.jsx.tools.Tools;

import java.util.ArrayList;
import java.util.Set;

/**
 * 编辑文本
 */
public class CreateNewPost2EditText extends BaseActivity implements OnRecyclerViewAdapterClickItemListener<TextFontDomain> {

    /**
     * Style bar; shown only for body text (editPos >= 0) and filled by initRecyclerView.
     */
    private RecyclerView rlv_post2edit;
    private CreateNewPost2EditTextFontAdapter createNewPost2EditTextFontAdapter;
    /**
     * Every style button in display order; the adapter holds this same list, so choice flags set
     * here show up after notifyDataSetChanged.
     */
    private ArrayList<TextFontDomain> fontDomains;
    //以下是传递的数据
    private int editPos;
    private String editString;

    /**
     * True when the caller opened this screen for a new plain text item; an empty result then
     * removes its draft row in finish.
     */
    private boolean isJustText = false;

    private TextView tv_addurl_post2edit;
    /**
     * Link chosen on the link screen; replaced with an empty SchoolUrl when none is passed in, and
     * returned to the caller in finish.
     */
    private SchoolLinkUrls.SchoolUrl schoolUrl;

    /**
     * Only passed to MyApplication.isTestCanRestore, which decides whether any draft data is
     * saved.
     */
    private int editType;


    SaveDraftPostDao saveDraftPostDao;
    /**
     * Current style (color, size, alignment and the set of bold/italic/underline types), edited by
     * onClickItem and read by initFonts and updataTextFontType.
     */
    private CurTextFontTypeDomain curTextFontTypeDomain;
    /**
     * postID and itemID together select the draft rows that every SaveDraftPostDao call below
     * updates.
     */
    private int postID;
    private int itemID;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_creatnewpost2edittext);
    }

    @Override
    public void initViewValuse() {
        super.initViewValuse();
        saveDraftPostDao = SaveDraftPostDao.getInstance(this);
        schoolUrl = (SchoolLinkUrls.SchoolUrl) getIntent().getSerializableExtra(SchoolLinkUrls.SchoolUrl.class.getSimpleName());
        EMessage.obtain(parentHandler, 7);
        if (schoolUrl == null) {
            schoolUrl = new SchoolLinkUrls.SchoolUrl();
        }
        Drawable drawable = getResources().getDrawable(R.drawable.icon_add_url);
        // Icon edge of 15dp in pixels; half of it becomes the gap between the icon and the label.
        final int imgWH = UtilsPic.Dp2Px(this, 15);
        drawable.setBounds(0, 0, imgWH, imgWH);
        tv_addurl_post2edit.setCompoundDrawablePadding(imgWH / 2);
        tv_addurl_post2edit.setCompoundDrawables(drawable, null, null, null);

        editString = getIntent().getStringExtra("getText");
        editPos = getIntent().getIntExtra("getText_pos", 0);
        editType = getIntent().getIntExtra("editPostType", 0);
        curTextFontTypeDomain = (CurTextFontTypeDomain) getIntent().getSerializableExtra("CurTextFontTypeDomain");
        postID = getIntent().getIntExtra("postID", 0);
        itemID = getIntent().getIntExtra("itemID", 0);
        // A body item after position 0 must carry a nonzero itemID, since its draft rows are keyed
        // by it; such an item without one stops the screen with an exception.
        if (itemID == 0 && editPos > 0) {
            throw new RuntimeException("itemID is not allow to 2");
        }

        isJustText = getIntent().getBooleanExtra("isJustText", false);
        // Creates the draft row for a new plain text item before any edit, so the later
        // modeData_postItem and modeData_TextStyle calls have a row to update.
        if (isJustText && MyApplication.isTestCanRestore(editType)) {
            saveDraftPostDao.insertData_postItem(postID, itemID, "1", null, null, -1, 0);
        }

        // With no style from the caller, the default size, black color and left alignment are
        // used, and in draft mode that style is stored at once with bold, italic and underline all
        // false.
        if (curTextFontTypeDomain == null) {
            curTextFontTypeDomain = new CurTextFontTypeDomain(this,
                    new int[]{R.drawable.textfontsize_dedault, R.drawable.textfontsize_dedault_select}
                    , new int[]{R.drawable.textfont_color_black, R.drawable.textfont_color_black_select}
                    , new int[]{R.drawable.textfont_align_left, R.drawable.textfont_align_left_select});
            if (MyApplication.isTestCanRestore(editType)) {
                saveDraftPostDao.insertData_TextType(postID, itemID, curTextFontTypeDomain.getCurColorDomain().getColor()
                        , curTextFontTypeDomain.getCurFontSizeDomain().getTextSizeType(), false, false, false
                        , curTextFontTypeDomain.getCurAlignDomain().getTextFontAlig());
            }
        }


        // Title mode: at most 50 characters, and neither the style bar nor the link button is
        // shown.
        if (editPos < 0) {
            et_text_post2edit.setHint("不超过50字");
            et_text_post2edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            rlv_post2edit.setVisibility(View.GONE);
            tv_addurl_post2edit.setVisibility(View.GONE);
        } else {
            // Body mode allows 5000 characters; the link button appears only when the current user
            // is usable and their school has at least one link URL.
            et_text_post2edit.setHint("不超过5000字");
            et_text_post2edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5000)});
            rlv_post2edit.setVisibility(View.VISIBLE);
            CheckUser2 checkUser2 = MyApplication.checkUser2();
            if (checkUser2.isCanUse()) {
                SchoolLinkUrls schoolLinkUrls = checkUser2.getUser2().getCurUserSchool().getSchoolLinkUrls();
                if (schoolLinkUrls != null && schoolLinkUrls.getDatas() != null && schoolLinkUrls.getDatas().size() != 0) {
                    tv_addurl_post2edit.setVisibility(View.VISIBLE);
                } else {
                    tv_addurl_post2edit.setVisibility(View.GONE);
                }
            } else {
                tv_addurl_post2edit.setVisibility(View.GONE);
            }
            // Only body mode builds the style bar, and with it the first updataTextFontType call,
            // so a title keeps the field's layout style.
            initRecyclerView();
        }
        et_text_post2edit.setText(editString);


        // Focuses the field and opens the keyboard so typing can start right away.
        et_text_post2edit.setFocusable(true);
        et_text_post2edit.setFocusableInTouchMode(true);
        et_text_post2edit.requestFocus();
        Tools.showInput(et_text_post2edit);

    }

    @Override
    protected void addNewThis() {
        super.addNewThis();
        finish();
    }

    /**
     * Builds the style list first, because the adapter is constructed with that list.
     */
    private void initRecyclerView() {
        initFonts();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rlv_post2edit.setLayoutManager(layoutManager);
        createNewPost2EditTextFontAdapter = new CreateNewPost2EditTextFontAdapter(CreateNewPost2EditText.this, fontDomains);
        rlv_post2edit.setAdapter(createNewPost2EditTextFontAdapter);
        rlv_post2edit.setItemAnimator(new DefaultItemAnimator());
        createNewPost2EditTextFontAdapter.setOnRecyclerViewAdapterClickItemListener(this);
    }

    /**
     * 生成字体样式列表，并按当前样式标记选中项
     */
    private void initFonts() {
        // Rebuilt on each call; the order here is the order the buttons appear in the bar.
        fontDomains = new ArrayList<>();
        fontDomains.add(new TextFontTypeBoldDomain(new int[]{R.drawable.textfonttype_blod, R.drawable.textfonttype_blod_select}));
        fontDomains.add(new TextFontTypeItalicDomain(new int[]{R.drawable.textfonttype_italic, R.drawable.textfonttype_italic_select}));
        fontDomains.add(new TextFontTypeUnderlineDomain(new int[]{R.drawable.textfonttype_underline, R.drawable.textfonttype_underline_select}));

        fontDomains.add(TextFontSizeDomain.getFontSizeDomain(1));
        fontDomains.add(TextFontSizeDomain.getFontSizeDomain(0));
        fontDomains.add(TextFontSizeDomain.getFontSizeDomain(2));

        fontDomains.add(TextFontAlignDomain.getFontAlignDomain(1));
        fontDomains.add(TextFontAlignDomain.getFontAlignDomain(2));
        fontDomains.add(TextFontAlignDomain.getFontAlignDomain(3));

        fontDomains.add(TextFontColorDomain.getFontColorDomain(this, getResources().getString(R.string.textfont_color_red)));
        fontDomains.add(TextFontColorDomain.getFontColorDomain(this, getResources().getString(R.string.textfont_color_orange)));
        fontDomains.add(TextFontColorDomain.getFontColorDomain(this, getResources().getString(R.string.textfont_color_green)));
        fontDomains.add(TextFontColorDomain.getFontColorDomain(this, getResources().getString(R.string.textfont_color_blue)));
        fontDomains.add(TextFontColorDomain.getFontColorDomain(this, getResources().getString(R.string.textfont_color_purple)));
        fontDomains.add(TextFontColorDomain.getFontColorDomain(this, getResources().getString(R.string.textfont_color_black)));
        fontDomains.add(TextFontColorDomain.getFontColorDomain(this, getResources().getString(R.string.textfont_color_drag)));


        TextFontColorDomain curColorDomain = curTextFontTypeDomain.getCurColorDomain();
        TextFontAlignDomain curAlignDomain = curTextFontTypeDomain.getCurAlignDomain();
        TextFontSizeDomain curFontSizeDomain = curTextFontTypeDomain.getCurFontSizeDomain();
        Set<TextFontTypeDomain> fontTypeDomains = curTextFontTypeDomain.getFontTypeDomains();
        // Marks the buttons that match the current style; matching compares default resource ids,
        // not object identity, because the style objects passed in through the intent are separate
        // instances from these.
        for (int i = 0; i < fontDomains.size(); i++) {
            TextFontDomain textFontDomain = fontDomains.get(i);
            switch (textFontDomain.getTextFontType()) {
                case COLOR:
                    if (textFontDomain.getDefaulrRes() == curColorDomain.getDefaulrRes()) {
                        textFontDomain.setChoice(true);
                    }
                    break;
                case FONT_SIZE:
                    if (curFontSizeDomain.getDefaulrRes() == textFontDomain.getDefaulrRes()) {
                        textFontDomain.setChoice(true);
                    }
                    break;
                case ALIGN:
                    ELog.i("getDefaulrRes", "curAlignDomain=" + curAlignDomain);
                    ELog.i("getDefaulrRes", "textFontDomain=" + textFontDomain);
                    if (curAlignDomain.getDefaulrRes() == textFontDomain.getDefaulrRes()) {
                        textFontDomain.setChoice(true);
                    }
                    break;
                case FONT_TYPE:
                    // Several font types can be active at once, so each bold/italic/underline
                    // button is checked against the whole set.
                    for (TextFontTypeDomain fontTypeDomain : fontTypeDomains) {
                        if (fontTypeDomain.getDefaulrRes() == textFontDomain.getDefaulrRes()) {
                            textFontDomain.setChoice(true);
                        }
                    }
                    break;
            }
        }
        // Applies the restored style to the input field once the buttons are marked.
        updataTextFontType();
    }

    private EditText et_text_post2edit;

    @Override
    public void findID() {
        et_text_post2edit = (EditText) findViewById(R.id.et_text_post2edit);
        rlv_post2edit = (RecyclerView) findViewById(R.id.rlv_post2edit);
        tv_addurl_post2edit = (TextView) findViewById(R.id.tv_addurl_post2edit);
    }

    @Override
    public void setOnclick() {
        // Draft mode registers a watcher that stores the text as it changes; otherwise the text
        // reaches the caller only through finish.
        if (MyApplication.isTestCanRestore(editType)) {
            //实时保存数据
            et_text_post2edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                    // This condition holds for every length, including zero (0 % 10 == 0), so each
                    // change is written: titles to the post row, body text to column
                    // keys_postItems[4] of the item row.
                    if (sequence.length() != 0 || sequence.length() % 10 == 0) {
                        if (editPos < 0) {
                            saveDraftPostDao.modePostTitle(postID, sequence.toString());
                        } else {
                            saveDraftPostDao.modeData_postItem(postID, itemID, new String[]{DBConst.keys_postItems[4]}, new String[]{sequence.toString()});
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        // Opens the link editor with the current link; its answer comes back in onActivityResult
        // under request code 988.
        tv_addurl_post2edit.setOnClickListener(v -> {
            //编辑帖子时设置 链接
            Intent intent = new Intent(CreateNewPost2EditText.this, CreateNewPost2EditUrl.class);
            intent.putExtra("title", "幼儿园官网链接链接");
            intent.putExtra("doing", "删除");
            intent.putExtra(SchoolLinkUrls.SchoolUrl.class.getSimpleName(), schoolUrl);
            startActivityForResult(intent, 988);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning without result data leaves the current link as it is.
        if (data == null) {
            return;
        }
        if (requestCode == 988) {
            // The link screen's result replaces schoolUrl; if that extra is absent it becomes
            // null, and setData then shows the placeholder label.
            schoolUrl = (SchoolLinkUrls.SchoolUrl) data.getSerializableExtra(SchoolLinkUrls.SchoolUrl.class.getSimpleName());
            EMessage.obtain(parentHandler, 7);
        }
    }

    @Override
    protected void setData() {
        super.setData();
        // Shows the link's description, or the "add school link" placeholder when there is no link
        // or its description is empty.
        if (schoolUrl != null && !TextUtils.isEmpty(schoolUrl.getDescription())) {
            tv_addurl_post2edit.setText(schoolUrl.getDescription());
        } else {
            tv_addurl_post2edit.setText("添加学校链接");
        }
    }

    @Override
    public void childResume() {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    /**
     * Every exit goes through here, so the result is set before the activity closes whatever the
     * reason.
     */
    @Override
    public void finish() {
        // The returned text is trimmed; for example "  hi  " comes back as "hi".
        editString = et_text_post2edit.getText().toString().trim();
        Intent intent = new Intent();
        intent.putExtra("getText", editString);
        intent.putExtra("getText_pos", editPos);
        intent.putExtra(SchoolLinkUrls.SchoolUrl.class.getSimpleName(), schoolUrl);//设置url
        intent.putExtra("isMode", getIntent().getBooleanExtra("isMode", false));
        intent.putExtra("CurTextFontTypeDomain", curTextFontTypeDomain);
        intent.putExtra("itemID", itemID);
        // The caller reads this result under code 1001, with isMode passed back exactly as it was
        // received.
        setResult(1001, intent);
        //实时保存数据
        if (MyApplication.isTestCanRestore(editType)) {
            if (editPos < 0) {
                saveDraftPostDao.modePostTitle(postID, editString);
            } else {
                saveDraftPostDao.modeData_postItem(postID, itemID, new String[]{DBConst.keys_postItems[4]}, new String[]{editString});
            }
            //如果回到原页面的时候是空的，且isJustText
            if (TextUtils.isEmpty(editString) && isJustText) {
                saveDraftPostDao.delData_postItem(postID, itemID);
            }
        }
        super.finish();
    }

    /**
     * 清除同一类型的选中状态
     */
    private void resetStatus(TextFontDomain.TextFontType textFontType) {
        // Clears every button of the given type, so single-choice groups (color, size, alignment)
        // keep at most one selected.
        for (int i = 0; i < fontDomains.size(); i++) {
            TextFontDomain textFontDomain = fontDomains.get(i);
            if (textFontType == textFontDomain.getTextFontType()) {
                textFontDomain.setChoice(false);
            }
        }
    }

    @Override
    public void onClickItem(View view, int pos, TextFontDomain object) {
        TextFontDomain.TextFontType textFontType = object.getTextFontType();
        // Bold, italic and underline toggle on their own; for the other types, the reset also
        // clears the tapped button, so the toggle below always selects it and a second tap keeps
        // it selected.
        if (textFontType != TextFontDomain.TextFontType.FONT_TYPE) {
            resetStatus(textFontType);
        }
        object.setChoice(!object.isChoice());
        // Selecting a button records it in curTextFontTypeDomain and, in draft mode, writes the
        // matching keys_text_style column: 2 color, 3 size, 4 underline, 5 bold, 6 italic, 7
        // alignment.
        if (object.isChoice()) {
            switch (textFontType) {
                case COLOR:
                    TextFontColorDomain curFontColorDomain = (TextFontColorDomain) object;
                    curTextFontTypeDomain.setCurColorDomain(curFontColorDomain);
                    if (MyApplication.isTestCanRestore(editType)) {
                        saveDraftPostDao.modeData_TextStyle(postID, itemID, new String[]{DBConst.keys_text_style[2]}, new String[]{curFontColorDomain.getColor()});
                    }
                    break;
                case ALIGN:
                    TextFontAlignDomain curTextFontAlignDomain = (TextFontAlignDomain) object;
                    curTextFontTypeDomain.setCurAlignDomain(curTextFontAlignDomain);
                    if (MyApplication.isTestCanRestore(editType)) {
                        saveDraftPostDao.modeData_TextStyle(postID, itemID, new String[]{DBConst.keys_text_style[7]}, new String[]{curTextFontAlignDomain.getTextFontAlig() + ""});
                    }
                    break;
                case FONT_TYPE:
                    TextFontTypeDomain textFontTypeDomain = ((TextFontTypeDomain) object);
                    // Adds the object taken from the button list; the removal branch below finds
                    // the entry by default resource id.
                    curTextFontTypeDomain.getFontTypeDomains().add(textFontTypeDomain);
                    if (MyApplication.isTestCanRestore(editType)) {
                        if (textFontTypeDomain instanceof TextFontTypeBoldDomain) {
                            saveDraftPostDao.modeData_TextStyle(postID, itemID, new String[]{DBConst.keys_text_style[5]}, new String[]{"true"});
                        } else if (textFontTypeDomain instanceof TextFontTypeItalicDomain) {
                            saveDraftPostDao.modeData_TextStyle(postID, itemID, new String[]{DBConst.keys_text_style[6]}, new String[]{"true"});
                        } else if (textFontTypeDomain instanceof TextFontTypeUnderlineDomain) {
                            saveDraftPostDao.modeData_TextStyle(postID, itemID, new String[]{DBConst.keys_text_style[4]}, new String[]{"true"});
                        }
                    }
                    break;
                case FONT_SIZE:
                    TextFontSizeDomain textFontSizeDomain = (TextFontSizeDomain) object;
                    curTextFontTypeDomain.setCurFontSizeDomain(textFontSizeDomain);
                    if (MyApplication.isTestCanRestore(editType)) {
                        saveDraftPostDao.modeData_TextStyle(postID, itemID, new String[]{DBConst.keys_text_style[3]}, new String[]{textFontSizeDomain.getTextSizeType() + ""});
                    }
                    break;
            }
        } else {
            // Deselecting is only possible for bold, italic and underline; the matching entry is
            // found by resource id and its draft flag is set to "false".
            switch (object.getTextFontType()) {
                case FONT_TYPE:
                    Set<TextFontTypeDomain> fontTypeDomains = curTextFontTypeDomain.getFontTypeDomains();
                    for (TextFontTypeDomain typeDomain : fontTypeDomains) {
                        if (typeDomain.getDefaulrRes() == object.getDefaulrRes()) {
                            ELog.i("curTextFontTypeDomain", "remove=" + fontTypeDomains.remove(typeDomain));
                            if (MyApplication.isTestCanRestore(editType)) {
                                if (typeDomain instanceof TextFontTypeBoldDomain) {
                                    saveDraftPostDao.modeData_TextStyle(postID, itemID, new String[]{DBConst.keys_text_style[5]}, new String[]{"false"});
                                } else if (typeDomain instanceof TextFontTypeItalicDomain) {
                                    saveDraftPostDao.modeData_TextStyle(postID, itemID, new String[]{DBConst.keys_text_style[6]}, new String[]{"false"});
                                } else if (typeDomain instanceof TextFontTypeUnderlineDomain) {
                                    saveDraftPostDao.modeData_TextStyle(postID, itemID, new String[]{DBConst.keys_text_style[4]}, new String[]{"false"});
                                }
                            }
                            // Leaving the loop right after the removal keeps the set from being
                            // iterated further after it has changed.
                            break;
                        }
                    }
                    break;
                default:
                    // Single-choice types cannot end up with nothing selected; a tapped item is
                    // kept selected.
                    object.setChoice(true);
                    break;
            }
        }
        // When called on the main thread this runs immediately; it restyles the field, redraws
        // every button icon and puts the cursor back at the end, because updataTextFontType sets
        // the text again.
        runOnUiThread(() -> {
            updataTextFontType();
            createNewPost2EditTextFontAdapter.notifyDataSetChanged();
            et_text_post2edit.setSelection(et_text_post2edit.getText().toString().length());
        });
    }

    /**
     * 按当前样式设置输入框的文字
     */
    private void updataTextFontType() {
        // Turns curTextFontTypeDomain into paint and view settings on the input field.
        TextFontColorDomain curFontColorDomain = curTextFontTypeDomain.getCurColorDomain();
        TextFontSizeDomain curFontSizeDomain = curTextFontTypeDomain.getCurFontSizeDomain();
        TextFontAlignDomain curTextAlignDomain = curTextFontTypeDomain.getCurAlignDomain();
        Set<TextFontTypeDomain> fontTypeDomains = curTextFontTypeDomain.getFontTypeDomains();
        boolean under_line = false;
        boolean bold = false;
        boolean italic = false;
        // The set may hold any mix of the three font types; each one found switches its flag on.
        for (TextFontTypeDomain textFontTypeAbs : fontTypeDomains) {
            if (textFontTypeAbs instanceof TextFontTypeBoldDomain) {//加粗
                bold = true;
            } else if (textFontTypeAbs instanceof TextFontTypeItalicDomain) {//倾斜
                italic = true;
            } else if (textFontTypeAbs instanceof TextFontTypeUnderlineDomain) {//下滑线
                under_line = true;
            }
        }


        //编辑文本的颜色，获取字体画笔
        TextPaint textPaint = et_text_post2edit.getPaint();
        et_text_post2edit.setTextColor(curFontColorDomain.getColorInt());
        textPaint.setUnderlineText(under_line);//下划线
        // Italic is faked by skewing the glyphs by -0.5; otherwise the skew is reset to 0 so an
        // earlier italic does not stay.
        if (italic) {
            textPaint.setTextSkewX(-0.5f);//倾斜
        } else {
            textPaint.setTextSkewX(0);
        }
        textPaint.setFakeBoldText(bold);//加粗

        // Size type 1 gives textsize_ps_10, 0 gives textsize_ps_12 and 2 gives textsize_ps_18; any
        // other type keeps the textsize_ps_12 default.
        float textSize = 0;
        textSize = getResources().getDimension(R.dimen.textsize_ps_12);
        switch (curFontSizeDomain.getTextSizeType()) {

            case 1:
                textSize = getResources().getDimension(R.dimen.textsize_ps_10);
                break;
            case 0:
                textSize = getResources().getDimension(R.dimen.textsize_ps_12);
                break;
            case 2:
                textSize = getResources().getDimension(R.dimen.textsize_ps_18);
                break;
        }
        //设置文本被编辑后的字体大小
        Utils_Adapter.setTextSizeWithOutPixelDensity(et_text_post2edit, textSize);

        // Alignment 1 is left, 2 is top-centered and 3 is right; any other value leaves the
        // gravity as it was.
        switch (curTextAlignDomain.getTextFontAlig()) {
            case 2:
                et_text_post2edit.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                break;
            case 1:
                et_text_post2edit.setGravity(Gravity.LEFT);
                break;
            case 3:
                et_text_post2edit.setGravity(Gravity.RIGHT);
                break;
        }


        // Sets the same text again so the view lays out and draws with the paint changes above; in
        // draft mode this also fires the watcher, which saves the text again.
        et_text_post2edit.setText(et_text_post2edit.getText().toString());
    }


}
