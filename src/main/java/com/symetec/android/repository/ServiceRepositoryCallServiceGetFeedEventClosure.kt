/*
 * Wraps the repository's feed-event request as a suspend function of a CoroutineScope that yields
 * a Result holding an ArrayList of events.
 */
package com.symetec.android.repository

import com.symetec.android.model.service.event.synera.ModelEvent
import com.symetec.android.service.HandleRequest
import kotlinx.coroutines.CoroutineScope

internal class ServiceRepositoryCallServiceGetFeedEventClosure(
    private val repository: ServiceRepository
) : suspend (CoroutineScope) -> Result<ArrayList<ModelEvent>> {

    override suspend fun invoke(scope: CoroutineScope): Result<ArrayList<ModelEvent>> {
        // The service call goes as a lambda to handleRequest on a new HandleRequest, and that
        // call's Result is returned as is.
        return HandleRequest().handleRequest { repository.mServiceEventSyneraCom.callServiceGetFeedEvent() }
    }
}
