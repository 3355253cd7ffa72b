package com.synera.api.layer;

import android.content.Context;

import com.synera.api.SyneraLayer;

/**
 * Thaichote satellite imagery from the Synera tile server, layer name "thaichote".
 */
public class ThaichoteLayer extends SyneraLayer {
    public ThaichoteLayer(Context context) {
        // Left opaque, unlike DOLLayer and RainRadarBkkLayer.
        super(context, "thaichote", 1, 1, 20);
    }
}
