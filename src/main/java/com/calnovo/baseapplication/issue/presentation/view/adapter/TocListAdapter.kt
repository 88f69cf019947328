/*
 * A RecyclerView adapter that shows one title row per IssueToc and tells its Listener about
 * clicks, passing the clicked view, the item and its position.
 */
package com.calnovo.baseapplication.issue.presentation.view.adapter

import af.IssueToc
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.audiencemedia.app494.R

/**
 * Items are read from dataSet as given; getItemCount and onBindViewHolder both index into it.
 */
class TocListAdapter(private val context: Context, private val dataSet: List<IssueToc>, private val listener: Listener) :
    RecyclerView.Adapter<TocListAdapter.Holder>() {

    interface Listener {
        fun onTocIssueClicked(view: View, issueToc: IssueToc, position: Int)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.toc_title)
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.toc_list_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val issueToc = dataSet[position]
        holder.title.text = issueToc.title
        // The item and position are captured when the row is bound, and a click reports those.
        holder.itemView.setOnClickListener { listener.onTocIssueClicked(it, issueToc, position) }
    }

    override fun getItemCount() = dataSet.size
}
