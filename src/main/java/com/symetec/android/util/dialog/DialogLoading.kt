/*
 * Shows a loading dialog that a back press cannot cancel. The first showLoading builds the dialog,
 * later calls show that same instance again, and hideLoading dismisses it; hideLoading does
 * nothing before the first show.
 */
package com.symetec.android.util.dialog

import android.app.Dialog
import android.content.Context
import com.symetec.android.R
import dagger.hilt.android.qualifiers.ActivityContext
import javax.inject.Inject

class DialogLoading @Inject constructor(@ActivityContext private val context: Context) {

    private var dialog: Dialog? = null

    fun showLoading() {
        if (dialog == null) {
            dialog = Dialog(context).apply {
                setContentView(R.layout.dialog_loading)
                setCancelable(false)
            }
        }
        dialog?.show()
    }

    fun hideLoading() {
        dialog?.dismiss()
    }
}
