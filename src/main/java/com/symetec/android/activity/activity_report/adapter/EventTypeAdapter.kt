/*
 * Shows a list of event types as rows, each with an icon loaded through Glide and a text label,
 * and reports taps back to the Callback by row position. The adapter keeps the list it is given
 * and reads from it on every bind.
 */
package com.symetec.android.activity.activity_report.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.symetec.android.R

class EventTypeAdapter(
    private val mData: List<EventTypeItem>,
    private val callback: Callback,
) : RecyclerView.Adapter<EventTypeAdapter.ViewHolder>() {

    /**
     * Receives the index into mData of the tapped row.
     */
    interface Callback {
        fun onClickItem(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_event_type, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount() = mData.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mData[position]
        // Glide loads the icon string into the row's image view, using the context of the row's
        // own views.
        Glide.with(holder.text.context).load(item.icon).into(holder.icon)
        holder.text.text = item.typeStr
        // The position is captured when the row is bound: a row bound at position 2 reports 2
        // until it is bound again.
        holder.itemView.setOnClickListener { callback.onClickItem(position = position) }
    }

    class ViewHolder(itemsView: View) : RecyclerView.ViewHolder(itemsView) {
        var text: AppCompatTextView = itemsView.findViewById(R.id.tvTitle)
        var icon: AppCompatImageView = itemsView.findViewById(R.id.ivIcon)
    }

}
