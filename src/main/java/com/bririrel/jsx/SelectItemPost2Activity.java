/*
 * Sets up the second step of a new post: which classes receive it, the need-know, option and
 * homework flags, and the survey's option tags. All settings live in a SelectItemPost2Domain taken
 * from the saved state or the launching intent. The screen fills its widgets from that domain,
 * edits mTagList through dialogs and the history screen, and writes the widgets back into the
 * domain before returning it as the result. When MyApplication.isTestCanRestore(editType) is true,
 * each change is also mirrored into draft tables through SaveDraftPostDao, keyed by postID. The
 * user's admin class list is marked with the current selections on entry and reset in finish().
 */
package com.bririrel.jsx;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.Utils_Adapter;
import cn.com.zalrifen.utils.activity.BaseActivity;

import com.bririrel.jsx.db.DBConst;
import com.bririrel.jsx.db.DBTools;
import com.bririrel.jsx.db.SaveDraftPostDao;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.QuestionnaireItem;
import com.bririrel.jsx.domain.SelectItemPost2Domain;
import com.bririrel.jsx.domain.UserGroup;
import com.bririrel.jsx.enums.UserSchoolIdentification;
import com.bririrel.jsx.tools.Tools;
import com.bririrel.jsx.view.FlowLayout;

import java.io.File;
import java.util.ArrayList;

/**
	 * 新建帖子第二部分：选择班级和调查条目
 */
public class SelectItemPost2Activity extends BaseActivity {
    private TextView tv_class_selectitem;
    private CheckBox cb_needknow_selectitem, cb_option_selectitem, cb_is_homework_selectitem;
    private ImageView iv_questionitem_selectitem, iv_history_selectitem;
    /**
     * Survey tags in display order; they mirror the tag TextViews that sit in tag_vessel ahead of
     * the two image buttons, and the list is both saved to a file and handed back in the domain on
     * exit.
     */
    ArrayList<QuestionnaireItem> mTagList = new ArrayList<>();
    private FlowLayout tag_vessel;
	/**
	 * Request code for the history screen, and also the result code of every result this screen
	 * sets in finish().
	 */
	public static final int HISTORY_ITEM_CODE = 1004;
	/**
	 * Name of the history set the current tags came from; null means finish() saves the tags under
	 * a timestamp name, and deleting any tag sets it back to null.
	 */
	private String questionnairItemName;
	private SelectItemPost2Domain itemPost2Domain;
	/**
	 * Next id for a tag created here; it starts at 0 and grows by one per tag, so two default tags
	 * on a fresh screen get ids 0 and 1.
	 */
	private int QuestionnaireItemID;
    private int screenWidth;
	/**
	 * Both come from the intent and default to 0; postID selects the draft rows and editType
	 * decides whether draft writes happen at all.
	 */
	private int postID, editType;
	SaveDraftPostDao saveDraftPostDao;

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_selectitempost2);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// Saved state wins over the intent, so class choices already stored in the domain survive
		// recreation.
		if (savedInstanceState != null) {
			itemPost2Domain = (SelectItemPost2Domain) savedInstanceState.getSerializable(SelectItemPost2Domain.class.getSimpleName());
		} else {
			itemPost2Domain = (SelectItemPost2Domain) getIntent().getSerializableExtra("SelectItemPost2Domain");
		}
	}

	public void onMySaveInstanceState(Bundle outState) {
		outState.putSerializable(SelectItemPost2Domain.class.getSimpleName(), itemPost2Domain);
	}

	@Override
	public void childResume() {

	}

	@Override
	public void findID() {
		LinearLayout ll_notification_selectitem = (LinearLayout) findViewById(R.id.ll_notification_selectitem);//通知容器
		LinearLayout ll_homework_selectitem = (LinearLayout) findViewById(R.id.ll_homework_selectitem);//作业容器
		cb_is_homework_selectitem = (CheckBox) findViewById(R.id.cb_is_homework_selectitem);
		iv_questionitem_selectitem = (ImageView) findViewById(R.id.iv_questionitem_selectitem);
		iv_history_selectitem = (ImageView) findViewById(R.id.iv_history_selectitem);
		tv_class_selectitem = (TextView) findViewById(R.id.tv_class_selectitem);
		cb_needknow_selectitem = (CheckBox) findViewById(R.id.cb_needknow_selectitem);
		cb_option_selectitem = (CheckBox) findViewById(R.id.cb_option_selectitem);
		tag_vessel = (FlowLayout) findViewById(R.id.fll_questionitem_selectitem);
		Drawable drawable = getResources().getDrawable(R.mipmap.arrow_right);
		int arrowWidth = UtilsPic.Dp2Px(SelectItemPost2Activity.this, 25);
		int arrowHeight = UtilsPic.Dp2Px(SelectItemPost2Activity.this, 25);
		// Puts a 25dp square arrow on the right side of the class text.
		drawable.setBounds(0, 0, arrowWidth, arrowHeight);
		tv_class_selectitem.setCompoundDrawables(null, null, drawable, null);

		CheckUser2 checkUser2 = MyApplication.checkUser2();
		// With no usable user, both containers keep the visibility set in the layout.
		if (!checkUser2.isCanUse()) return;
		UserSchoolIdentification identification = checkUser2.getUser2().getUserIdentificationInCurSchool();
		// True for the teacher and teacherAndParen identifications; every other identification
		// hides both containers.
		boolean isTeacherOrParent = identification == UserSchoolIdentification.teacher || identification == UserSchoolIdentification.teacherAndParen;

		/* 只有老师才有能看到通知按钮 */
		ll_notification_selectitem.setVisibility(isTeacherOrParent ? View.VISIBLE : View.GONE);
		/* 只有老师才能看到作业按钮 */
		ll_homework_selectitem.setVisibility(isTeacherOrParent ? View.VISIBLE : View.GONE);

	}

	@Override
	public void initViewValuse() {
		super.initViewValuse();
		saveDraftPostDao = SaveDraftPostDao.getInstance(SelectItemPost2Activity.this);
		postID = getIntent().getIntExtra("postID", 0);
		editType = getIntent().getIntExtra("editPostType", 0);

		/*对已经选中的班级进行筛选*/
		ArrayList<UserGroup> hadOfUserGroups = itemPost2Domain.getHadSelectUserGroups();
		if (hadOfUserGroups.size() != 0) {
			CheckUser2 checkUser2 = MyApplication.checkUser2();
			// This early return also skips the class text, checkbox states and tag setup below.
			if (!checkUser2.isCanUse()) return;
			ArrayList<UserGroup> adminUserGroups = checkUser2.getUser2().getAdminUserGroupCurUserSchool();
			for (int i = 0; i < hadOfUserGroups.size(); i++) {
				for (int j = 0; j < adminUserGroups.size(); j++) {
					if (hadOfUserGroups.get(i).getUserGroupID() == adminUserGroups.get(j).getUserGroupID()) {
						adminUserGroups.get(j).setChoice(true);
						// Each selected group marks at most one admin group; these marks stay on
						// the shared user object until finish() resets them.
						break;
					}
				}
			}
		}

		updataClassText();
		cb_needknow_selectitem.setChecked(itemPost2Domain.isNeedKnow());
		cb_option_selectitem.setChecked(itemPost2Domain.isNeedOption());
		cb_is_homework_selectitem.setChecked(itemPost2Domain.isHomeWork());
		if (itemPost2Domain.isNeedOption()) {
			// The two image views are re-added first, so tags inserted at index i land before
			// them; with two tags the children are tag0, tag1, add button, history button.
			tag_vessel.removeAllViews();
			tag_vessel.addView(iv_questionitem_selectitem);
			tag_vessel.addView(iv_history_selectitem);
			ArrayList<QuestionnaireItem> questionnaireItems = itemPost2Domain.getQuestionnaireItems();
			// 编辑默认条目
			if (questionnaireItems.size() == 0) {
				mTagList.add(new QuestionnaireItem(QuestionnaireItemID, "赞成"));
				QuestionnaireItemID++;
				mTagList.add(new QuestionnaireItem(QuestionnaireItemID, "反对"));
				QuestionnaireItemID++;
			}
			mTagList.addAll(questionnaireItems);
			for (int i = 0; i < mTagList.size(); i++) {
				addTag(mTagList.get(i), i); // 添加标签
			}
			tag_vessel.setVisibility(View.VISIBLE);
		} else {
			tag_vessel.setVisibility(View.GONE);
		}
	}

	/**
	 * 增加当前
	 */
	@Override
	protected void addNewThis() {
		super.addNewThis();
		// The flags and the tag list reach the domain only here, just before finish() returns it.
		itemPost2Domain.setNeedKnow(cb_needknow_selectitem.isChecked());
		itemPost2Domain.setNeedOption(cb_option_selectitem.isChecked());
		itemPost2Domain.setHomeWork(cb_is_homework_selectitem.isChecked());
		itemPost2Domain.setQuestionnaireItems(mTagList);


		finish();
	}

	@Override
	public void setOnclick() {
		/*点击历史按钮 跳转历史调查条目*/
		iv_history_selectitem.setOnClickListener(v -> {
			Intent intent1 = new Intent(SelectItemPost2Activity.this, HistoryQuestionnairItem.class);
			intent1.putExtra("title", "历史调查条目");
			startActivityForResult(intent1, HISTORY_ITEM_CODE);
		});
		/*点击创建新贴-》选择班级项-》弹出班级选择列表*/
		tv_class_selectitem.setOnClickListener(v -> {
			Intent intent = new Intent(SelectItemPost2Activity.this, SelectClassForCreateNewActivity.class);
			intent.putExtra("title", "选择班级");
			intent.putExtra("isLive", false);
			intent.putExtra("doing", "完成");
			intent.putExtra("UserGroup", itemPost2Domain.getHadSelectUserGroups());
			// Request code 100 is matched in onActivityResult; the current selections are passed
			// so the picker starts from them.
			startActivityForResult(intent, 100);

		});
		/*是否为调查帖*/
		cb_option_selectitem.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if (isChecked) {
				tag_vessel.setVisibility(View.VISIBLE);
				// An empty list is re-seeded with the defaults; otherwise, in draft mode, the
				// existing tags are re-inserted because unchecking deleted all of them from the
				// draft table.
				if (mTagList.size() == 0) { // 删除所有标签后又选择是调查帖

					mTagList.add(new QuestionnaireItem(QuestionnaireItemID, "赞成"));
					QuestionnaireItemID++;
					mTagList.add(new QuestionnaireItem(QuestionnaireItemID, "反对"));
					QuestionnaireItemID++;
					for (QuestionnaireItem tag : mTagList) {
						// Each default is inserted at child index 0 of tag_vessel.
						addTag(tag, 0); // 添加标签
					}
				} else if (MyApplication.isTestCanRestore(editType)) {
					for (QuestionnaireItem tag : mTagList) {
						saveDraftPostDao.insertData_postFeedBack(postID, DBTools.getMaxLocaID(this), tag.getPostItemTitle());
					}
				}
			} else {
				tag_vessel.setVisibility(View.GONE);
				if (MyApplication.isTestCanRestore(editType)) {
					saveDraftPostDao.delData_postFeedBackAll(postID);
				}
			}
			if (MyApplication.isTestCanRestore(editType)) {
				// Key index 3 stores the option flag as the text true or false, written on both
				// check and uncheck.
				saveDraftPostDao.modeData_postSelect(postID, new String[]{DBConst.keys_postSelect[3]}, new String[]{isChecked + ""});
			}
		});
		iv_questionitem_selectitem.setOnClickListener(v -> {
			/*添加调查标签*/
			if (mTagList.size() >= 10) {
				EMessage.obtain(parentHandler, 2, "调查标签数量要保持在2--10个");
				return;
			}addTagDialog();
		});

		// This listener only mirrors the need-know flag into the draft under key index 2; the flag
		// itself is read in addNewThis.
		if (MyApplication.isTestCanRestore(editType)) {
			cb_needknow_selectitem.setOnCheckedChangeListener((buttonView, isChecked) -> {
				saveDraftPostDao.modeData_postSelect(postID, new String[]{DBConst.keys_postSelect[2]}, new String[]{isChecked + ""});
			});
		}
	}

	/**
	 * 添加调查项对话框
	 */
	public void addTagDialog() {
		final Dialog dialg = new Dialog(SelectItemPost2Activity.this, R.style.dialog);
		dialg.show();
		Window window = dialg.getWindow();
		if (window != null) {
			window.setGravity(Gravity.CENTER);
			// The dialog is 80% of the screen width, e.g. 864 px on a 1080 px screen.
			window.setLayout((int) (screenWidth * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);//"屏幕宽度上80%的大小"
			window.setContentView(R.layout.setting_add_tags_dialg);
		}
		TextView tv_title = (TextView) dialg.findViewById(R.id.add_tag_dialg_title);
		final EditText et_content = (EditText) dialg.findViewById(R.id.add_tag_dialg_content);
		TextView tv_no = (TextView) dialg.findViewById(R.id.add_tag_dialg_no);
		TextView tv_ok = (TextView) dialg.findViewById(R.id.add_tag_dialg_ok);
		tv_title.setText("添加调查标签");
		tv_no.setOnClickListener(v -> {
			dialg.dismiss();
		});
		tv_ok.setOnClickListener(v -> {
			// Trimmed text must be non-empty; whitespace-only input is rejected and the dialog
			// stays open.
			if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
				EMessage.obtain(parentHandler, 2, "标签的内容不允许为空");
				return;
			}
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (im != null) {
				im.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
			}
			// The tag is stored trimmed, and index size-1 places its view after the existing tags
			// and before the two buttons.
			mTagList.add(new QuestionnaireItem(QuestionnaireItemID, et_content.getText().toString().trim()));
			QuestionnaireItemID++;
//			添加调查条目(拿自己本身)
			addTag(mTagList.get(mTagList.size() - 1), mTagList.size() - 1); // 添加标签
			Log.v("==", mTagList.toString() + "*");
			dialg.dismiss();
		});
	}

	/**
	 * Creates a TextView for tag and inserts it into tag_vessel at child index i, which must not
	 * exceed the current child count; in draft mode it also inserts the title into the feedback
	 * table under a new local id. A long press opens a confirmation that removes the view and the
	 * first list entry whose title equals the trimmed view text.
	 */
	public void addTag(final QuestionnaireItem tag, final int i) {
		final TextView tagTextView = new TextView(SelectItemPost2Activity.this);
		// The padding spaces are stripped again by trim() when a deletion matches the view text
		// against titles.
		tagTextView.setText(String.format("   %s   ", tag.getPostItemTitle()));
		tagTextView.setPadding(0, 0, 0, 0);
		tagTextView.setGravity(Gravity.CENTER);
		Utils_Adapter.setTextSizeWithOutPixelDensity(tagTextView, getResources().getDimension(R.dimen.textsize_ps_24));
		tagTextView.setTag(i);
		tagTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.mylable));
		tagTextView.setTextColor(Color.GRAY);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, UtilsPic.Dp2Px(SelectItemPost2Activity.this, 5), UtilsPic.Dp2Px(SelectItemPost2Activity.this, 5), UtilsPic.Dp2Px(SelectItemPost2Activity.this, 5));
		tag_vessel.addView(tagTextView, i, params);
		if (MyApplication.isTestCanRestore(editType)) {
			saveDraftPostDao.insertData_postFeedBack(postID, DBTools.getMaxLocaID(this), tag.getPostItemTitle());
		}
		/*长按删除添加的tag*/
		tagTextView.setOnLongClickListener(v -> {
			// Reuses the add-tag dialog layout, with the EditText showing the confirmation
			// question.
			final AlertDialog dialg = new AlertDialog.Builder(this).create();//先得到构造器
			dialg.show();
			Window window = dialg.getWindow();
			if (window != null) {
				window.setGravity(Gravity.CENTER);
				window.setLayout((int) (screenWidth * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);//"屏幕宽度上80%的大小"
				window.setContentView(R.layout.setting_add_tags_dialg);
			}
			TextView tv_title = (TextView) dialg.findViewById(R.id.add_tag_dialg_title);
			final EditText et_content = (EditText) dialg.findViewById(R.id.add_tag_dialg_content);
			TextView tv_no = (TextView) dialg.findViewById(R.id.add_tag_dialg_no);
			TextView tv_ok = (TextView) dialg.findViewById(R.id.add_tag_dialg_ok);
			tv_title.setText("标签删除确认");
			et_content.setText(String.format("您确定要删除“ %s ”这个标签吗？", tagTextView.getText().toString()));
			tv_no.setOnClickListener(v1 -> {
				dialg.dismiss();
			});
			tv_ok.setOnClickListener(v1 -> {
				tag_vessel.removeView(tagTextView);
				// Once a tag is deleted, the list no longer matches a history set, so finish()
				// saves it under a new timestamp name.
				questionnairItemName = null;
				for (int j = 0; j < mTagList.size(); j++) {
					//找到同名的标签则删除
					Log.v("setOnClickListener", tagTextView.getText().toString() + "==" + mTagList.get(j).getPostItemTitle());
					// Titles are matched by text, so with duplicate titles only the first entry is
					// removed.
					if (tagTextView.getText().toString().trim().equals(mTagList.get(j).getPostItemTitle())) {
						mTagList.remove(j);
						Log.v("setOnClickListener", "remove=" + tagTextView.getText().toString());
						if (MyApplication.isTestCanRestore(editType)) {
							saveDraftPostDao.delData_postFeedBackByName(postID, tagTextView.getText().toString().trim());
						}
						break;
					}
				}
				dialg.dismiss();
			});
			return true;
		});
	}

	/*跳转子页面带回list*/
	@Override
	public void finish() {
		// Every exit through finish(), including addNewThis, runs this; with no usable user it
		// returns before super.finish() and the screen stays open.
		CheckUser2 checkUser2 = MyApplication.checkUser2();
		if (!checkUser2.isCanUse()) return;
		// Clears the choice marks set in initViewValuse on the shared admin groups.
		checkUser2.getUser2().resetAdminUserGroupCheckFalse();
		String fileName;
		if (questionnairItemName == null) {
			// No history name gives a file named by the current time in milliseconds.
			fileName = System.currentTimeMillis() + "";
		} else {
			fileName = questionnairItemName;
		}
		saveQuestionnairItems(fileName);
		Intent intent = new Intent();
		intent.putExtra("SelectItemPost2Domain", itemPost2Domain);
		// The caller receives the domain under result code 1004.
		setResult(HISTORY_ITEM_CODE, intent);
		super.finish();
	}

	/**
	 * 保存已选的调查条目
	 */
	private void saveQuestionnairItems(String fileName) {

		File parentfile = new File(getFilesDir(), "items");
		if (!parentfile.exists()) {
			parentfile.mkdirs();
		}

		File file = new File(parentfile, fileName);
		// An existing file is never overwritten, and the name builtIn is never written.
		if (!file.exists() && !"builtIn".equals(fileName)) {
			Tools.saveObject(parentfile.getAbsolutePath(), fileName, mTagList);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode,
									int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		// 判断为调研条目界面
		if (requestCode == HISTORY_ITEM_CODE && data.hasExtra("name")) {
			mTagList.clear();
			tag_vessel.removeAllViews();
			tag_vessel.addView(iv_questionitem_selectitem);
			tag_vessel.addView(iv_history_selectitem);
			//接受带回的list
			ArrayList<QuestionnaireItem> list = (ArrayList<QuestionnaireItem>) data.getSerializableExtra("QuestionnaireItem");
			if (MyApplication.isTestCanRestore(editType)) {
				// The draft feedback rows are cleared here because each addTag call below inserts
				// its title again.
				saveDraftPostDao.delData_postFeedBackAll(postID);
			}
			questionnairItemName = data.getStringExtra("name");
			mTagList.addAll(list);
			for (int i = 0; i < mTagList.size(); i++) {

				addTag(mTagList.get(i), i); // 添加标签
			}
		} else if (requestCode == 100 && data.hasExtra("UserGroup")) {
			/*接受选中的选中班级*/
			ArrayList<UserGroup> hadOfUserGroups = (ArrayList<UserGroup>) data.getSerializableExtra("UserGroup");
			itemPost2Domain.setHadSelectUserGroups(hadOfUserGroups);
			updataClassText();

		}
	}

	private void updataClassText() {
		// Posted to the UI thread because it sets the TextView text.
		runOnUiThread(() -> {
			ArrayList<UserGroup> hadSelectUserGroups = itemPost2Domain.getHadSelectUserGroups();
			/*设置班级选项的text为用户选择的班级院系*/
			StringBuilder cStringBuilder = new StringBuilder();
			StringBuilder cidStringBuilder = new StringBuilder();
			// Groups A with id 3 and B with id 7 give the label A,B and the id string 3,7.
			for (int i = 0; i < hadSelectUserGroups.size(); i++) {
				if (i != 0) {
					cStringBuilder.append(",");
					cidStringBuilder.append(",");
				}
				cStringBuilder.append(hadSelectUserGroups.get(i).getName());
				cidStringBuilder.append(hadSelectUserGroups.get(i).getUserGroupID());
			}
			if (cStringBuilder.length() == 0) {
				// With no classes the placeholder is shown, and no draft write is made.
				cStringBuilder.append("请选择班级");
			} else {
				if (MyApplication.isTestCanRestore(editType)) {
					saveDraftPostDao.modeData_postSelect(postID, new String[]{DBConst.keys_postSelect[1]}, new String[]{cidStringBuilder.toString()});
				}
			}
			tv_class_selectitem.setText(cStringBuilder.toString());//显示到类型(班级)上
		});
	}
}
