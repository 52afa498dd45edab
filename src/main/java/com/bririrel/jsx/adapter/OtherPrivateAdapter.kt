/*
 * Binds each OtherPrivateDomain in the given list to one RecyclerView row, filling four text
 * fields from its name and its formatted share, scene and purpose strings. The list is read on
 * every bind, so changes show only after the adapter is notified.
 */
package com.bririrel.jsx.adapter

import android.view.View
import android.view.View.inflate
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bririrel.jsx.R
import com.bririrel.jsx.domain.OtherPrivateDomain

class OtherPrivateAdapter(private val list: ArrayList<OtherPrivateDomain>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return OtherPrivateVH(inflate(parent.context, R.layout.item_adapter_other_private, null))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Views are looked up again on each bind because the bare view holder keeps no references
        // to them.
        holder.itemView.findViewById<TextView>(R.id.title_item_adapter_other_title).text = list[position].otherName
        holder.itemView.findViewById<TextView>(R.id.des_item_adapter_other_title).text = list[position].getShareName()
        holder.itemView.findViewById<TextView>(R.id.local_item_adapter_other_title).text = list[position].getShareLocal()
        holder.itemView.findViewById<TextView>(R.id.purpose_item_adapter_other_title).text = list[position].getPurpose()
    }

    private class OtherPrivateVH(itemView: View) : RecyclerView.ViewHolder(itemView)

}
