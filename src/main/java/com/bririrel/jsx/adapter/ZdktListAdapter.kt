/*
 * Fills list rows from the inherited list_Data, one ZdktDomainShow per row, showing its time,
 * title, status and school name as coloured text. A new row gets a ViewHolder stored in its tag,
 * and later calls read that holder back from the tag. As a result, each field's text, colour and
 * visibility is rewritten on every call.
 */
package com.bririrel.jsx.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.com.zalrifen.utils.MyBaseAdapter
import com.bririrel.jsx.R
import com.bririrel.jsx.domain.ZdktDomainShow

class ZdktListAdapter(context: Context) : MyBaseAdapter<ZdktDomainShow>(context) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var myHolder: ViewHolder? = null
        val view = convertView
                ?: View.inflate(context, R.layout.item_adapter_zdkt, null).also { myHolder = ViewHolder(it);it.tag = myHolder }
        // The cast holds only for views this method inflated, since those always carry a
        // ViewHolder in their tag.
        myHolder = view.tag as ViewHolder
        val zdktDomainShow = list_Data[position]
        showText(myHolder.tv_time_item_adapter_zdkt, zdktDomainShow.time)
        showText(myHolder.tv_content_item_adapter_zdkt, zdktDomainShow.title)
        showText(myHolder.tv_status_item_adapter_zdkt, zdktDomainShow.status)
        showText(myHolder.tv_school_item_adapter_zdkt, zdktDomainShow.schoolName)

        return view
    }

    /**
     * Null or empty entries hide the TextView; non-empty ones set colour and text and make it
     * visible again, which a reused row that was hidden earlier needs.
     */
    private fun showText(textView: TextView, showText: ZdktDomainShow.ShowTextWithColor?) {
        if (showText != null && !TextUtils.isEmpty(showText.showText)) {
            textView.setTextColor(showText.textColor)
            textView.text = showText.showText
            textView.visibility = View.VISIBLE
        } else {
            textView.visibility = View.GONE
        }
    }

    class ViewHolder(v: View) {
        val tv_time_item_adapter_zdkt = v.findViewById<TextView>(R.id.tv_time_item_adapter_zdkt)
        val tv_content_item_adapter_zdkt = v.findViewById<TextView>(R.id.tv_content_item_adapter_zdkt)
        val tv_status_item_adapter_zdkt = v.findViewById<TextView>(R.id.tv_status_item_adapter_zdkt)
        val tv_school_item_adapter_zdkt = v.findViewById<TextView>(R.id.tv_school_item_adapter_zdkt)
    }
}
