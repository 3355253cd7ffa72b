package com.symetec.android.repository

import com.symetec.android.model.service.air4thai.pcd.ModelAQIAir4Thai
import com.symetec.android.service.HandleRequest
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend function object bound to one locale; the scope argument is never read, so invoking it
 * from any coroutine gives the same request.
 */
internal class ServiceRepositoryCallServiceGetAQIAir4ThaiClosure(
    private val repository: ServiceRepository,
    private val locale: String
) : suspend (CoroutineScope) -> Result<ModelAQIAir4Thai> {

    override suspend fun invoke(scope: CoroutineScope): Result<ModelAQIAir4Thai> {
        return HandleRequest().handleRequest {
            repository.mServiceMapSimpleThaiNet.callServiceGetAQIAir4Thai(
                "getaqiair4thai",
                locale,
                // hours since epoch
                (System.currentTimeMillis() / 3600000).toInt()
            )
        }
    }
}
