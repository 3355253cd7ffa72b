/*
 * Checks SettingsActivity end to end: settings opened from the main screen's drawer are stored
 * under the preference keys that the map and language handling read, and the main screen applies
 * them when it resumes. pref finds a preference in the settings fragment by its key string. choose
 * works a list preference's dialog as a user would. The account section is checked for a signed-in
 * user and for a bare launch without the drawer's extras.
 */
package com.symetec.android.activity.activity_setting

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.synera.api.Map
import com.symetec.android.R
import com.symetec.android.activity.activity_main.MainActivity
import com.symetec.android.fragment.fragment_home.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.symetec.android.clickDrawer
import com.symetec.android.launchMain
import com.symetec.android.signIn
import com.symetec.android.waitFor
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    @Before
    fun stubs() {
        StubServer.start()
        StubServer.reset()
    }

    /** Settings as the drawer opens it. */
    private fun openSettings(main: Activity): SettingsActivity {
        clickDrawer(main, "Settings")
        // Built from the drawer's own intent, so extras such as the signed-in flag come along.
        val intent = shadowOf(main).nextStartedActivity
        return Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
    }

    /**
     * The generic cast is unchecked, and !! fails the test when no preference has that key.
     */
    private fun <T : Preference> SettingsActivity.pref(key: Int): T =
        (supportFragmentManager.findFragmentById(R.id.settings) as PreferenceFragmentCompat).findPreference(getString(key))!!

    /** Taps a list setting and picks an entry in its dialog. */
    private fun SettingsActivity.choose(key: Int, entry: String) {
        val preference = pref<ListPreference>(key)
        preference.performClick()
        // The list dialog opens after the click; the row index is the entry's position in the
        // entries array.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, preference.entries.indexOf(entry), 0)
        // Waits until picking the row has closed the dialog.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == false }
    }

    @Test
    fun eachSettingIsStoredAndTheMapFollowsItWhenItShowsAgain() {
        val controller = launchMain()
        val home = controller.get().adapterPage.getFragment<HomeFragment>()!!
        // The map is ready once reading mmMap stops throwing.
        waitFor { runCatching { home.mmMap }.isSuccess }
        val settings = openSettings(controller.get())
        // on a fresh install Settings shows, and keeps, the AQI type that the map takes for none: PM2.5
        assertEquals("PM2.5 AQI", settings.pref<ListPreference>(R.string.PREF_SETTING_TYPE_AQI).entry)
        assertTrue(controller.get().mUtilSharePref.prefSettingTypeAQI in listOf(null, "aqi_pm25"))
        // Each click flips a switch, here from off to on.
        settings.pref<Preference>(R.string.PREF_SETTING_IS_SHOW_GAS_STATION).performClick()
        settings.pref<Preference>(R.string.PREF_SETTING_IS_SHOW_PARKING).performClick()
        // One level setting drives both the gas station and the parking levels, as the stored
        // values below show.
        settings.choose(R.string.PREF_SETTING_SHOW_TAG_LEVEL, "14")
        settings.choose(R.string.PREF_SETTING_TYPE_AQI, "AQI Air4Thai")

        // stored under the keys the map reads
        val pref = controller.get().mUtilSharePref
        assertTrue(pref.prefSettingIsShowGasStation && pref.prefSettingIsShowParking)
        assertEquals(14, pref.prefSettingShowGasStationLevel)
        assertEquals(14, pref.prefSettingShowParkingLevel)
        assertEquals("aqi_air4thai", pref.prefSettingTypeAQI)

        // Resuming the main screen is what applies the stored settings to the map.
        controller.pause().resume()
        // The map's private tags map and each tag's minZoom are read by reflection because neither
        // is exposed; a tag's minimum zoom equals the chosen level.
        val tags = Map::class.java.getDeclaredField("tags").apply { isAccessible = true }.get(home.mmMap) as kotlin.collections.Map<*, *>
        val level = { tag: String -> tags[tag]!!.javaClass.getDeclaredField("minZoom").apply { isAccessible = true }.get(tags[tag]) }
        assertEquals(14, level("gas_station"))
        assertEquals(14, level("parking"))

        // A second click turns gas stations off; after the next resume, their tag is gone from the
        // same map object read above.
        settings.pref<Preference>(R.string.PREF_SETTING_IS_SHOW_GAS_STATION).performClick()
        controller.pause().resume()
        assertFalse(tags.containsKey("gas_station"))
    }

    @Test
    fun aLanguageChangeMakesTheScreensAgainInThatLanguage() {
        val controller = launchMain()
        val main = controller.get()
        assertEquals("en", main.resources.configuration.locales[0].language)
        // Entries are matched by their displayed text, so picking the Thai name selects Thai.
        openSettings(main).choose(R.string.PREF_SETTING_APP_LANGUAGE, "ไทย")
        assertEquals("th", main.mUtilSharePref.prefAppLanguage)

        // back on the map: BaseActivity sees the new language and starts the screen again
        controller.pause().resume()
        // The old main screen finishes and starts a fresh MainActivity, which is built below to
        // check its locale.
        assertTrue(main.isFinishing)
        val again = shadowOf(main).nextStartedActivity
        assertEquals(MainActivity::class.java.name, again.component!!.className)
        val made = Robolectric.buildActivity(MainActivity::class.java, again).setup().get()
        assertEquals("th", made.resources.configuration.locales[0].language)
    }

    @Test
    fun theAccountPartShowsTheSignedInUser() {
        signIn()
        val main = launchMain().get()
        // The drawer header fills once the user has loaded; waiting for it means the stored user
        // is readable before Settings opens.
        waitFor { main.findViewById<TextView>(R.id.tvUsername).text == "somchai@example.com" }
        val settings = openSettings(main)
        // The account header becomes visible only after its data loads.
        waitFor { settings.findViewById<View>(R.id.clHeaderContent).visibility == View.VISIBLE }
        assertEquals("somchai", settings.findViewById<TextView>(R.id.tvUsername).text)
        assertEquals("somchai@example.com", settings.findViewById<TextView>(R.id.tvEmail).text)
        assertTrue(settings.pref<Preference>(R.string.PREF_SETTING_IS_SHOW_PLACE_FAVORITES).parent!!.isVisible)
        // Both favourite switches start off, so one click each turns them on.
        settings.pref<Preference>(R.string.PREF_SETTING_IS_SHOW_PLACE_FAVORITES).performClick()
        settings.pref<Preference>(R.string.PREF_SETTING_IS_SHOW_NAME_PLACE_FAVORITES).performClick()
        assertTrue(main.mUtilSharePref.prefSettingIsShowFavoritePlace && main.mUtilSharePref.prefSettingIsShowFavoriteNamePlace)

        // signed out (no PARAM_IS_LOGGED): no account part
        val signedOut = Robolectric.buildActivity(SettingsActivity::class.java,
            Intent(main, SettingsActivity::class.java)).setup().get()
        assertFalse(signedOut.pref<Preference>(R.string.PREF_SETTING_IS_SHOW_PLACE_FAVORITES).parent!!.isVisible)
    }
}
