/*
 * Shows a face picker as a bottom-anchored popup. It holds a grid filled by GridViewChatAdapter,
 * whose item clicks go to the caller's listener, and a button that closes it. Each showPop call
 * builds a fresh popup and stores it in one field, and the close button dismisses whatever that
 * field holds.
 */
package com.bririrel.jsx.server;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.bririrel.jsx.R;
import com.bririrel.jsx.adapter.GridViewChatAdapter;

/*
 * 表情pop
 * */
public class FacePopWindow {

	private PopupWindow popupWindow_option;

	public void showPop(Context context, View view,
			AdapterView.OnItemClickListener clickListener) {
		View v = View.inflate(context, R.layout.item_pop_face, null);
		GridView windt_choose = (GridView) v
				.findViewById(R.id.gv_item_pop_face);

		windt_choose.setAdapter(new GridViewChatAdapter(context, true));
		windt_choose.setOnItemClickListener(clickListener);

		Button btn_item_pop_face=(Button) v.findViewById(R.id.btn_item_pop_face);
		btn_item_pop_face.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow_option != null && popupWindow_option.isShowing()) {
					popupWindow_option.dismiss();
					// Clearing the field makes later button clicks do nothing until showPop runs
					// again.
					popupWindow_option = null;
				}
			}
		});
		
		
		popupWindow_option = new PopupWindow(v, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		ColorDrawable dw = new ColorDrawable();
		// The dark tint is applied only from API level 11; alpha 200 of 255 leaves it about 78%
		// opaque. Below that level the drawable keeps its default color.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			dw.setColor(Color.BLACK);
			dw.setAlpha(200);
		}
		popupWindow_option.setBackgroundDrawable(dw);
		popupWindow_option.setFocusable(true);// 加了这个popupWindow点击back时会消失。
		// 设置popupWindow出现和消失的动画效果
		popupWindow_option.setAnimationStyle(R.style.menushow);
		popupWindow_option.update();
		// Anchoring at Gravity.BOTTOM with zero offsets places the popup along the bottom edge of
		// the window that holds view.
		popupWindow_option.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
	
}
