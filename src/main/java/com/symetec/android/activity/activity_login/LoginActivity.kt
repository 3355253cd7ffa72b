/*
 * Sets up the shared authentication screen for this app. The language comes from stored
 * preferences, the header is a fixed image, there is no logo, and pdpa returns 1.
 */
package com.symetec.android.activity.activity_login

import android.app.Activity
import android.os.Bundle
import com.symetec.android.R
import com.symetec.android.util.UtilSharePref
import com.synera.authentication.AuthenticationActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(AuthenticationActivity::class)
class LoginActivity : Hilt_LoginActivity() {

    @Inject
    lateinit var mUtilSharePref: UtilSharePref

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Falls back to "en" when no language preference is stored.
     */
    override fun language() = mUtilSharePref.prefAppLanguage ?: "en"

    override fun header(): Int? = R.drawable.bg_header_login

    override fun logo(): Nothing? = null

    override fun pdpa(): Int = 1

    /**
     * Turns on both favorite-place display settings and sets RESULT_OK before the parent login
     * runs.
     */
    override fun login() {
        mUtilSharePref.prefSettingIsShowFavoritePlace = true
        mUtilSharePref.prefSettingIsShowFavoriteNamePlace = true
        setResult(Activity.RESULT_OK)
        super.login()
    }
}
