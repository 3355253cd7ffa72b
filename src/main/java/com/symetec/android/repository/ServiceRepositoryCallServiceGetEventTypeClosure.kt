/*
 * Wraps the repository's event-type request as a suspend function of a CoroutineScope that yields
 * a Result of event types.
 */
package com.symetec.android.repository

import com.symetec.android.model.service.traffic.synera.ModelEventType
import com.symetec.android.service.HandleRequest
import kotlinx.coroutines.CoroutineScope

internal class ServiceRepositoryCallServiceGetEventTypeClosure(
    private val repository: ServiceRepository
) : suspend (CoroutineScope) -> Result<List<ModelEventType>> {

    override suspend fun invoke(scope: CoroutineScope): Result<List<ModelEventType>> {
        // Each invocation creates a new HandleRequest and passes it the service call as a lambda.
        return HandleRequest().handleRequest { repository.mServiceTrafficSyneraCom.callServiceGetEventType() }
    }
}
