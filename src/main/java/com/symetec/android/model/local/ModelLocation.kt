/*
 * Holds a latitude and longitude pair; id defaults to 0 when omitted.
 */
package com.symetec.android.model.local

data class ModelLocation(
    val id: Int = 0,
    val latitude: Double,
    val longitude: Double)
