/*
 * Gson maps the response's "result" array to a nullable list of places.
 */
package com.symetec.android.model.service.map.synera

import com.google.gson.annotations.SerializedName

data class ModelFavorite(
  @SerializedName("result") val items: List<ModelFavoritePOI>?
)
