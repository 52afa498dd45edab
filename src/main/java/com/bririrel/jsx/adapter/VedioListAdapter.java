/*
 * Shows video terminals as rows of thumbnail and name, reading the Vector it was given on every
 * call. getView decodes each thumbnail from an images folder under DeviceInfo.imagePath and sizes
 * it to the width and height fixed at construction. It greys out names whose result is not exactly
 * the string "200".
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zalrifen.utils.interfaces.DebugValuse;
import cn.com.zalrifen.vedio.domian.DeviceInfo;
import cn.com.zalrifen.vedio.domian.TerminalInfo;

import com.bririrel.jsx.R;

import java.util.Vector;

public class VedioListAdapter extends BaseAdapter{
	private Vector<TerminalInfo> infos;
	private int width, height;
	private Context context;

	/**
	 * The Vector reference itself is stored, so changes the caller makes to it show up on the next
	 * refresh.
	 */
	public VedioListAdapter(Context runnigActivity, int width, int height, Vector<TerminalInfo> list_device) {
		this.width = width;
		this.height = height;
		this.context = runnigActivity;
		infos = list_device;
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow positions rather than particular terminals.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(context,R.layout.item_adapter_vediolist,null);
			holder=new ViewHolder();
			convertView.setTag(holder);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_image_item_adapter_vediolist);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name_item_adapter_vediolist);
		}
		// When the position is at or past the current size, the view is returned without being
		// updated.
		if( infos.size()>position){
			TerminalInfo info = infos.get(position);
			// The file is decoded on the calling thread every time the row is bound. decodeFile
			// returns null for a missing or undecodable file, which leaves the image empty.
			Bitmap bm = BitmapFactory.decodeFile(DeviceInfo.imagePath.getAbsolutePath() +
					"/images/" + info.thumbName);
			holder.image.setImageBitmap(bm);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
					(width, height);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			holder.image.setLayoutParams(params);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);

			// Comparing from the constant also copes with a null result: "200" gives black, while
			// null or any other value gives grey.
			if( !"200".equals(info.result)){
				holder.name.setTextColor(Color.GRAY);
			}else{
				holder.name.setTextColor(Color.BLACK);
			}
			// With the debug flag on, the id is appended to the name, e.g. name "Cam1" and id 7
			// show "Cam1,ID=7".
			if( DebugValuse.deBug_videoOnline){
				holder.name.setText(info.name + ",ID="+info.id);
			}else {
				holder.name.setText(info.name);
			}
		}
		return convertView;
	}

	static class ViewHolder{
		ImageView image;
		TextView name;
	}
}
