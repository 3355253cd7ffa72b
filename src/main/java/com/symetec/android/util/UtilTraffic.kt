package com.symetec.android.util

import android.content.Context
import androidx.core.content.ContextCompat
import com.symetec.android.R
import javax.inject.Inject

class UtilTraffic @Inject constructor(
    val context: Context
) {
    /**
     * The traffic index runs from 0 (free flow) to 10 (jammed): green, then orange, then red.
     */
    fun getColorTrafficIndex(index: Float): Int {
        // Each boundary belongs to the higher band: 3.9 is free, 4 is slow, 7 is jammed. Values
        // below 0 count as free, and values above 10 as jammed.
        return ContextCompat.getColor(context, when {
            index < 4f -> R.color.traffic_index_free
            index < 7f -> R.color.traffic_index_slow
            else -> R.color.traffic_index_jammed
        })
    }
}
