/*
 * Lists UserQuestionnarieGroup rows, each with a group name, an optional member count and a flow
 * of one progress label per questionnaire option. On each bind the flow layout is emptied and
 * refilled from the item's options. Each label shows the option title, how many rosters chose it
 * and their share of the group's total user number. Group ID -1 hides the member count and passes
 * true as the labels' display flag; other groups pass false.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.Utils_Adapter;

import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.QuestionnaireItem;
import com.bririrel.jsx.domain.UserQuestionnarieGroup;
import com.bririrel.jsx.view.FlowLayout;
import com.bririrel.jsx.view.MyTextWithProgress;

import java.util.ArrayList;

public class UserFeedQusetionnairAdapter extends MyBaseAdapter<UserQuestionnarieGroup> {

	public UserFeedQusetionnairAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView != null)
			vh = (ViewHolder) convertView.getTag();
		else {
			vh = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_adapter_userfeedquestionnair, null);
			convertView.setTag(vh);
			vh.tv_num_details_ques = (TextView) convertView.findViewById(R.id.tv_num_details_ques);
			vh.tv_class_details_ques = (TextView) convertView.findViewById(R.id.tv_class_details_ques);
			vh.fll_details_ques = (FlowLayout) convertView.findViewById(R.id.fll_details_ques);
		}
		UserQuestionnarieGroup item = list_Data.get(position);
		vh.tv_class_details_ques.setText(item.getName());
		if (item.getUserGroupID() == -1)
			vh.tv_num_details_ques.setVisibility(View.GONE);
		else {
			vh.tv_num_details_ques.setVisibility(View.VISIBLE);
			// The count is the size of the item's user list, while the option percentages below
			// divide by getTotalUserNum, so the two figures come from different sources.
			vh.tv_num_details_ques.setText(String.format("共 %s 人", item.getUsers().size()));
		}
		// Recycled rows keep the labels of their previous group. Without clearing first, the new
		// labels would be appended after the old ones.
		clearTags(vh.fll_details_ques);
		addTags(item.getQuestionnaireItems(), vh.fll_details_ques, item.getTotalUserNum(), item.getUserGroupID() == -1 ? true : false);
		return convertView;
	}

	private void clearTags(FlowLayout fll) {
		fll.removeAllViews();
	}

	/**
	 * 为每个问卷选项添加一个带进度的标签
	 * 
	 * @param list
	 * @param fll
	 * @param allNum
	 *            计算百分比用的总人数
	 * @param isNowDisplay
	 */
	private void addTags(ArrayList<QuestionnaireItem> list, FlowLayout fll, int allNum, boolean isNowDisplay) {
		for (int i = 0; i < list.size(); i++) {
			QuestionnaireItem item = list.get(i);
			// The ratio is a float fraction of allNum, with 0 replaced by 1 to avoid dividing by
			// zero. For example, 3 rosters of 8 gives 0.375, and with allNum 0 the ratio becomes
			// the raw roster count.
			TextView tv = new MyTextWithProgress(context, (float) item.getRosters().size() / (allNum == 0 ? 1 : allNum), isNowDisplay);
			// The percentage in the text uses integer division and truncates: 3 rosters of 8 gives
			// 300 / 8 = 37 %, while the progress ratio above keeps 0.375.
			tv.setText("  "+item.getPostItemTitle() + "   " + item.getRosters().size() + " 人" + ", " + item.getRosters().size() * 100 / (allNum == 0 ? 1 : allNum) + " %  ");
			tv.setPadding(0, 0, 0, 0);
			tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			// The size is set here and then again by the helper below from the dimension resource,
			// so the helper's value is applied last.
			tv.setTextSize(14);
			Utils_Adapter.setTextSizeWithOutPixelDensity(tv, context.getResources().getDimension(R.dimen.textsize_ps_24));
			tv.setTextColor(0xff000000);

			// -1 is LayoutParams.MATCH_PARENT for both width and height. The 5 dp right and bottom
			// margins are converted to pixels for the device density.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
			params.setMargins(0, 0, UtilsPic.Dp2Px(context, 5), UtilsPic.Dp2Px(context, 5));
			// Inserting at index i keeps labels in list order, since the layout was emptied before
			// this loop.
			fll.addView(tv, i, params);
		}
	}

	static class ViewHolder {
		TextView tv_class_details_ques;
		TextView tv_num_details_ques;
		FlowLayout fll_details_ques;
	}
}
