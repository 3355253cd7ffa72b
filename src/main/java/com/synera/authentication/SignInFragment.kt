/*
 * Runs the sign-in screen. Labels come from toLanguage keys, and the typed username and password
 * flow into SignInViewModel through text watchers. LiveData from that model and from the
 * activity-shared AuthenticationViewModel drives the spinner, the login button state, toasts and
 * images. Every tap goes through one onClick, which either starts a password login or a Facebook
 * login, or raises the signUp or forgot flag on the shared model. A Facebook result comes back
 * through onActivityResult into the CallbackManager, then a Graph "me" request fetches id and
 * email before viewModel.facebook is called.
 */
package com.synera.authentication

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.synera.authentication.databinding.SignInFragmentBinding
import kotlinx.coroutines.delay

internal class SignInFragment : Fragment(),
    View.OnClickListener {
    /**
     * Assigned in onCreateView, so every use, including the delayed focus coroutine, depends on
     * the view having been created first.
     */
    private lateinit var binding: SignInFragmentBinding
    /**
     * Scoped to the hosting activity, so pdpa, header, logo, signUp and forgot are shared with
     * that activity and its other fragments.
     */
    private val authentication: AuthenticationViewModel by activityViewModels()
    private val viewModel: SignInViewModel by viewModels()
    /**
     * The same manager must be used to register the Facebook callback and to receive
     * onActivityResult, or the login result never reaches onSuccess.
     */
    private val callback: CallbackManager by lazy { CallbackManager.Factory.create() }

    /**
     * Launched from init, so this runs at most once per fragment instance, waiting until the
     * fragment first reaches the resumed state.
     */
    init {
        // Focus the first empty field once the screen is shown
        lifecycleScope.launchWhenResumed {
            delay(500)
            // If arguments prefilled the username, for example "amy", the password field gets
            // focus instead of the username field.
            val target = when {
                (binding.username.text?.length ?: 0) == 0 -> binding.username
                else -> binding.password
            }

            target.requestFocus()
            showSoftKeyboard(target)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ConstraintLayout {
        binding = SignInFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupView()
        subscribe()
    }

    private fun setupView() {
        setupTitle()
        setupSubtitle()
        setupUsername()
        setupPassword()
        setupForgotPassword()
        setupLogin()
        setupOr()
        setupFacebook()
        setupSignUp()
    }

    private fun setupTitle() {
        binding.title.text = toLanguage("SIGN_IN_TITLE")
    }

    private fun setupSubtitle() {
        binding.subTitle.text = toLanguage("SIGN_IN_SUB_TITLE")
    }

    private fun setupUsername() {
        binding.usernameContainer.hint = toLanguage("USERNAME")
        binding.username.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // A null Editable is stored as an empty string, so the model never receives null
                // from this watcher.
                viewModel.username.value = s?.toString() ?: ""
            }
        })

        // The watcher is added before setText, so a prefilled username also reaches
        // viewModel.username. A blank or missing argument leaves the field untouched.
        arguments?.getString(AuthenticationActivity.KEY_USERNAME)?.takeIf { it.isNotBlank() }?.let {
            binding.username.setText(it)
        }
    }

    private fun setupPassword() {
        binding.passwordContainer.hint = toLanguage("PASSWORD")
        binding.password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                viewModel.password.value = s?.toString() ?: ""
            }
        })
    }

    private fun setupForgotPassword() {
        binding.forget.setText(toLanguage("SIGN_IN_FORGOT"))
        binding.forget.setOnClickListener(this)
    }

    private fun setupLogin() {
        binding.login.setText(toLanguage("SIGN_IN_LOGIN"))
        binding.login.setOnClickListener(this)
    }

    private fun setupOr() {
        binding.or.text = toLanguage("SIGN_IN_OR")
    }

    private fun setupFacebook() {
        LoginManager.getInstance().run {
            registerCallback(callback, object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    loginResult ?: return
                    val token = loginResult.accessToken ?: return
                    // The request runs asynchronously and its callback is skipped when no user
                    // object comes back; getString throws if "id" is absent from the response. An
                    // absent "email" (declined or none) is sent empty, and the server answers it.
                    GraphRequest.newMeRequest(token) { obj, _ ->
                        obj ?: return@newMeRequest

                        val id = obj.getString("id")
                        val email = obj.optString("email")
                        // If the shared pdpa value was never set, 0 is sent.
                        val pdpa = authentication.pdpa.value ?: 0
                        viewModel.facebook(token.token, id, email, pdpa)
                    }?.also {
                        val bundle = Bundle()
                        // The "fields" parameter asks the Graph API to include email in the me
                        // response.
                        bundle.putString("fields", "email")

                        it.parameters = bundle
                        it.executeAsync()
                    }
                }

                // Cancel and error are ignored, so the user sees no message for either.
                override fun onCancel() {}

                override fun onError(exception: FacebookException) {}
            })
        }
        binding.facebook.setText(toLanguage("SIGN_IN_FACEBOOK"))
        binding.facebook.setOnClickListener(this)
    }

    private fun setupSignUp() {
        val builder = SpannableStringBuilder(toLanguage("SIGN_IN_SIGN_UP_FIRST"))
        val span = ForegroundColorSpan(Color.parseColor("#4BAF4F"))
        // The length is captured before appending, so the colour span covers only the second text.
        // For example, a first part of "No account? " (12 chars) and a second part of "Sign up"
        // give a span from 12 to 19.
        val start = builder.length
        builder.append(toLanguage("SIGN_IN_SIGN_UP_SECOND"))
        builder.setSpan(span, start, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        binding.signUp.text = builder
        binding.signUp.setOnClickListener(this)
    }

    private fun subscribe() {
        authentication.header.observe(viewLifecycleOwner) { res ->
            res ?: return@observe
            // While the fragment has no context, the image update is skipped.
            context
                ?.let { ContextCompat.getDrawable(it, res) }
                ?.let { binding.background.setImageDrawable(it) }
        }

        authentication.logo.observe(viewLifecycleOwner) { res ->
            res ?: return@observe
            val c = context ?: return@observe
            val drawable = ContextCompat.getDrawable(c, res) ?: return@observe
            binding.logo.setImageDrawable(drawable)
        }

        authentication.header.observe(viewLifecycleOwner) { res ->
            res ?: return@observe
            val c = context ?: return@observe
            val drawable = ContextCompat.getDrawable(c, res) ?: return@observe
            binding.background.setImageDrawable(drawable)
        }

        viewModel.load.observe(viewLifecycleOwner) { load ->
            when (load) {
                // Any value other than true, including null, hides the loader.
                true -> binding.load.show()
                else -> binding.load.hide()
            }
        }

        viewModel.login.observe(viewLifecycleOwner) {
            // A null value disables the button.
            binding.login.isEnabled = it ?: false
        }

        // The message acts as a one-shot event. After a toast, the value is reset to null, and the
        // observer's re-run with null does nothing.
        viewModel.text.observe(viewLifecycleOwner) {
            if (it.isNullOrBlank().not() && context != null) {
                Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            }

            if (it != null) {
                viewModel.text.value = null
            }
        }
    }

    @Deprecated("Deprecated in Java")
    @Suppress("Deprecation")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Hands the result to the Facebook CallbackManager so the callback registered in
        // setupFacebook can fire.
        callback.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View?) {
        // The keyboard is hidden on every tap, even when the tap is then ignored below.
        v?.also(::hideSoftKeyboard)
        // Clicks proceed only when load is exactly false. Both true and a not-yet-set null block
        // them.
        if (viewModel.load.value != false) return

        when (v?.id) {
            binding.login.id -> viewModel.login(authentication.pdpa.value ?: 0)
            binding.facebook.id -> {
                // Any existing Facebook session is logged out first, so each tap starts a fresh
                // login that requests the email permission.
                if (AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance()?.logOut()
                }

                val permissions = listOf("email")
                LoginManager.getInstance().logInWithReadPermissions(this, permissions)
            }
            // This only raises a flag on the shared model. Moving to sign-up or forgot-password is
            // left to whoever observes it.
            binding.signUp.id -> authentication.signUp.value = true
            binding.forget.id -> authentication.forgot.value = true
        }
    }

    companion object {
        /**
         * A null or blank username is not stored, so setupUsername finds no argument and leaves
         * the field empty.
         */
        fun newInstance(username: String? = null): SignInFragment = SignInFragment()
            .apply {
                arguments = Bundle().apply {
                    username?.takeIf { it.isNotBlank() }?.let { putString(AuthenticationActivity.KEY_USERNAME, it) }
                }
            }
    }
}
