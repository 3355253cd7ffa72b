package com.synera.api.type;

/**
 * A geographic position in degrees, longitude first.
 */
public class MapLocation {
    public double lon;
    public double lat;

    public MapLocation(double lon, double lat) {
        this.lon = lon;
        this.lat = lat;
    }

    @Override
    public String toString() {
        // Prints latitude first, the reverse of the constructor's order.
        return lat + "," + lon;
    }
}
