/*
 * Wraps one AQICN info request for the given id as a suspend CoroutineScope function returning
 * HandleRequest's Result; the scope goes unused.
 */
package com.symetec.android.repository

import com.symetec.android.model.service.map.simplethai.ModelAQIInfo
import com.symetec.android.service.HandleRequest
import kotlinx.coroutines.CoroutineScope

internal class ServiceRepositoryCallServiceGetAQICNInfoClosure(
    private val repository: ServiceRepository,
    private val id: Int
) : suspend (CoroutineScope) -> Result<ModelAQIInfo> {

    override suspend fun invoke(scope: CoroutineScope): Result<ModelAQIInfo> {
        return HandleRequest().handleRequest {
            // Same hourly counter as the Air4Thai request, so calls within one hour send the same
            // value.
            repository.mServiceMapSimpleThaiNet.callServiceGetAQICNInfo(
                "getaqicninfo",
                id,
                // hours since epoch
                (System.currentTimeMillis() / 3600000).toInt()
            )
        }
    }
}
