/*
 * Gson-parsed response holding a status, an error message and a nested Data object with the PM2.5
 * AQI value.
 */
package com.symetec.android.model.service.map.synera

import com.google.gson.annotations.SerializedName

data class ModelResponsePM25(
  @SerializedName("status") val status: Int,
  @SerializedName("errMsg") val errMsg: String,
  @SerializedName("data") val data: Data
) {
  data class Data(
    @SerializedName("pm25_aqi")  val pm25AQI: Double
  )
}
