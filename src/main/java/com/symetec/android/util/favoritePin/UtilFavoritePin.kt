/*
 * Makes map graphics for favourite places. One method renders a name label into a bitmap popup,
 * and the other returns a star icon that is enlarged and tinted when selected. The label uses the
 * Thai title when the stored app language is "th" and the English title for any other value.
 * Tinting works on a mutable copy of the bitmap, redrawn over itself through a
 * LightingColorFilter.
 */
package com.symetec.android.util.favoritePin

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LightingColorFilter
import android.graphics.Paint
import android.graphics.PointF
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.synera.api.MapUtils
import com.synera.api.Popup
import com.symetec.android.R
import com.symetec.android.model.service.map.synera.ModelFavoritePOI
import com.symetec.android.util.UtilLanguage
import com.symetec.android.util.UtilSharePref
import javax.inject.Inject

class UtilFavoritePin @Inject constructor(
    private val context: Context,
    private val mUtilLanguage: UtilLanguage,
    private val mUtilSharePref: UtilSharePref
) {

    fun getFavTagPopup(item: ModelFavoritePOI): Popup {
        val view = LayoutInflater.from(context).inflate(R.layout.view_fav_pin, null)

        view.findViewById<AppCompatTextView>(R.id.tvLabelName).also {
            it.visibility = View.VISIBLE
            it.text =
                if (mUtilSharePref.prefAppLanguage == "th") item.title_th else item.title_en
        }
        return Popup(MapUtils.view2bitmap(view)).apply {
            setOffset(PointF(0f, 8f))
            setAllowMultiple(true)
        }
    }

    fun getIconStarColorStatus(selected: Boolean): Bitmap {
        val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_star_yellow)
        return if (selected) {
            // For example, a 50×40 star becomes 60×48, and toInt truncates, so a 33-pixel side
            // becomes 39.6 and then 39.
            val newWidth = bitmap.width * 1.2
            val newHeight = bitmap.height * 1.2
            val scaledBitmap = Bitmap.createScaledBitmap(
                bitmap,
                newWidth.toInt(),
                newHeight.toInt(), true
            )
            changeBitmapColor(scaledBitmap, Color.argb(200, 242, 140, 128))
        } else {
            bitmap
        }
    }

    private fun changeBitmapColor(sourceBitmap: Bitmap, color: Int): Bitmap {
        // A null config falls back to ARGB_8888, and the copy must be mutable for the Canvas to
        // draw into it.
        val resultBitmap = sourceBitmap.copy(sourceBitmap.config ?: Bitmap.Config.ARGB_8888, true)
        val paint = Paint()
        // The filter multiplies each RGB channel by the colour's channel divided by 255, then adds
        // 1 to blue only. A white pixel becomes (242, 140, 129), and the alpha of the colour is
        // ignored.
        val colorFilter: ColorFilter = LightingColorFilter(color,1)
        paint.colorFilter = colorFilter
        val canvas = Canvas(resultBitmap)
        // The filtered pixels are drawn onto the same bitmap they are read from.
        canvas.drawBitmap(resultBitmap, 0f, 0f, paint)
        return resultBitmap
    }

}
