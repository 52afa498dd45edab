/*
 * Shows a bottom-anchored list popup whose rows are the given items plus one extra trailing row
 * (default "返回"), in single-choice or multiple-choice mode, and dims the activity window while it
 * is open. The showPop overloads narrow down to the six-argument one. That method appends the
 * trailing row to the caller's list, builds the view, and shows the popup. It also removes the row
 * again when the popup is dismissed. The inner PopAdapter draws the rows and handles taps. It
 * reports item taps to OnPopMenuClickListener, keeps multi-select checks in a set, and dismisses
 * through hiddenPop.
 */
package com.bririrel.jsx.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.interfaces.OnPopMenuClickListener;

import com.bririrel.jsx.R;

import java.util.ArrayList;
import java.util.HashSet;

public class ShowPopMenu<T> {
    private PopupWindow popupWindow;
    ListView listView;
    private OnPopMenuClickListener<T> onPopMenuClickListener;
    private OnLastItemClickListener onLastItemClickListener;

    public interface OnLastItemClickListener {
        void lastItemClick();
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Changes the alpha of the whole activity window, not just the popup; showPop passes 0.5 to
     * dim and the dismiss listener passes 1 to restore.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        ELog.i("backgroundAlpha", "context=" + context + ",bgAlpha=" + bgAlpha);
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        context.getWindow().setAttributes(lp);
    }

    enum TYPE_OBJECT {
        String, Store
    }

    /**
     * Copies the array into a new ArrayList, so adding and removing the trailing row never touches
     * the caller's array.
     */
    public void showPop(Activity context, View view, T[] t, String title, boolean isMuliple) {
        ArrayList<T> list = new ArrayList<>();
        for (int i = 0; i < t.length; i++) {
            list.add(t[i]);
        }
        showPop(context, view, list, title, isMuliple);
    }

    public void showPop(Activity context, View view, ArrayList<T> list, String title, boolean isMuliple) {
        showPop(context, view, list, title, isMuliple, "返回");
    }

    /**
     * The caller's list is shared with the adapter and changed in place: the trailing row is added
     * here and removed on dismiss, so it holds one extra element only while the popup is open. The
     * contains check keeps a second call from adding the row twice.
     */
    public void showPop(Activity context, View view, ArrayList<T> list, String title, boolean isMuliple, String lastItemName) {
        View views = View.inflate(context, R.layout.item_layout_showpop, null);
        if (!list.contains(lastItemName)) {
            list.add((T) lastItemName);
        }
        listView = views.findViewById(R.id.ll_item_layout_showpop);
        TextView tvTitle = views.findViewById(R.id.tv_title_showpop);
        LinearLayout ll_spritLine = views.findViewById(R.id.ll_spritline);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        // The divider under the title follows the title's visibility, so both are shown or both
        // are gone.
        ll_spritLine.setVisibility(tvTitle.getVisibility());
        PopAdapter adapter = new PopAdapter(context, list, view, isMuliple);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        LinearLayout ll = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        ll.addView(views, params);
        popupWindow = new PopupWindow(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(ll);
        // 点击其他区域后popup消失
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.menushow);
        popupWindow.update();
        popupWindow.setOutsideTouchable(true);
        // The window is dimmed only after the popup is shown; the dismiss listener below undoes
        // both the dimming and the trailing row.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(context, 0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1f);
                // Removes the first element equal to lastItemName, which is the row added above
                // unless the caller's list already held an equal item.
                list.remove(lastItemName);
            }
        });
    }

    /**
     * Only clears the field when the popup is showing; dismiss() fires the OnDismissListener,
     * which restores the window alpha and strips the trailing row.
     */
    public void hiddenPop(ArrayList<T> list) {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }
    }

    public void setOnPopMenuClickListener(OnPopMenuClickListener<T> onPopMenuClickListener) {
        this.onPopMenuClickListener = onPopMenuClickListener;
    }

    public void setOnLastItemClickListener(OnLastItemClickListener onLastItemClickListener) {
        this.onLastItemClickListener = onLastItemClickListener;
    }

    /**
     * Adapter over the shared list, whose last element is always the trailing row while the popup
     * is open. touchView is the anchor view, and its id is passed back on each item tap.
     */
    class PopAdapter extends BaseAdapter {
        private ArrayList<T> list;
        private Context context;
        private View touchView;
        private boolean isMultiple;
        //多选时已选中的位置
        private HashSet<Integer> checkedPositions = new HashSet<>();

        public PopAdapter(Context context, ArrayList<T> list, View touchView, boolean isMuliple) {
            this.context = context;
            this.list = list;
            this.touchView = touchView;
            this.isMultiple = isMuliple;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                view = View.inflate(context, R.layout.item_showpop, null);
                viewHolder = new ViewHolder();
                view.setTag(viewHolder);
                viewHolder.textView = (TextView) view.findViewById(R.id.tv_item_showpop);
                viewHolder.box = (CheckBox) view.findViewById(R.id.cb_item_showpop);
                viewHolder.ll_spritline = (LinearLayout) view.findViewById(R.id.ll_spritline);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.textView.getLayoutParams();


            // Backgrounds by position, for example with three items plus the trailing row (size
            // 4): 0 is top, 1 is center, 2 (size-2) is bottom, and 3 (size-1) is the separate row
            // with 10dp margins. With one item (size 2), position 0 matches both the first and
            // second tests, and the first test wins.
            if (position == 0) {
                layoutParams.bottomMargin = UtilsPic.Dp2Px(context, 0);
                layoutParams.topMargin = UtilsPic.Dp2Px(context, 0);
                viewHolder.textView.setBackgroundResource(R.drawable.select_popmenu_top);
                viewHolder.ll_spritline.setVisibility(View.VISIBLE);
            } else if (position == list.size() - 2) {
                layoutParams.bottomMargin = UtilsPic.Dp2Px(context, 0);
                layoutParams.topMargin = UtilsPic.Dp2Px(context, 0);
                viewHolder.textView.setBackgroundResource(R.drawable.select_popmenu_buttom);
                viewHolder.ll_spritline.setVisibility(View.GONE);

            } else if (position == list.size() - 1) {
                layoutParams.bottomMargin = UtilsPic.Dp2Px(context, 10);
                layoutParams.topMargin = UtilsPic.Dp2Px(context, 10);
                viewHolder.textView.setBackgroundResource(R.drawable.select_popmenu_only);
                viewHolder.ll_spritline.setVisibility(View.GONE);

            } else {
                layoutParams.bottomMargin = UtilsPic.Dp2Px(context, 0);
                layoutParams.topMargin = UtilsPic.Dp2Px(context, 0);
                viewHolder.ll_spritline.setVisibility(View.VISIBLE);
                viewHolder.textView.setBackgroundResource(R.drawable.select_popmenu_center);
            }

            // Check boxes show only in multi mode and never on the trailing row.
            if (isMultiple && position != list.size() - 1) {
                viewHolder.box.setVisibility(View.VISIBLE);
            } else {
                viewHolder.box.setVisibility(View.GONE);
            }
            viewHolder.textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (onPopMenuClickListener == null) {
                        new IllegalAccessException("onPopMenuClickListener is not allow null");
                    } else {
                        // The trailing row never reaches onPopMenuClickListener; other rows are
                        // reported with their item, position and the anchor's id.
                        if (position != list.size() - 1) {
                            if (isMultiple) {
                                // Toggles: remove returns false when the position was not checked,
                                // so it is added instead.
                                if (!checkedPositions.remove(position)) {
                                    checkedPositions.add(position);
                                }
                                notifyDataSetChanged();
                            }
                            onPopMenuClickListener.onclickPosition(list.get(position), position, touchView.getId());
                        }
                    }
                    // In single mode any tap closes the popup; in multi mode only the trailing row
                    // does. lastItemClick fires on every close caused by a tap, so in single mode
                    // a normal row triggers it too.
                    if (!isMultiple || position == list.size() - 1) {
                        hiddenPop(list);
                        if (onLastItemClickListener != null) {
                            onLastItemClickListener.lastItemClick();
                        }
                    }
                }
            });
            viewHolder.textView.setText(list.get(position).toString());
            // Check state comes from checkedPositions, not from the recycled view, so reused rows
            // show the right state after notifyDataSetChanged.
            viewHolder.box.setChecked(checkedPositions.contains(position));
            return view;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }
    }

    static class ViewHolder {
        TextView textView;
        CheckBox box;
        LinearLayout ll_spritline;
    }
}
