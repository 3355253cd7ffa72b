package com.synera.api;

/**
 * Tile grid extents of a projection: the left edge, the top edge and the side of the whole grid,
 * in the projection's units.
 */
public abstract class Projections {
    /**
     * Grid extents in metres for EPSG3857 and degrees for EPSG4326; normSize is twice maxY, e.g. 2
     * × 20037508.342789244 = 40075016.685578488.
     */
    public double minX;
    public double maxY;
    public double normSize;

    public static class EPSG3857 extends Projections {
        public EPSG3857() {
            minX = -20037508.342789244;
            maxY = 20037508.342789244;
            normSize = 40075016.685578488;
        }
    }

    public static class EPSG4326 extends Projections {
        public EPSG4326() {
            minX = -180.0;
            maxY = 90.0;
            normSize = 360.0;
        }
    }
}
