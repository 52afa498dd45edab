/*
 * Feeds an expandable list of address-book groups, where each group's children are that group's
 * users. The constructor takes the contacts from AllAddrBook, drops the first group whose user
 * group ID is 0, copies the rest into groups and reads once whether the current user is a group
 * manager. Group rows show the name plus install-rate and pay-rate lines with the percentage in
 * red; child rows show the head image, a combined name and status labels. Rates and most labels
 * appear only for managers. Row views are inflated once and reused through a ButterKnife-bound
 * holder kept in the view tag.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.AddrBook;
import com.bririrel.jsx.domain.AllAddrBook;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.SimpleUser;

import helper.ImageLoader;

import java.util.ArrayList;

/**
 * @Description: 通讯列表适配器
 */

public class ContactListAdapter extends BaseExpandableListAdapter {


	/**
	 * Assigned only when the input and its contacts are non-null; otherwise context stays null and
	 * groups stays empty, so the list reports zero groups and never inflates a row.
	 */
	private Context context;
	private ArrayList<AddrBook> groups=new ArrayList<>();
	/**
	 * Fixed at construction; a later change in the user's role is not seen by this adapter.
	 */
	private boolean isManager;

	// = 构造方法(负责过滤数据)
	public ContactListAdapter(Context context,AllAddrBook allAddrBook){
		if(allAddrBook!=null&&allAddrBook.getContacts()!=null) {
			this.context = context;
			ArrayList<AddrBook> contacts=allAddrBook.getContacts();
			// Only the first group with ID 0 is removed; the break ends the loop right after
			// remove, so the shifted indexes are never walked.
			for (int i=0;i<contacts.size();i++) {
				if (contacts.get(i).getUserGroupID() == 0) {//移除用户组ID为0的分组
					contacts.remove(i);
					break;
				}
			}
			CheckUser2 checkUser2Domain = MyApplication.checkUser2();
			// A manager here means checkUser2 reports the user as usable and the user manages a
			// user group in the current schools.
			isManager =checkUser2Domain.isCanUse()&&checkUser2Domain.getUser2().isUserGroupManagerInCurSchools();
			groups.addAll(contacts);
		}

	}


	@Override
    public Object getChild(int groupPosition, int childPosition) {

		// Positions index straight into groups and each group's user list, so they must be in
		// range for the current data.
		return groups.get(groupPosition).getUsers().get(childPosition);
	}

	/**
	 * 获取Child的ID
     */
	@Override
    public long getChildId(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getUsers().get(childPosition).getUserID();
	}

	/**
	 * 获取每个Child的显示internalView
     */
	@Override
    public View getChildView(int groupPosition, int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolderChild viewHolder;
		// A fresh row inflates the layout and stores its holder in the tag; a recycled row reads
		// the holder back, so every field below must be set on every call.
		if(convertView == null) {
			convertView = View.inflate(context,R.layout.item_adapter_child_contactlist,null);
			viewHolder = new ViewHolderChild(convertView);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolderChild) convertView.getTag();
		}
		SimpleUser contactUser =groups.get(groupPosition).getUsers().get(childPosition);
		ImageLoader.loadImage_Head_net(viewHolder.ivHeadChildContactList, contactUser.getHeadURL());
		viewHolder.ivHeadChildContactList.setVisibility(View.VISIBLE);
		// Roster name then display name in parentheses, e.g. "Li" and "xiaoli" give "Li(xiaoli)",
		// only "xiaoli" gives "(xiaoli)", and both empty give "".
		StringBuilder nameFull = new StringBuilder();
		if (!Utils.isEmpty(contactUser.getRosterName())) {
			nameFull.append(contactUser.getRosterName());
		}
		if (!Utils.isEmpty(contactUser.getDisplayName())) {
			nameFull.append("(").append(contactUser.getDisplayName()).append(")");
		}
		// Each warning label shows only when the viewer is a manager and the user lacks that
		// property, e.g. an uninstalled user shows the no-install label to managers and nothing to
		// others.
		viewHolder.tvNoUseChildContactList.setVisibility(!contactUser.isCommonUse()&&isManager?View.VISIBLE:View.GONE);
		viewHolder.tvNoInstallChildContactList.setVisibility(!contactUser.isInstall()&&isManager?View.VISIBLE:View.GONE);
		viewHolder.tvNoPayChildContactList.setVisibility(!contactUser.isPay()&&isManager?View.VISIBLE:View.GONE);
		// The teacher label is shown for roster type 1 and hidden for every other type, for
		// managers and non-managers alike.
		viewHolder.tvIsTeacherChildContactList.setVisibility(contactUser.getRosterTypeID()!=1?View.GONE:View.VISIBLE);
		viewHolder.tvNameItemChildContactList.setText(nameFull.toString());
		return convertView;
	}

	/**
	 * 获取指定组中的子元素个数
     */
	@Override
    public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getUsers().size();
	}

	/**
	 * 获取指定的组对象
     */
	@Override
    public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	/**
	 * 获取组元素的个数
     */
	@Override
    public int getGroupCount() {
		return groups.size();
	}

	/**
	 * 获取组的ID
     */
	@Override
    public long getGroupId(int groupPosition) {
		return groups.get(groupPosition).getUserGroupID();
	}

	/**
	 * 获取每个组元素显示的internalView
     */
	@Override
    public View getGroupView(final int itemPosition, boolean b, View convertView, ViewGroup viewGroup) {

		ViewHolderGroup viewHolder;
		if(convertView == null) {
			convertView = View.inflate(context,R.layout.item_adapter_group_contact_list,null);
			viewHolder = new ViewHolderGroup(convertView);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolderGroup) convertView.getTag();
		}
		AddrBook model=groups.get(itemPosition);
		viewHolder.tvNameGroupContactList.setText(model.getName());
		// Counts and percentage are right-padded to width 5 and the rate is truncated, e.g. 12
		// installed of 40 at rate 0.299 gives "用户安装率   12/40   29%".
		String nowInstall =String.format("用户安装率%5s/%s%5s%%",model.getInstallUserCount(),model.getTotalUserCount(),((int)(model.getInstallRate()*100)));
		SpannableStringBuilder installColor = new SpannableStringBuilder(nowInstall);
		// The red span covers the last four characters, which hold the padded percentage and sign,
		// e.g. " 29%" or "100%".
		installColor.setSpan(new ForegroundColorSpan(Color.RED), installColor.length()-4, installColor.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewHolder.tvHadInstallContactList.setText(installColor);
		String nowPayInstall =String.format("学生缴费率%5s/%s%5s%%",model.getPayRosterCount(),model.getTotalRosterCount(),((int)(model.getPayRate() *100)));
		SpannableStringBuilder payColor = new SpannableStringBuilder(nowPayInstall);
		payColor.setSpan(new ForegroundColorSpan(Color.RED), payColor.length()-4, payColor.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewHolder.tvHadPayContactList.setText(payColor);

		// b is the expanded flag: a down arrow when expanded, a right arrow when collapsed.
		if(b){
			viewHolder.ivArrowGroupContactList.setImageResource(R.mipmap.arrow_down);
		}else{
			viewHolder.ivArrowGroupContactList.setImageResource(R.mipmap.arrow_right);
		}
		// Both rate lines are built for every group but shown only to managers.
		viewHolder.tvHadInstallContactList.setVisibility(isManager?View.VISIBLE:View.GONE);
		viewHolder.tvHadPayContactList.setVisibility(isManager?View.VISIBLE:View.GONE);
		return  convertView;
	}

	@Override
    public boolean hasStableIds() {
		// Reporting unstable IDs keeps the list from relying on group and user IDs to track rows.
		return false;
	}

	@Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Holder for a child row; its annotated fields are filled by the generated
	 * ContactListAdapter$ViewHolderChild_ViewBinding when the constructor calls ButterKnife.bind.
	 */
	static class ViewHolderChild{
		@BindView(R.id.iv_head_child_contact_list)
        SimpleDraweeView ivHeadChildContactList;
		@BindView(R.id.tv_name_item_child_contact_list)
		TextView tvNameItemChildContactList;
		@BindView(R.id.tv_no_pay_child_contact_list)
		TextView tvNoPayChildContactList;
		@BindView(R.id.tv_no_install_child_contact_list)
		TextView tvNoInstallChildContactList;
		@BindView(R.id.tv_no_use_child_contact_list)
		TextView tvNoUseChildContactList;
		@BindView(R.id.tv_is_teacher_child_contact_list)
		TextView tvIsTeacherChildContactList;

		ViewHolderChild(View itemview) {
			ButterKnife.bind(this, itemview);
		}
	}

	 /**
	  * Holder for a group row, filled the same way by
	  * ContactListAdapter$ViewHolderGroup_ViewBinding.
	  */
	 static class ViewHolderGroup{
		@BindView(R.id.iv_arrow_group_contact_list)
		ImageView ivArrowGroupContactList;
		@BindView(R.id.tv_name_group_contact_list)
		TextView tvNameGroupContactList;
		@BindView(R.id.tv_had_install_contact_list)
		TextView tvHadInstallContactList;
		@BindView(R.id.tv_had_pay_contact_list)
		TextView tvHadPayContactList;
		@BindView(R.id.ll_main_group)
		LinearLayout llMainGroup;

		 ViewHolderGroup(View itemView) {
			ButterKnife.bind(this, itemView);
		}
	}
	
}
