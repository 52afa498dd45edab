/*
 * Shows one roster entry's attendance records, taken from icStatus.getAllInfos(), as list rows.
 * getView casts each record to AttendanceTime and picks the row layout by its runtime type. IC
 * card swipes show a swipe count, the direction plus card name, and the roster name and school.
 * Pick-up requests show the requester's avatar and a status sentence. Leave records set nothing
 * beyond the reset and the time. roster2CheckDetails supplies the names and head URL. The
 * constructor's time string is the reference passed to UtilsTime.showTimeWithWeek for every row's
 * time text.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zalrifen.utils.UtilsTime;
import cn.com.zalrifen.utils.enums.OpenDoorAttenType;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.AttendanceICCardCheck;
import com.bririrel.jsx.domain.AttendanceLeave;
import com.bririrel.jsx.domain.AttendancePickUp;
import com.bririrel.jsx.domain.AttendanceTime;
import com.bririrel.jsx.domain.ICStatus;
import com.bririrel.jsx.domain.Roster2CheckDetails;

import helper.ImageLoader;
import helper.config.SimpleShowImageHierarchy;

/**
 * @category 查考勤时的二级页面的
 */
public class Check2UserListAdapter extends BaseAdapter {

	/**
	 * Reference time string, passed as the last argument to UtilsTime.showTimeWithWeek when each
	 * row's time is formatted.
	 */
	private String time;
	private Context context;
	/** 所有数据 */
	private ICStatus icStatus;
	/** 中间的一个数据（包含学生编号） */
	private Roster2CheckDetails roster2CheckDetails;

	/**
	 * icStatus may be null. getCount then reports 0, so getView, which dereferences it without a
	 * check, is not called for an empty list.
	 */
	public Check2UserListAdapter(Context context, ICStatus icStatus, Roster2CheckDetails roster2CheckDetails, String time) {
		this.roster2CheckDetails = roster2CheckDetails;
		this.time = time;
		this.context = context;
		this.icStatus = icStatus;
	}

	@Override
	public int getCount() {
		// A null icStatus yields an empty list instead of a NullPointerException.
		if (icStatus == null) return 0;
		return icStatus.getAllInfos().size();
	}

	@Override
	public Object getItem(int position) {
		if (icStatus == null) return null;
		return icStatus.getAllInfos().get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A recycled row keeps its holder in the tag. It may have shown a different record type
		// last time, which is why the visibilities are reset below before any branch runs.
		if (convertView != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			vh = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_adapter_check2listview, null);
			convertView.setTag(vh);
			vh.iv_head_lt_check2user = (SimpleDraweeView) convertView.findViewById(R.id.iv_head_lt_check2user);
			vh.iv_hasvideo_lt_check2user = (ImageView) convertView.findViewById(R.id.iv_hasvideo_lt_check2user);
			vh.iv_haspic_lt_check2user = (ImageView) convertView.findViewById(R.id.iv_haspic_lt_check2user);
			vh.tv_name_lt_check2user = (TextView) convertView.findViewById(R.id.tv_name_lt_check2user);
			vh.tv_open_type_check2user = (TextView) convertView.findViewById(R.id.tv_open_type_check2user);
			vh.tv_garden_lt_check2user = (TextView) convertView.findViewById(R.id.tv_garden_lt_check2user);
			vh.tv_send_lt_check2user = (TextView) convertView.findViewById(R.id.tv_send_lt_check2user);
			vh.tv_time_lt_check2user = (TextView) convertView.findViewById(R.id.tv_time_lt_check2user);
		}

		// Assumes every element of getAllInfos() is an AttendanceTime. Any other element fails
		// here with a ClassCastException.
		AttendanceTime attendanceTime = (AttendanceTime) icStatus.getAllInfos().get(position);

		// 取消图标
		vh.iv_haspic_lt_check2user.setVisibility(View.GONE);
		// Together with the line above, hides both icons and the open-type label. A recycled row
		// therefore starts clean, and a leave record, whose branch is empty, keeps them hidden.
		vh.iv_hasvideo_lt_check2user.setVisibility(View.GONE);
		vh.tv_open_type_check2user.setVisibility(View.GONE);

		if(attendanceTime instanceof AttendanceICCardCheck){// 根据不同类型，设置不同的列表
		AttendanceICCardCheck acc = (AttendanceICCardCheck) attendanceTime;

		vh.iv_hasvideo_lt_check2user.setVisibility(View.VISIBLE);
		vh.iv_haspic_lt_check2user.setVisibility(View.GONE);

		//  设置头像
		ImageLoader.loadImageNet(vh.iv_head_lt_check2user, roster2CheckDetails.getRosterHeadUrl(), R.mipmap.default_head_big);
		SimpleShowImageHierarchy.setDraweeHierarchy_head(vh.iv_head_lt_check2user.getHierarchy());

		// 第3行，设置出入信息
		int size = icStatus.getAllInfos().size();
		// Swipes are numbered from the end of the list. With 5 records, position 0 reads "第 5 次"
		// and position 3 reads "第 2 次". Position 4 gives size-1-position == 0, so the next line
		// replaces the text with "首次刷卡".
		String times = "第 " + (icStatus.getAllInfos().size() - 1 - position + 1) + " 次";
		if (size - 1 - position == 0) times = "首次刷卡";

		vh.tv_name_lt_check2user.setText(times);
			vh.tv_open_type_check2user.setVisibility(View.VISIBLE);
		OpenDoorAttenType openDoorAttenTypeByServerNum = OpenDoorAttenType.getOpenDoorAttenTypeByServerNum(acc.getTypeID());

		String tv = null;
		// "in" maps to 进 and "out" to 出. Any other type leaves tv null, so the label below shows
		// only the card name.
		switch (openDoorAttenTypeByServerNum) {
			case in:
				tv = "进";
				break;
			case out:
				tv = "出";
				break;
			default:
				break;
		}
		StringBuilder sb = new StringBuilder();
		// The label joins direction and card name with no separator. When both are empty, the
		// label stays visible but shows empty text.
		if (!TextUtils.isEmpty(tv)) {
			sb.append(tv);
		}
		if (!TextUtils.isEmpty(acc.getICName())) {// ic卡是必然的(但是第一个进出卡我们给人的备注是 进出卡,就没有卡名)
			sb.append(acc.getICName());
		}
		vh.tv_open_type_check2user.setText(sb.toString());

		// 第二行(发送人)
		vh.tv_send_lt_check2user.setText(roster2CheckDetails.getRosterName());
		// The school line is shown only for card swipes. The pick-up branch hides it again, so
		// recycled rows stay consistent.
		vh.tv_garden_lt_check2user.setText(roster2CheckDetails.getSchoolName());
		vh.tv_garden_lt_check2user.setVisibility(View.VISIBLE);


		}else if(attendanceTime instanceof AttendancePickUp){// 代接
			AttendancePickUp pickUp=(AttendancePickUp)attendanceTime;
			vh.iv_haspic_lt_check2user.setVisibility(View.VISIBLE);
			vh.iv_hasvideo_lt_check2user.setVisibility(View.GONE);
			// The avatar comes from the requesting user, not from the roster entry used in the
			// card branch.
			ImageLoader.loadImageNet(vh.iv_head_lt_check2user, pickUp.getRequestUser().getHeadURL(), R.mipmap.default_head_big);
			SimpleShowImageHierarchy.setDraweeHierarchy_head(vh.iv_head_lt_check2user.getHierarchy());
			String name = roster2CheckDetails.getRosterName();//第一行人名
			String paidan=null;
			// Feedback statuses 0, 1 and 2 each append a status phrase and take the requester's
			// display name. Any other value leaves the bare roster name and a null sender, which
			// TextView shows as empty.
			switch (pickUp.getFeedbackStatus()) {
				case 0:
					name += ",他人待接,请确认";
					paidan = pickUp.getRequestUser().getDisplayName();
					break;
				case 1:
					name += ",已同意他人代接";
					paidan = pickUp.getRequestUser().getDisplayName();
					break;
				case 2:
					name += ",已拒绝他人代接";
					paidan = pickUp.getRequestUser().getDisplayName();
					break;
			}
			vh.tv_name_lt_check2user.setText(name);
			vh.tv_send_lt_check2user.setText(paidan);
			vh.tv_garden_lt_check2user.setVisibility(View.GONE);

		}else if(attendanceTime instanceof AttendanceLeave){//请假

		}


		// 时间
		vh.tv_time_lt_check2user.setText(UtilsTime.showTimeWithWeek(true, attendanceTime.getCreationDate(), time));

		return convertView;
	}

	/**
	 * Caches a row's child views. It is created and attached as the tag on first inflation, then
	 * reused for recycled rows.
	 */
	static class ViewHolder {
		SimpleDraweeView iv_head_lt_check2user;
		TextView tv_name_lt_check2user;
		TextView tv_open_type_check2user;// 设置进出和卡名
		TextView tv_send_lt_check2user;
		TextView tv_garden_lt_check2user;
		TextView tv_time_lt_check2user;
		ImageView iv_haspic_lt_check2user;
		ImageView iv_hasvideo_lt_check2user;
	}
}
