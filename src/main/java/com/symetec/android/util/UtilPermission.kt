/*
 * Requests and checks Android runtime permissions in fixed groups: location, camera and storage.
 * Each request method passes its array to requestPermission, which casts the injected context to
 * Activity. The instance therefore has to be built with an Activity context, or the cast throws
 * ClassCastException. Each check method spreads the same array into hasPermissions, which stops at
 * the first permission not granted. The camera pair chooses its array by SDK level the same way,
 * so the set requested always matches the set checked.
 */
package com.symetec.android.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import javax.inject.Inject

class UtilPermission @Inject constructor(private val context: Context) {
    private val pLocation = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )
    private val pCamera = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    /**
     * Used on Tiramisu (API 33) and later, where only the camera permission is requested or
     * checked.
     */
    private val pCamera13 = arrayOf(
        Manifest.permission.CAMERA
    )

    private val pStorage = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    fun requestPermissionLocation(requestCode: Int) {
        requestPermission(pLocation, requestCode)
    }

    fun requestPermissionCamera(requestCode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermission(pCamera13, requestCode)
        } else {
            requestPermission(pCamera, requestCode)
        }
    }

    fun requestPermissionStorage(requestCode: Int) {
        requestPermission(pStorage, requestCode)
    }

    fun hasPermissionsLocation(): Boolean {
        return hasPermissions(*pLocation)
    }

    fun hasPermissionsCamera(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return hasPermissions(*pCamera13)
        } else {
            return hasPermissions(*pCamera)
        }
    }

    fun hasPermissionStorage(): Boolean {
        return hasPermissions(*pStorage)
    }

    /** Request the given app permissions */
    fun requestPermission(permissions: Array<String>, requestCode: Int) {
        // The result arrives later in the Activity's permission callback, tagged with requestCode.
        ActivityCompat.requestPermissions(context as Activity, permissions, requestCode)
    }

    /** Check that all given permissions are granted */
    fun hasPermissions(vararg permissions: String): Boolean {
        // With an empty vararg the loop never runs, so the result is true.
        for (permission in permissions) if (ActivityCompat.checkSelfPermission(
                context,
                permission
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return false
        }
        return true
    }
}
