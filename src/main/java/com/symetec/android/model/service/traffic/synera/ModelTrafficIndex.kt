/*
 * Holds one mutable traffic index value paired with a Long time.
 */
package com.symetec.android.model.service.traffic.synera

data class ModelTrafficIndex(var index: Float, var time: Long)
