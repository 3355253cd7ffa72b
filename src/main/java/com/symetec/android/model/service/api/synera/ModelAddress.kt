/*
 * Maps a Gson address response into two Item blocks, addressTH and addressEN, which share one
 * shape.
 */
package com.symetec.android.model.service.api.synera

import com.google.gson.annotations.SerializedName

data class ModelAddress(
    val addressTH: Item,
    val addressEN: Item
) {
    /**
     * Every field is nullable, so any part can be absent; the JSON key subdistrict fills
     * subDistrict.
     */
    data class Item(
        val geocode: String?,
        val country: String?,
        val province: String?,
        val district: String?,
        @SerializedName("subdistrict")
        val subDistrict: String?,
        val postcode: String?,
        val aoi: String?,
        val elevation: String?,
        val road: String?
    )
}
