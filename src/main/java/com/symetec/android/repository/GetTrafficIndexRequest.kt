/*
 * Gives callers the traffic index as a Result by running the raw call inside
 * HandleRequest().handleRequest, building a fresh call object each time.
 */
package com.symetec.android.repository

import com.symetec.android.model.service.traffic.synera.ModelTrafficIndex
import com.symetec.android.service.HandleRequest

internal class GetTrafficIndexRequest(
    private val repository: ServiceRepository
) {
    suspend operator fun invoke(
    ) : Result<ModelTrafficIndex> = HandleRequest()
        .handleRequest {
           GetTrafficIndexCall(repository).invoke()
        }


}
