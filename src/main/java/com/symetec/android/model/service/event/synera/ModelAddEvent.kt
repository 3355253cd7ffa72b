/*
 * Reads the JSON key return into status, because return is a Kotlin keyword.
 */
package com.symetec.android.model.service.event.synera

import com.google.gson.annotations.SerializedName

data class ModelAddEvent(
    @SerializedName("return")
    val status: Int
)
