package com.synera.api;

/**
 * Animated zoom steps, run by the map view.
 */
public interface ZoomControlListener {
    boolean zoomIn();

    boolean zoomOut();

    /**
     * Here zoom is an absolute level; zoomIn and zoomOut take no level.
     */
    boolean setZoom(int zoom, IZoomListener zoomListener);
}
