/*
 * Gets the device position for the map in two ways: a one-shot request bounded by a timeout, or
 * continuous updates. Public entry points check permission and lazily run init. init needs a GPS
 * or network provider and adds the fused provider when Play services is present. Both listener
 * classes report back through onGetNewLocation, which uses status to decide whether to filter the
 * fix through isBetterLocation before passing it to the map. cancelGetCurrentLocation stops the
 * timer and listeners and returns status to idle.
 */
package com.synera.api.location;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.Priority;
import com.synera.api.Map;
import com.synera.api.logging.LDLog;
import com.synera.api.type.MapLocation;

import java.util.Timer;
import java.util.TimerTask;

public class MapLocationManager {

    public static final short MODE_SINGLE = 0;
    public static final short MODE_UPDATE = 1;
    public static final short STATUS_IDLE = 0;
    public static final short STATUS_SINGLE = 1;
    public static final short STATUS_UPDATE = 2;

    private static final int TWO_MINUTES = 1000 * 60 * 2;

    /**
     * Created by init only when Play services is present; otherwise it stays null, and cancel
     * checks for that.
     */
    private GoogleLocationListener googleLocationListener;
    /**
     * Created by init only when GPS or network was enabled at that time.
     */
    private DeviceLocationListener deviceLocationListener;
    private Map map;
    private Context context;
    private LocationManager locationManager;
    private boolean googlePlayAvailable;
    private boolean deviceSensorAvailable;
    /**
     * Set when any fix arrives during a one-shot request. The timeout task reads it to decide
     * whether to log that no location was found.
     */
    private boolean isNewLocation;
    /**
     * True from the start of a one-shot request until its first fix or a cancel. A second one-shot
     * call while it is true returns early without restarting.
     */
    private boolean isDeterminingLocation;
    /**
     * Milliseconds before a one-shot request is cancelled, 120000 by default.
     */
    private long timeToWaitForLocation = TWO_MINUTES;
    private long locationUpdateInterval = 1000;
    private short status = STATUS_IDLE;
    private boolean inited;

    /**
     * Last fix passed to the map. A one-shot call made during update mode resends it instead of
     * starting a request.
     */
    private Location lastBestLocation;
    private Timer timeoutTimer;

    public MapLocationManager(Context context, Map map) {
        this.context = context;
        this.map = map;
    }

    /**
     * The permission check runs on every call, the rest only once. If neither GPS nor network is
     * enabled, inited stays false so a later call retries. Play services is optional and does not
     * affect the result.
     */
    private boolean init() {
        if (!checkLocationPermission()) return false;
        if (inited) return true;
        if (!initDeviceSensor()) {
            LDLog.w("Location not available.");
            return false;
        }
        initGooglePlay();
        inited = true;
        return true;
    }

    private boolean initDeviceSensor() {
        locationManager = (LocationManager) context.getSystemService (Context.LOCATION_SERVICE);
        if (!isDeviceSensorAvailable()) {
            deviceSensorAvailable = false;
        } else {
            deviceSensorAvailable = true;
            deviceLocationListener = new DeviceLocationListener(this);
        }
        return deviceSensorAvailable;
    }

    private boolean initGooglePlay() {
        if (!isGooglePlayAvailable()) {
            googlePlayAvailable = false;
        } else {
            LDLog.w("Google Play Service is available!");
            googlePlayAvailable = true;
            googleLocationListener = new GoogleLocationListener(this);
        }
        return googlePlayAvailable;
    }

    public boolean isGooglePlayAvailable() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public boolean isDeviceSensorAvailable() {
        // True only when the manager exists and GPS or network is enabled. For example, with both
        // providers switched off it gives false.
        return !(locationManager == null || (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)));
    }

    public boolean isLocationAvailable() {
        // Reflects the last init attempt, not the current provider state.
        return deviceSensorAvailable;
    }

    private void openLocationSettingPage() {
        // The dialog needs an Activity; any other context only logs a warning.
        if (!(context instanceof Activity)) {
            LDLog.w("Location service is not available!");
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Location is not available");
        builder.setMessage("Location service is turned off. Would you like to turn it on?");
        builder.setNegativeButton("No", null);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Launch Location Setting screen.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                ((Activity)context).startActivityForResult(intent, 0x63);
            }
        });

        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dialogs must be shown on the UI thread, hence the runOnUiThread wrapper.
                builder.show();
            }
        });
    }

    /**
     * Returns true when a request was started, is already running, or update mode is active.
     * Returns false when permission or a provider is missing. The result of init is ignored here
     * because isLocationAvailable reflects it.
     */
    public boolean getSingleCurrentLocation() {

        if (!checkLocationPermission()) return false;

        init();

        if (!isLocationAvailable()) {
            LDLog.w("Location not available.");
            return false;
        }

        // if last best location is exist
        // then sent to Synera Map
        // and exit function
        if (status == STATUS_UPDATE) {
            // In update mode no new request is made. The newest streamed fix, if any, goes
            // straight to the map.
            if (lastBestLocation != null) {
                map.setCurrentLocationValue(new MapLocation(lastBestLocation.getLongitude(), lastBestLocation.getLatitude()), lastBestLocation);
            }
            return true;
        } else if (status == STATUS_SINGLE) {
            // STATUS_SINGLE with isDeterminingLocation false means a fix already arrived while the
            // timer is still pending. That session is cancelled so a fresh one can start.
            if (isDeterminingLocation) return true;
            else cancelGetCurrentLocation(false);
        }
        status = STATUS_SINGLE;
        // Cleared so the first fix of this request always passes isBetterLocation.
        lastBestLocation = null;
        isDeterminingLocation = true;
        isNewLocation = false;
        // Both sources may run together. Each fix is compared against lastBestLocation in
        // onGetNewLocation, so a worse late fix from the other source is not sent to the map.
        if (googlePlayAvailable) {
            googleLocationListener.setMode(MODE_SINGLE);
            googleLocationListener.connect();
        }
        if (deviceSensorAvailable) {
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, deviceLocationListener, null);
            }
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, deviceLocationListener, null);
            }
        }

        // The one-shot session ends only here or through a cancel, so later fixes can still
        // replace a worse one until then. The task runs on the Timer's own thread after
        // timeToWaitForLocation ms.
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // stop waiting for a location
                cancelGetCurrentLocation(false);
                if (!isNewLocation) {
                    LDLog.w("Can not determine current location within " + timeToWaitForLocation / 1000 + " seconds.");
                }
            }
        }, timeToWaitForLocation);
        return true;
    }

    /**
     * Below API 23 permissions are granted at install, so it returns true. Otherwise it returns
     * false only when neither fine nor coarse location is granted, after optionally asking for
     * fine location.
     */
    private boolean checkLocationPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {

            // Whether to prompt depends on a Map flag. Without an Activity the request dialog
            // cannot be shown, so only a warning is logged.
            if (Map.IS_HANDLE_REQUEST_PERMISSIONS) {
                if (context instanceof Activity) {
                    // if permission denied then check shouldShowRequestPermissionRationale return true
                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                            Manifest.permission.ACCESS_FINE_LOCATION)) {
                        // show an explanation to the user *asynchronously*
                        // then request the permission again.
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "we need your location to be shown on the map", Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    // The answer arrives later in the Activity's permission callback, so this call
                    // still returns false.
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            2406);
                } else {
                    LDLog.w("This context is not activity context, can not create request permission dialog.");
                }
            } else {
                LDLog.w("SDK will not automatically request permission.");
            }
            return false;
        }
        return true;
    }

    /**
     * Does nothing when already in update mode, and cancels a running one-shot request first. The
     * fused provider is used when present; otherwise GPS and network updates come every 1000 ms or
     * 1 m of movement.
     */
    public void getUpdateLocation() {
        if (!checkLocationPermission()) return;
        init();
        if (!isLocationAvailable()) {
            return;
        }
        if (status != STATUS_UPDATE) {
            if (status == STATUS_SINGLE) {
                cancelGetCurrentLocation(false);
            }
            status = STATUS_UPDATE;
            if (googlePlayAvailable) {
                // High accuracy every locationUpdateInterval ms, 1000 by default, while accepting
                // fixes as often as every 100 ms.
                LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, locationUpdateInterval)
                        .setMinUpdateIntervalMillis(100)
                        .build();
                googleLocationListener.setLocationRequest(request);

                googleLocationListener.setMode(MODE_UPDATE);
                googleLocationListener.connect();
            } else {
                if (!checkLocationPermission()) return;
                init();
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, deviceLocationListener);
                }
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, deviceLocationListener);
                }
            }
        }
    }

    /**
     * With onlyUpdateMode true, only an update session is stopped; false stops any session.
     * Listener best fixes are reset so the next session starts unfiltered.
     */
    public void cancelGetCurrentLocation(boolean onlyUpdateMode) {
        if (onlyUpdateMode && status != STATUS_UPDATE) return;
        if (timeoutTimer != null) timeoutTimer.cancel();
        if (googleLocationListener != null) {
            googleLocationListener.disconnect();
            googleLocationListener.reset();
        }
        if (locationManager != null && deviceLocationListener != null) {
            // Without permission it returns here, before isDeterminingLocation and status are
            // reset.
            if (!checkLocationPermission()) return;
            init();
            locationManager.removeUpdates(deviceLocationListener);
            deviceLocationListener.reset();
        }
        isDeterminingLocation = false;
        status = STATUS_IDLE;
    }

    public void onGetNewLocation(Location location) {

        // Null fixes, such as a missing last-known fused location, are dropped, as are fixes
        // arriving while idle.
        if (location == null) return;

        if (status == STATUS_SINGLE) {
            // Any fix ends the determining phase, even one that loses the comparison below.
            isDeterminingLocation = false;
            isNewLocation = true;
            if (isBetterLocation(location, lastBestLocation)) {
                lastBestLocation = location;
                map.setCurrentLocationValue(new MapLocation(location.getLongitude(), location.getLatitude()), location);
            }
        } else if (status == STATUS_UPDATE) {
            // Update mode forwards every fix unfiltered. MapLocation takes longitude first.
            lastBestLocation = location;
            map.setCurrentLocationValue(new MapLocation(location.getLongitude(), location.getLatitude()), location);
        }
    }
    public short getStatus() {
        return status;
    }
    public Context getContext() {
        return context;
    }

    // check if the new location is better.
    public static boolean isBetterLocation(Location location, Location currentBestLocation) {
        // A new location is always better than no location
        if (currentBestLocation == null) {
            return true;
        }

        // check whether the new location fix is newer or older
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        // Exactly two minutes newer already counts as significant, but older must exceed two
        // minutes. For example, a delta of 120000 ms returns true, while -120000 falls through to
        // the accuracy checks.
        boolean isSignificantlyNewer = timeDelta >= TWO_MINUTES;
        boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
        boolean isNewer = timeDelta > 0;
        // If it's been more than two minutes since the current location, use the new location
        // because the user has likely moved
        if (isSignificantlyNewer) {
            return true;
            // If the new location is more than two minutes older, it must be worse
        } else if (isSignificantlyOlder) {
            return false;
        }

        // check whether the new location fix is more or less accurate
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;
        // check if the old and new location are from the same provider
        boolean isFromSameProvider =
                isSameProvider(location.getProvider(), currentBestLocation.getProvider());

        // determine location quality using a combination of timeliness and accuracy
        if (isMoreAccurate) {
            // Take a current fix at 10 m and a new fix 30 s later at 150 m: the delta is 140, less
            // accurate but not by over 200. The new fix is accepted only if both came from the
            // same provider.
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return true;
        }
        return false;

    }

    /**
     * Checks whether two providers are the same.
     */
    private static boolean isSameProvider(String provider1, String provider2) {
        // Two null providers count as the same; a single null does not.
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }
}
