/*
 * Maps numeric event type IDs to their icon drawables by pairing two parallel lists by index.
 * getEventTypeDrawable and getEventTypeID must keep the same order and the same length of 17
 * entries, because getHashMapEventTypeDrawable joins them position by position.
 */
package com.symetec.android.util

import android.content.Context
import android.graphics.drawable.Drawable
import com.symetec.android.R
import java.util.HashMap
import javax.inject.Inject

class UtilEventType @Inject constructor(
        private val context: Context) {

    /**
     * Each call loads new Drawable instances from resources, and the !! throws if any resource
     * lookup returns null.
     */
    fun getEventTypeDrawable(): ArrayList<Drawable> {
        return arrayListOf(
         context.getDrawable(R.drawable.icon_carbreakdown)!!,
                context.getDrawable(R.drawable.icon_construction)!!,
                context.getDrawable(R.drawable.icon_accident)!!,
                context.getDrawable(R.drawable.icon_rain)!!,
                context.getDrawable(R.drawable.icon_flood)!!,
                context.getDrawable(R.drawable.icon_crowd)!!,
                context.getDrawable(R.drawable.icon_information)!!,
                context.getDrawable(R.drawable.icon_checkpoint)!!,
                context.getDrawable(R.drawable.icon_trafficjam)!!,
                context.getDrawable(R.drawable.icon_misc)!!,
                context.getDrawable(R.drawable.icon_warning)!!,
                context.getDrawable(R.drawable.icon_event)!!,
                context.getDrawable(R.drawable.icon_sale)!!,
                context.getDrawable(R.drawable.icon_fire)!!,
                context.getDrawable(R.drawable.icon_complaint)!!,
                context.getDrawable(R.drawable.icon_diversion)!!,
                context.getDrawable(R.drawable.icon_road_closed)!!
        )
    }

    /**
     * The IDs are not contiguous because 4 and 17 are absent. So position 3 holds ID 5 and
     * position 15 holds ID 18, each lining up with the drawable at the same index.
     */
    fun getEventTypeID(): ArrayList<Int> {
        return arrayListOf(
                1,
                2,
                3,
                5,
                6,
                7,
                8,
                9,
                10,
                11,
                12,
                13,
                14,
                15,
                16,
                18,
                19

        )
    }

    fun getHashMapEventTypeDrawable(): HashMap<Int, Drawable> {
        val idList = getEventTypeID()
        val drawableList = getEventTypeDrawable()
        var hashMap: HashMap<Int, Drawable> = HashMap()
        // The loop runs over the ID list's length, so a drawable list shorter than the ID list
        // throws IndexOutOfBoundsException. Example: n = 3 gives key 5 mapped to icon_rain.
        for (n in 0 until idList.size) {
            hashMap[idList[n]] = drawableList[n]
        }
        return hashMap
    }
}
