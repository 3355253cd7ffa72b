/*
 * Wraps the fused location client so the manager can get either one last-known fix or a stream of
 * updates. The manager sets the mode, and for updates also a request, then calls connect. Fixes
 * come back through onGetNewLocation on the manager, and disconnect plus reset end a session. In
 * single mode fixes are filtered against currentLocation, while in update mode every fix is
 * forwarded.
 */
package com.synera.api.location;

import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.synera.api.logging.LDLog;

import java.util.List;

public class GoogleLocationListener extends LocationCallback {

    private final FusedLocationProviderClient fusedLocationClient;
    private final MapLocationManager mlm;
    /**
     * Best fix seen in single mode. It is null until the first fix, so the first one always passes
     * the filter.
     */
    private Location currentLocation;
    private LocationRequest locationRequest;
    private short mode = MapLocationManager.MODE_SINGLE;


    public GoogleLocationListener(MapLocationManager mlm) {
        this.mlm = mlm;
        this.fusedLocationClient = LocationServices.getFusedLocationProviderClient(mlm.getContext());
    }

    public void setLocationRequest(LocationRequest request) {
        this.locationRequest = request;
    }

    /**
     * Reads mode and locationRequest at call time, so setMode and, for updates, setLocationRequest
     * must come first. Update mode with no request does nothing.
     */
    public void connect() {
        if (mode == MapLocationManager.MODE_SINGLE) {
            fusedLocationClient.getLastLocation().addOnSuccessListener(location -> {

                // Got last known location. In some rare situations this can be null.
                if (location != null) {
                    LDLog.d("Google play location! " + location.getLatitude() + "," + location.getLongitude() + "," + location.getAccuracy());
                    if (MapLocationManager.isBetterLocation(location, currentLocation)) {
                        currentLocation = location;
                        mlm.onGetNewLocation(location);
                    }
                } else {
                    LDLog.w("Google play location not available.");
                    mlm.onGetNewLocation(null);
                }
            });
        } else if (mode == MapLocationManager.MODE_UPDATE && locationRequest != null) {
            // Results arrive in onLocationResult on the main thread's looper.
            fusedLocationClient.requestLocationUpdates(locationRequest, this, Looper.getMainLooper());
        }
    }

    public void disconnect() {
        fusedLocationClient.removeLocationUpdates(this);
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        List<Location> locationList = locationResult.getLocations();
        // Pass every received location to the manager
        for (Location location : locationList) {
            LDLog.v("Google play update location.");
            mlm.onGetNewLocation(location);
        }
    }

    public void setMode(short mode) {
        this.mode = mode;
    }

    public void reset() {
        this.currentLocation = null;
    }
}
