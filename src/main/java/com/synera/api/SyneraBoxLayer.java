package com.synera.api;

import android.content.Context;

/**
 * this class will create an instance of tile grid layer for normal map which supported in synera map.
 *
 */
public class SyneraBoxLayer extends Layer {

	/**
	 * Delegates with zoomOutLimited false and no URL replace pattern.
	 */
	public SyneraBoxLayer(Context context, String urlLayer, String name, int layerIndex, int minZoom, int maxZoom) {
		this(context, urlLayer, name, layerIndex, minZoom, maxZoom, false);
	}
	/**
	 * The type code 6 is passed to Layer for every box layer; the pattern and the zoom-out limit
	 * exclude each other here.
	 */
	public SyneraBoxLayer(Context context, String urlLayer, String name, int layerIndex, int minZoom, int maxZoom,
						  String urlReplacePattern) {
		super(context, name, 6, layerIndex, urlLayer, minZoom, maxZoom, urlReplacePattern, false);
	}
	public SyneraBoxLayer(Context context, String urlLayer, String name, int layerIndex, int minZoom, int maxZoom,
						  boolean zoomOutLimited) {
		super(context, name, 6, layerIndex, urlLayer, minZoom, maxZoom, null, zoomOutLimited);
	}

}
