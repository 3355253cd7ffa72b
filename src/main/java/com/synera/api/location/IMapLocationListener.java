/*
 * Supplies a MapLocation on request through one getter.
 */
package com.synera.api.location;

import com.synera.api.type.MapLocation;

public interface IMapLocationListener {
    MapLocation getMapLocation();
}
