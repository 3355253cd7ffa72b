/*
 * Builds a non-cancelable consent dialog once, in the constructor, from an inflated layout. The
 * accept button starts disabled and follows the checkbox state. The checkbox text is a string
 * template whose two placeholders become underlined clickable spans, and each span opens its URL
 * through an ACTION_VIEW intent. show() wires the accept button to record consent in shared
 * preferences, run the caller's callback and dismiss the dialog.
 */
package com.symetec.android.util.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.symetec.android.R
import com.symetec.android.util.UtilSharePref
import javax.inject.Inject

class DialogPDPA @Inject constructor(
    val context: Context
) {

    private lateinit var view: View
    private lateinit var btAcceptPDPA: MaterialButton
    private lateinit var tvPDPASubTitle: AppCompatTextView
    private lateinit var cbPDPASynera: MaterialCheckBox
    private lateinit var dialog: AlertDialog


    init {
        AlertDialog.Builder(context).let { builder ->
            builder.setCancelable(false)
            view = View.inflate(context, R.layout.dialog_pdpa, null)
            // Starts disabled so the dialog cannot be accepted until the checkbox click listener
            // below enables it.
            btAcceptPDPA = view.findViewById<MaterialButton>(R.id.btAcceptPDPA).also {
                it.isEnabled = false
            }
            tvPDPASubTitle = view.findViewById<AppCompatTextView>(R.id.tvPDPASubTitle).also {
                it.text = context.getString(R.string.dialog_pdpa_sub_title)
            }
            cbPDPASynera = view.findViewById<MaterialCheckBox>(R.id.cbPDPASynera).also {
                it.text = HtmlCompat.fromHtml(
                    context.getString(com.symetec.android.R.string.dialog_pdpa_text_checkbox),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            }
            with(cbPDPASynera) {
                // Fill the template placeholders with the clickable terms and privacy links
                val template = context.getString(R.string.dialog_pdpa_text_checkbox)
                // expandTemplate puts the first span in place of ^1 and the second in place of ^2,
                // and it keeps their spans, so the links stay clickable inside the surrounding
                // text.
                val text = TextUtils.expandTemplate(
                    template,
                    getCharSequence(
                        context.getString(R.string.pdpa_synera_term_text_link),
                        context.getString(R.string.pdpa_synera_term_link)
                    ),
                    getCharSequence(
                        context.getString(R.string.pdpa_synera_privacy_text_link),
                        context.getString(R.string.pdpa_synera_privacy_link)
                    )
                )
                setText(text)
                // Without LinkMovementMethod, the TextView does not pass taps to the
                // ClickableSpans and the links would do nothing.
                movementMethod = LinkMovementMethod.getInstance()
                setOnClickListener {
                    // isChecked already holds the toggled state when this runs, so unchecking the
                    // box disables the button again.
                    btAcceptPDPA.isEnabled = cbPDPASynera.isChecked
                }
            }
            builder.setView(view)
            // The dialog is created only once, so repeated show calls reuse the same dialog and
            // keep the checkbox state it was left in.
            dialog = builder.create()
        }
    }

    private fun getCharSequence(
        text_link: String,
        link: String
    ): SpannableString {
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Cancels the view's pending click handling, so a tap on a link is not also taken
                // as a click on the checkbox.
                widget.cancelPendingInputEvents()
                Intent(Intent.ACTION_VIEW, Uri.parse(link)).also {
                    context.startActivity(it)
                }
            }

            override fun updateDrawState(paint: TextPaint) {
                super.updateDrawState(paint)
                paint.isUnderlineText = true
            }
        }
        return SpannableString(text_link).also {
            // The span covers the whole link text, from 0 to its length, and EXCLUSIVE_EXCLUSIVE
            // keeps text inserted at either edge out of the span.
            it.setSpan(clickableSpan, 0, it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }


    fun show(
        onAccept: () -> Unit
    ) {
        // Each call replaces the previous listener, so only the latest onAccept runs.
        btAcceptPDPA.setOnClickListener {
            // The preference is written before onAccept runs, so the callback already sees consent
            // as stored.
            UtilSharePref(context).prefIsAcceptPDPA = true
            onAccept()
            dialog.dismiss()
        }
        dialog.show()
    }

}
