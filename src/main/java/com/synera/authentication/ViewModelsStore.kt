/*
 * Yields the view-model store of the lazily resolved owner; the first call resolves that owner.
 */
package com.synera.authentication

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelsStore(private val ownerDelegate: Lazy<ViewModelStoreOwner>): Function0<ViewModelStore> {
    override fun invoke() = ownerDelegate.value.viewModelStore
}
