/*
 * Wraps one Air4Thai AQI request as a suspend function of a CoroutineScope that returns the
 * request's Result; the scope argument is not used.
 */
package com.symetec.android.repository

import com.symetec.android.model.service.air4thai.pcd.ModelAQIAir4Thai
import com.symetec.android.service.HandleRequest
import kotlinx.coroutines.CoroutineScope

internal class ServiceRepositoryCallServiceGetAQIAir4ThaiClosure(
    private val repository: ServiceRepository,
    private val locale: String
) : suspend (CoroutineScope) -> Result<ModelAQIAir4Thai> {

    override suspend fun invoke(scope: CoroutineScope): Result<ModelAQIAir4Thai> {
        return HandleRequest().handleRequest {
            // Integer division makes the last argument step once an hour: 7,250,000 ms gives 2.
            repository.mServiceMapSimpleThaiNet.callServiceGetAQIAir4Thai(
                "getaqiair4thai",
                locale,
                // hours since epoch
                (System.currentTimeMillis() / 3600000).toInt()
            )
        }
    }
}
