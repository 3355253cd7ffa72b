/*
 * Shows the app settings screen with three parts: a toolbar with back navigation, a header with
 * the stored user's photo, name and email, and a preference list in an inner fragment. onCreate
 * binds the views first and then reads the login flag from the intent. After that it sets up the
 * toolbar, the header and the fragment, so each later step can use the bound views and the flag.
 * The fragment reads isLogged from its host activity to decide whether the account category is
 * shown. It listens for preference changes only while it is resumed.
 */
package com.symetec.android.activity.activity_setting

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import com.bumptech.glide.Glide
import com.symetec.android.R
import com.symetec.android.di.MyApplication
import com.symetec.android.util.UtilSharePref
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint(AppCompatActivity::class)
class SettingsActivity : Hilt_SettingsActivity() {
    /**
     * Set from the intent extra PARAM_IS_LOGGED, and false when the extra is absent.
     * SettingsFragment reads it to show or hide the account preferences.
     */
    private var isLogged: Boolean = false
    private lateinit var clHeaderContent: ConstraintLayout
    private lateinit var imgProfile: AppCompatImageView
    private lateinit var tvUsername: TextView
    private lateinit var tvEmail: TextView
    private lateinit var toolbar: Toolbar
    private lateinit var tvTitle: TextView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        clHeaderContent = findViewById(R.id.clHeaderContent)
        imgProfile = findViewById(R.id.imgProfile)
        tvUsername = findViewById(R.id.tvUsername)
        tvEmail = findViewById(R.id.tvEmail)
        toolbar = findViewById(R.id.toolbar)
        tvTitle = findViewById(R.id.tvTitle)
        // Must run before initFragment, because the fragment reads isLogged when it builds its
        // preferences.
        initGetIntent()
        setTitleBar()
        initProfile()
        initFragment()
    }

    private fun initGetIntent() {
        isLogged = intent.getBooleanExtra(PARAM_IS_LOGGED, false)
    }

    private fun setTitleBar() {
        tvTitle.text = getString(R.string.settings_activity_title_bar)
        //setupToolbar
        setSupportActionBar(toolbar)
        // setSupportActionBar just above makes supportActionBar non-null here.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(getDrawable(R.drawable.ic_arrow_back))
    }

    /**
     * The up arrow goes through the back dispatcher, so it acts the same as the system back
     * button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    private fun initProfile() {
        setHeaderUserProfile()
    }

    /**
     * Reads the user on the IO dispatcher, then fills the header on the main thread. When no user
     * is stored, the header keeps the visibility set in its layout.
     */
    private fun setHeaderUserProfile() {
        CoroutineScope(Dispatchers.Main).launch {
            val user = withContext(Dispatchers.IO) {
                (applicationContext as MyApplication).db.user().user()
            }
            user?.let { userInfo ->
                clHeaderContent.visibility = View.VISIBLE
                val imageProfile = userInfo.profile
                Glide.with(this@SettingsActivity).load(imageProfile).centerCrop()
                    .into(imgProfile)
                tvUsername.text = userInfo.username
                tvEmail.text = userInfo.email
            }
        }


    }

    private fun initFragment() {
        val fragment = SettingsFragment.newInstance()
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.settings, fragment)
            .commit()
        fragment.onAttach(this)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    class SettingsFragment : PreferenceFragmentCompat(),
        SharedPreferences.OnSharedPreferenceChangeListener {

        companion object {
            fun newInstance() = SettingsFragment()
        }

        lateinit var mUtilSharePref: UtilSharePref


        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            mUtilSharePref = UtilSharePref(requireContext())
            setPreferencesFromResource(R.xml.settings_app, rootKey)
            val preferenceCategory =
                findPreference<PreferenceCategory>("contentAccount")
            // The cast requires the fragment to be hosted in SettingsActivity. The account
            // category is visible only when isLogged is true.
            preferenceCategory!!.isVisible = (context as SettingsActivity).isLogged
        }

        /**
         * Keys are compared with string resources, which need an attached context, hence the null
         * check. A language change recreates the host activity, so onCreate runs again and the
         * whole screen is rebuilt.
         */
        override fun onSharedPreferenceChanged(
            sharedPreferences: SharedPreferences?,
            key: String?
        ) {
            if (context != null) {
                when (key) {
                    getString(R.string.PREF_SETTING_APP_LANGUAGE) -> {
                        activity?.recreate()
                    }
                    getString(R.string.PREF_SETTING_IS_SHOW_GAS_STATION) -> {

                    }
                    getString(R.string.PREF_SETTING_SHOW_GAS_STATION_LEVEL) -> {

                    }
                    getString(R.string.PREF_SETTING_TYPE_AQI) -> {

                    }
                    getString(R.string.PREF_SETTING_IS_SHOW_PLACE_FAVORITES) -> {

                    }
                    getString(R.string.PREF_SETTING_IS_SHOW_NAME_PLACE_FAVORITES) -> {

                    }

                }
            }
        }

        /**
         * Registering in onResume and unregistering in onPause means changes reach
         * onSharedPreferenceChanged only while the fragment is resumed.
         */
        override fun onResume() {
            super.onResume()
            preferenceScreen.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
        }

        override fun onPause() {
            super.onPause()
            preferenceScreen.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
        }
    }

    companion object {
        /**
         * Intent extra key for the login flag that initGetIntent reads.
         */
        const val PARAM_IS_LOGGED = "PARAM_IS_LOGGED"
    }
}
