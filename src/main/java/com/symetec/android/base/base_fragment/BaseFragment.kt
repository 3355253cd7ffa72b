/*
 * Gives app fragments a shared set of injected helpers and a loading dialog they can show or hide.
 * The loading dialog is replaced in onCreate with one built on the fragment's own context, so
 * showLoading and hideLoading act on that instance. Subclasses must handle new intents and may
 * react to logout.
 */
package com.symetec.android.base.base_fragment

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.symetec.android.repository.ServiceRepository
import com.symetec.android.util.UtilGPS
import com.symetec.android.util.UtilLanguage
import com.symetec.android.util.UtilPermission
import com.symetec.android.util.UtilSharePref
import com.symetec.android.util.UtilTTS
import com.symetec.android.util.UtilTime
import com.symetec.android.util.dialog.DialogLoading

import javax.inject.Inject

abstract class BaseFragment : Fragment() {

    @Inject
    lateinit var mDialogLoading: DialogLoading

    @Inject
    lateinit var mServiceRepository: ServiceRepository

    @Inject
    lateinit var mUtilGPS: UtilGPS

    @Inject
    lateinit var mUtilLanguage: UtilLanguage

    @Inject
    lateinit var mUtilPermission: UtilPermission

    @Inject
    lateinit var mUtilSharePref: UtilSharePref

    @Inject
    lateinit var mUtilTTS: UtilTTS

    @Inject
    lateinit var mUtilTime: UtilTime

    abstract fun onNewIntent(intentNew: Intent)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDialogLoading()
    }

    /**
     * requireContext() throws when the fragment is not attached, so this runs only from onCreate.
     */
    private fun initDialogLoading() {
        mDialogLoading = DialogLoading(requireContext())
    }

    fun showLoading() = mDialogLoading.showLoading()

    fun hideLoading() = mDialogLoading.hideLoading()

    open fun onLogout() {}
}
