/*
 * Shows a popup list of text items anchored on a given view, with an optional fixed-size left icon
 * for each item. The constructor loads the icons once. Each showPop call builds a new list,
 * adapter and PopupWindow, then keeps the window so hiddenPop can dismiss it. Tapping a row passes
 * the item's text and position to the listener set through setOnPopMenuClickListener, then closes
 * the popup.
 */
package com.bririrel.jsx.server

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView

import cn.com.zalrifen.utils.Utils
import cn.com.zalrifen.utils.UtilsPic
import cn.com.zalrifen.utils.interfaces.OnPopMenuClickListener

import com.bririrel.jsx.R

/**
 * 弹出菜单
 */
class ShowPopMenuSqcto(private val context: Context,

                       private val view: View,

                       private val arrayList: List<String>, drawableInts: List<Int>? = null) {
    /**
     * Set by showPop and cleared by hiddenPop after a dismiss; null means no popup is tracked.
     */
    private var popupWindow: PopupWindow? = null
    private var listView: ListView? = null

    /**
     * popMenu 点击事件接口
     */
    private var onPopMenuClickListener: OnPopMenuClickListener<String>? = null
    /**
     * Icons indexed by row position. When this is non-null, getView reads drawables[position] for
     * every row, so it needs at least as many entries as arrayList.
     */
    private var drawables: ArrayList<Drawable>? = null

    /**
     * Icons are built only when resource IDs are passed; otherwise rows show text alone.
     */
    init {
        if (drawableInts != null)
            initDrawables(drawableInts)
    }

    /**
     * 显示弹框
     *
     * @param margin  距离顶部的高度
     * @param gravity Gravity
     */
    fun showPop(margin: Int,

                gravity: Int = Gravity.CENTER) {
        //弹框布局
        val contentView = View.inflate(context, R.layout.item_adapter_lv_showpopnemusqcto, null)
        //内容部分
        listView = contentView.findViewById(R.id.lv_sqctopopnum)
        // The list's layout params come from the inflated layout and are edited in place so the
        // list fills the popup's width and wraps its rows.
        val layoutParams = listView!!.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        listView!!.divider = null
        listView!!.selector = Utils.setStateListDrawable(context, R.color.main_top_background, R.color.main_buttom_textcolor_gary) as Drawable?
        listView!!.adapter = object : BaseAdapter() {
            override fun getCount(): Int {
                return arrayList.size
            }

            override fun getItem(position: Int): Any {
                return arrayList[position]
            }

            override fun getItemId(position: Int): Long {
                return position.toLong()
            }

            // Reuses a recycled row through the ViewHolder stored in its tag, and inflates and
            // tags a new row only when convertView is null.
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                var rvconvertView = convertView
                val holder: ViewHolder
                if (convertView == null) {
                    rvconvertView = View.inflate(parent.context, R.layout.item_adapter_lv_sqcotitem, null)
                    holder = ViewHolder()
                    holder.line = rvconvertView!!.findViewById(R.id.ll_line_sqcto_lv)
                    holder.textView = rvconvertView.findViewById(R.id.item_sqcto_lv)
                    rvconvertView.tag = holder
                } else {
                    holder = convertView.tag as ViewHolder
                }
                holder.textView!!.text = arrayList[position]
                //假如不想background一样，这里修改布局

                holder.textView!!.setPadding(UtilsPic.Dp2Px(parent.context, 10f), UtilsPic.Dp2Px(parent.context, 10f), UtilsPic.Dp2Px(parent.context, 10f), UtilsPic.Dp2Px(parent.context, 10f))
                holder.textView!!.compoundDrawablePadding = UtilsPic.Dp2Px(parent.context, 5f)

                if (drawables != null)
                    // setCompoundDrawables uses the bounds set in initDrawables, so icons draw
                    // 30dp square.
                    holder.textView!!.setCompoundDrawables(drawables!![position], null, null, null)

                // Only the last row hides its divider. With three items, rows 0 and 1 show it and
                // row 2 does not.
                if (position == arrayList.size - 1) {
                    holder.line!!.visibility = View.GONE
                } else {
                    holder.line!!.visibility = View.VISIBLE
                }
                return rvconvertView!!
            }
        }
        // The item is checked as a String before the callback, and the callback's third argument
        // is always 0. The popup closes after any tap, whether or not a listener is set.
        listView!!.setOnItemClickListener { parent, view, position, id ->
            if (onPopMenuClickListener != null) {
                if (listView!!.adapter.getItem(position) is String) {
                    val o = listView!!.adapter.getItem(position) as String
                    onPopMenuClickListener!!.onclickPosition(o, position, 0)
                }
            }
            hiddenPop()
        }

        // The width is fixed at 220dp converted to pixels, and the height follows the list
        // content.
        val popupWindow = PopupWindow(UtilsPic.Dp2Px(context, 220f), ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.contentView = contentView

        popupWindow.isFocusable = true;
        popupWindow.setBackgroundDrawable(ColorDrawable());
        popupWindow.update();
        //需要设置其为true，这样才能点击Outside、BACK等消失
        popupWindow.isOutsideTouchable = true;
        // Placed in the anchor view's window by gravity, offset 10dp horizontally and margin
        // pixels vertically.
        popupWindow.showAtLocation(view, gravity, UtilsPic.Dp2Px(context, 10f), margin)
        // Storing the window lets hiddenPop dismiss it later, and a second showPop replaces the
        // stored reference.
        this.popupWindow = popupWindow
    }

    /**
     * popMenu 点击事件的接口 对外开放
     * 设置回调函数
     *
     * @param onPopMenuClickListener onPopMenuClickListener接口回调设置
     */
    fun setOnPopMenuClickListener(onPopMenuClickListener: OnPopMenuClickListener<String>?) {
        this.onPopMenuClickListener = onPopMenuClickListener
    }

    /**
     * 隐藏Pop
     */
    fun hiddenPop() {
        // Does nothing when no popup is stored. The reference is cleared only when the window was
        // showing, so a stored window that is no longer showing stays referenced.
        if (popupWindow == null) return
        if (popupWindow!!.isShowing) {
            //关闭弹框
            popupWindow!!.dismiss()
            popupWindow = null
        }
    }

    /**
     * 初始化图标
     */
    private fun initDrawables(drawableInts: List<Int>?) {
        //固定icon尺寸
        val size = UtilsPic.Dp2Px(context, 30f)
        // One shared Rect gives the icons 30dp-square bounds; index 2 gets its own Rect of the
        // same size.
        val rect = Rect(0, 0, size, size)
        //初始化 扫描图标
        drawables = ArrayList()
        for (i in drawableInts!!.indices) {
            val temp = context.resources.getDrawable(drawableInts[i])
            if (i == 2)
                temp.bounds = Rect(0, 0, UtilsPic.Dp2Px(context, 30f), UtilsPic.Dp2Px(context, 30f))
            else temp.bounds = rect
            drawables!!.add(temp)
        }
    }

    /**
     * Caches a row's text view and divider so a recycled row skips findViewById.
     */
    class ViewHolder {
        var textView: TextView? = null
        var line: LinearLayout? = null
    }
}
