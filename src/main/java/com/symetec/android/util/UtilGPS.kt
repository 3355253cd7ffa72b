/*
 * Checks whether the GPS provider is enabled and whether fine location permission is granted. It
 * also offers a dialog that opens the system location settings. The dialog's OK path starts the
 * settings screen for a result tagged REQUEST_CODE_OPEN_SETTING_GPS, so the host Activity receives
 * that code in its result callback.
 */
package com.symetec.android.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.symetec.android.R
import javax.inject.Inject

class UtilGPS @Inject constructor(
        private val context: Context
) {

    /**
     * The injected context must be an Activity. It builds the dialog and is cast to Activity when
     * OK is tapped, and that cast throws ClassCastException for any other Context.
     */
    fun showPromptForEnablingGPS() {
        val builder = androidx.appcompat.app.AlertDialog.Builder(context)
        builder.setMessage(context.getString(R.string.open_gps_setting))
                .setPositiveButton(context.getString(R.string.ok), DialogInterface.OnClickListener { dialog, which ->
                    (context as Activity).startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),REQUEST_CODE_OPEN_SETTING_GPS)
                    dialog.dismiss()
                }).setNegativeButton(context.getString(R.string.cancel), DialogInterface.OnClickListener { dialog, _ ->
                    dialog.cancel()
                })

        builder.create().show()

    }

    /**
     * Only the GPS provider is checked, so network-based location being on does not make this
     * true.
     */
    fun isGPSOn(): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * Only ACCESS_FINE_LOCATION is checked, so a grant of coarse location alone returns false.
     */
    fun hasLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
    }

    companion object {
        const val REQUEST_CODE_OPEN_SETTING_GPS = 10001
    }
}
