/*
 * Keeps one marker's state: where it sits, where its icon comes from, how the icon is placed and
 * scaled, the zoom levels it shows at, and its popup. Each constructor gives one icon source: a
 * resource drawn into a bitmap, a URL kept with no icon yet, or a ready bitmap. The
 * package-private fields are shared with the rest of the package. iconChanged and iconLoading are
 * volatile, so a write on one thread is seen by reads on another.
 */
package com.synera.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.synera.api.type.MapLocation;

/**
 * A marker at a location, with an icon from a drawable resource, a URL (loaded by the map when
 * the pin is first shown) or a Bitmap. The offset moves the icon by fractions of its size, y
 * downward: (0, -0.5) puts the icon's bottom on the location. The pin shows only at zoom levels
 * from minZoom to maxZoom.
 */
public class Pin {
    private MapLocation location;
    private Bitmap icon;
    private String url;
    /**
     * The offset constructors replace this default with the caller's PointF and keep that object
     * itself, as setOffset does, so later changes to it move the icon.
     */
    private PointF offset = new PointF(0f, 0f);
    private String tag;
    private Object data;
    private int weight;
    /**
     * Both bounds are inclusive in isVisibleAt, so by default the pin shows from zoom 0 through
     * 20.
     */
    private int minZoom = 0;
    private int maxZoom = 20;
    private IPinListener listener;
    private float scale = 1.0f;
    private float opacity = 1.0f;
    private Popup popup;
    private boolean showPopup;

    int textureId;
    boolean tagPin;
    /**
     * It starts true, so a new pin counts as changed before it is first shown. Of the setters,
     * only setIcon raises it again.
     */
    volatile boolean iconChanged = true;
    volatile boolean iconLoading;

    public Pin(MapLocation location, Context context, int resourceId) {
        this(location, context, resourceId, new PointF(0f, 0f));
    }

    public Pin(MapLocation location, Context context, int resourceId, PointF offset) {
        this.location = location;
        this.offset = offset;
        // With a null context, neither an icon nor a URL is set, so the pin has no icon source.
        if (context != null) {
            this.icon = drawableToBitmap(context.getDrawable(resourceId));
        }
    }

    public Pin(MapLocation location, String url) {
        this(location, url, new PointF(0f, 0f));
    }

    public Pin(MapLocation location, String url, PointF offset) {
        this.location = location;
        this.url = url;
        this.offset = offset;
    }

    /**
     * The offset stays at its (0, 0) default.
     */
    public Pin(MapLocation location, Bitmap icon) {
        this.location = location;
        this.icon = icon;
    }

    private static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) return null;
        // A BitmapDrawable hands back its own bitmap rather than a copy. Any other drawable is
        // painted into a new ARGB_8888 bitmap.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size reports -1. The floor of 1 gives such a drawable a 1x1
        // bitmap, because createBitmap rejects sizes below 1.
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A drawable paints inside its bounds, so the bounds are set to the whole bitmap before
        // drawing.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * A negated range (for instance 0..-15) hides the pin at every level.
     */
    boolean isVisibleAt(int zoom) {
        // For example, with minZoom 5 and maxZoom 12, zoom 4 and 13 give false, while 5 and 12
        // give true.
        return zoom >= minZoom && zoom <= maxZoom;
    }

    public MapLocation getLocation() {
        return location;
    }

    public void setLocation(MapLocation location) {
        this.location = location;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
        this.iconChanged = true;
    }

    public String getURL() {
        return url;
    }

    public PointF getOffset() {
        return offset;
    }

    public void setOffset(PointF offset) {
        this.offset = offset;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getMinZoom() {
        return minZoom;
    }

    public void setMinZoom(int minZoom) {
        this.minZoom = minZoom;
    }

    public int getMaxZoom() {
        return maxZoom;
    }

    public void setMaxZoom(int maxZoom) {
        this.maxZoom = maxZoom;
    }

    IPinListener getListener() {
        return listener;
    }

    public void setListener(IPinListener listener) {
        this.listener = listener;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    Popup getPopup() {
        return popup;
    }

    public void setPopup(Popup popup) {
        this.popup = popup;
    }

    boolean isShowPopup() {
        return showPopup;
    }

    public void setShowPopup(boolean showPopup) {
        this.showPopup = showPopup;
    }
}
