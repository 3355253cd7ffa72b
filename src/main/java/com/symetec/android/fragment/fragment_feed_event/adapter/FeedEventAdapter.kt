/*
 * Binds a list of events to rows in a RecyclerView. Each row shows an icon loaded with Glide, a
 * title and a plain-text description chosen by the app language, a start–stop time range whose
 * format depends on the two times, and a contributor. Language and time helpers come from the
 * given BaseFragment. Binding the last row at a new position raises the page counter and calls
 * onReachedLastItem so the host can load more. Row clicks go to the callback with the row
 * position.
 */
package com.symetec.android.fragment.fragment_feed_event.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.symetec.android.R
import com.symetec.android.base.base_fragment.BaseFragment
import com.symetec.android.model.service.event.synera.ModelEvent

import org.jsoup.Jsoup

class FeedEventAdapter(
    var mData: ArrayList<ModelEvent>,
    private val mBaseFragment: BaseFragment,
    private val callback : Callback) : RecyclerView.Adapter<FeedEventAdapter.ViewHolder>() {
    /**
     * Set in onCreateViewHolder and used in onBindViewHolder, so a holder must be created before
     * any bind, which RecyclerView does.
     */
    lateinit var mContext: Context
    /**
     * Last position for which the end-of-list callback fired. It starts at 0, so a list with
     * exactly one item never fires it.
     */
    var lastPositionReach = 0

    /**
     * Starts at 1 and rises by one each time a new last position is reached. Nothing in this
     * adapter reads it.
     */
    var page = 1

    fun getData(): ArrayList<ModelEvent> {
        return mData
    }

    interface Callback{
        fun onReachedLastItem(view : View, lastPosition: Int)
        fun onClickItem(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        mContext = parent.context
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_my_event, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Glide.with(mContext)
            .load(mData[position].getIconUrl(mContext))
            .placeholder(
                ResourcesCompat.getDrawable(
                    mContext.resources, R.drawable.ic_img_place_holder, null
                )
            )
            .into(holder.imgIconEvent)
        var itemTitle = mData[position].titleTH
        // Jsoup parses the description as HTML and keeps only its text, so markup never shows in
        // the row.
        var itemDesc = Jsoup.parse(mData[position].descriptionTH).text()
        // English fields are used only when the language is "en" and the field is not empty.
        // Otherwise the Thai values above stay.
        if (mBaseFragment.mUtilSharePref.prefAppLanguage == "en"){
            if (mData[position].titleEN != "") itemTitle = mData[position].titleEN
            if (mData[position].descriptionEN != "") itemDesc = Jsoup.parse(mData[position].descriptionEN).text()
        }
        holder.tvTitle.text = itemTitle
        holder.tvDescription.text = itemDesc

        // Both times are parsed from "yyyy-MM-dd HH:mm:ss" text into seconds for the time helper
        // calls below.
        val parsedStart =  mBaseFragment.mUtilTime.parseDateToSecond(mData[position].start, "yyyy-MM-dd HH:mm:ss")
        val parsedStop =   mBaseFragment.mUtilTime.parseDateToSecond(mData[position].stop, "yyyy-MM-dd HH:mm:ss")


        val start : String?
        val stop : String?
        if (mBaseFragment.mUtilTime.isCurrentDate(parsedStart,parsedStop)){
            start = mBaseFragment.mUtilTime.getFormatDate(parsedStart, "HH:mm")
            stop =  mBaseFragment.mUtilTime.getFormatDate(parsedStop, "HH:mm")
        }else if (mBaseFragment.mUtilTime.isSameDate(parsedStart,parsedStop)){
            start = mBaseFragment.mUtilTime.getFormatDate(parsedStart, "dd MMM yyyy HH:mm")
            stop =  mBaseFragment.mUtilTime.getFormatDate(parsedStop, "HH:mm")
        }else{
            start = mBaseFragment.mUtilTime.getFormatDate(parsedStart, "dd MMM yyyy HH:mm")
            stop =  mBaseFragment.mUtilTime.getFormatDate(parsedStop, "dd MMM yyyy HH:mm")
        }


        holder.tvDate.text = "$start - $stop"
        holder.tvContributor.text = mData[position].contributor
        holder.clItem.setOnClickListener {
            callback.onClickItem(position)
        }

        // Rebinding the same last row does nothing more. With 10 items, binding position 9 sets
        // lastPositionReach to 9 and page to 2. After more items are added, the new last position
        // fires again.
        if (mData.size - 1 == position) {
            if (lastPositionReach != position) {
                lastPositionReach = position
                page++
                callback.onReachedLastItem(holder.itemView,position)
            }
        }
    }

    /**
     * Looks up the row's views in item_my_event once, so binds can reuse them.
     */
    class ViewHolder internal constructor(itemsView: View) : RecyclerView.ViewHolder(itemsView) {
        var clItem: ConstraintLayout = itemsView.findViewById(R.id.clItem)
        var imgIconEvent: AppCompatImageView = itemsView.findViewById(R.id.imgIconEvent)
        var tvTitle: AppCompatTextView = itemsView.findViewById(R.id.tvTitle)
        var tvDate: AppCompatTextView = itemsView.findViewById(R.id.tvDate)
        var tvDescription: AppCompatTextView = itemsView.findViewById(R.id.tvDescription)
        var tvContributor: AppCompatTextView = itemsView.findViewById(R.id.tvContributor)
    }
}
