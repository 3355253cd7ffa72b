/*
 * Returns the wrapped fragment unchanged on every invocation.
 */
package com.synera.authentication

import androidx.fragment.app.Fragment

private class ViewModelsFragment(private val thisViewModels: Fragment): Function0<Fragment> {
    override fun invoke() = thisViewModels
}
