/*
 * A SuccessDialog that, on any button click, raises the shared view model's back flag before the
 * parent's own click handling runs.
 */
package com.synera.authentication

import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.activityViewModels

class ForgotDialog : SuccessDialog() {
    private val authentication: AuthenticationViewModel by activityViewModels()

    override fun onClick(dialog: DialogInterface?, which: Int) {
        authentication.back()
        super.onClick(dialog, which)
    }

    companion object {
        /**
         * Title and message travel in the arguments Bundle, so they survive fragment recreation.
         */
        fun newInstance(title: String, message: String) =
            ForgotDialog().apply {
                arguments = Bundle().apply {
                    putString(TITLE, title)
                    putString(MESSAGE, message)
                }
            }
    }
}
