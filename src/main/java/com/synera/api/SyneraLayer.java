package com.synera.api;

import android.content.Context;

/**
 * this class will create an instance of tile grid layer for normal map which supported in synera map.
 *
 */
public class SyneraLayer extends Layer {

	/**
	 * Uses the fixed img.php tile URL with no locale and locale autodetection off.
	 */
	public SyneraLayer(Context context, String name, int layerIndex, int minZoom, int maxZoom) {
		this(context, name, layerIndex, minZoom, maxZoom, false);
	}
	/**
	 * Type code 0 and the fixed tile URL are shared by both constructors; only the last argument
	 * differs.
	 */
	public SyneraLayer(Context context, String name, int layerIndex, int minZoom, int maxZoom,
					   boolean localeAutodetect) {
		super(context, name, 0, layerIndex, "https://ms.synera.com/mmmap/img.php", minZoom, maxZoom, null, localeAutodetect);
	}
	public SyneraLayer(Context context, String name, int layerIndex, int minZoom, int maxZoom,
					   String localeOverrider) {
		super(context, name, 0, layerIndex, "https://ms.synera.com/mmmap/img.php", minZoom, maxZoom, localeOverrider, false);
	}

}
