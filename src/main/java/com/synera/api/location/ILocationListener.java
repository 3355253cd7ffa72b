/*
 * Receives the current location both as a MapLocation and as a raw fix.
 */
package com.synera.api.location;

import android.location.Location;

import com.synera.api.type.MapLocation;

public interface ILocationListener {
    void onGetCurrentLocation(MapLocation location, Location deviceLocation);
}
