/*
 * Picks the view model factory. It uses the owner's default factory when the owner provides one,
 * and otherwise falls back to the fragment's own default factory.
 */
package com.symetec.android.fragment.fragment_home

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

// Kotlin Extension: viewModels(ownerProducer)
class HomeFragmentViewModelFactoryClosure constructor(
  private val fragment: Fragment,
  private val ownerDelegate: Lazy<ViewModelStoreOwner>
): () -> ViewModelProvider.Factory
{
  override fun invoke(): ViewModelProvider.Factory {
    // The safe cast gives null for owners without a default factory, and the elvis operator then
    // uses the fragment.
    return(
      (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
        ?: fragment.defaultViewModelProviderFactory
    )
  }

}
