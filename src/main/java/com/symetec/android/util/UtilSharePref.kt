/*
 * Exposes typed app settings backed by the default SharedPreferences of the application context.
 * Each property resolves its key from a string resource through getKey, then reads or writes
 * through one of the private helpers. Booleans are stored natively. Doubles, longs and ints are
 * stored as their toString text and parsed back on read. Writes use apply(), so the new value is
 * visible in memory at once while the disk write happens in the background. A key must always be
 * used with the same helper: a boolean read of a key holding a string throws ClassCastException.
 */
package com.symetec.android.util

import android.content.Context
import androidx.preference.PreferenceManager
import com.symetec.android.R
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class UtilSharePref @Inject constructor(
    @ApplicationContext val context: Context
) {
    /**
     * Resolves a resource id to the preference key text, so the key is whatever that string
     * resource holds.
     */
    private fun getKey(keyId: Int): String {
        return context.getString(keyId)
    }

    /**
     * A null value is handed to putString as is, and the editor treats that as removing the key.
     * The next read then returns null.
     */
    private fun putString(key: String, value: String?) {
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putString(key, value)
            .apply()
    }

    private fun getString(key: String): String? {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getString(key, null)
    }

    private fun putBoolean(key: String, value: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putBoolean(key, value)
            .apply()
    }

    /**
     * When the key is absent, false is returned, so unset flags read as false.
     */
    private fun getBoolean(key: String): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean(key, false)
    }

    /**
     * Stored as text, for example 13.75 becomes "13.75". Null removes the key, as in putString.
     */
    private fun putDouble(key: String, value: Double?) {
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putString(key, value?.toString())
            .apply()
    }

    private fun getDouble(key: String): Double? {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getString(key, null)
            ?.toDouble()
    }

    /**
     * Public, and takes a raw key rather than a resource id. The value is stored as text, like the
     * other numeric helpers.
     */
    fun putLong(key: String, value: Long?) {
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putString(key, value?.toString())
            .apply()
    }

    /**
     * Parses the stored text back, for example "1700" gives 1700L. Non-numeric text throws
     * NumberFormatException.
     */
    fun getLong(key: String): Long? {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getString(key, null)
            ?.toLong()
    }

    /**
     * For example, 12 is stored as "12" and read back by getInt as 12. Null removes the key.
     */
    private fun putInt(key: String, value: Int?) {
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putString(key, value?.toString())
            .apply()
    }

    private fun getInt(key: String): Int? {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getString(key, null)
            ?.toInt()
    }

    var prefIsAcceptPDPA: Boolean
        get() = getBoolean(getKey(R.string.PREF_IS_ACCEPT_PDPA))
        set(value) {
            putBoolean(getKey(R.string.PREF_IS_ACCEPT_PDPA), value)
        }
    var prefIsFirstAppRan: Boolean
        get() = getBoolean(getKey(R.string.PREF_IS_FIRST_APP_RAN))
        set(value) {
            putBoolean(getKey(R.string.PREF_IS_FIRST_APP_RAN), value)
        }

    var prefIsClickItemFeedEvent: Boolean
        get() = getBoolean(getKey(R.string.PREF_IS_CLICK_ITEM_FEED_EVENT))
        set(value) {
            putBoolean(getKey(R.string.PREF_IS_CLICK_ITEM_FEED_EVENT), value)
        }

    var prefInstanceLat: Double?
        get() = getDouble(getKey(R.string.PREF_INSTANCE_LAT))
        set(value) {
            putDouble(getKey(R.string.PREF_INSTANCE_LAT), value)
        }

    var prefInstanceLon: Double?
        get() = getDouble(getKey(R.string.PREF_INSTANCE_LON))
        set(value) {
            putDouble(getKey(R.string.PREF_INSTANCE_LON), value)
        }

    var prefCurrentUserLat: Double?
        get() = getDouble(getKey(R.string.PREF_INSTANCE_CURRENT_USER_LAT))
        set(value) {
            putDouble(getKey(R.string.PREF_INSTANCE_CURRENT_USER_LAT), value)
        }

    var prefCurrentUserLon: Double?
        get() = getDouble(getKey(R.string.PREF_INSTANCE_CURRENT_USER_LON))
        set(value) {
            putDouble(getKey(R.string.PREF_INSTANCE_CURRENT_USER_LON), value)
        }

    var prefInstanceZoom: Int?
        get() = getInt(getKey(R.string.PREF_INSTANCE_ZOOM))
        set(value) {
            putInt(getKey(R.string.PREF_INSTANCE_ZOOM), value)
        }

    var prefFireBaseToken: String?
        get() = getString(getKey(R.string.PREF_FIREBASE_TOKEN))
        set(value) {
            putString(getKey(R.string.PREF_FIREBASE_TOKEN), value)
        }

    var prefSettingIsShowTraffic: Boolean
        get() = getBoolean(getKey(R.string.PREF_SETTING_IS_SHOW_TRAFFIC))
        set(value) {
            putBoolean(getKey(R.string.PREF_SETTING_IS_SHOW_TRAFFIC), value)
        }

    var prefSettingIsShowEvent: Boolean
        get() = getBoolean(getKey(R.string.PREF_SETTING_IS_SHOW_EVENT))
        set(value) {
            putBoolean(getKey(R.string.PREF_SETTING_IS_SHOW_EVENT), value)
        }

    var prefSettingIsShowCamera: Boolean
        get() = getBoolean(getKey(R.string.PREF_SETTING_IS_SHOW_CAMERA))
        set(value) {
            putBoolean(getKey(R.string.PREF_SETTING_IS_SHOW_CAMERA), value)
        }

    var prefSettingIsShowGasStation: Boolean
        get() = getBoolean(getKey(R.string.PREF_SETTING_IS_SHOW_GAS_STATION))
        set(value) {
            putBoolean(getKey(R.string.PREF_SETTING_IS_SHOW_GAS_STATION), value)
        }

    var prefSettingIsShowParking: Boolean
        get() = getBoolean(getKey(R.string.PREF_SETTING_IS_SHOW_PARKING))
        set(value) {
            putBoolean(getKey(R.string.PREF_SETTING_IS_SHOW_PARKING), value)
        }

    var prefSettingShowGasStationLevel: Int?
        get() = getInt(getKey(R.string.PREF_SETTING_SHOW_TAG_LEVEL))
        set(value) {
            putInt(getKey(R.string.PREF_SETTING_SHOW_TAG_LEVEL), value)
        }

    var prefSettingShowParkingLevel: Int?
        get() = getInt(getKey(R.string.PREF_SETTING_SHOW_TAG_LEVEL))
        set(value) {
            putInt(getKey(R.string.PREF_SETTING_SHOW_TAG_LEVEL), value)
        }

    var prefSettingIsShowFavoritePlace: Boolean
        get() = getBoolean(getKey(R.string.PREF_SETTING_IS_SHOW_PLACE_FAVORITES))
        set(value) {
            putBoolean(getKey(R.string.PREF_SETTING_IS_SHOW_PLACE_FAVORITES), value)
        }

    var prefSettingIsShowFavoriteNamePlace: Boolean
        get() = getBoolean(getKey(R.string.PREF_SETTING_IS_SHOW_NAME_PLACE_FAVORITES))
        set(value) {
            putBoolean(getKey(R.string.PREF_SETTING_IS_SHOW_NAME_PLACE_FAVORITES), value)
        }

    var prefAppLanguage: String?
        get() = getString(getKey(R.string.PREF_SETTING_APP_LANGUAGE))
        set(value) {
            putString(getKey(R.string.PREF_SETTING_APP_LANGUAGE), value)
        }

    var prefSettingIsShowRainRadarBkkLayer: Boolean
        get() = getBoolean(getKey(R.string.PREF_SETTING_IS_SHOW_RAIN_RADAR_BKK_LAYER))
        set(value) {
            putBoolean(getKey(R.string.PREF_SETTING_IS_SHOW_RAIN_RADAR_BKK_LAYER), value)
        }

    var prefSettingIsShowPM25Layer: Boolean
        get() = getBoolean(getKey(R.string.PREF_SETTING_IS_SHOW_PM25_LAYER))
        set(value) {
            putBoolean(getKey(R.string.PREF_SETTING_IS_SHOW_PM25_LAYER), value)
        }

    /**
     * Uses a literal key rather than a string resource, so its stored name does not depend on
     * resources.
     */
    var prefIsAppStart: Boolean
        get() = getBoolean("PREF_IS_APP_START")
        set(value) {
            putBoolean("PREF_IS_APP_START", value)
        }

    var prefSettingIsShowAQI: Boolean
        get() = getBoolean(getKey(R.string.PREF_SETTING_IS_SHOW_AQI))
        set(value) {
            putBoolean(getKey(R.string.PREF_SETTING_IS_SHOW_AQI), value)
        }

    var prefSettingTypeAQI: String?
        get() = getString(getKey(R.string.PREF_SETTING_TYPE_AQI))
        set(value) {
            putString(getKey(R.string.PREF_SETTING_TYPE_AQI), value)
        }

    var prefMainActivityTabIndex: Int?
        get() = getInt(getKey(R.string.PREF_MAIN_ACTIVITY_TAB_INDEX))
        set(value) {
            putInt(getKey(R.string.PREF_MAIN_ACTIVITY_TAB_INDEX), value)
        }

    var prefMainActivityBadgeCount: Int?
        get() = getInt(getKey(R.string.PREF_MAIN_ACTIVITY_BADGE_COUNT))
        set(value) {
            putInt(getKey(R.string.PREF_MAIN_ACTIVITY_BADGE_COUNT), value)
        }

    var prefIsTracking: Boolean
        get() = getBoolean(getKey(R.string.PREF_MAP_IS_TRACKING))
        set(value) {
            putBoolean(getKey(R.string.PREF_MAP_IS_TRACKING), value)
        }

    /**
     * Non-null: when nothing is stored, the getter falls back to 4. A stored value is returned as
     * read, so writing 2 reads back 2.
     */
    var prefMapMode: Int
        get() = getInt(getKey(R.string.PREF_MAP_MODE)) ?: 4
        set(value) {
            putInt(getKey(R.string.PREF_MAP_MODE), value)
        }
}
