/*
 * Shows a bottom popup list whose last row is a back label, with an optional title. The label is
 * added to the caller's own list as an extra element and removed again when the popup is
 * dismissed. The first, middle, second-to-last and back rows each get their own background and
 * margins. Row taps report to the OnPopMenuClickListener. In single-choice mode, any row tap also
 * closes the popup and calls the OnLastItemClickListener. In multiple mode, only the back row
 * closes it. The activity window is dimmed while the popup shows and restored on dismiss.
 */
package cn.com.zalrifen.utils.services;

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
import cn.com.zalrifen.utils.R;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.interfaces.OnPopMenuClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class ShowPopMenu_ListView<T> {

    private PopupWindow popupWindow;
    private OnPopMenuClickListener<T> onPopMenuClickListener;
    /**
     * Set by each showPop call, so it stays null until the first popup is built.
     */
    ListView listView;

    public ListView getListView() {
        return listView;
    }

    public void backgroundAlpha(Activity context, float bgAlpha) {
        ELog.i("backgroundAlpha", "context=" + context + ",bgAlpha=" + bgAlpha);
        //设置背景昏暗
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }

    /**
     * Copies into a resizable ArrayList because showPop adds and removes the back label. A
     * fixed-size Arrays.asList view would throw on add.
     */
    public void showPop(final Activity context, final View touchView, T[] arrays, String title, boolean isMultiple) {
        ArrayList<T> list = new ArrayList<T>();
        list.addAll(Arrays.asList(arrays));
        showPop(context, touchView, list, title, isMultiple);
    }

    /**
     * Declares two constants, String and Store.
     */
    enum TYPE_OBJECT {
        String,
        Store;
    }

    /**
     * Passes no extra dismiss listener.
     */
    private void showPop(final Activity context, final View touchView, final ArrayList<T> arrayList, String title, boolean isMultiple, String lastItem) {
        showPop(context, touchView, arrayList, title, isMultiple, lastItem, null);
    }

    /**
     * Changes arrayList in place: the back label is added here and removed on dismiss, so the
     * caller sees the extra element while the popup is open.
     */
    private void showPop(final Activity context, final View touchView, final ArrayList<T> arrayList, String title, boolean isMultiple, String lastItem, PopupWindow.OnDismissListener onDismissListener) {
        // 加载自定义的菜单布局（layout）
        View contentView = View.inflate(context, R.layout.item_layout_showpop_listview, null);
        // 把最后一项（返回）追加到列表末尾
        if (!arrayList.contains(lastItem)) {
            // The String is stored in a List<T> through an unchecked cast. Rows only call toString
            // on their elements, so the label still displays.
            arrayList.add((T) lastItem);
        }
        listView = ((ListView) contentView.findViewById(R.id.ll_item_layout_showpop));
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title_showpop);
        LinearLayout ll_spritline = (LinearLayout) contentView.findViewById(R.id.ll_spritline);
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        ll_spritline.setVisibility(tv_title.getVisibility());
        listView.setAdapter(new PopAdapter(context, arrayList, touchView, isMultiple, lastItem));
        // The system divider is removed because rows draw their own separator line through
        // ll_spritline.
        listView.setDivider(null);
        //实例化线性布局管理器
        LinearLayout ll = new LinearLayout(context);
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
        backgroundAlpha(context, 0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1f);
                // remove(Object) takes out the first element equal to the label, and does nothing
                // if a row click has already removed it.
                arrayList.remove(lastItem);
                // The caller's dismiss listener runs last, after the dim is undone and the label
                // is removed.
                if (onDismissListener != null)
                    onDismissListener.onDismiss();
            }
        });
    }

    /**
     * Always single-choice with the "返回" back label, and forwards the caller's dismiss listener.
     */
    public void showPop(final Activity context, final View touchView, final ArrayList<T> arrayList, String title, PopupWindow.OnDismissListener listener) {
        showPop(context, touchView, arrayList, title, false, "返回", listener);
    }

    public void showPop(final Activity context, final View touchView, final ArrayList<T> arrayList, String title, boolean isMultiple) {
        showPop(context, touchView, arrayList, title, isMultiple, "返回");
    }

    /**
     * Dismissing runs the dismiss listener, which restores the alpha and removes the back label.
     * Extra calls do nothing.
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

    class PopAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<T> list;
        private boolean isMultiple; //是否可以多选
        private View touchView;
        private String lastItem;
        /**
         * Holds the positions of checked rows, used only in multiple mode.
         */
        private HashSet<Integer> selected = new HashSet<Integer>();

        public PopAdapter(Context context, ArrayList<T> list, View touchView, boolean isMultiple, String lastItem) {
            this.context = context;
            this.lastItem = lastItem;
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
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder vh = null;
            if (view == null) {
                view = View.inflate(context, R.layout.item_showpop, null);
                vh = new ViewHolder();
                view.setTag(vh);
                vh.textView = (TextView) view.findViewById(R.id.tv_item_showpop);
                vh.box = (CheckBox) view.findViewById(R.id.cb_item_showpop);
                vh.ll_spritline = (LinearLayout) view.findViewById(R.id.ll_spritline);
            } else {
                vh = (ViewHolder) view.getTag();
            }

            //设置边距
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vh.textView.getLayoutParams();
            // The checks run in order, so position 0 always gets the top style. Example with size
            // 4 (three items plus back): 0 is top, 1 is center, 2 is bottom, 3 is the back row.
            // With size 2 the single item gets the top style, not the bottom one. The zero margins
            // are needed because a recycled row may still carry the back row's 10dp margins.
            if (i == 0) {
                lp.bottomMargin = UtilsPic.Dp2Px(context, 0);
                lp.topMargin = UtilsPic.Dp2Px(context, 0);

                vh.textView.setBackgroundResource(R.drawable.select_popmenu_top);
                vh.ll_spritline.setVisibility(View.VISIBLE);
            } else if (i == list.size() - 2) {
                lp.bottomMargin = UtilsPic.Dp2Px(context, 0);
                lp.topMargin = UtilsPic.Dp2Px(context, 0);

                vh.textView.setBackgroundResource(R.drawable.select_popmenu_buttom);
                vh.ll_spritline.setVisibility(View.GONE);
            } else if (i == list.size() - 1) {
                lp.bottomMargin = UtilsPic.Dp2Px(context, 10);
                lp.topMargin = UtilsPic.Dp2Px(context, 10);

                vh.textView.setBackgroundResource(R.drawable.select_popmenu_only);
                vh.ll_spritline.setVisibility(View.GONE);
            } else {
                lp.bottomMargin = UtilsPic.Dp2Px(context, 0);
                lp.topMargin = UtilsPic.Dp2Px(context, 0);
                vh.ll_spritline.setVisibility(View.VISIBLE);
                vh.textView.setBackgroundResource(R.drawable.select_popmenu_center);
            }

            // The back row never shows a checkbox.
            if (isMultiple && i != list.size() - 1) {
                vh.box.setVisibility(View.VISIBLE);
            } else {
                vh.box.setVisibility(View.GONE);
            }
            vh.textView.setOnClickListener(v -> {
                {
                    // A tap throws while no OnPopMenuClickListener is set, and this includes a tap
                    // on the back row.
                    if (onPopMenuClickListener == null) {
                        throw new RuntimeException("onPopMenuClickListener is not allow null");
                    } else {
                        // In multiple mode, a tap on an item row flips its selection and then
                        // still reports the row to the listener.
                        if (i != list.size() - 1) {
                            if (isMultiple) {
                                boolean isTrue = !selected.contains(i);
                                if (isTrue) selected.add(i); else selected.remove(i);
                                notifyDataSetChanged();
                            }
                            // The back label is always last, so removing it here does not shift
                            // index i before list.get(i) reads the element.
                            if (!isMultiple)
                                list.remove(lastItem);
                            onPopMenuClickListener.onclickPosition(list.get(i), i, touchView.getId());
                        }

                        // In multiple mode the label is still in the list, so i equal to size-1
                        // marks the back row. In single mode the short-circuit skips that check.
                        // Removing the label again is harmless, because hiddenPop's dismiss
                        // listener may already have removed it.
                        if (!isMultiple || i == list.size() - 1) {
                            hiddenPop();
                            list.remove(lastItem);
                            if (onLastItemClickListener != null)
                                onLastItemClickListener.lastItemClick();
                        }
                    }

                }
            });
            vh.textView.setText(list.get(i).toString());
            // Set on every bind so that a recycled row does not keep another position's checked
            // state.
            vh.box.setChecked(selected.contains(i));
            return view;
        }
    }

    static class ViewHolder {

        LinearLayout ll_spritline;
        TextView textView;
        CheckBox box;

    }
}
