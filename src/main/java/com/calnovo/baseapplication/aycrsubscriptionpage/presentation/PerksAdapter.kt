/*
 * Shows each perk string as one row, a plain TextView built in code with no layout file.
 * updatePerks replaces the whole list and redraws every row without diffing.
 */
package com.calnovo.baseapplication.aycrsubscriptionpage.presentation

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class PerksAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var perks = emptyList<String>()

    fun updatePerks(perks: List<String>) {
        this.perks = perks
        notifyDataSetChanged()
    }

    override fun getItemCount() = perks.size

    /**
     * Every row uses the same bare holder, which carries only the TextView that onBindViewHolder
     * sets.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = perks[position]
    }
}
