/*
 * Fetches the traffic index straight from the repository's traffic service, without wrapping
 * errors.
 */
package com.symetec.android.repository

import com.symetec.android.model.service.traffic.synera.ModelTrafficIndex

internal class GetTrafficIndexCall(
    private val repository: ServiceRepository,
) {
    suspend operator fun invoke(
    ): ModelTrafficIndex = repository.mServiceTrafficSyneraCom
        .callServiceGetTrafficIndex()
}
