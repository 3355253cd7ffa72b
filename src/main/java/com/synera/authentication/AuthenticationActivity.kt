/*
 * Hosts the authentication screens in one container, driven by one-shot boolean flags on the
 * shared view model. Each observer swaps or pops fragments on a true value, then resets the flag
 * to false so a redelivered value does not navigate again. Subclasses supply header, logo, consent
 * value, language and the login action. init pushes those values into the view model before the
 * observers start. The username extra seeds the sign-in screen.
 */
package com.synera.authentication

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity

open class AuthenticationActivity : AppCompatActivity() {

    /**
     * Activity-scoped view model; its LiveData flags drive every navigation step in subscribe.
     */
    val viewModel by viewModels<AuthenticationViewModel>()

    /**
     * Sign-in, the root screen, is created once; sign-up, verify and forgot are created anew on
     * each visit, since a popped screen's view model is cleared with it.
     */
    private val signIn by lazy {
        SignInFragment.newInstance(intent?.getStringExtra(KEY_USERNAME))
    }
    private val signUp get() = run {
        SignUpFragment.newInstance()
    }
    private val verify get() = run {
        VerifyFragment.newInstance()
    }
    private val forgot get() = run {
        ForgotFragment.newInstance()
    }
    /**
     * Runs each time the login flag is true; by default it just closes the activity.
     */
    open fun login() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.authentication_activity)
        // Runs before subscribe, so header, logo and consent are already set when observers
        // attach.
        init()
        setupView()
        subscribe()
    }

    private fun init() {
        this.viewModel.header.value = header()
        this.viewModel.logo.value = logo()
        this.viewModel.pdpa.value = pdpa()
        // Read by the application's HTTP interceptor as the locale query parameter on each
        // request, so it must be set before any call is made.
        Language.LANGUAGE = language()
    }

    open fun language(): String = Language.ENGLISH
    open fun header(): Int? = null
    open fun logo(): Int? = null
    open fun pdpa(): Int = 0
    open fun terms(): String = "https://map.service.example/terms"

    private fun setupView() {
        // Sign-in is the root screen and is added without a back stack entry, so back from it
        // leaves the activity. A recreated activity gets its screens back from the fragment
        // manager.
        if (supportFragmentManager.backStackEntryCount == 0 && supportFragmentManager.findFragmentById(R.id.container) == null) {
            supportFragmentManager.beginTransaction().let { transaction ->
                transaction.add(R.id.container, signIn)
                transaction.commit()
            }
        }
    }

    private fun subscribe() {
        // Pops one screen per true value; the reset stops a repeat pop when LiveData redelivers
        // its last value to an observer that attaches again after the activity is recreated.
        this.viewModel.back.observe(this) { if (it == true) {
            supportFragmentManager.popBackStack()
            viewModel.back.value = false
        } }
        this.viewModel.signUp.observe(this) { if (it == true) {
            supportFragmentManager.beginTransaction().let { transaction ->
                transaction.addToBackStack(null)
                transaction.replace(R.id.container, signUp)
                transaction.commit()
            }
            viewModel.signUp.value = false
        } }
        // Same pattern as sign-up: a fresh fragment is built by the getter, pushed, and the flag
        // reset.
        this.viewModel.verify.observe(this) { if (it == true) {
            supportFragmentManager.beginTransaction().let { transaction ->
                transaction.addToBackStack(null)
                transaction.replace(R.id.container, verify)
                transaction.commit()
            }
            viewModel.verify.value = false
        } }
        this.viewModel.forgot.observe(this) { if (it == true) {
            supportFragmentManager.beginTransaction().let { transaction ->
                transaction.addToBackStack(null)
                transaction.replace(R.id.container, forgot)
                transaction.commit()
            }
            viewModel.forgot.value = false
        } }
        this.viewModel.login.observe(this) { if (it == true) {
            login()
        } }
    }

    companion object {
        const val KEY_USERNAME = "KEY_USERNAME"
    }
}
