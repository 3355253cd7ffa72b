/*
 * Maps a PM2.5 index to background and text colour resources using strict greater-than bounds. So
 * 50 stays in level 1 and 51 moves to level 2, and zero or negative values get a separate
 * null-level colour.
 */
package com.symetec.android.util.aqi

import com.synera.authentication.R
import javax.inject.Inject

class UtilAQIPM25 @Inject constructor() {

    /**
     * A null value gives white from the authentication module's R, while 0 or below gives the
     * null-level background.
     */
    fun getAQIPM25ColorBackgroundResourceID(aqiValue: Int?): Int {
        return when {
            aqiValue == null -> R.color.white
            aqiValue > 300 -> com.symetec.android.R.color.aqi_pm25_bg_level_6
            aqiValue > 200 -> com.symetec.android.R.color.aqi_pm25_bg_level_5
            aqiValue > 150 -> com.symetec.android.R.color.aqi_pm25_bg_level_4
            aqiValue > 100 -> com.symetec.android.R.color.aqi_pm25_bg_level_3
            aqiValue > 50 -> com.symetec.android.R.color.aqi_pm25_bg_level_2
            aqiValue > 0 -> com.symetec.android.R.color.aqi_pm25_bg_level_1
            else -> com.symetec.android.R.color.aqi_pm25_bg_level_null
        }
    }

    /**
     * Unlike the background lookup, null maps to level 1 here, while 0 or below gets the
     * null-level text colour.
     */
    fun getAQIPM25ColorTextResourceID(aqiValue: Int?): Int {
        return when {
            aqiValue == null -> com.symetec.android.R.color.aqi_pm25_text_level_1
            aqiValue > 300 -> com.symetec.android.R.color.aqi_pm25_text_level_6
            aqiValue > 200 -> com.symetec.android.R.color.aqi_pm25_text_level_5
            aqiValue > 150 -> com.symetec.android.R.color.aqi_pm25_text_level_4
            aqiValue > 100 -> com.symetec.android.R.color.aqi_pm25_text_level_3
            aqiValue > 50 -> com.symetec.android.R.color.aqi_pm25_text_level_2
            aqiValue > 0 -> com.symetec.android.R.color.aqi_pm25_text_level_1
            else -> com.symetec.android.R.color.aqi_pm25_text_level_null
        }
    }
}
