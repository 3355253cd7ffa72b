package com.synera.api;

/**
 * Told once the map behind a map view exists and its key check has finished.
 */
public interface IMapListener {
    void onMapCreated(Map map);
}
