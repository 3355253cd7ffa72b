/*
 * Maps one event record from JSON with Gson, reading title and description plus their _en keys
 * into TH and EN pairs, and builds an icon URL from the icon name and screen density.
 */
package com.symetec.android.model.service.event.synera

import android.content.Context

import com.google.gson.annotations.SerializedName
import kotlin.math.ceil

/**
 * getIconUrl reads the density on each call, so it needs a Context every time; for density 1.5,
 * ceil gives 2 and icon "flood" yields .../icons_2x/flood.png, while 3.0 stays 3x.
 */
data class ModelEvent(
    @SerializedName("eid")
    val eid: Int,
    @SerializedName("title")
    val titleTH: String,
    @SerializedName("title_en")
    val titleEN: String,
    @SerializedName("description")
    val descriptionTH: String,
    @SerializedName("description_en")
    val descriptionEN: String,
    @SerializedName("latitude")
    val latitude: Double,
    @SerializedName("longitude")
    val longitude: Double,
    @SerializedName("type")
    val type: String,
    @SerializedName("start")
    val start: String,
    @SerializedName("stop")
    val stop: String,
    @SerializedName("contributor")
    val contributor: String,
    @SerializedName("icon")
    val icon: String,
    @SerializedName("showlevel")
    val showLevel: Int,
    @SerializedName("severity")
    val severity: String,
    @SerializedName("images")
    val images: ArrayList<String>?
) {
    // Picks the icon set matching the screen density, rounded up (1x, 2x, 3x, ...)
    fun getIconUrl(context: Context): String =
        "https://event.synera.com/sites/default/files/icons_" +
                ceil(context.resources.displayMetrics.density).toInt() +
                "x/" + icon + ".png"
}
