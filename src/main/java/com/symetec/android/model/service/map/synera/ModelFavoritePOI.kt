/*
 * Holds one place entry parsed by Gson, with Thai and English titles and teasers, coordinates and
 * owner and favorite flags; getIconUrl turns the private icon file name into a density-specific
 * icon URL.
 */
package com.symetec.android.model.service.map.synera

import android.content.Context

import com.google.gson.annotations.SerializedName

data class ModelFavoritePOI(
  @SerializedName("ooiid") val ooiid: String,
  @SerializedName("title_th") val title_th: String,
  @SerializedName("title_en") val title_en: String,
  @SerializedName("teaser_th") val teaser_th: String,
  @SerializedName("teaser_en") val teaser_en: String,
  @SerializedName("icon_file") private val icon_file: String,
  @SerializedName("icon_url") val icon_url: String,
  @SerializedName("latitude") val latitude: Double,
  @SerializedName("longitude") val longitude: Double,
  @SerializedName("marked_favorite") val marked_favorite: Boolean,
  @SerializedName("place_owner") val place_owner: Boolean
){
  /**
   * Caps screen density at 4, then rounds up: density 2.625 gives scale 3 and the icons_3x folder,
   * while 0.75 rounds to 1.
   */
  fun getIconUrl(context: Context): String {
    // Icon density folder, capped at 4x
    val scale = kotlin.math.ceil(
        4f.coerceAtMost(context.resources.displayMetrics.density).toDouble()
    ).toInt()
    // Scale 1 uses the base icon folder, which has no suffix.
    if(scale == 1){
      return "https://mmmap15.synera.com/mmmap/images/icons/$icon_file"
    } else {
      return "https://mmmap15.synera.com/mmmap/images/icons_${scale}x/$icon_file"
    }
  }
}
