/*
 * Forwards each invocation to the supplied owner producer, adding no caching.
 */
package com.synera.authentication

import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelsOwner(private val ownerProducer: () -> ViewModelStoreOwner): Function0<ViewModelStoreOwner> {
    override fun invoke() = ownerProducer()
}
