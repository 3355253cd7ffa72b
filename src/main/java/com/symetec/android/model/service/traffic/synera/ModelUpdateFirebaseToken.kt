/*
 * Pairs a Boolean status with a message that may be null.
 */
package com.symetec.android.model.service.traffic.synera

data class ModelUpdateFirebaseToken(
    var status: Boolean,
    var message: String?
)
