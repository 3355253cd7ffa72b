package com.symetec.android.repository

import com.symetec.android.model.service.traffic.synera.ModelCamera

/**
 * Unlike the others, the result is not wrapped in HandleRequest, so errors are thrown to the
 * caller.
 */
internal class ServiceRepositoryLoadCamerasCallClosure(
    private val repository: ServiceRepository
) : suspend () -> ModelCamera {

    override suspend fun invoke(): ModelCamera {
        return repository.serviceSymeTec.callServiceGetCamera()
    }
}
