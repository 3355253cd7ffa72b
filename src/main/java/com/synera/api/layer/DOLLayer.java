package com.synera.api.layer;

import android.content.Context;

import com.synera.api.SyneraLayer;

/**
 * Land parcels of the Department of Lands from the Synera tile server, layer name "dol" (Layer
 * asks for "dol_hd" above zoom 17).
 */
public class DOLLayer extends SyneraLayer {
    public DOLLayer(Context context) {
        // The three numbers go to SyneraLayer unexplained; only "dol" is documented here.
        super(context, "dol", 4, 15, 20);
        // Parcel tiles are drawn transparent, so the layers beneath stay visible.
        setTransparent(true);
    }
}
