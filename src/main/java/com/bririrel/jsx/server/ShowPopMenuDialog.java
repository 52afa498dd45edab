/*
 * Deprecated popup dialog that shows a title, a list of message strings and a confirm button
 * centered on screen. show builds a new view and PopupWindow on each call and dims the host window
 * to half opacity. The dismiss listener restores full opacity whether the popup is closed by the
 * confirm button or by a touch outside. The Context passed in must be an Activity, since it is
 * cast for the window alpha changes.
 */
package com.bririrel.jsx.server;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bririrel.jsx.R;

import java.util.ArrayList;

@Deprecated
public class ShowPopMenuDialog {
    private Context context;
    private ArrayList<String> msg;
    private PopupWindow popupWindow;
    private String title;

    /**
     * 设置窗口的背景透明度
     */
    public void backgroundAlpha(Activity context,float bgAlpha) {
        // Changes the alpha of the whole activity window, from 0.0 transparent to 1.0 opaque; the
        // new attributes only apply once written back with setAttributes.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        context.getWindow().setAttributes(lp);
    }
    public ShowPopMenuDialog(Context context, String title, ArrayList<String> msg) {
        super();
        this.context = context;
        this.msg = msg;
        this.title = title;
    }

    public void show()  {
        View view = View.inflate(context, R.layout.item_adapter_showpopdialog, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_showpopdialog);
        TextView title_dialog = (TextView) view.findViewById(R.id.tv_title_showpopdialog);
        TextView sure = (TextView) view.findViewById(R.id.tv_sure_showpopdialog);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidden();
            }
        });
        title_dialog.setText(title);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // Only the count and row views matter here; getItem and getItemId return
                // placeholders.
                return msg.size();
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                ViewHolder holder;
                // Recycled rows reuse the ViewHolder stored in their tag, which avoids repeated
                // findViewById lookups.
                if (view != null) {
                    holder = (ViewHolder) view.getTag();
                }else {
                    holder = new ViewHolder();
                    view = View.inflate(context, R.layout.item_adapter_showpopdialog_items, null);
                    view.setTag(holder);
                    holder.tv_item_adapter_showpopdialog_items = (TextView) view.findViewById(R.id.tv_item_adapter_showpopdialog_items);
                    holder.ll_item_adapter_showpopdialog_items = (LinearLayout)view.findViewById(R.id.ll_item_adapter_showpopdialog_items);
                }
                // Rows are recycled, so the divider must be made visible again for the other rows;
                // with 3 messages, only row 2 hides it.
                holder.tv_item_adapter_showpopdialog_items.setText(msg.get(i));
                //最后一个隐藏分割线
                if (i == msg.size() - 1)
                    holder.ll_item_adapter_showpopdialog_items.setVisibility(View.GONE);
                else
                    holder.ll_item_adapter_showpopdialog_items.setVisibility(View.VISIBLE);
                return view;
            }
        });

        popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        // A background drawable plus outside-touchable lets a tap outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.menushow_sqcto);
        popupWindow.update();
        popupWindow.setOutsideTouchable(true);//出外部可以消失
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // Dimming happens after showing; the dismiss listener below undoes it.
        backgroundAlpha((Activity) context,0.5f);//0.0-1.0
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //popupWindow隐藏时恢复屏幕正常透明度
                backgroundAlpha((Activity) context,1.0f);
            }
        });
    }
    private void hidden() {
        // The guard makes a second call, or one made before show, a no-op.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
    static class ViewHolder {
        TextView tv_item_adapter_showpopdialog_items;
        LinearLayout ll_item_adapter_showpopdialog_items;
    }
}
