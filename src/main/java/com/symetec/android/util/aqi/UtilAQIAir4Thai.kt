/*
 * Turns an Air4Thai AQI number into map-pin bitmaps and into level-specific colour, string and
 * icon resource IDs. getAQIBitmap inflates a pin layout, fills in the value and colours, and
 * renders it to a bitmap through MapUtils.view2bitmap. The pin drawable, background, text colour
 * and status name all share the same five bands, with lower bounds at 26, 51, 101 and 201. The
 * emotion icon uses its own cut points at 50 and 100. A null value falls into the lowest level
 * wherever null is accepted.
 */
package com.symetec.android.util.aqi

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.synera.api.MapUtils
import com.symetec.android.R
import com.symetec.android.model.service.air4thai.pcd.ModelAQIAir4Thai
import javax.inject.Inject

class UtilAQIAir4Thai @Inject constructor(
    private val context: Context
) {

    /**
     * Each call inflates a fresh layout with no parent. The text colour and the pin both come from
     * the same bands, so 120 gives the level-4 text colour and an orange pin. If a view ID is
     * absent, the safe call skips that step.
     */
    fun getAQIBitmap(itemAQI: ModelAQIAir4Thai.Item, selected: Boolean): Bitmap {
        val cardLayout = LayoutInflater.from(context)
            .inflate(R.layout.view_pin_air4thai, null)

        cardLayout.findViewById<TextView>(R.id.tvAqi)?.apply {
            text = itemAQI.aqiValue.toString()
            setTextColor(ContextCompat.getColor(context, getAQIColorTextResourceID(itemAQI.aqiValue)))
        }

        cardLayout.findViewById<ImageView>(R.id.ivPin)?.apply {
            setImageDrawable(getAQIDrawable(itemAQI.aqiValue, selected))
        }

        return MapUtils.view2bitmap(cardLayout)
    }

    /**
     * Checks run from highest to lowest, so the first matching lower bound wins: 30 gives green
     * and 25 gives blue. The selected flag only picks the _selected variant of the same colour.
     */
    private fun getAQIDrawable(aqiValue: Int, selected: Boolean): Drawable? {
        return when {
            aqiValue >= 201 -> if (!selected) ContextCompat.getDrawable(context, R.drawable.ic_air4thai_pin_red) else ContextCompat.getDrawable(context, R.drawable.ic_air4thai_pin_red_selected)
            aqiValue >= 101 -> if (!selected) ContextCompat.getDrawable(context, R.drawable.ic_air4thai_pin_orange) else ContextCompat.getDrawable(context, R.drawable.ic_air4thai_pin_orange_selected)
            aqiValue >= 51 -> if (!selected) ContextCompat.getDrawable(context, R.drawable.ic_air4thai_pin_yellow) else ContextCompat.getDrawable(context, R.drawable.ic_air4thai_pin_yellow_selected)
            aqiValue >= 26 -> if (!selected) ContextCompat.getDrawable(context, R.drawable.ic_air4thai_pin_green) else ContextCompat.getDrawable(context, R.drawable.ic_air4thai_pin_green_selected)
            else -> if (!selected) ContextCompat.getDrawable(context, R.drawable.ic_air4thai_pin_blue) else ContextCompat.getDrawable(context, R.drawable.ic_air4thai_pin_blue_selected)
        }
    }

    /**
     * Its cut points differ from the five-band scale, so 60 gives the normal face while the other
     * lookups return level 3.
     */
    fun getAQIEmotionDrawableResourceID(aqiValue:Int): Int {
        return when {
            aqiValue >= 100 -> R.drawable.ic_hl_bad_wh
            aqiValue >= 50 -> R.drawable.ic_hl_normal_bl
            else -> R.drawable.ic_hl_smile_bl
        }
    }

    /**
     * Null, negative values and anything under 26 all map to level 1.
     */
    fun getAQIColorBackgroundResourceID(aqiValue: Int?): Int {
        return when {
            aqiValue == null -> R.color.aqi_air4th_bg_level_1
            aqiValue >= 201 -> R.color.aqi_air4th_bg_level_5
            aqiValue >= 101 -> R.color.aqi_air4th_bg_level_4
            aqiValue >= 51 -> R.color.aqi_air4th_bg_level_3
            aqiValue >= 26 -> R.color.aqi_air4th_bg_level_2
            else -> R.color.aqi_air4th_bg_level_1
        }
    }

    /**
     * Uses the same bands as the background lookup, and getAQIBitmap uses it for the pin number's
     * colour.
     */
    fun getAQIColorTextResourceID(aqiValue: Int?): Int {
        return when {
            aqiValue == null -> R.color.aqi_air4th_text_level_1
            aqiValue >= 201 -> R.color.aqi_air4th_text_level_5
            aqiValue >= 101 -> R.color.aqi_air4th_text_level_4
            aqiValue >= 51 -> R.color.aqi_air4th_text_level_3
            aqiValue >= 26 -> R.color.aqi_air4th_text_level_2
            else -> R.color.aqi_air4th_text_level_1
        }
    }

    /**
     * Bounds are inclusive, so 201 gives status 5 and 200 gives status 4.
     */
    fun getAQINameStringResourceID(aqiValue: Int?): Int {
        return when {
            aqiValue == null -> R.string.aqi_air4th_status_1
            aqiValue >= 201 -> R.string.aqi_air4th_status_5
            aqiValue >= 101 -> R.string.aqi_air4th_status_4
            aqiValue >= 51 -> R.string.aqi_air4th_status_3
            aqiValue >= 26 -> R.string.aqi_air4th_status_2
            else -> R.string.aqi_air4th_status_1
        }
    }
}
