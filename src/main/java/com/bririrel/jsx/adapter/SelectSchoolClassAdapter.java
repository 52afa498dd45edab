/*
 * Shows schools as the groups of an expandable list, with each school's UserGroups as its
 * children. Each group row has a checkbox, a name and an arrow, and each child row has a checkbox
 * and a name. Recycled row views keep their widget lookups in holder objects stored as the view
 * tag. Clicking a school's checkbox flips that school's choice flag and copies it to each of its
 * groups, then calls notifyDataSetChanged so every visible row redraws from the model.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.UserGroup;
import com.bririrel.jsx.domain.UserSchool;

import java.util.ArrayList;

public class SelectSchoolClassAdapter extends BaseExpandableListAdapter {
    /**
     * Held by reference and read on every call, so changes made elsewhere to this list only show
     * after notifyDataSetChanged. The list and each school's getUserGroups() must be non-null.
     */
    private ArrayList<UserSchool> groups;
    private Context context;
    static class ViewHolder_group{
		CheckBox cb_group_selectschool;
		TextView tv_name_group_selectschool;
		ImageView iv_arrow_group_selectschool;
    }
	static class ViewHolder_child{
		CheckBox cb_item_child_selectschool;
		TextView tv_item_child_selectschool;
	}

    public SelectSchoolClassAdapter(
            ArrayList<UserSchool> groups, Context context) {
        super();
        this.groups = groups;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getUserGroups().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getUserGroups().get(childPosition);
    }

    /**
     * Every group and child reports id 0, which hasStableIds() returning false tells the list not
     * to rely on.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

	@Override
	public View getGroupView(final int groupPosition,final boolean isExpanded, View convertView,	ViewGroup parent) {
		
		ViewHolder_group holder_group;
		// Inflation and findViewById run only for a fresh row; a recycled row returns its holder
		// through getTag().
		if (convertView == null){
			convertView = View.inflate(context,
					R.layout.item_groups_adapter_selectschoolclass,	null);

			holder_group = new ViewHolder_group();
			convertView.setTag(holder_group);
			holder_group.cb_group_selectschool = (CheckBox) convertView
					.findViewById(R.id.cb_group_selectschool);
			holder_group.tv_name_group_selectschool = (TextView) convertView
					.findViewById(R.id.tv_name_group_selectschool);
			holder_group.iv_arrow_group_selectschool = (ImageView) convertView
					.findViewById(R.id.iv_arrow_group_selectschool);

		}else{
			holder_group = (ViewHolder_group) convertView.getTag();
		}
		

		final UserSchool userSchool = groups.get(groupPosition);
		// The checkbox and name are set on every bind, because a recycled row may still show
		// another school's state.
		holder_group.cb_group_selectschool.setChecked(userSchool.isChioce());
		holder_group.tv_name_group_selectschool.setText(userSchool.getDisplayName());



		// A new listener is attached on each bind so the captured userSchool always matches the
		// row's current position.
		holder_group.cb_group_selectschool.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Example: an unchecked school with 3 groups becomes checked, the loop
						// below sets all 3 groups to chosen, and the refresh redraws the child
						// rows as ticked.
						userSchool.setChioce(!userSchool.isChioce());

					for(int i = 0 ; i < userSchool.getUserGroups().size();i++){
						userSchool.getUserGroups().get(i).setChoice(userSchool.isChioce());
					}
						notifyDataSetChanged();
						
					}
				});

		// The arrow image follows isExpanded on every bind, since recycled rows keep the last
		// image set.
		if (isExpanded) {
			holder_group.iv_arrow_group_selectschool.setImageResource(R.drawable.contact_group_select);
		} else {
			holder_group.iv_arrow_group_selectschool.setImageResource(R.drawable.contact_group);
		}
		return convertView;
	}
	


	@Override
	public View getChildView(int groupPosition, int childPosition,	boolean isLastChild, View convertView, ViewGroup parent) {
		
		ViewHolder_child holder_child;
		if (convertView == null) {
			holder_child = new ViewHolder_child();
			convertView = View.inflate(context,
					R.layout.item_adapter_child_selectschoolclass, null);
			convertView.setTag(holder_child);
			holder_child.cb_item_child_selectschool = (CheckBox) convertView
					.findViewById(R.id.cb_item_child_selectschool);
			holder_child.tv_item_child_selectschool = (TextView) convertView
					.findViewById(R.id.tv_item_child_selectschool);

		}else{
			holder_child = (ViewHolder_child) convertView.getTag();
		}

		// This is the same lookup as getChild. getChildView sets no listener, so a child checkbox
		// only shows the model's choice flag.
		UserGroup userGroup = groups.get(groupPosition)
				.getUserGroups().get(childPosition);

		holder_child.cb_item_child_selectschool.setChecked(userGroup.isChoice());

		holder_child.tv_item_child_selectschool
				.setText(userGroup.getName());


		return convertView;
	}
	
	


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child taps reach an OnChildClickListener.
        return true;
    }

}
