/*
 * Renders a list of mixed objects as three kinds of rows: a RosterPerson name header, a service
 * row for each ServiceModuleWithRoster, and a pay button for a PayButton. getItemViewType picks
 * the kind from each item's class, and getView inflates or reuses the matching layout. It then
 * binds through a ButterKnife holder whose fields are filled by the matching ViewBinding class.
 * The pay button forwards clicks to the listener passed into the constructor.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.MyBaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.PayButton;
import com.bririrel.jsx.domain.RosterPerson;
import com.bririrel.jsx.domain.ServiceModule;
import com.bririrel.jsx.domain.ServiceModuleWithRoster;
import com.bririrel.jsx.enums.OpenServiceModuleType;

import helper.ImageLoader;

public class ShowServiceExpireAdapter extends MyBaseAdapter<Object> {
	/**
	 * These constants are the view-type ids, so they must stay within 0 to getViewTypeCount() - 1.
	 */
	private final int ROSTER_NAME = 0;
	private final int ROSTER_SERVICE=1; 
	private final int PAY_BUTTON = 2;
	private View.OnClickListener onClickListener;
	public ShowServiceExpireAdapter(Context context,android.view.View.OnClickListener onClickListener) {
		super(context);
		this.onClickListener = onClickListener;
	}

	@Override
	public int getViewTypeCount() {

		// This matches the three constants. The list only passes back a convertView of the same
		// type, which is what lets each case below cast the tag to its own holder.
		return 3;
	}
	@Override
	public int getItemViewType(int position) {
		

		// Any item that is neither a RosterPerson nor a PayButton falls to ROSTER_SERVICE and is
		// later cast to ServiceModuleWithRoster, so list_Data should only hold these three
		// classes.
		Object object = list_Data.get(position);
		if(object instanceof  RosterPerson){
			return ROSTER_NAME;
		}else if(object instanceof PayButton){
			return PAY_BUTTON;
		}else{
			return ROSTER_SERVICE;
			
		}
		
		
	
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder_Name viewHolder_Name = null;
		ViewHolder_Service new_viewHolder_Name = null;
		ViewHolder_Btn viewHolder_Btn = null;
		int type = getItemViewType(position);
		switch (type) {
		case ROSTER_NAME:
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_adapter_serviceexp_name, null);
				viewHolder_Name = new ViewHolder_Name(convertView);
				convertView.setTag(viewHolder_Name);
			}else{
				viewHolder_Name = (ViewHolder_Name) convertView.getTag();
			}
			RosterPerson rosterPerson = (RosterPerson) list_Data.get(position);
			viewHolder_Name.tvNameServiceexp.setText(rosterPerson.getName());
            break;
		case ROSTER_SERVICE:
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_showservice, null);
				new_viewHolder_Name = new ViewHolder_Service(convertView);
				convertView.setTag(new_viewHolder_Name);
			}else{
				new_viewHolder_Name = (ViewHolder_Service) convertView.getTag();
			}
			ServiceModuleWithRoster  data = (ServiceModuleWithRoster) list_Data.get(position);
			ServiceModule serviceModule = data.getServiceModule();
			// For an expired service, the label suffix (two spaces then the text) is built
			// separately so that only the suffix is coloured red (0xffff0000). The module name
			// keeps the default colour.
			if(data.getJudgeHadViewTimeBackType() == OpenServiceModuleType.EXPIRE){
			SpannableStringBuilder spannableString = new SpannableStringBuilder(serviceModule.getName());
			SpannableStringBuilder new_builder = new SpannableStringBuilder();
			new_builder.append("  " + "已到期");
			ForegroundColorSpan red = new ForegroundColorSpan(0xffff0000);
			// The span covers the whole suffix, from 0 to its length. Appending new_builder
			// carries the span into spannableString at the shifted offsets.
			new_builder.setSpan(red, 0, new_builder.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			 spannableString.append(new_builder);
			 new_viewHolder_Name.tv_name_showservice.setText(spannableString);
			}else{
				new_viewHolder_Name.tv_name_showservice.setText(serviceModule.getName());
			}
		 // A trial expiration time, when set, is shown in place of getExpirationTime(true). The
		 // icon load is the same in both branches.
		 if(serviceModule.getTryExpirationTime() != null){
			 ImageLoader.loadDrawable(new_viewHolder_Name.iv_icon_showserivce, serviceModule.getIconRes());
			 new_viewHolder_Name.tv_msg_showservice.setText(String.format("到期时间: %s",serviceModule.getTryExpirationTime()));
		 }else{
			 ImageLoader.loadDrawable(new_viewHolder_Name.iv_icon_showserivce, serviceModule.getIconRes());
			 new_viewHolder_Name.tv_msg_showservice.setText(String.format("到期时间: %s",serviceModule.getExpirationTime(true)));	 
		 }
			break;
		case PAY_BUTTON:
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_adapter_serviceexp_btn, null);
				viewHolder_Btn = new ViewHolder_Btn(convertView);
				convertView.setTag(viewHolder_Btn);
			}else{
				viewHolder_Btn = (ViewHolder_Btn) convertView.getTag();
			}
			// The same listener is set on every pay-button row, so it gets the clicked view but no
			// position.
			viewHolder_Btn.btn_serviceexp.setOnClickListener(onClickListener);
			break;
		}
		return convertView;
	}
    /**
     * The holders below are filled by ButterKnife.bind, which runs the matching generated
     * ViewBinding constructor.
     */
    static class ViewHolder_Name{
    	@BindView(R.id.tv_name_serviceexp) TextView tvNameServiceexp;
    	ViewHolder_Name(View view) {
			ButterKnife.bind(this,view);
		}
    	
    }
	static class ViewHolder_Service {
    @BindView(R.id.iv_icon_showserivce) SimpleDraweeView iv_icon_showserivce;
    @BindView(R.id.tv_name_showservice) TextView tv_name_showservice;
    @BindView(R.id.tv_msg_showservice) TextView tv_msg_showservice;
    ViewHolder_Service(View view) {
		ButterKnife.bind(this,view);
	}
}

    static class ViewHolder_Btn{
		@BindView(R.id.btn_serviceexp) Button btn_serviceexp;
		ViewHolder_Btn(View view) {
			ButterKnife.bind(this,view);
		}
	}

}
