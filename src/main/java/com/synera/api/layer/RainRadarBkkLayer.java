package com.synera.api.layer;

import android.content.Context;

import com.synera.api.SyneraLayer;

/**
 * Bangkok rain radar from the Synera tile server, layer name "rain_radar".
 */
public class RainRadarBkkLayer extends SyneraLayer {
    public RainRadarBkkLayer(Context context) {
        // Radar tiles are drawn transparent, so the map beneath shows through.
        super(context, "rain_radar", 9, 1, 20);
        setTransparent(true);
    }
}
