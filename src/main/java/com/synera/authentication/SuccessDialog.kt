/*
 * Shows a Material alert dialog whose title and message come from the fragment arguments, with a
 * single OK button that closes it. newInstance stores both strings under the TITLE and MESSAGE
 * keys.
 */
package com.synera.authentication

import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder

open class SuccessDialog : DialogFragment(), DialogInterface.OnClickListener {

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        // With no arguments the title and message are null; a missing key falls back to an empty
        // string.
        return MaterialAlertDialogBuilder(context!!)
            .setTitle(arguments?.getString(TITLE, ""))
            .setMessage(arguments?.getString(MESSAGE, ""))
            .setPositiveButton("OK".toLanguage(), this)
            .create()
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }

    companion object {

        const val TITLE = "TITLE"
        const val MESSAGE = "MESSAGE"

        fun newInstance(title: String, message: String) = SuccessDialog().apply { arguments = Bundle().also { it.putString(TITLE, title); it.putString(MESSAGE, message) } }
    }
}
