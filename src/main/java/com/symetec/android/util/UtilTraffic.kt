package com.symetec.android.util

import android.content.Context
import android.graphics.Color
import javax.inject.Inject

class UtilTraffic @Inject constructor(
    val context: Context
) {
    /**
     * The traffic index runs from 0 (free flow) to 10 (jammed): green, then orange, then red.
     */
    fun getColorTrafficIndex(index: Float): Int {
        return when {
            index < 4f -> Color.parseColor("#2E7D32")
            index < 7f -> Color.parseColor("#EF6C00")
            else -> Color.parseColor("#C62828")
        }
    }
}
