/*
 * Generic API envelope whose status and data Gson may leave null.
 */
package com.synera.authentication

import com.google.gson.annotations.SerializedName

data class Response<T>(@SerializedName("status") val status: Status?, @SerializedName("data") val data: T?)
