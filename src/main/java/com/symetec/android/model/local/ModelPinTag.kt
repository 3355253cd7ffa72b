/*
 * Maps a JSON pin record by key; id, name, icon and type may be null, and lon comes before lat,
 * unlike ModelLocation.
 */
package com.symetec.android.model.local

import com.google.gson.annotations.SerializedName

data class ModelPinTag(
        @SerializedName("id")
        val id: String?,
        @SerializedName("name")
        val name: String?,
        @SerializedName("lon")
        val lon: Double,
        @SerializedName("lat")
        val lat: Double,
        @SerializedName("icon")
        val icon: String?,
        @SerializedName("type")
        val type: String?
)
