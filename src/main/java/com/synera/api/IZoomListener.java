/*
 * Map calls preZoom before and postZoom after each level change.
 */
package com.synera.api;

public interface IZoomListener {
    void onScale(float scale);

    void preZoom(int zoom);

    void postZoom(int zoom);

    void finishZoomAnimation(int zoom);
}
