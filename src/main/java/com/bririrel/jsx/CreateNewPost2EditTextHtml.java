/*
 * Runs a rich-text HTML editor screen for either a post title or one body item of a post. Its
 * input comes from a sticky EditHtmlTextEvent marked forEdit, and on finish it posts the edited
 * HTML back as a forShow event. Body items get a horizontal toolbar of font styles, sizes,
 * alignments and colour pickers. Taps on the toolbar go through onClickItem into RichEditor calls,
 * and the two colour types open a second palette list. A school link can be chosen through
 * CreateNewPost2EditUrl, which returns with request code 988. When draft restore is enabled for
 * the edit type, the text is also written to the draft database on finish.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.activity.BaseActivity;

import com.bririrel.jsx.db.DBConst;
import com.bririrel.jsx.db.SaveDraftPostDao;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.SchoolLinkUrls;
import com.bririrel.jsx.domain.TextFontAlignDomain;
import com.bririrel.jsx.domain.TextFontColorDomain;
import com.bririrel.jsx.domain.TextFontColorTypeDomain;
import com.bririrel.jsx.domain.TextFontDomain;
import com.bririrel.jsx.domain.TextFontSizeDomain;
import com.bririrel.jsx.domain.TextFontTypeBoldDomain;
import com.bririrel.jsx.domain.TextFontTypeDomain;
import com.bririrel.jsx.domain.TextFontTypeItalicDomain;
import com.bririrel.jsx.domain.TextFontTypeUnderlineDomain;
import com.bririrel.jsx.enums.PostEditType;
import com.bririrel.jsx.interfaces.OnRecyclerViewAdapterClickItemListener;
import com.bririrel.jsx.tools.Tools;

import java.util.ArrayList;

import jp.wasabeef.richeditor.RichEditor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateNewPost2EditTextHtml extends BaseActivity implements OnRecyclerViewAdapterClickItemListener<TextFontDomain> {
    //----控件
    private RecyclerView rlv_post2edit;
    private RecyclerView rlv_color_post2edit;
    private TextView tv_addurl_post2edit;
    private RichEditor re_post2edit;

    private CreateNewPost2EditTextFontAdapter createNewPost2EditTextFontAdapter;
    private ArrayList<TextFontDomain> fontDomains;
    private ArrayList<TextFontColorDomain> fontColorDomains;

    //----数据
    private int postID;
    private int itemID;
    private int editType;
    private String editString;
    /**
     * A negative value means the post title is being edited; zero or more means a body item, which
     * then also needs a non-zero itemID.
     */
    private int editPos;
    private boolean isMode;
    private SchoolLinkUrls.SchoolUrl schoolUrl;
    private TextView tv_lenght_post2edit;
    /**
     * 作用:针对点击新建时连续点击2次且未输入时，只保留1个
     * 使用方法:当这次不为null且为空时，isJustText = true;然后当上次为空时，isJustText=true则删除上次
     */
    private boolean isJustText = false;
    /**
     * Assigned in initViewValuse and used again in finish() to write or delete the draft row.
     */
    SaveDraftPostDao saveDraftPostDao;


    @Override
    @Subscribe
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_creatnewpost2edittexthtml);
        // Registering delivers any matching sticky event at once, so getMessage can run right
        // here, after setContentView but before the other views are looked up.
        EventBus.getDefault().register(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getMessage(EditHtmlTextEvent e) {
        // Only forEdit events are handled, so the forShow event this screen posts from finish()
        // while it is still registered is ignored here.
        if (e.getEditHtmlType() != PostEditType.forEdit) return;
        this.editType = e.getEditType();
        this.postID = e.getPostID();
        this.editPos = e.getEditPos();
        this.itemID = e.getItemID();
        this.schoolUrl = e.getSchoolUrl();
        this.editString = e.getMessage();
        this.isMode = e.isMode();

        // A body item (editPos above 0) without an itemID cannot be saved to drafts, so it fails
        // fast; editPos 0 with itemID 0 is allowed through.
        if (itemID == 0 && editPos > 0) {
            throw new RuntimeException("itemID is not allow to 0");
        }
        // Keeps schoolUrl non-null so it can always be passed as an extra to the link screen.
        if (schoolUrl == null) schoolUrl = new SchoolLinkUrls.SchoolUrl();
        ELog.i("getMaxLocaID", "editHtml itemID=" + itemID);

        initEditor();
        // The editor is initialised first so the incoming HTML is loaded into the looked-up
        // RichEditor.
        re_post2edit.setHtml(editString);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because registration happens in initView; unregistering an object that is not
        // registered would make EventBus throw.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

    }

    /**
     * 初始化富文本
     */
    private void initEditor() {

        // Called from both getMessage and initViewValuse; each call looks the view up again and
        // reapplies the same settings and listener.
        re_post2edit = (RichEditor) findViewById(R.id.re_post2edit);
        //-- 文本框高度
        re_post2edit.setEditorHeight(UtilsPic.Dp2Px(this, 200));
        //--文本字体颜色
        re_post2edit.setEditorFontColor(Color.BLACK);
        //--文本框内默认显示字符串
        re_post2edit.setPlaceholder("不超过5000字...");
        //--设置可以输入的字符数
        re_post2edit.setMaxTextLenght(5000);
        //--获取总数量与输入的数量
        re_post2edit.setOnGetNum2PutIntListener(textNum -> {

            ELog.i("setOnGetNum2PutIntListener", "textNum=" + textNum);
            // The counter TextView is updated on the UI thread and shows what remains, e.g.
            // textNum 1200 gives "3800 / 5000".
            runOnUiThread(() -> {
                tv_lenght_post2edit.setText(String.format("%s / %s", 5000 - textNum, 5000));
            });
            // At 5000 or more characters, message 2 carrying the warning text goes to
            // parentHandler; RichEditor was already capped at 5000 above.
            if (5000 <= textNum) {
                EMessage.obtain(parentHandler, 2, "输入的最大字数不能超过 5000");

            }
        });
    }

    @Override
    public void initViewValuse() {
        super.initViewValuse();
        initEditor();
        // The DAO must exist before the draft insert below and before finish() runs.
        saveDraftPostDao = SaveDraftPostDao.getInstance(this);
        //--刷新界面
        EMessage.obtain(parentHandler, 7);

        //--给"添加链接"配置图标
        Drawable drawable = getResources().getDrawable(R.drawable.icon_add_url);
        int w = UtilsPic.Dp2Px(this, 15);
        drawable.setBounds(0, 0, w, w);
        // The icon is 15dp square with half that as the gap, e.g. a w of 30 px gives a 15 px gap.
        tv_addurl_post2edit.setCompoundDrawablePadding(w / 2);//设置图片和text之间的间距
        tv_addurl_post2edit.setCompoundDrawables(drawable, null, null, null);

        //--保存草稿箱
        isJustText = getIntent().getBooleanExtra("isJustText", false);
        // Only when the launching intent marks this as a newly created text item is a draft row
        // inserted up front; finish() deletes that row again if the item is left empty.
        if (isJustText && MyApplication.isTestCanRestore(editType))
            saveDraftPostDao.insertData_postItem(postID, itemID, "1", null, null, -1, 0);


        //--保证无论如何设置editPos;都只显示主体内容的添加链接按钮
        if (editPos < 0) {
            // For a title, both the formatting toolbar and the link button are hidden, whatever
            // the user's link data.
            rlv_post2edit.setVisibility(View.GONE);
            tv_addurl_post2edit.setVisibility(View.GONE);

        } else {
            rlv_post2edit.setVisibility(View.VISIBLE);
            //--获取检测user对象
            CheckUser2 checkUser2 = MyApplication.checkUser2();
            //============逻辑==================
            //--[1]用户可以用--
            if (checkUser2.isCanUse()) {
                // The link button appears only if the current school has at least one link; if
                // checkUser2 is not usable, the button keeps its layout visibility.
                SchoolLinkUrls schoolLinkUrls = checkUser2.getUser2().getCurUserSchool().getSchoolLinkUrls();
                if (schoolLinkUrls == null || schoolLinkUrls.getDatas() == null || schoolLinkUrls.getDatas().size() == 0) {
                    tv_addurl_post2edit.setVisibility(View.GONE);
                } else {
                    tv_addurl_post2edit.setVisibility(View.VISIBLE);
                }
            }
            // The toolbar adapter and fontDomains are only created on this body-item path, so
            // onClickItem can only be reached when editPos is 0 or more.
            initRecyclerView();
        }

        // Focusing first, then showing the keyboard, lets typing begin right away.
        re_post2edit.focusEditor();
        Tools.showInput(re_post2edit);
    }

    @Override
    protected void addNewThis() {
        super.addNewThis();
        // Ending here still goes through the overridden finish(), so the text is posted back and
        // saved to drafts.
        finish();
    }


    /**
     * 初始化RecycerView
     */
    private void initRecyclerView() {
        initFonts();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlv_post2edit.setLayoutManager(manager);

        // The adapter receives fontDomains by reference, so choice flags changed in onClickItem
        // show up after notifyDataSetChanged.
        createNewPost2EditTextFontAdapter = new CreateNewPost2EditTextFontAdapter(this, fontDomains);
        rlv_post2edit.setAdapter(createNewPost2EditTextFontAdapter);
        rlv_post2edit.setItemAnimator(new DefaultItemAnimator());
        createNewPost2EditTextFontAdapter.setOnRecyclerViewAdapterClickItemListener(this);
    }

    /**
     * 初始化字体数据
     */
    private void initFonts() {
        fontDomains = new ArrayList<>();
        //[1]粗体
        int[] iconRes0 = {R.drawable.textfonttype_blod, R.drawable.textfonttype_blod_select};
        fontDomains.add(new TextFontTypeBoldDomain(iconRes0));
        //[2]斜体
        int[] iconRes1 = {R.drawable.textfonttype_italic, R.drawable.textfonttype_italic_select};
        fontDomains.add(new TextFontTypeItalicDomain(iconRes1));
        //[3]下划线
        int[] iconRes2 = {R.drawable.textfonttype_underline, R.drawable.textfonttype_underline_select};
        fontDomains.add(new TextFontTypeUnderlineDomain(iconRes2));
        //[4]~[6]字体大小
        fontDomains.add(TextFontSizeDomain.getFontSizeDomain(1));
        fontDomains.add(TextFontSizeDomain.getFontSizeDomain(0));
        fontDomains.add(TextFontSizeDomain.getFontSizeDomain(2));
        //[7]居左
        fontDomains.add(TextFontAlignDomain.getFontAlignDomain(1));
        //[8]居中
        fontDomains.add(TextFontAlignDomain.getFontAlignDomain(2));
        //[9]居右
        fontDomains.add(TextFontAlignDomain.getFontAlignDomain(3));
        //[10]字体颜色
        int[] iconRes10 = {R.mipmap.textfonttype_textcolor, R.mipmap.textfonttype_textcolor_select};
        fontDomains.add(new TextFontColorTypeDomain(iconRes10, TextFontColorTypeDomain.ColorType.textColor));
        //[11]字体背景颜色
        int[] iconRes11 = {R.mipmap.textfonttype_textbackcolor, R.mipmap.textfonttype_textbackcolor_select};
        fontDomains.add(new TextFontColorTypeDomain(iconRes11, TextFontColorTypeDomain.ColorType.textBackColor));

        //[初始化]textFontColors
        initColors();
    }

    /**
     * [初始化]色彩
     */
    private void initColors() {
        // Reuses and clears an existing list so that repeated initialisation never duplicates the
        // seven palette entries.
        if (fontColorDomains == null)
            fontColorDomains = new ArrayList<>();
        else
            fontColorDomains.clear();
        //[1]红色
        fontColorDomains.add(TextFontColorDomain.getFontColorDomain(this, getResources().getString(R.string.textfont_color_red)));
        //[2]橙色
        fontColorDomains.add(TextFontColorDomain.getFontColorDomain(this, getResources().getString(R.string.textfont_color_orange)));
        //[3]绿色
        fontColorDomains.add(TextFontColorDomain.getFontColorDomain(this, getResources().getString(R.string.textfont_color_green)));
        //[4]蓝色
        fontColorDomains.add(TextFontColorDomain.getFontColorDomain(this, getResources().getString(R.string.textfont_color_blue)));
        //[5]紫色
        fontColorDomains.add(TextFontColorDomain.getFontColorDomain(this, getResources().getString(R.string.textfont_color_purple)));
        //[6]黑色
        fontColorDomains.add(TextFontColorDomain.getFontColorDomain(this, getResources().getString(R.string.textfont_color_black)));
        //[7]
        fontColorDomains.add(TextFontColorDomain.getFontColorDomain(this, getResources().getString(R.string.textfont_color_drag)));

    }

    /**
     * 显示字体颜色选择列表
     */
    private void showColorSelectDialog(TextFontColorTypeDomain.ColorType colorType) {
        // Each call builds a new adapter over the shared fontColorDomains with the requested
        // colorType, so one list serves as both the text-colour and background palette.
        rlv_color_post2edit.setVisibility(View.VISIBLE);

        //--创建adpater
        CreateNewPost2EditTextFontColorAdapter edtoAdapter = new CreateNewPost2EditTextFontColorAdapter(fontColorDomains, colorType, this);
        //--创建manager
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        //--关联manager
        rlv_color_post2edit.setLayoutManager(manager);
        rlv_color_post2edit.setItemAnimator(new DefaultItemAnimator());
        //--关联adapter
        rlv_color_post2edit.setAdapter(edtoAdapter);

        // The colorType echoed by the adapter decides the action: textBackColor sets the
        // selection's background colour, and any other type sets the text colour.
        edtoAdapter.setOnRecyclerViewAdapterClickItemTypeListener((v, type, pos, e) -> {
            if (TextFontColorTypeDomain.ColorType.textBackColor == type) {
                // 字体背景
                re_post2edit.setTextBackgroundColor(e.getColorInt());
            } else {
                // 字体
                re_post2edit.setTextColor(e.getColorInt());
            }
        });
    }

    /**
     * 隐藏字体颜色选择列表
     */
    private void hiddenColorSelect() {
        rlv_color_post2edit.setVisibility(View.GONE);
    }

    @Override
    public void childResume() {

    }

    @Override
    public void findID() {

        rlv_post2edit = (RecyclerView) findViewById(R.id.rlv_post2edit);
        rlv_color_post2edit = (RecyclerView) findViewById(R.id.rlv_color_post2edit);
        tv_addurl_post2edit = (TextView) findViewById(R.id.tv_addurl_post2edit);
        tv_lenght_post2edit = (TextView) findViewById(R.id.tv_lenght_post2edit);


    }

    @Override
    public void setOnclick() {

        re_post2edit.setOnTextChangeListener(text -> {
            ELog.i("RichEditor", "onTextChange =" + text);
        });
        //--设置添加链接文字
        tv_addurl_post2edit.setOnClickListener(v -> {
            Intent intent = new Intent(CreateNewPost2EditTextHtml.this, CreateNewPost2EditUrl.class);
            intent.putExtra("title", "幼儿园官网链接链接");
            intent.putExtra("doing", "删除");
            intent.putExtra(SchoolLinkUrls.SchoolUrl.class.getSimpleName(), schoolUrl);
            // Request code 988 ties the result to onActivityResult below.
            startActivityForResult(intent, 988);
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a result intent the current schoolUrl is kept as it is.
        if (data == null) return;

        if (requestCode == 988) {
            // A returned null extra, as sent when the link screen clears its selection, sets
            // schoolUrl to null; setData then shows the default link label.
            schoolUrl = (SchoolLinkUrls.SchoolUrl) data.getSerializableExtra(SchoolLinkUrls.SchoolUrl.class.getSimpleName());
            EMessage.obtain(parentHandler, 7);
        }
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    protected void setData() {
        super.setData();
        // Shows the chosen link's description, or the default label when there is no link or the
        // description is empty.
        if (schoolUrl != null && !TextUtils.isEmpty(schoolUrl.getDescription()))
            tv_addurl_post2edit.setText(schoolUrl.getDescription());
        else
            tv_addurl_post2edit.setText("添加学校链接");
    }

    @Override
    public void finish() {
        // The HTML is read before super.finish() so that it can be posted and saved while the
        // editor view still exists.
        editString = re_post2edit.getHtml();
        ELog.i("editString", "editString=" + editString);

        // Posted as forShow with the same ids, so a receiver can match the result to the item it
        // sent; this screen's own getMessage drops it.
        EventBus.getDefault()
                .post(new EditHtmlTextEvent(editString, editPos, schoolUrl, isMode, postID, itemID, editType, PostEditType.forShow));
        //-----------保存入草箱箱db
        if (MyApplication.isTestCanRestore(editType)) {

            // Titles go to the post record; body items update column keys_postItems[4] of their
            // row. A row that was created blank and is still empty is then removed.
            if (editPos < 0)//--标题不需要itemID
                saveDraftPostDao.modePostTitle(postID, editString);
            else
                saveDraftPostDao.modeData_postItem(postID, itemID, new String[]{DBConst.keys_postItems[4]}, new String[]{editString});
            //----删除刚创建但是没输入内容
            if (TextUtils.isEmpty(editString) && isJustText)
                saveDraftPostDao.delData_postItem(postID, itemID);
        }
        super.finish();
    }

    @Override
    public void onClickItem(View v, int pos, TextFontDomain e) {
        //--同类型的选项互斥
        TextFontDomain.TextFontType textFontType = e.getTextFontType();

        // Any tap on the toolbar first hides the palette; it is only reopened below for a chosen
        // colour-type item.
        hiddenColorSelect();

        // ALIGN, FONT_SIZE and COLOR_TYPE items act as mutually exclusive groups: every item of
        // the tapped type is cleared, then the tapped item's flag is flipped. FONT_TYPE and COLOR
        // items keep their flags.
        if (textFontType != TextFontDomain.TextFontType.FONT_TYPE && textFontType != TextFontDomain.TextFontType.COLOR) {
            resetStatus(textFontType);
            e.setChoice(!e.isChoice());
            if (textFontType == TextFontDomain.TextFontType.COLOR_TYPE) {
                TextFontColorTypeDomain textFontColorTypeDomain = (TextFontColorTypeDomain) e;
                if (textFontColorTypeDomain.isChoice())
                    showColorSelectDialog(textFontColorTypeDomain.getColorType());
                else
                    hiddenColorSelect();
            }
        }

        //-----------事件-------------
        switch (textFontType) {
            case ALIGN:
                TextFontAlignDomain textFontAlignDomain = (TextFontAlignDomain) e;
                int textFontAlig = textFontAlignDomain.getTextFontAlig();
                // Value 2 centres and 3 right-aligns; any other value, including the 1 used for
                // the left item in initFonts, aligns left.
                switch (textFontAlig) {
                    case 2:
                        // 中
                        re_post2edit.setAlignCenter();
                        break;
                    case 3:
                        // 右
                        re_post2edit.setAlignRight();
                        break;
                    // Also reached by any alignment value outside 2 and 3.
                    default:
                        // 左
                        re_post2edit.setAlignLeft();
                        break;
                }
                break;
            case FONT_TYPE:
                TextFontTypeDomain textFontTypeDomain = (TextFontTypeDomain) e;
                if (textFontTypeDomain instanceof TextFontTypeBoldDomain) {
                    // Bold
                    re_post2edit.setBold();
                } else if (textFontTypeDomain instanceof TextFontTypeItalicDomain) {
                    // Italic
                    re_post2edit.setItalic();
                } else if (textFontTypeDomain instanceof TextFontTypeUnderlineDomain) {
                    // Underline
                    re_post2edit.setUnderline();
                }
                break;
            case FONT_SIZE:
                TextFontSizeDomain textFontSizeDomain = (TextFontSizeDomain) e;
                // 字体
                re_post2edit.setFontSize(textFontSizeDomain.getRealTextSize());
                break;
            case COLOR:
                TextFontColorDomain textFontColorDomain = (TextFontColorDomain) e;
                // 字体
                re_post2edit.setTextColor(textFontColorDomain.getColorInt());
                break;

        }
        // Redraws every toolbar item so that icons reflect the choice flags changed above.
        runOnUiThread(() -> createNewPost2EditTextFontAdapter.notifyDataSetChanged());

    }

    /**
     * Clears the choice flag of every toolbar entry whose type matches, including the one just
     * tapped, which onClickItem then flips.
     */
    private void resetStatus(TextFontDomain.TextFontType textFontType) {
        for (int i = 0; i < fontDomains.size(); i++) {
            TextFontDomain textFontDomain = fontDomains.get(i);
            if (textFontType == textFontDomain.getTextFontType()) {
                textFontDomain.setChoice(false);
            }
        }
    }
}
