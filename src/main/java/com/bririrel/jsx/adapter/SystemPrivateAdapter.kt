/*
 * Shows each SystemPrivateDomain from the given list as a RecyclerView row with three text fields:
 * its name, its description and its joined list of places.
 */
package com.bririrel.jsx.adapter

import android.view.View
import android.view.View.inflate
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bririrel.jsx.R
import com.bririrel.jsx.domain.SystemPrivateDomain

class SystemPrivateAdapter(private val list: ArrayList<SystemPrivateDomain>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates with no parent, so the row root gets no layout params from the RecyclerView at
        // this point.
        return SystemPrivateVH(inflate(parent.context, R.layout.item_adapter_system_private, null))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each bind looks the TextViews up again; the holder stores only the row view.
        holder.itemView.findViewById<TextView>(R.id.title_item_adapter_system_title).text = list[position].privateName
        holder.itemView.findViewById<TextView>(R.id.des_item_adapter_system_title).text = list[position].des
        holder.itemView.findViewById<TextView>(R.id.local_item_adapter_system_title).text = list[position].localStr
    }

    private class SystemPrivateVH(itemView: View) : RecyclerView.ViewHolder(itemView)

}
