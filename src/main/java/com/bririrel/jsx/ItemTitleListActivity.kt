/*
 * Base screen for a title text above a vertical list. Subclasses supply the title string and the
 * RecyclerView adapter. setOnclick pulls both on the main thread and binds them to views from the
 * item_title_list layout that initView inflates, so that layout must already be set when
 * setOnclick runs.
 */
package com.bririrel.jsx

import android.os.Bundle
import android.widget.TextView

import androidx.annotation.MainThread
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.zalrifen.utils.activity.BaseActivity

abstract class ItemTitleListActivity:BaseActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.item_title_list)
    }

    @MainThread
    override fun setOnclick() {
        val tv = findViewById<TextView>(R.id.tv_item_title_list)
        tv.text = initTitle()
        val rv = findViewById<RecyclerView>(R.id.rv_item_title_list)
        // The list is vertical and not reversed, so items appear in the order the subclass adds
        // them.
        rv.layoutManager = LinearLayoutManager(myActivity,LinearLayoutManager.VERTICAL,false)
        rv.adapter = initAdapter()
    }

    @MainThread
    protected abstract fun initAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder>

    @MainThread
    protected abstract fun initTitle(): String

    override fun onMySaveInstanceState(outState: Bundle?) {}

    override fun childResume() {
    }


}
