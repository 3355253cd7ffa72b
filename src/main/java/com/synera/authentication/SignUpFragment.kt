/*
 * Sign-up screen that copies the three text fields and the agree checkbox into a fragment-scoped
 * SignUpViewModel, and draws that model's load, create-enabled, message and success LiveData back
 * onto the layout. onViewCreated builds the views first and then attaches observers tied to the
 * view lifecycle. On success it raises the back and verify flags on the AuthenticationViewModel
 * shared with the activity, then clears success. Back clicks go to the shared model. Create clicks
 * send its pdpa value to the local model.
 */
package com.synera.authentication

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.synera.authentication.databinding.SignUpFragmentBinding

class SignUpFragment : Fragment(), View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * activityViewModels returns the instance owned by the host activity, so other fragments of
     * that activity see the same back, verify and pdpa values.
     */
    private val authentication: AuthenticationViewModel by activityViewModels()

    private val viewModel: SignUpViewModel by viewModels()

    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: SignUpFragmentBinding


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ConstraintLayout =
        SignUpFragmentBinding.inflate(inflater, container, false).also {
            binding = it
        }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupView()
        subscribe()
    }


    private fun setupView() {
        setupBack()
        setupTitle()
        setupUsername()
        setupPassword()
        setupPasswordConfirm()
        setupAgree()
        setupCreate()
    }

    private fun setupBack() {
        binding.back.setOnClickListener(this)
    }

    private fun setupTitle() {
        binding.title.text = toLanguage("SIGN_UP_TITLE")
    }

    private fun setupUsername() {
        binding.usernameContainer.hint = toLanguage("EMAIL")
        binding.username.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                // A null Editable is stored as "", so this path never puts null into username; the
                // password fields below follow the same rule.
                viewModel.username.value = editable?.toString() ?: ""
            }
        })
    }

    private fun setupPassword() {
        binding.passwordContainer.hint = toLanguage("PASSWORD")
        binding.password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                viewModel.password.value = editable?.toString() ?: ""
            }
        })
    }

    private fun setupPasswordConfirm() {
        binding.passwordConfirmContainer.hint = toLanguage("SIGN_UP_PASSWORD_CONFIRM")
        binding.passwordConfirm.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                viewModel.passwordConfirm.value = editable?.toString() ?: ""
            }
        })
    }

    private fun setupAgree() {
        binding.agreeCheckbox.setOnCheckedChangeListener(this)

        // Without LinkMovementMethod the URLSpans below are drawn but do not react to taps.
        binding.agreeText.movementMethod = LinkMovementMethod()
        // Each start index is read before its word is appended, so every link and colour span
        // covers exactly that word. For example, a 17-character prefix puts "Terms" at 17 to 22.
        val first = toLanguage("SIGN_UP_POLICY_FIRST") + " " + "Portal.example" + " "
        val spannable = SpannableStringBuilder(first)
        val termsColor = ForegroundColorSpan(Color.parseColor("#428BE1"))
        val termsColorStart = spannable.length
        // The cast throws ClassCastException unless the host activity is an
        // AuthenticationActivity.
        val termsLink = URLSpan((activity as AuthenticationActivity).terms())
        val termsStart = spannable.length
        spannable.append("Terms")
        spannable.setSpan(termsLink, termsStart, spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannable.setSpan(termsColor, termsColorStart, spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        val second = " " + toLanguage("SIGN_UP_POLICY_SECOND") + " "
        spannable.append(second)
        val privacyColor = ForegroundColorSpan(Color.parseColor("#428BE1"))
        val privacyColorStart = spannable.length
        val privacyLink = URLSpan("https://portal.example/privacy")
        val privacyStart = spannable.length
        spannable.append("Privacy Policy")
        spannable.setSpan(privacyLink, privacyStart, spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannable.setSpan(privacyColor, privacyColorStart, spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        binding.agreeText.text = spannable
    }

    private fun setupCreate() {
        binding.create.text = toLanguage("SIGN_UP_CREATE")
        binding.create.setOnClickListener(this)
    }


    private fun subscribe() {
        viewModel.load.observe(viewLifecycleOwner) {
            // A null value is treated like false and hides the loader.
            if (it == true) binding.load.show()
            else binding.load.hide()
        }
        viewModel.create.observe(viewLifecycleOwner) {
            // The button stays disabled until the model emits true.
            binding.create.isEnabled = it == true
        }

        // Null or blank messages show no toast. Any non-null value is then reset to null, so the
        // same message is not shown again when the view is re-observed. The null this sets comes
        // back through this observer and does nothing.
        viewModel.text.observe(viewLifecycleOwner) {
            (if (it?.isBlank() == true) null else it)?.let {
                context?.let { context -> Toast.makeText(context, it, Toast.LENGTH_SHORT).show() }
            }
            if (it != null) viewModel.text.value = null
        }
        viewModel.success.observe(viewLifecycleOwner) {
            // Only true triggers navigation. Resetting to false stops a later re-observation from
            // repeating back and verify.
            if (it == true) {
                authentication.back.value = true
                authentication.verify.value = true
                viewModel.success.value = false
            }
        }
    }


    override fun onClick(view: View?) {
        // The keyboard is hidden for every clicked view before the click is handled.
        view?.let { hideSoftKeyboard(it) }

        when (view?.id) {
            binding.back.id -> authentication.back()
            // An unset pdpa is passed as 0.
            binding.create.id -> viewModel.create(authentication.pdpa.value ?: 0)
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The model's agree value copies the checkbox on every toggle.
        viewModel.agree.value = isChecked
    }


    companion object {
        fun newInstance() = SignUpFragment()
    }
}
