package com.synera.api;

/**
 * Library-wide defaults, read when a map is created.
 */
public class Settings {
    /**
     * These are mutable statics, so a change reaches only the maps created after it.
     */
    public static int DEFAULT_ZOOM_LEVEL = 10;
    public static double DEFAULT_COORDINATE_LONGITUDE = 100.5018;
    public static double DEFAULT_COORDINATE_LATITUDE = 13.7563;
    /**
     * Most pins drawn in one frame; the ones with the highest weight are kept.
     */
    public static int DEFAULT_FAST_PIN_LIMIT = 300;
    /**
     * Locale of the map's own Synera layers ("en" adds the "-en" suffix); null leaves their names
     * as they are.
     */
    public static String DEFAULT_LOCALE = null;
    /**
     * Size factor for pin icons and popups on screen.
     */
    public static float DEFAULT_DENSITY_RATIO = 1.0f;
}
