/*
 * Runs the forgot-password screen: it pushes each edit of the email field into a fragment-scoped
 * ForgotViewModel and reacts to that model's LiveData for the progress indicator, the send
 * button's enabled state, one-off toast messages and a success dialog. Taps on send call the
 * model's send(), and back is passed to an AuthenticationViewModel shared at activity scope. The
 * binding is inflated in onCreateView, and onViewCreated must set up the view before subscribing,
 * because every observer writes into the binding.
 */
package com.synera.authentication

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.synera.authentication.databinding.ForgotFragmentBinding

class ForgotFragment : Fragment(), View.OnClickListener {

    private lateinit var binding: ForgotFragmentBinding
    /**
     * Scoped to the host activity, so this is the same instance other fragments in that activity
     * get.
     */
    private val authentication: AuthenticationViewModel by activityViewModels()
    private val viewModel: ForgotViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ConstraintLayout {
        binding = ForgotFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        subscribe()
    }

    private fun setupView() {
        setupTitle()
        setupSubTitle()
        setupBack()
        setupEmail()
        setupForgot()
    }

    private fun setupTitle() {
        binding.title.text = toLanguage("FORGOT_TITLE")
    }

    private fun setupSubTitle() {
        binding.subTitle.text = toLanguage("FORGOT_SUB_TITLE")
    }

    private fun setupBack() {
        binding.back.setOnClickListener(this)
    }

    private fun setupEmail() {
        binding.emailContainer.hint = toLanguage("EMAIL")
        binding.email.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                // A null Editable becomes an empty string, so this path never stores null as the
                // email.
                viewModel.email.value = s?.toString() ?: ""
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
    }

    private fun setupForgot() {
        binding.send.text = toLanguage("FORGOT_SEND")
        binding.send.setOnClickListener(this)
    }

    private fun subscribe() {
        viewModel.load.observe(viewLifecycleOwner, {
            when (it) {
                true -> binding.load.show()
                else -> binding.load.hide()
            }
        })
        viewModel.send.observe(viewLifecycleOwner, {
            // A null state counts as disabled.
            binding.send.isEnabled = it ?: false
        })
        viewModel.text.observe(viewLifecycleOwner, {
            it?.takeIf { !it.isBlank() }?.let { message ->
                context?.let {
                    Toast.makeText(it, message, Toast.LENGTH_SHORT).show()
                }
            }
            // Clear the message so it is shown only once
            it?.let {
                viewModel.text.value = null
            }
        })
        viewModel.success.observe(viewLifecycleOwner, {
            when (it) {
                true -> {
                    val dialog =
                        ForgotDialog.newInstance(
                            toLanguage("FORGOT_DIALOG_TITLE"),
                            toLanguage("FORGOT_DIALOG_BODY")
                        )
                    // The user cannot dismiss the dialog with back or an outside tap.
                    dialog.isCancelable = false
                    dialog.show(childFragmentManager, null)
                    // LiveData hands the last value to a new observer when the view is rebuilt, so
                    // resetting to false keeps the dialog from reopening.
                    viewModel.success.value = false
                }
                else -> {}
            }
        })
    }

    override fun onClick(view: View?) {
        view?.let {
            // The keyboard is hidden for any click before the view is matched below.
            hideSoftKeyboard(it)
        }
        // Views are matched by their binding ids, and any other id does nothing.
        when (view?.id) {
            binding.back.id -> {
                authentication.back()
            }
            binding.send.id -> {
                viewModel.send()
            }
        }
    }

    companion object {
        fun newInstance(): ForgotFragment = ForgotFragment()
    }

}
