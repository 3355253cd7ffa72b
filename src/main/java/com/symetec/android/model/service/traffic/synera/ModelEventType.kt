/*
 * Gson model of a traffic event type holding its id, local and English names, severity and an icon
 * key.
 */
package com.symetec.android.model.service.traffic.synera

import com.google.gson.annotations.SerializedName

data class ModelEventType(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("name_en")
    val nameEn: String,
    @SerializedName("icon")
    val icon: String,
    @SerializedName("severity")
    val severity: Int
) {
    /**
     * Builds the URL by placing icon between the "icon_" prefix and the "-l.png" suffix.
     */
    fun iconUrl(): String {
        return "https://traffic.synera.com/sites/all/modules/traffic/images/icon_${icon}-l.png"
    }
}
