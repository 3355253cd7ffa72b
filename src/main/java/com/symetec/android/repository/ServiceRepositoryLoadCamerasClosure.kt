/*
 * Loads camera data as a suspend function of a CoroutineScope by handing the request to a separate
 * call closure built around the same repository.
 */
package com.symetec.android.repository

import com.symetec.android.model.service.traffic.synera.ModelCamera
import com.symetec.android.service.HandleRequest
import kotlinx.coroutines.CoroutineScope

internal class ServiceRepositoryLoadCamerasClosure(
    private val repository: ServiceRepository
) : suspend (CoroutineScope) -> Result<ModelCamera> {

    override suspend fun invoke(scope: CoroutineScope): Result<ModelCamera> {
        // Here the request goes to handleRequest as a ServiceRepositoryLoadCamerasCallClosure
        // object, not an inline lambda, and each invocation creates a new one.
        return HandleRequest().handleRequest(ServiceRepositoryLoadCamerasCallClosure(repository))
    }
}
