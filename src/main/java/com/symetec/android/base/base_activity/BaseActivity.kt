/*
 * Base for the app's screens: it applies the saved app language, lays content out edge to edge and
 * refreshes the stored user location. attachBaseContext wraps the context in the saved locale
 * first. onCreate turns off system-window fitting and remembers the starting language.
 * onContentChanged, fired by setContentView, pads a toolbar below the status bar. onResume
 * restarts the screen if the saved language changed since creation, then requests the last known
 * location.
 */
package com.symetec.android.base.base_activity

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.synera.api.Settings
import com.symetec.android.R
import com.symetec.android.repository.ServiceRepository
import com.symetec.android.util.UtilContext
import com.symetec.android.util.UtilLanguage
import com.symetec.android.util.UtilPermission
import com.symetec.android.util.UtilSharePref
import com.symetec.android.util.UtilTime
import com.symetec.android.util.dialog.DialogLoading
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject

@AndroidEntryPoint(AppCompatActivity::class)
abstract class BaseActivity : Hilt_BaseActivity() {
    @Inject
    lateinit var mUtilLanguage: UtilLanguage

    @Inject
    lateinit var mUtilSharePref: UtilSharePref

    @Inject
    lateinit var mServiceRepository: ServiceRepository

    @Inject
    lateinit var mDialogLoading: DialogLoading

    @Inject
    lateinit var mUtilPermission: UtilPermission

    @Inject
    lateinit var mUtilTime: UtilTime

    /**
     * Language this instance was created with, compared on each resume to spot a change saved
     * elsewhere.
     */
    private var currentAppLang: String? = null

    /**
     * The toolbar's up arrow simply finishes this screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From here the window draws behind the status and navigation bars, so views must add the
        // system-bar insets themselves, as the two inset methods below do.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // receive only once
        currentAppLang = mUtilSharePref.prefAppLanguage
    }

    override fun onContentChanged() {
        super.onContentChanged()
        applyEdgeToEdgeLayout()
    }

    fun showLoading() {
        mDialogLoading.showLoading()
    }

    fun hideLoading() {
        mDialogLoading.hideLoading()
    }

    @SuppressLint("SetTextI18n")
    private fun setTitleBar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = this.localClassName
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(getDrawable(R.drawable.ic_arrow_back))
    }

    private lateinit var fusedLocationClient: FusedLocationProviderClient
    override fun onResume() {
        super.onResume()
        recreateActivityIfLanguageChanged()
        updateLocation()
    }

    /**
     * Runs on every resume. The last known location can be null, for example with location turned
     * off; then nothing is stored or sent. Otherwise coordinates are saved before the token update
     * call.
     */
    fun updateLocation() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        fusedLocationClient.lastLocation.addOnSuccessListener { location: Location? ->
            location?.let {
                mUtilSharePref.prefCurrentUserLat = it.latitude
                mUtilSharePref.prefCurrentUserLon = it.longitude
                mServiceRepository.callServiceUpdateFirebaseToken()
            }
        }
    }

    /**
     * DEFAULT_LOCALE gets the language this instance started with, even when it is about to
     * restart.
     */
    private fun recreateActivityIfLanguageChanged() {
        // apply dx map
        Settings.DEFAULT_LOCALE = currentAppLang
        // Finishing and relaunching with the same intent makes a new instance pass through
        // attachBaseContext again and pick up the newly saved language.
        if (currentAppLang != mUtilSharePref.prefAppLanguage) {
            finish()
            startActivity(intent)
        }
    }

    override fun onStart() {
        super.onStart()
        Log.i("MainActivity", "OnStart Called")
    }

    override fun onRestart() {
        super.onRestart()
        Log.i("MainActivity", "OnRestart Called")
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i("MainActivity", "OnDestroy Called")
    }

    override fun onPause() {
        super.onPause()
        Log.i("MainActivity", "OnPause Called")
    }

    /**
     * Runs before onCreate, so injected fields are not set yet and preferences are read through a
     * UtilSharePref built on newBase. On first launch the device language, such as "fr", is saved
     * so the read below has a value.
     */
    override fun attachBaseContext(newBase: Context) {
        if (UtilSharePref(newBase).prefAppLanguage == null) {
            UtilSharePref(newBase).prefAppLanguage = Locale.getDefault().language
        }
        val locale = Locale(UtilSharePref(newBase).prefAppLanguage!!)
        val context = UtilContext(newBase).updateLocale(locale)
        super.attachBaseContext(context)
    }

    private fun applyEdgeToEdgeLayout() {
        val toolbar: View? = findViewById(R.id.toolbar)

        // Screens without a toolbar id get no listener. On each inset pass the toolbar's top
        // padding is replaced by the status bar height, e.g. a 24 dp bar gives 24 dp, whatever the
        // layout declared.
        if (toolbar != null) {
            ViewCompat.setOnApplyWindowInsetsListener(toolbar) { view, insets ->
                // Get the insets for the status bar
                val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())

                // Set the top padding of the Toolbar to the height of the status bar
                view.setPadding(view.paddingLeft, statusBarInsets.top, view.paddingRight, view.paddingBottom)

                // Return the insets to allow further processing or display
                insets
            }
        }
    }

    /**
     * Nothing in this class calls it. It replaces the content root's bottom padding with the
     * bottom system-bar inset and passes insets on unchanged.
     */
    open fun applyPaddingToBottomContent() {
        val systemContent: View? = findViewById(android.R.id.content)

        if (systemContent != null) {
            ViewCompat.setOnApplyWindowInsetsListener(systemContent) { view, insets ->
                // Get the insets for the system bars
                val navigationBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())

                // Set the bottom padding of the Content to the bottom system bar inset
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, navigationBarInsets.bottom)

                // Return the insets to allow further processing or display
                insets
            }
        }
    }

}
