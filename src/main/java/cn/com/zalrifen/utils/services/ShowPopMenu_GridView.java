/*
 * Shows a popup window at the bottom of the screen holding a grid of items, with an optional title
 * and a text row beneath the grid. While the popup is visible the host activity's window is dimmed
 * to alpha 0.5, and the dismiss listener sets it back to 1. In single-choice mode, tapping a cell
 * reports the element, its position and the id of the touch view to the OnPopMenuClickListener,
 * then closes the popup. In multiple mode, a tap flips that cell's checkbox. Both listeners are
 * read when a tap happens, so they can be set before or after showPop.
 */
package cn.com.zalrifen.utils.services;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.R;
import cn.com.zalrifen.utils.interfaces.OnPopMenuClickListener;

import java.util.ArrayList;

public class ShowPopMenu_GridView<T> {

    /**
     * Holds the popup built by the latest showPop call. A new showPop replaces this reference, and
     * hiddenPop sets it back to null after dismissing.
     */
    private PopupWindow popupWindow;
    private OnPopMenuClickListener<T> onPopMenuClickListener;

    /**
     * Changes to the attributes object only take effect once they are written back with
     * setAttributes. 0.5 dims the activity's window and 1 restores it.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        ELog.i("backgroundAlpha", "context=" + context + ",bgAlpha=" + bgAlpha);
        //设置背景昏暗
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }

    /**
     * Copies the array in order into a fresh ArrayList and hands it to the six-argument list
     * overload, which supplies the default bottom label. A null array throws at arrays.length; an
     * empty one gives an empty grid.
     */
    public void showPop(final Activity context, final View touchView, final T[] arrays, String title, boolean isMultiple, int numColumns) {
        ArrayList<T> list = new ArrayList<>();
        for (int i = 0; i < arrays.length; i++) {
            list.add(arrays[i]);
        }
        showPop(context, touchView, list, title, isMultiple, numColumns);
    }

    enum TYPE_OBJECT {
        String,
        Store;
    }

    /**
     * The adapter keeps arrayList itself, so the grid shows whatever that list holds when cells
     * are drawn.
     */
    public void showPop(final Activity context, final View touchView, final ArrayList<T> arrayList, String title, boolean isMultiple, String lastItem, int numColumns) {
        // 加载自定义的菜单布局（layout）
        View contentView = View.inflate(context, R.layout.item_layout_showpop_gridview, null);
        GridView gridView = (GridView) contentView.findViewById(R.id.gv_item_layout_showpop);
        gridView.setNumColumns(numColumns);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title_showpop_gv);
        LinearLayout ll_spritline = (LinearLayout) contentView.findViewById(R.id.ll_spritline_gv);
        TextView tv_lastitem = (TextView) contentView.findViewById(R.id.tv_lastitem_showpop_gv);
        tv_lastitem.setText(lastItem);
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        // Without an OnLastItemClickListener the bottom row just closes the popup; with one,
        // closing is left to that listener.
        tv_lastitem.setOnClickListener(v -> {
            if (onLastItemClickListener != null) {
                onLastItemClickListener.lastItemClick();
            } else {
                hiddenPop();
            }

        });
        // The divider under the title copies the title's visibility, so both are shown or both are
        // gone.
        ll_spritline.setVisibility(tv_title.getVisibility());
        gridView.setAdapter(new PopAdapter(context, arrayList, touchView, isMultiple));
        //实例化线性布局管理器
        LinearLayout ll = new LinearLayout(context);
        // Wrapping the content in a full-width LinearLayout with bottom gravity keeps the menu
        // pinned to the bottom edge of the popup.
        LinearLayout.LayoutParams lp_ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp_ll.gravity = Gravity.BOTTOM;
        ll.addView(contentView, lp_ll);
        // 实例化一个PopupWindow对象
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow的显示内容
        popupWindow.setContentView(ll);
        // 设置PopupWindow的焦点
        popupWindow.setFocusable(true);
        // 设置PopupWindow的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // 设置PopupWindow显示和隐藏时的动画
        popupWindow.setAnimationStyle(R.style.menushow);
        // 设置PopupWindow的大小改变后的状态的更新
        popupWindow.update();
        //设置外部是否可点击
        popupWindow.setOutsideTouchable(true);
        //显示PopupWindow
        popupWindow.showAtLocation(touchView, Gravity.BOTTOM, 0, 0);
        // The dim is applied after the popup is shown. The dismiss listener below undoes it for
        // any way of closing, including an outside touch or the back key.
        backgroundAlpha(context, 0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1f);
            }
        });
    }

    /**
     * Uses the fixed label "返回" for the bottom row.
     */
    public void showPop(final Activity context, final View touchView, final ArrayList<T> arrayList, String title, boolean isMultiple, int numColumns) {
        showPop(context, touchView, arrayList, title, isMultiple, "返回", numColumns);
    }

    /**
     * Dismissing fires the dismiss listener, which restores the window alpha. The null and
     * isShowing checks make extra calls do nothing.
     */
    public void hiddenPop() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void setOnPopMenuClickListener(OnPopMenuClickListener<T> onPopMenuClickListener) {
        this.onPopMenuClickListener = onPopMenuClickListener;
    }

    private OnLastItemClickListener onLastItemClickListener;

    public interface OnLastItemClickListener {
        public void lastItemClick();
    }

    public void setOnLastItemClickListener(OnLastItemClickListener onLastItemClickListener) {
        this.onLastItemClickListener = onLastItemClickListener;

    }

    /**
     * Gives each list element one grid cell. Checkbox state is kept per position inside this
     * adapter, so it is lost when a new adapter is created by the next showPop.
     */
    class PopAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<T> list;
        private boolean isMultiple; //是否可以多选
        private View touchView;
        /**
         * SparseBooleanArray.get returns false for a key that was never stored, so every cell
         * starts out unchecked.
         */
        private SparseBooleanArray checkedStates = new SparseBooleanArray();

        public PopAdapter(Context context, ArrayList<T> list, View touchView, boolean isMultiple) {
            this.context = context;
            this.list = list;
            this.touchView = touchView;
            this.isMultiple = isMultiple;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            // Recycled cells reuse the child views cached in their ViewHolder tag; only new cells
            // are inflated and looked up.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_showpop_gridview, null);
                vh = new ViewHolder();
                convertView.setTag(vh);
                vh.textView = (TextView) convertView.findViewById(R.id.tv_item_showpop_gridview);
                vh.box = (CheckBox) convertView.findViewById(R.id.cb_item_showpop_gridview);
                vh.imageView = (ImageView) convertView.findViewById(R.id.iv_item_showpop_gridview);
                vh.ll_item_showpop_gridview = (LinearLayout) convertView.findViewById(R.id.ll_item_showpop_gridview);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            vh.box.setVisibility(isMultiple ? View.VISIBLE : View.GONE);

            vh.ll_item_showpop_gridview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPopMenuClickListener == null) {
                        new IllegalAccessException("onPopMenuClickListener is not allow null");
                    } else {
                        if (isMultiple) {
                            // Example: the first tap on position 2 reads false and stores true,
                            // and a second tap stores false again. notifyDataSetChanged redraws
                            // the cells so the checkbox shows the new state.
                            boolean isTrue = !checkedStates.get(position);
                            checkedStates.put(position, isTrue);
                            notifyDataSetChanged();
                        } else {
                            onPopMenuClickListener.onclickPosition(list.get(position), position, touchView.getId());
                            hiddenPop();
                        }
                    }

                }
            });
            vh.textView.setText(list.get(position).toString());
            // The checked state has to be set on every bind, because a recycled cell still carries
            // the state of the position it showed before.
            vh.box.setChecked(checkedStates.get(position));
            vh.imageView.setImageResource(list.get(position).hashCode());
            return convertView;
        }
    }

    /**
     * Caches a cell's child views so that getView looks them up only once per inflated cell.
     */
    static class ViewHolder {
        ImageView imageView;
        TextView textView;
        CheckBox box;
        LinearLayout ll_item_showpop_gridview;
    }
}
