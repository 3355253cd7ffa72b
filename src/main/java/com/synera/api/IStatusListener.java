package com.synera.api;

import com.synera.api.type.MapLocation;

/**
 * Told after the map moves or zooms; action names the change ("pan", "zoom", "scale", "rotate",
 * "location") and isUserAction says whether a gesture caused it.
 */
public interface IStatusListener {
    /**
     * Runs on the thread that changed the map. One-level steps send "zoom_in" or "zoom_out".
     */
    void onMapStatusUpdated(MapLocation mapLocation, int zoom, float scale, String action, boolean isUserAction);
}
