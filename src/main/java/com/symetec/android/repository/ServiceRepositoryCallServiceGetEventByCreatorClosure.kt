/*
 * Wraps one paged request for the events of a given creator as a suspend CoroutineScope function;
 * HandleRequest turns the call into the returned Result<ModelFeedEvent> and the scope is not used.
 */
package com.symetec.android.repository

import com.symetec.android.model.local.ModelFeedEvent
import com.symetec.android.service.HandleRequest
import kotlinx.coroutines.CoroutineScope

internal class ServiceRepositoryCallServiceGetEventByCreatorClosure(
    private val repository: ServiceRepository,
    private val creator: String,
    private val page: Int
) : suspend (CoroutineScope) -> Result<ModelFeedEvent> {

    override suspend fun invoke(scope: CoroutineScope): Result<ModelFeedEvent> {
        return HandleRequest().handleRequest {
            repository.serviceSymeTec.callServiceGetEventByCreator(
                creator,
                page
            )
        }
    }
}
