/*
 * Response status parsed by Gson; code 200 marks a successful sign-up.
 */
package com.synera.authentication

import com.google.gson.annotations.SerializedName

data class Status(@SerializedName("code") val code: Int, @SerializedName("text") val text: String)
