/*
 * Builds and shows a cancelable two-button warning dialog from the injected Context. The two
 * shorter show overloads fill in missing button labels from string resources (ok, then cancel) and
 * pass them down to the six-argument overload, which builds the dialog. Each button runs its
 * callback first and then dismisses the dialog.
 */
package com.symetec.android.util.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.symetec.android.R
import javax.inject.Inject

class DialogConfirm @Inject constructor(
    private val mContext: Context
) {


    fun show(
        title: String,
        message: String,
        onCLickBTPos: () -> Unit,
        onCLickBTNeg: () -> Unit
    ) {
        val btPos = mContext.getString(R.string.ok)
        show(title, message, btPos, onCLickBTPos, onCLickBTNeg)
    }

    fun show(
        title: String,
        message: String,
        btPos: String,
        onCLickBTPos: () -> Unit,
        onCLickBTNeg: () -> Unit
    ) {
        val btNeg = mContext.getString(R.string.cancel)
        show(title, message, btPos, btNeg, onCLickBTPos, onCLickBTNeg)
    }

    fun show(
        title: String,
        message: String,
        btPos: String,
        btNeg: String,
        onCLickBTPos: () -> Unit,
        onCLickBTNeg: () -> Unit
    ) {
        // Because the dialog is cancelable, the back button or a tap outside closes it without
        // calling either callback.
        AlertDialog.Builder(mContext).let { builder ->
            builder.setCancelable(true)
            builder.setIcon(R.drawable.ic_warning)
            builder.setTitle(title)
            builder.setMessage(message)
            builder.setPositiveButton(btPos) { dialog, _ ->
                onCLickBTPos()
                dialog.dismiss()
            }
            builder.setNegativeButton(btNeg) { dialog, _ ->
                onCLickBTNeg()
                dialog.dismiss()
            }
            val dialog = builder.create()
            dialog.show()
        }
    }

}
