package com.synera.api;

import android.os.Bundle;

import com.synera.api.type.MapLocation;

/**
 * Taps on the map away from pins. The long-click Bundle holds the doubles
 * {@link #LONGCLICK_BUNDLE_LAT} and {@link #LONGCLICK_BUNDLE_LON}.
 */
public interface IClickListener {
    String LONGCLICK_BUNDLE_LAT = "longclick_bundle_lat";
    String LONGCLICK_BUNDLE_LON = "longclick_bundle_lon";

    /**
     * Called only when no pin is under the tap. tolerance is the pixel slack Map adds around pins,
     * 10.
     */
    void onClick(MapLocation location, int tolerance);

    void onDoubleClick(MapLocation location, int tolerance);

    void onLongClick(Bundle bundle);
}
