/*
 * Loads camera data as a zero-argument suspend function without HandleRequest, so any exception
 * reaches the caller unwrapped.
 */
package com.symetec.android.repository

import com.symetec.android.model.service.traffic.synera.ModelCamera

internal class ServiceRepositoryLoadCamerasCallClosure(
    private val repository: ServiceRepository
) : suspend () -> ModelCamera {

    override suspend fun invoke(): ModelCamera {
        return repository.serviceSymeTec.callServiceGetCamera()
    }
}
