/*
 * Turns AQICN readings into map-pin bitmaps and into resource IDs for background colour, text
 * colour, status name and emotion icon. The pin, background, text and name lookups share six
 * bands, with inclusive lower bounds at 50, 100, 150, 200 and 300. The pin number's colour in the
 * bitmap comes from the item's own aqiAttribute.fontColor string, not from
 * getAQICNColorTextResourceID. The emotion icon uses only the 50 and 100 cut points. Null input is
 * handled differently per lookup: the background becomes white, while text and name fall to level
 * 1.
 */
package com.symetec.android.util.aqi

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.synera.api.MapUtils
import com.symetec.android.R
import com.symetec.android.model.service.map.simplethai.ModelAQICN
import javax.inject.Inject

class UtilAQICN @Inject constructor(
    private val context: Context
) {

    /**
     * Color.parseColor throws IllegalArgumentException when fontColor is not a colour string it
     * accepts, so a bad value from the item aborts the whole bitmap. The pin image itself is still
     * chosen from aqiValue.
     */
    fun getAQICNBitmap(itemAQICN: ModelAQICN.Item, selected: Boolean): Bitmap {
        val cardLayout = LayoutInflater.from(context)
            .inflate(R.layout.view_pin_cn, null)

        cardLayout.findViewById<TextView>(R.id.tvAqi)?.apply {
            text = itemAQICN.aqiValue.toString()
            setTextColor(Color.parseColor(itemAQICN.aqiAttribute.fontColor))
        }

        cardLayout.findViewById<ImageView>(R.id.ivPin)?.apply {
            setImageDrawable(getAQICNDrawable(itemAQICN, selected))
        }

        return MapUtils.view2bitmap(cardLayout)
    }

    /**
     * The first matching bound wins: 299 gives purple, 300 gives dark red and 49 gives green. The
     * selected flag swaps in the _selected variant.
     */
    private fun getAQICNDrawable(itemAQICN: ModelAQICN.Item, selected: Boolean): Drawable? {
        return when {
            itemAQICN.aqiValue >= 300 -> if (!selected) ContextCompat.getDrawable(context, R.drawable.ic_aqicn_pin_darkred) else ContextCompat.getDrawable(context, R.drawable.ic_aqicn_pin_darkred_selected)
            itemAQICN.aqiValue >= 200 -> if (!selected) ContextCompat.getDrawable(context, R.drawable.ic_aqicn_pin_purple) else ContextCompat.getDrawable(context, R.drawable.ic_aqicn_pin_purple_selected)
            itemAQICN.aqiValue >= 150 -> if (!selected) ContextCompat.getDrawable(context, R.drawable.ic_aqicn_pin_red) else ContextCompat.getDrawable(context, R.drawable.ic_aqicn_pin_red_selected)
            itemAQICN.aqiValue >= 100 -> if (!selected) ContextCompat.getDrawable(context, R.drawable.ic_aqicn_pin_orange) else ContextCompat.getDrawable(context, R.drawable.ic_aqicn_pin_orange_selected)
            itemAQICN.aqiValue >= 50 -> if (!selected) ContextCompat.getDrawable(context, R.drawable.ic_aqicn_pin_yellow) else ContextCompat.getDrawable(context, R.drawable.ic_aqicn_pin_yellow_selected)
            else -> if (!selected) ContextCompat.getDrawable(context, R.drawable.ic_aqicn_pin_green) else ContextCompat.getDrawable(context, R.drawable.ic_aqicn_pin_green_selected)
        }
    }

    /**
     * A value of exactly 100 already gives the bad face, and exactly 50 gives the normal face.
     */
    fun getAQICNEmotionDrawableResourceID(aqiValue:Int): Int {
        return when {
            aqiValue >= 100 -> R.drawable.ic_hl_bad_wh
            aqiValue >= 50 -> R.drawable.ic_hl_normal_bl
            else -> R.drawable.ic_hl_smile_bl
        }
    }

    /**
     * Null returns the white colour from the authentication module's R, not level 1. Values under
     * 50, including negatives, return level 1.
     */
    fun getAQICNColorBackgroundResourceID(aqiValue: Int?): Int {
        return when {
            aqiValue == null -> com.synera.authentication.R.color.white
            aqiValue >= 300 -> R.color.aqi_cn_bg_level_6
            aqiValue >= 200 -> R.color.aqi_cn_bg_level_5
            aqiValue >= 150 -> R.color.aqi_cn_bg_level_4
            aqiValue >= 100 -> R.color.aqi_cn_bg_level_3
            aqiValue >= 50 -> R.color.aqi_cn_bg_level_2
            else -> R.color.aqi_cn_bg_level_1
        }
    }

    /**
     * Null and anything under 50 share the level-1 text colour.
     */
    fun getAQICNColorTextResourceID(aqiValue: Int?): Int {
        return when {
            aqiValue == null -> R.color.aqi_cn_text_level_1
            aqiValue >= 300 -> R.color.aqi_cn_text_level_6
            aqiValue >= 200 -> R.color.aqi_cn_text_level_5
            aqiValue >= 150 -> R.color.aqi_cn_text_level_4
            aqiValue >= 100 -> R.color.aqi_cn_text_level_3
            aqiValue >= 50 -> R.color.aqi_cn_text_level_2
            else -> R.color.aqi_cn_text_level_1
        }
    }

    /**
     * For example, 150 gives status 4 and 149 gives status 3.
     */
    fun getAQICNNameStringResourceID(aqiValue: Int?): Int {
        return when {
            aqiValue == null -> R.string.aqi_cn_status_1
            aqiValue >= 300 -> R.string.aqi_cn_status_6
            aqiValue >= 200 -> R.string.aqi_cn_status_5
            aqiValue >= 150 -> R.string.aqi_cn_status_4
            aqiValue >= 100 -> R.string.aqi_cn_status_3
            aqiValue >= 50 -> R.string.aqi_cn_status_2
            else -> R.string.aqi_cn_status_1
        }
    }
}
