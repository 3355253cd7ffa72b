package com.synera.api;

import android.content.Context;

/**
 * this class will create an instance of tile grid layer for normal map which supported in synera map.
 *
 */
public class SyneraBoxLayer extends Layer {

	/**
	 * Delegates with no locale and locale autodetection off.
	 */
	public SyneraBoxLayer(Context context, String urlLayer, String name, int layerIndex, int minZoom, int maxZoom) {
		this(context, urlLayer, name, layerIndex, minZoom, maxZoom, false);
	}
	/**
	 * The type code 6 is passed to Layer for every box layer; a locale and its autodetection
	 * exclude each other here.
	 */
	public SyneraBoxLayer(Context context, String urlLayer, String name, int layerIndex, int minZoom, int maxZoom,
						  String localeOverrider) {
		super(context, name, 6, layerIndex, urlLayer, minZoom, maxZoom, localeOverrider, false);
	}
	public SyneraBoxLayer(Context context, String urlLayer, String name, int layerIndex, int minZoom, int maxZoom,
						  boolean localeAutodetect) {
		super(context, name, 6, layerIndex, urlLayer, minZoom, maxZoom, null, localeAutodetect);
	}

}
