/*
 * Keeps the map's position, zoom, rotation and tilt, and draws them with OpenGL ES 2. Each draw
 * call runs on the GL thread: it works out the visible tiles, draws the base layer, the other
 * layers, the lines and the pins from cached textures, and starts loads for anything missing.
 * Tiles, pin icons, overlays and tag places are fetched on two four-thread pools and come back
 * through the LRU tile cache or the main thread; each finished load asks for one more frame.
 * Paired position fields are written under the object's lock, so a frame reads one consistent
 * snapshot. Gesture methods change state, notify the status listener and request a frame.
 */
package com.synera.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.location.Location;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.MotionEvent;
import android.widget.Toast;

import com.synera.api.key.Checker;
import com.synera.api.location.ILocationListener;
import com.synera.api.location.MapLocationManager;
import com.synera.api.logging.LDLog;
import com.synera.api.type.MapLocation;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The map state and the engine behind a map view.
 *
 * Map units: the world is a square of 2^28 units centred on longitude 0, latitude 0 (web
 * Mercator), y upward, so one unit is one pixel at zoom 20 with 256-pixel tiles. The scale is
 * pixels per unit: zoomLevelToScale(z) = 2^(z - 20) at the base of each level. The translate is
 * the negated map point shown at the centre of the view. Tiles are numbered x + y * 2^z with y
 * counted from the top.
 */
public class Map {

    public static final float MAX_TILT = 60f;
    public static boolean IS_HANDLE_REQUEST_PERMISSIONS = false;
    public static boolean IS_SHOW_TOAST_WHEN_LAYER_ERROR = false;

    public enum OVERLAYS { EVENT, CAMERA }

    static final String SYNERA_TILE_URL = "https://ms.synera.com/mmmap/img.php";
    static final String TAG_URL = "https://ms.synera.com/mmmap/tag.php";
    static final String EVENT_OVERLAY_URL = "https://event.mapservice.example/feed/json";
    static final String CAMERA_OVERLAY_URL = "https://traffic.mapservice.example/camera.json";
    static final String EVENT_ICON_URL = "https://event.synera.com/sites/default/files/icons_";

    /**
     * Half the world width in map units: 256 × 2^19 = 2^27 = 134,217,728. Longitude ±180 maps to
     * ±2^27, and the whole world spans 2^28 units.
     */
    static final double WORLD_HALF = 256.0 * (1 << 19);
    private static final int MIN_ZOOM = 1;
    private static final int MAX_ZOOM = 20;
    /**
     * Pixels added on every side of a pin's icon when hit-testing; click listeners also receive
     * this value as the tolerance.
     */
    private static final int CLICK_TOLERANCE = 10;
    /**
     * A tile whose load failed is not tried again until 10 seconds after that failure.
     */
    private static final long TILE_RETRY_MSEC = 10000;
    private static final long TILE_FADE_MSEC = 300;

    /**
     * Upload states of a tile's texture: no bitmap yet, a bitmap waiting to go to the GPU at the
     * next frame, or a texture that is current.
     */
    static final short TEXTURE_EMPTY = -1;
    static final short TEXTURE_NEEDS_UPLOAD = 0;
    static final short TEXTURE_UPLOADED = 1;

    /**
     * These fields are read by the GL thread and written by gesture, animation and caller threads.
     * volatile makes each single write visible, and pairs such as the x and y translate are
     * written under this object's lock.
     */
    public volatile float xTranslate;
    public volatile float yTranslate;
    public volatile float scale;
    public volatile int zoomLevel;
    public volatile float rotate;
    public volatile float tilt;
    public volatile short mode;
    public float zoomStep = 400f;

    public volatile boolean enableTouch = true;
    public volatile boolean canTilt;
    public volatile boolean canRotate = true;
    public volatile boolean canRotateCamera;
    public volatile boolean isZooming;
    public volatile boolean ignoreTouch;
    public volatile boolean disableTouchWhenMoving;
    public volatile boolean autoZoom;
    public volatile MapLocation dragStart;

    public final Semaphore semaphoreManualRender = new Semaphore(1);
    final ISetRenderMode renderModeListener;
    private final ZoomControlListener zoomControlListener;

    private final Context context;
    private final MapLocationManager locationManager;
    /**
     * Results from the pools are posted here, so pins, loader listeners and toasts are touched on
     * the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient httpClient = new OkHttpClient();
    /**
     * Tile loads get their own pool, separate from the network pool, so slow overlay, tag or icon
     * requests do not hold tiles back.
     */
    private final ExecutorService tileExecutor = Executors.newFixedThreadPool(4, daemonThreads("map-tile"));
    private final ExecutorService netExecutor = Executors.newFixedThreadPool(4, daemonThreads("map-net"));
    private final File cacheDir;

    private IMapListener mapListener;
    private IZoomListener zoomListener;
    private IStatusListener statusListener;
    private IPinListener tagListener;
    private IClickListener clickListener;
    /**
     * Copy-on-write, so a listener can register while listeners are being notified without
     * breaking the loop.
     */
    private final List<ILocationListener> locationListeners = new CopyOnWriteArrayList<>();

    private int mapWidth;
    private int mapHeight;
    private float offsetX;
    private float offsetY;
    private int zoomBarMode;
    private boolean drawerChild;
    private boolean neverAllowParentInterceptTouchEvent;
    private boolean doTileAnimation;
    private boolean drawScaleBar;
    private boolean scaleBarAlignLeft = true;
    private float scaleBarMarginRatio = 0.03f;
    private boolean drawCrossSign;
    private float tagOpacity = 1.0f;
    private boolean alwaysRenderLayerBeforeBase = true;
    /**
     * Set after the first toast and not reset anywhere in this class, so a map shows at most one
     * layer-error toast.
     */
    private boolean layerErrorShown;

    /**
     * The running camera animation thread, if any; each animated setLocation replaces it.
     */
    private volatile MapAnimation animation;
    private volatile MapLocation currentLocation;

    /**
     * Drawn before every other layer. Unless alwaysRenderLayerBeforeBase is set, its missing tiles
     * hold back the other layers. It may be null.
     */
    private volatile Layer base;
    /**
     * Layers and lines are kept sorted by ascending weight, so heavier ones draw later, on top.
     * Copy-on-write lets the GL thread iterate these lists while other threads add or remove
     * entries.
     */
    private final CopyOnWriteArrayList<Layer> layers = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<Line> lines = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<Pin> pins = new CopyOnWriteArrayList<>();
    /**
     * The pins currently shown for each overlay; each load replaces the whole set.
     */
    private final java.util.Map<OVERLAYS, List<Pin>> overlayPins = new ConcurrentHashMap<>();
    /**
     * A counter per overlay, bumped by every load and every unload. A load's result is applied
     * only if the counter still holds the value that load got when it started.
     */
    private final java.util.Map<OVERLAYS, Integer> overlayGeneration = new ConcurrentHashMap<>();
    /**
     * Tag sources by name: entries in tags fetch places and show them as pins, while entries in
     * customTags hand each tile's response to a callback.
     */
    private final java.util.Map<String, TagSource> tags = new ConcurrentHashMap<>();
    private final java.util.Map<String, TagSource> customTags = new ConcurrentHashMap<>();

    /**
     * Texture ids freed by cache eviction or pin removal, on any thread. GL objects can only be
     * deleted on the thread that holds the GL context, so draw deletes these at the start of the
     * next frame.
     */
    private final List<Integer> texturesToDelete = Collections.synchronizedList(new ArrayList<Integer>());
    /**
     * Holds up to 300 layer tiles keyed by layerName/zoom/tileNumber. An evicted or removed entry
     * queues its texture for deletion; for example, putting a 301st tile evicts the least recently
     * used one.
     */
    private final LruCache<String, Tile.EachLayerOfTile> tileCache = new LruCache<String, Tile.EachLayerOfTile>(300) {
        @Override
        protected void entryRemoved(boolean evicted, String key, Tile.EachLayerOfTile oldValue, Tile.EachLayerOfTile newValue) {
            if (oldValue.textureId != 0) {
                texturesToDelete.add(oldValue.textureId);
            }
        }
    };
    /**
     * Number of tile and pin-icon loads in flight; isNoAnimation reports activity while it is
     * above zero.
     */
    private final AtomicInteger pendingLoads = new AtomicInteger();
    /**
     * Set during a frame while a tile is still awaited or fading, so isNoAnimation keeps frames
     * coming. Each draw clears it at the start.
     */
    private volatile boolean frameIncomplete;

    /**
     * The last bar length and the scale it was computed for; the starting value of −1 forces the
     * first computation.
     */
    private float scaleBarLengthPx;
    private float scaleBarForScale = -1;

    /**
     * GL handles are created lazily by initGl on the first draw, so they belong to the GL thread's
     * context.
     */
    private boolean glReady;
    private int program;
    private int aPosition;
    private int aTexCoord;
    private int uMvp;
    private int uColor;
    private int uAlpha;
    private int uUseTexture;
    private FloatBuffer vertexBuffer;
    /**
     * Shared by every camera pin of every map; cameraIcon() builds it once.
     */
    private static Bitmap cameraIcon;

    /**
     * Clamps the starting zoom to 1..20 (25 becomes 20, 0 becomes 1) and sets the scale to that
     * level's base. Tiles are cached on disk under the app cache directory, and a default base
     * layer is installed.
     */
    public Map(Context context, int zoomLevel, ISetRenderMode renderModeListener, ZoomControlListener zoomControlListener) {
        this.context = context;
        this.renderModeListener = renderModeListener;
        this.zoomControlListener = zoomControlListener;
        this.zoomLevel = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomLevel));
        this.scale = zoomLevelToScale(this.zoomLevel);
        this.locationManager = new MapLocationManager(context, this);
        this.cacheDir = new File(context.getCacheDir(), "synera_map_tiles");
        this.cacheDir.mkdirs();
        this.base = new Layer(context, "normal", Layer.LAYER_TYPE_SYNERA, 0, SYNERA_TILE_URL, MIN_ZOOM, MAX_ZOOM, Settings.DEFAULT_LOCALE);
    }

    /**
     * Pool threads are daemon threads carrying the given name, so they do not keep the runtime
     * alive.
     */
    private static java.util.concurrent.ThreadFactory daemonThreads(final String name) {
        return r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        };
    }

    // ---- coordinates ----

    static double lonToWorldX(double lon) {
        // Linear in longitude: 90° gives 0.5 × 2^27 = 67,108,864 units.
        return lon / 180.0 * WORLD_HALF;
    }

    static double latToWorldY(double lat) {
        // Latitude is clamped to ±85.05112878°, where the Mercator formula reaches exactly
        // ±WORLD_HALF, so y stays inside the world. The pole itself would give an infinite y.
        double r = Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, lat)));
        return Math.log(Math.tan(Math.PI / 4 + r / 2)) / Math.PI * WORLD_HALF;
    }

    static MapLocation worldToLocation(double x, double y) {
        // Inverse of latToWorldY: lat = 2·atan(e^(π·y/WORLD_HALF)) − 90°, so y = 0 gives 0° and y
        // = WORLD_HALF gives about 85.05°. MapLocation takes longitude first.
        double lat = Math.toDegrees(2 * Math.atan(Math.exp(y / WORLD_HALF * Math.PI)) - Math.PI / 2);
        return new MapLocation(x / WORLD_HALF * 180.0, lat);
    }

    public static PointF mapLocationToTranslate(MapLocation location) {
        // The translate is the negated map point, so longitude 90° gives an x translate of
        // −67,108,864.
        return new PointF((float) -lonToWorldX(location.lon), (float) -latToWorldY(location.lat));
    }

    /**
     * For example, zoom 18 gives 2^-2 = 0.25 pixels per unit, so a 256-pixel tile covers 1024
     * units, which matches tileSize(18).
     */
    public static float zoomLevelToScale(int zoomLevel) {
        return (float) Math.pow(2, zoomLevel - 20);
    }

    /**
     * Map units per tile side: zoom 20 gives 256, and zoom 1 gives 2^27, half the world.
     */
    static double tileSize(int zoom) {
        return 256.0 * Math.pow(2, 20 - zoom);
    }

    /**
     * Top-left corner of a tile.
     */
    public static MapLocation tileNumberToLocation(long tile, int zoom) {
        long[] xy = MapUtils.tileNumberToXy(zoom, tile);
        return tileCorner(xy[0], xy[1], zoom);
    }

    /**
     * Bottom-right corner of a tile, the top-left corner of the next tile on the diagonal.
     */
    public static MapLocation tileNumberToNextLocation(long tile, int zoom) {
        long[] xy = MapUtils.tileNumberToXy(zoom, tile);
        return tileCorner(xy[0] + 1, xy[1] + 1, zoom);
    }

    private static MapLocation tileCorner(long x, long y, int zoom) {
        double size = tileSize(zoom);
        // Column x starts x·size units east of the west edge. Rows count down from the top, so row
        // y's top edge is WORLD_HALF − y·size. For example, at zoom 1 tile (0, 0) has its corner
        // at (−2^27, 2^27), which is longitude −180° and latitude about 85.05°.
        return worldToLocation(x * size - WORLD_HALF, WORLD_HALF - y * size);
    }

    private MapLocation screenToLocation(float sx, float sy) {
        // View pixels are measured from the top-left with y pointing down, while map y points up.
        // The code subtracts the view centre, flips y, divides by the scale and adds the centre
        // point, so a tap at the view centre gives getLocation().
        return worldToLocation(-xTranslate + (sx - offsetX) / scale, -yTranslate + (offsetY - sy) / scale);
    }

    // ---- listeners and settings ----

    public void setListener(IMapListener listener) {
        this.mapListener = listener;
    }

    public void setZoomListener(IZoomListener listener) {
        this.zoomListener = listener;
    }

    public void addLocationListener(ILocationListener listener) {
        // Null and listeners already registered are ignored.
        if (listener != null && !locationListeners.contains(listener)) {
            locationListeners.add(listener);
        }
    }

    public void setStatusListener(IStatusListener listener) {
        this.statusListener = listener;
    }

    public void setTagListener(IPinListener listener) {
        this.tagListener = listener;
    }

    public void setClickListener(IClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Bit 1: zoom about the centre and pin the centre under gestures. Bit 2: follow the device
     * location with continuous updates.
     */
    public void setMode(short mode) {
        this.mode = mode;
        // Every call either starts or cancels device location updates, so a mode without bit value
        // 2 cancels them.
        if ((mode & 2) != 0) {
            locationManager.getUpdateLocation();
        } else {
            locationManager.cancelGetCurrentLocation(true);
        }
        requestRenderOnce("set mode");
    }

    public short getMode() {
        return mode;
    }

    public int getZoomBarMode() {
        return zoomBarMode;
    }

    public void setZoomBarMode(int zoomBarMode) {
        this.zoomBarMode = zoomBarMode;
    }

    public boolean isDrawerChild() {
        return drawerChild;
    }

    public void setDrawerChild(boolean drawerChild) {
        this.drawerChild = drawerChild;
    }

    public boolean isNeverAllowParentInterceptTouchEvent() {
        return neverAllowParentInterceptTouchEvent;
    }

    public void setNeverAllowParentInterceptTouchEvent(boolean never) {
        this.neverAllowParentInterceptTouchEvent = never;
    }

    /**
     * New tiles fade in over 300 ms.
     */
    public void setDoTileAnimation(boolean doTileAnimation) {
        this.doTileAnimation = doTileAnimation;
    }

    public boolean isCanRotate() {
        return canRotate;
    }

    public void setCanRotate(boolean canRotate) {
        this.canRotate = canRotate;
    }

    public boolean isCanRotateCamera() {
        return canRotateCamera;
    }

    public float getRotate() {
        return rotate;
    }

    public boolean isIgnoreTouch() {
        return ignoreTouch;
    }

    public void setDrawScaleBar(boolean drawScaleBar) {
        this.drawScaleBar = drawScaleBar;
        requestRenderOnce("scale bar");
    }

    /**
     * marginRatio is the bar's distance from the view edges as a share of the view size.
     */
    public void setDrawScaleBar(boolean drawScaleBar, boolean alignLeft, float marginRatio) {
        this.scaleBarAlignLeft = alignLeft;
        this.scaleBarMarginRatio = marginRatio;
        setDrawScaleBar(drawScaleBar);
    }

    public void setDrawCrossSign(boolean drawCrossSign) {
        this.drawCrossSign = drawCrossSign;
        requestRenderOnce("cross sign");
    }

    /**
     * Opacity of tag pins, the ones added and those to come.
     */
    public void setTagOpacity(float opacity) {
        this.tagOpacity = opacity;
        for (Pin pin : pins) {
            if (pin.tagPin) pin.setOpacity(opacity);
        }
        requestRenderOnce("tag opacity");
    }

    public boolean isalwaysRenderLayerBeforeBase() {
        return alwaysRenderLayerBeforeBase;
    }

    /**
     * With true, layers above the base draw even while base tiles are still missing.
     */
    public void setalwaysRenderLayerBeforeBase(boolean value) {
        this.alwaysRenderLayerBeforeBase = value;
    }

    public int getMapWidth() {
        return mapWidth;
    }

    public void setMapWidth(int mapWidth) {
        this.mapWidth = mapWidth;
    }

    public int getMapHeight() {
        return mapHeight;
    }

    public void setMapHeight(int mapHeight) {
        this.mapHeight = mapHeight;
    }

    /**
     * The view centre, from the map size.
     */
    public void calculateOffset() {
        // The offsets are half the size, so setMapWidth and setMapHeight must be called first.
        // Drawing and hit-testing both measure from this centre.
        offsetX = mapWidth / 2f;
        offsetY = mapHeight / 2f;
    }

    /**
     * Length of the scale bar: the largest 1, 2 or 5 times a power of ten of metres that fits a
     * quarter of the view width at the centre's latitude. Without force, an unchanged scale keeps
     * the last result.
     */
    public void calculateScaleBarDimension(boolean force) {
        float s = scale;
        // Skips the work when the scale equals the last one used; the first call always runs
        // because scaleBarForScale starts at −1.
        if (!force && s == scaleBarForScale) return;
        scaleBarForScale = s;
        // Metres per pixel: the equator's length in metres spread over the 2^28-unit world, shrunk
        // by cos(latitude), then divided by pixels per unit. At the equator at zoom 20 (scale 1)
        // this gives about 0.149 m/px.
        double metersPerPixel = 40075016.686 * Math.cos(Math.toRadians(getLocation().lat)) / (2 * WORLD_HALF) / s;
        // A quarter of the view width is the most the bar may cover. A width of zero makes this 0,
        // and then no bar is drawn.
        double maxMeters = metersPerPixel * mapWidth * 0.25;
        if (maxMeters <= 0) {
            scaleBarLengthPx = 0;
            return;
        }
        // Example: a view 1080 px wide at about 0.149 m/px allows 40.3 m. pow is then 10; 50 m
        // does not fit but 20 m does, so the bar shows 20 m, about 134 px.
        double pow = Math.pow(10, Math.floor(Math.log10(maxMeters)));
        double nice = pow;
        if (pow * 5 <= maxMeters) nice = pow * 5;
        else if (pow * 2 <= maxMeters) nice = pow * 2;
        scaleBarLengthPx = (float) (nice / metersPerPixel);
    }

    // ---- position, zoom, rotation ----

    public MapLocation getLocation() {
        // Locking pairs this read with the locked writes of pan and setLocation, so x and y come
        // from the same position.
        synchronized (this) {
            return worldToLocation(-xTranslate, -yTranslate);
        }
    }

    public void setLocation(MapLocation location) {
        setLocation(location, false, false);
    }

    public void setLocation(MapLocation location, boolean animate) {
        setLocation(location, animate, false);
    }

    public void setLocation(MapLocation location, boolean animate, boolean isUserAction) {
        PointF target = mapLocationToTranslate(location);
        // Any running animation is stopped first so it cannot overwrite the new position.
        cancelAnimation();
        if (animate) {
            // The animation runs on its own thread. This call returns at once and neither notifies
            // the status listener nor requests a frame itself.
            MapAnimation a = new MapAnimation(this, target, 0f, null);
            animation = a;
            a.start();
        } else {
            synchronized (this) {
                xTranslate = target.x;
                // y is clamped to ±WORLD_HALF. x needs no clamp here because a longitude within
                // ±180° already maps inside the world.
                yTranslate = clampY(target.y);
            }
            notifyStatus("location", isUserAction);
            requestRenderOnce("set location");
        }
    }

    public void setLocationAndZoom(MapLocation location, int zoom) {
        // The zoom is set first, so the status listener's last report, which comes from
        // setLocation, carries both the new level and the new position.
        setZoom(zoom);
        setLocation(location, false, false);
    }

    public void pan(float x, float y, boolean isUserAction) {
        synchronized (this) {
            // x wraps once around the world: 2^27 + 100 becomes −2^27 + 100, so panning past the
            // antimeridian continues from the other side.
            if (x > WORLD_HALF) x -= 2 * WORLD_HALF;
            if (x < -WORLD_HALF) x += 2 * WORLD_HALF;
            xTranslate = x;
            yTranslate = clampY(y);
        }
        notifyStatus("pan", isUserAction);
        requestRenderOnce("pan");
    }

    private static float clampY(float y) {
        return (float) Math.max(-WORLD_HALF, Math.min(WORLD_HALF, y));
    }

    /**
     * Moves the drag target to the point whose translate is (x, y).
     */
    public void drag(float x, float y) {
        dragStart = worldToLocation(-x, -y);
        requestRenderOnce("drag");
    }

    /**
     * No pin of this library can be dragged, so a touch never starts a drag.
     */
    public boolean isTouchDragTarget(MotionEvent event) {
        dragStart = null;
        return false;
    }

    /**
     * Changes only the scale and leaves zoomLevel as it is, so tiles still come from the current
     * level and are drawn magnified or shrunk to the new scale.
     */
    public void scale(float scale) {
        this.scale = scale;
        if (zoomListener != null) zoomListener.onScale(scale);
        notifyStatus("zoom", false);
        requestRenderOnce("scale");
    }

    public int getZoom() {
        return zoomLevel;
    }

    public void setZoom(int zoom) {
        // Out-of-range levels are clamped (0 becomes 1, 21 becomes 20), and the scale snaps to the
        // level's base, replacing any scale set through scale().
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        // preZoom is told before the level and scale change, and postZoom after.
        if (zoomListener != null) zoomListener.preZoom(zoom);
        synchronized (this) {
            zoomLevel = zoom;
            scale = zoomLevelToScale(zoom);
        }
        if (zoomListener != null) zoomListener.postZoom(zoom);
        notifyStatus("zoom", false);
        requestRenderOnce("set zoom");
    }

    public boolean canZoomIn() {
        return zoomLevel < MAX_ZOOM;
    }

    public boolean canZoomOut() {
        return zoomLevel > MIN_ZOOM;
    }

    /**
     * One level in; with resetScale the scale moves to the new level's base, otherwise the caller
     * sets it.
     */
    public boolean _zoomIn(boolean resetScale) {
        if (!canZoomIn()) return false;
        changeLevel(zoomLevel + 1, resetScale, "zoom_in");
        return true;
    }

    public boolean _zoomOut(boolean resetScale) {
        if (!canZoomOut()) return false;
        changeLevel(zoomLevel - 1, resetScale, "zoom_out");
        return true;
    }

    /**
     * Unlike setZoom, this does not clamp the level; its callers check canZoomIn or canZoomOut
     * first.
     */
    private void changeLevel(int level, boolean resetScale, String action) {
        if (zoomListener != null) zoomListener.preZoom(level);
        synchronized (this) {
            zoomLevel = level;
            if (resetScale) scale = zoomLevelToScale(level);
        }
        if (zoomListener != null) zoomListener.postZoom(level);
        notifyStatus(action, false);
        requestRenderOnce(action);
    }

    /**
     * With animate the view animates the step and calls zoomIn(false) at its end; while autoZoom is
     * set (a held zoom button) each finished step starts the next.
     */
    public boolean zoomIn(boolean animate) {
        // Without animation, the step fails and returns false at level 20; with animation, the
        // listener's answer is returned instead.
        if (animate && zoomControlListener != null) {
            return zoomControlListener.zoomIn();
        }
        boolean zoomed = _zoomIn(true);
        if (zoomed && autoZoom && zoomControlListener != null) {
            zoomControlListener.zoomIn();
        }
        return zoomed;
    }

    public boolean zoomOut(boolean animate) {
        if (animate && zoomControlListener != null) {
            return zoomControlListener.zoomOut();
        }
        boolean zoomed = _zoomOut(true);
        if (zoomed && autoZoom && zoomControlListener != null) {
            zoomControlListener.zoomOut();
        }
        return zoomed;
    }

    public void rotate(float angle, boolean isUserAction) {
        this.rotate = angle;
        notifyStatus("rotate", isUserAction);
        requestRenderOnce("rotate");
    }

    public void cancelAnimation() {
        MapAnimation a = animation;
        // MapAnimation is a thread. Interrupting it asks it to stop, and one that has already
        // finished is left alone.
        if (a != null && a.isAlive()) {
            a.interrupt();
        }
    }

    /**
     * True when nothing on the map changes by itself: no animation, no tile or pin on its way, no
     * fading tile.
     */
    public boolean isNoAnimation() {
        MapAnimation a = animation;
        return (a == null || !a.isAlive()) && !isZooming && pendingLoads.get() == 0 && !frameIncomplete;
    }

    private void notifyStatus(String action, boolean isUserAction) {
        // The listener is read once, so a concurrent setStatusListener(null) cannot clear it
        // between the check and the call. The reported location is read under the lock.
        IStatusListener l = statusListener;
        if (l != null) {
            l.onMapStatusUpdated(getLocation(), zoomLevel, scale, action, isUserAction);
        }
    }

    // ---- rendering requests ----

    public void requestContinuously() {
        // Asks for continuous rendering while nothing animates; it does nothing when there is no
        // render-mode interface.
        if (renderModeListener != null) {
            renderModeListener.setRenderModeWhenNoAnimation(GLSurfaceView.RENDERMODE_CONTINUOUSLY, "map request continuously");
        }
    }

    public void requestRenderOnce(String requester) {
        if (renderModeListener != null) {
            renderModeListener.requestRenderOnce(requester);
        }
    }

    // ---- device location ----

    /**
     * Starts a single location request; listeners get the result. False when location is not
     * available or not permitted.
     */
    public boolean getCurrentLocation() {
        return locationManager.getSingleCurrentLocation();
    }

    public void setCurrentLocationValue(MapLocation location, Location deviceLocation) {
        // Stores the device position for later frames, passes it to every registered location
        // listener, then asks for a frame.
        currentLocation = location;
        for (ILocationListener l : locationListeners) {
            l.onGetCurrentLocation(location, deviceLocation);
        }
        requestRenderOnce("current location");
    }

    // ---- clicks ----

    private Pin[] pinsAt(float sx, float sy) {
        // Works in view pixels around the centre with y pointing up, the same frame pinRect
        // returns, so the tap and the icon rectangles compare directly. For example, a tap at
        // (540, 960) in a 1080×1920 view becomes (0, 0).
        float gx = sx - offsetX;
        float gy = offsetY - sy;
        float cx = -xTranslate, cy = -yTranslate, s = scale;
        int z = zoomLevel;
        List<Pin> hits = new ArrayList<>();
        for (Pin pin : pins) {
            // Pins hidden at this zoom, pins without a loaded icon and pins without a location
            // cannot be hit.
            if (!pin.isVisibleAt(z) || pin.getIcon() == null || pin.getLocation() == null) continue;
            float[] r = pinRect(pin, cx, cy, s, 0);
            // The icon rectangle grows by 10 px on each side, so an icon spanning x −20..20 is hit
            // by taps from −30 to 30. r[1] is the icon's top and r[1] − r[3] its bottom.
            if (gx >= r[0] - CLICK_TOLERANCE && gx <= r[0] + r[2] + CLICK_TOLERANCE
                    && gy <= r[1] + CLICK_TOLERANCE && gy >= r[1] - r[3] - CLICK_TOLERANCE) {
                hits.add(pin);
            }
        }
        // Heaviest first, so hits[0] is the pin drawn on top and the one that receives the
        // gesture.
        Collections.sort(hits, (a, b) -> Integer.compare(b.getWeight(), a.getWeight()));
        return hits.toArray(new Pin[0]);
    }

    private IPinListener listenerOf(Pin pin) {
        // A pin's own listener wins. Tag pins without one fall back to the map's tag listener, and
        // other pins get none.
        if (pin.getListener() != null) return pin.getListener();
        return pin.tagPin ? tagListener : null;
    }

    public void clickOnMap(MotionEvent event) {
        Pin[] hits = pinsAt(event.getX(), event.getY());
        if (hits.length > 0) {
            Pin pin = hits[0];
            Popup popup = pin.getPopup();
            if (popup != null) {
                // Unless this popup allows several open at once, every other popup is closed
                // before this one opens.
                if (!popup.allowMultiple) {
                    for (Pin p : pins) p.setShowPopup(false);
                }
                pin.setShowPopup(true);
            }
            IPinListener l = listenerOf(pin);
            if (l != null) l.onPinClick(pin, hits);
            requestRenderOnce("pin click");
            // A pin hit consumes the click; the map click listener hears only taps that miss every
            // pin.
            return;
        }
        if (clickListener != null) {
            clickListener.onClick(screenToLocation(event.getX(), event.getY()), CLICK_TOLERANCE);
        }
    }

    public void longClickOnMap(MotionEvent event) {
        Pin[] hits = pinsAt(event.getX(), event.getY());
        if (hits.length > 0) {
            IPinListener l = listenerOf(hits[0]);
            if (l != null) l.onLongClickPin(hits[0], hits);
            return;
        }
        if (clickListener != null) {
            // Away from pins, the long-press location goes out as a Bundle of two doubles under
            // the interface's keys.
            MapLocation location = screenToLocation(event.getX(), event.getY());
            Bundle bundle = new Bundle();
            bundle.putDouble(IClickListener.LONGCLICK_BUNDLE_LAT, location.lat);
            bundle.putDouble(IClickListener.LONGCLICK_BUNDLE_LON, location.lon);
            clickListener.onLongClick(bundle);
        }
    }

    /**
     * True when a pin listener handled the double click; the view then does not zoom.
     */
    public boolean doubleClickMap(MotionEvent event) {
        Pin[] hits = pinsAt(event.getX(), event.getY());
        if (hits.length > 0) {
            IPinListener l = listenerOf(hits[0]);
            // Gives false when the hit pin has no listener or its listener returns false.
            return l != null && l.onPinDoubleClick(hits[0], hits);
        }
        if (clickListener != null) {
            clickListener.onDoubleClick(screenToLocation(event.getX(), event.getY()), CLICK_TOLERANCE);
        }
        return false;
    }

    // ---- layers, lines, pins ----

    public void setBase(Layer layer) {
        base = layer;
        requestRenderOnce("set base");
    }

    /**
     * A layer with the same name is replaced; layers draw in the order of their weight.
     */
    public void addLayer(Layer layer) {
        if (layer == null) return;
        // Removing by name first keeps layer names unique in the list.
        removeLayer(layer.layerName);
        layers.add(layer);
        // Stable sort by ascending weight: heavier layers draw later, over lighter ones, and
        // layers of equal weight keep the order they were added in.
        layers.sort((a, b) -> Integer.compare(a.weight, b.weight));
        requestRenderOnce("add layer");
    }

    public boolean removeLayer(String layerName) {
        boolean removed = false;
        // The copy-on-write list iterates a snapshot, so removing inside the loop is allowed, and
        // every layer with that name is removed.
        for (Layer l : layers) {
            if (l.layerName.equals(layerName)) {
                layers.remove(l);
                l.cancelLoadUpdatedTile();
                removed = true;
            }
        }
        if (removed) requestRenderOnce("remove layer");
        return removed;
    }

    /**
     * Drops the named layer's tiles; memoryOnly keeps the files in the disk cache.
     */
    public void clearCache(boolean memoryOnly, String layerName) {
        clearMapCache(memoryOnly ? 0 : 1, layerName);
    }

    /**
     * Drops the named layer's tiles from memory and, unless mode is 0, from the disk cache, so
     * they are fetched again.
     */
    public void clearMapCache(int mode, String layerName) {
        // Iterates a copy of the keys, so removals do not disturb the loop. Each removal queues
        // the entry's texture for deletion through entryRemoved.
        for (String key : tileCache.snapshot().keySet()) {
            // Keys are layerName/zoom/number. The trailing slash keeps layer "a" from also
            // matching layer "ab".
            if (key.startsWith(layerName + "/")) {
                tileCache.remove(key);
            }
        }
        if (mode != 0) {
            // Each entry of the cache directory is treated as a folder that may hold a folder
            // named after the layer, and that folder is deleted. When the cache directory is
            // missing, listFiles gives null and nothing is deleted.
            File[] zoomDirs = cacheDir.listFiles();
            if (zoomDirs != null) {
                for (File zoomDir : zoomDirs) {
                    deleteRecursively(new File(zoomDir, layerName));
                }
            }
        }
        requestRenderOnce("clear cache");
    }

    private static void deleteRecursively(File file) {
        // A plain file or a missing path lists as null, so the recursion stops there and only
        // delete runs. Directories are emptied first because File.delete removes only empty ones.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteRecursively(child);
        }
        file.delete();
    }

    public void addLine(Line line) {
        lines.add(line);
        lines.sort((a, b) -> Integer.compare(a.weight, b.weight));
        requestRenderOnce("add line");
    }

    public boolean pushPin(Pin pin) {
        if (pin == null) return false;
        // There is no duplicate check, so the same pin pushed twice is stored and drawn twice;
        // pushPinIfNotExist checks with equals first.
        pins.add(pin);
        requestRenderOnce("push pin");
        return true;
    }

    public boolean pushPinIfNotExist(Pin pin) {
        if (pin == null || pins.contains(pin)) return false;
        return pushPin(pin);
    }

    public boolean removePin(Pin pin) {
        if (pin == null) return false;
        // Compares by identity and removes every occurrence of this exact object, whereas
        // pushPinIfNotExist compares with equals.
        boolean removed = pins.removeIf(p -> p == pin);
        if (removed) {
            // The icon texture is queued for deletion on the GL thread and the id is zeroed, so a
            // pin pushed again uploads a fresh texture.
            if (pin.textureId != 0) {
                texturesToDelete.add(pin.textureId);
                pin.textureId = 0;
            }
            requestRenderOnce("remove pin");
        }
        return removed;
    }

    // ---- overlays, tags ----

    /**
     * Loads the event overlay: one pin per event, its JSON in the tag. Without an icon each pin
     * takes the event's own icon; minZoom is the level the pins show from.
     */
    public void overLaysEventLoad(IPinListener listener, OnPinLoaderListener loaderListener, Bitmap icon, PointF offset, int minZoom) {
        loadOverlay(OVERLAYS.EVENT, listener, loaderListener, icon, offset, minZoom, MAX_ZOOM);
    }

    public void overLaysLoad(OVERLAYS overlay, IPinListener listener, OnPinLoaderListener loaderListener, int minZoom, int maxZoom) {
        loadOverlay(overlay, listener, loaderListener, null, null, minZoom, maxZoom);
    }

    public void overLaysUnload(OVERLAYS overlay) {
        // Bumping the generation makes any load of this overlay still in flight discard its
        // result.
        overlayGeneration.merge(overlay, 1, Integer::sum);
        List<Pin> old = overlayPins.remove(overlay);
        if (old != null) {
            for (Pin pin : old) removePin(pin);
        }
    }

    private void loadOverlay(OVERLAYS overlay, IPinListener listener, OnPinLoaderListener loaderListener, Bitmap icon, PointF offset, int minZoom, int maxZoom) {
        // Example: a load gets generation 1, and an unload then makes it 2. When the fetch
        // finishes, 1 ≠ 2, so its pins are never added and the loader listener is not told.
        final int generation = overlayGeneration.merge(overlay, 1, Integer::sum);
        netExecutor.execute(() -> {
            try {
                String body = httpGet(overlay == OVERLAYS.EVENT ? EVENT_OVERLAY_URL : CAMERA_OVERLAY_URL);
                // Event data is a top-level JSON array; camera data is an object whose item array
                // holds the entries. Any entry without numeric latitude and longitude makes the
                // whole load fail.
                JSONArray items = (overlay == OVERLAYS.EVENT) ? new JSONArray(body) : new JSONObject(body).getJSONArray("item");
                List<Pin> list = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    MapLocation location = new MapLocation(item.getDouble("longitude"), item.getDouble("latitude"));
                    Pin pin;
                    if (icon != null) {
                        pin = new Pin(location, icon);
                    } else if (overlay == OVERLAYS.EVENT) {
                        // The second argument is built from the screen density rounded up (2.625
                        // gives 3x) followed by the event's icon name.
                        pin = new Pin(location, EVENT_ICON_URL + (int) Math.ceil(context.getResources().getDisplayMetrics().density)
                                + "x/" + item.optString("icon") + ".png");
                    } else {
                        pin = new Pin(location, cameraIcon());
                    }
                    if (offset != null) pin.setOffset(offset);
                    pin.setTag(item.toString());
                    pin.setListener(listener);
                    pin.setMinZoom(minZoom);
                    pin.setMaxZoom(maxZoom);
                    list.add(pin);
                }
                // Applied on the main thread after the generation check: the overlay's previous
                // pins are removed before the new ones are pushed.
                mainHandler.post(() -> {
                    if (overlayGeneration.get(overlay) != generation) return;
                    List<Pin> old = overlayPins.put(overlay, list);
                    if (old != null) {
                        for (Pin pin : old) removePin(pin);
                    }
                    for (Pin pin : list) pushPin(pin);
                    if (loaderListener != null) loaderListener.onLoadSuccess(list);
                });
            } catch (Exception e) {
                LDLog.e("Can not load overlay " + overlay + ": " + e.getMessage());
                mainHandler.post(() -> {
                    if (loaderListener != null) loaderListener.onFail(e);
                });
            }
        });
    }

    private static synchronized Bitmap cameraIcon() {
        // Built on first use and kept in a static field; the method's class lock stops two threads
        // from building it at once.
        if (cameraIcon == null) {
            cameraIcon = MapUtils.getCircleBitmap(24, Color.parseColor("#FF1E88E5"));
        }
        return cameraIcon;
    }

    /**
     * Shows the named tag's places from level minLevel to maxLevel, loaded tile by tile as the
     * map shows them; extraParams (null allowed) go into each request. Tag pins carry the place's
     * JSON in their tag and report clicks to the tag listener.
     */
    public void addTag(String tag, int minLevel, int maxLevel, Hashtable<String, String> extraParams) {
        // Replaces any source with the same name in the table. Pins are fetched later, from draw,
        // one tile at a time.
        tags.put(tag, new TagSource(tag, minLevel, maxLevel, extraParams, null));
        requestRenderOnce("add tag");
    }

    public void removeTag(String tag) {
        TagSource source = tags.remove(tag);
        if (source != null) {
            // The flag makes results still in flight drop their pins; pins already shown are
            // removed now.
            source.removed = true;
            for (Pin pin : source.pinsById.values()) removePin(pin);
        }
    }

    /**
     * For each tile shown from minZoom to maxZoom, asks the callback for a URL and hands it the
     * answer.
     */
    public void addCustomTag(String name, ICustomTagCallback callback, int minZoom, int maxZoom) {
        customTags.put(name, new TagSource(name, minZoom, maxZoom, null, callback));
        requestRenderOnce("add custom tag");
    }

    public void removeCustomTag(String name) {
        TagSource source = customTags.remove(name);
        // Custom tags add no pins here. The source leaves the table, so no new tiles are
        // requested, and the flag keeps in-flight responses from reaching its callback.
        if (source != null) source.removed = true;
    }

    private static class TagSource {
        final String name;
        final int minZoom;
        final int maxZoom;
        final Hashtable<String, String> extraParams;
        final ICustomTagCallback callback;
        /**
         * Keys (zoom/number) of tiles already requested. A key stays in the set whether the
         * request succeeded or failed, so each tile is fetched at most once per source.
         */
        final Set<String> requested = ConcurrentHashMap.newKeySet();
        /**
         * Place pins keyed by place id, shared across tiles, so a place returned by two
         * neighbouring tiles shows once.
         */
        final java.util.Map<String, Pin> pinsById = new ConcurrentHashMap<>();
        /**
         * Set on removal; background results check it on the main thread before touching the map.
         */
        volatile boolean removed;

        TagSource(String name, int minZoom, int maxZoom, Hashtable<String, String> extraParams, ICustomTagCallback callback) {
            this.name = name;
            this.minZoom = minZoom;
            this.maxZoom = maxZoom;
            this.extraParams = extraParams;
            this.callback = callback;
        }
    }

    private void requestTagTiles(int z, long x0, long x1, long y0, long y1) {
        // Columns wrap as in drawLayer. At zoom 2 (n = 4), column −1 becomes 3 and column 4
        // becomes 0, so row 1 of column 3 is tile 3 + 1·4 = 7.
        long n = 1L << z;
        for (TagSource source : tags.values()) {
            // Sources outside their level range are skipped. A tile in range is requested only the
            // first time Set.add accepts its key.
            if (z < source.minZoom || z > source.maxZoom) continue;
            for (long y = y0; y <= y1; y++) {
                for (long x = x0; x <= x1; x++) {
                    long number = ((x % n) + n) % n + y * n;
                    if (source.requested.add(z + "/" + number)) loadTagTile(source, z, number);
                }
            }
        }
        for (TagSource source : customTags.values()) {
            if (z < source.minZoom || z > source.maxZoom) continue;
            for (long y = y0; y <= y1; y++) {
                for (long x = x0; x <= x1; x++) {
                    long number = ((x % n) + n) % n + y * n;
                    if (source.requested.add(z + "/" + number)) loadCustomTagTile(source, z, number);
                }
            }
        }
    }

    private void loadTagTile(TagSource source, int z, long number) {
        netExecutor.execute(() -> {
            try {
                MapLocation a = tileNumberToLocation(number, z);
                MapLocation b = tileNumberToNextLocation(number, z);
                // The query names the tile's bounding box. Corner latitudes and longitudes are
                // ordered with min and max because the top-left corner has the larger latitude.
                StringBuilder url = new StringBuilder(TAG_URL)
                        .append("?tag=").append(URLEncoder.encode(source.name, "UTF-8"))
                        .append("&level=").append(source.minZoom)
                        .append("&minlat=").append(Math.min(a.lat, b.lat))
                        .append("&minlon=").append(Math.min(a.lon, b.lon))
                        .append("&maxlat=").append(Math.max(a.lat, b.lat))
                        .append("&maxlon=").append(Math.max(a.lon, b.lon));
                if (source.extraParams != null) {
                    // Extra parameters are URL-encoded and appended in the table's iteration
                    // order.
                    for (String k : source.extraParams.keySet()) {
                        url.append('&').append(URLEncoder.encode(k, "UTF-8")).append('=')
                                .append(URLEncoder.encode(source.extraParams.get(k), "UTF-8"));
                    }
                }
                JSONArray places = new JSONArray(httpGet(url.toString()));
                List<Pin> list = new ArrayList<>();
                List<String> ids = new ArrayList<>();
                for (int i = 0; i < places.length(); i++) {
                    JSONObject place = places.getJSONObject(i);
                    Pin pin = new Pin(new MapLocation(place.getDouble("lon"), place.getDouble("lat")), place.optString("icon"));
                    pin.setTag(place.toString());
                    pin.tagPin = true;
                    pin.setOpacity(tagOpacity);
                    pin.setMinZoom(source.minZoom);
                    pin.setMaxZoom(source.maxZoom);
                    list.add(pin);
                    // Places without an id are keyed by their full JSON text, so identical entries
                    // still collapse to one pin.
                    ids.add(place.optString("id", place.toString()));
                }
                mainHandler.post(() -> {
                    if (source.removed) return;
                    for (int i = 0; i < list.size(); i++) {
                        // putIfAbsent both records and deduplicates: a place already shown from
                        // another tile keeps its first pin, and this one is dropped.
                        if (source.pinsById.putIfAbsent(ids.get(i), list.get(i)) == null) pushPin(list.get(i));
                    }
                });
            } catch (Exception e) {
                LDLog.e("Can not load tag " + source.name + ": " + e.getMessage());
            }
        });
    }

    private void loadCustomTagTile(TagSource source, int z, long number) {
        netExecutor.execute(() -> {
            try {
                // The callback supplies the URL on a pool thread and receives the body on the main
                // thread. A failure is only logged, and the tile is not requested again.
                String body = httpGet(source.callback.onRequestUrl(z, number));
                mainHandler.post(() -> {
                    if (!source.removed) source.callback.onCustomTagReady(body, z, number);
                });
            } catch (Exception e) {
                LDLog.e("Can not load custom tag " + source.name + ": " + e.getMessage());
            }
        });
    }

    private byte[] httpGetBytes(String url) throws IOException {
        // try-with-resources closes the response, and with it the connection, whether or not the
        // body was read.
        try (Response response = httpClient.newCall(new Request.Builder().url(url).build()).execute()) {
            // Non-2xx statuses and missing bodies become an IOException, so callers treat them
            // like network failures.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " - " + url);
            }
            return response.body().bytes();
        }
    }

    private String httpGet(String url) throws IOException {
        // Bodies are decoded as UTF-8 whatever charset the server declares.
        return new String(httpGetBytes(url), "UTF-8");
    }

    // ---- tiles ----

    /**
     * A tile of the grid and, per layer, what it shows.
     */
    public static class Tile {
        /**
         * Column wrapped into 0..2^z−1 and counted from the west edge, row counted from the top,
         * and zoom level.
         */
        final long x;
        final long y;
        final int z;

        Tile(long x, long y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public static class EachLayerOfTile {
            final Map map;
            final Tile tile;
            /**
             * Where the bitmap came from: one of Layer's CACHE_READ_* codes, -1 before any.
             */
            public volatile short sourceType = -1;
            /**
             * Written by loader threads and read by draw on the GL thread; volatile makes a new
             * bitmap visible to the next frame.
             */
            private volatile Bitmap bitmap;
            volatile short textureStatus = TEXTURE_EMPTY;
            /**
             * GL texture id, 0 when there is none. It is queued for deletion when the cache drops
             * the entry.
             */
            int textureId;
            /**
             * Time of the first upload, which the fade measures from. It is set once, so a
             * refreshed bitmap does not fade in again.
             */
            long shownAt;
            /**
             * loading stops a second load of the same entry from starting; failedAt holds the time
             * of the last failure, 0 when there is none.
             */
            volatile boolean loading;
            volatile long failedAt;

            EachLayerOfTile(Map map, Tile tile) {
                this.map = map;
                this.tile = tile;
            }

            public void setRealTile(Bitmap bitmap) {
                this.bitmap = bitmap;
            }

            /**
             * TEXTURE_NEEDS_UPLOAD (0) puts the current bitmap on the GPU at the next frame.
             */
            public void setTextureStatus(short status) {
                this.textureStatus = status;
                if (status == TEXTURE_NEEDS_UPLOAD) {
                    map.requestRenderOnce("tile ready");
                }
            }
        }
    }

    private void loadTile(Tile.EachLayerOfTile each, Layer layer, boolean allowPredraw, boolean isStillMoving) {
        // Returns at once while a load of this entry is running, or within 10 s of its last
        // failure. A tile that failed at time t is next tried by a frame drawn at t + 10 s or
        // later.
        if (each.loading) return;
        if (each.failedAt != 0 && System.currentTimeMillis() - each.failedAt < TILE_RETRY_MSEC) return;
        each.loading = true;
        // Counted before queueing, so isNoAnimation turns false immediately rather than only when
        // a pool thread picks the load up.
        pendingLoads.incrementAndGet();
        tileExecutor.execute(() -> {
            try {
                // a load queued before its layer was removed from the map is dropped
                if (layer != base && !layers.contains(layer)) return;
                // The result is read as {source type as Short, bitmap}. A null result leaves the
                // entry untouched, so the next frame asks again without the retry wait.
                Object[] result = layer.getTileAt(this, each.tile.x, each.tile.y, each.tile.z, cacheDir, false, null,
                        context.getPackageName(), Checker.apiKey, each, allowPredraw, isStillMoving);
                if (result != null) {
                    if (result[1] != null) {
                        each.sourceType = (Short) result[0];
                        each.setRealTile((Bitmap) result[1]);
                        // Marked for upload; the render request in finally brings the frame that
                        // uploads it.
                        each.textureStatus = TEXTURE_NEEDS_UPLOAD;
                    } else {
                        // A result without a bitmap counts as a failure: it starts the 10 s wait
                        // and may show the one-time error toast.
                        each.failedAt = System.currentTimeMillis();
                        onLayerError(layer);
                    }
                }
            } catch (Exception e) {
                each.failedAt = System.currentTimeMillis();
                LDLog.e("Tile of " + layer.layerName + " failed: " + e.getMessage());
            } finally {
                // Runs on every path, including the early return for a removed layer, so neither
                // the entry nor pendingLoads is left counting this load as running.
                each.loading = false;
                pendingLoads.decrementAndGet();
                requestRenderOnce("tile loaded");
            }
        });
    }

    private void onLayerError(Layer layer) {
        // The toast appears only when the static switch is on, and at most once per map. It is
        // posted because pool threads have no Looper, which Toast needs.
        if (IS_SHOW_TOAST_WHEN_LAYER_ERROR && !layerErrorShown) {
            layerErrorShown = true;
            mainHandler.post(() -> Toast.makeText(context, "Can not load map layer: " + layer.layerName, Toast.LENGTH_SHORT).show());
        }
    }

    private void loadPinIcon(Pin pin) {
        // Pins without a URL, and pins whose icon was already requested, are skipped. iconLoading
        // is not cleared here, so a failed fetch is not retried for that pin.
        if (pin.iconLoading || pin.getURL() == null || pin.getURL().isEmpty()) return;
        pin.iconLoading = true;
        pendingLoads.incrementAndGet();
        netExecutor.execute(() -> {
            try {
                byte[] data = httpGetBytes(pin.getURL());
                // A body that does not decode as an image gives null, and the pin stays without an
                // icon.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null) pin.setIcon(bitmap);
            } catch (Exception e) {
                LDLog.e("Can not load pin icon: " + e.getMessage());
            } finally {
                pendingLoads.decrementAndGet();
                requestRenderOnce("pin icon loaded");
            }
        });
    }

    // ---- drawing ----

    private static final String VERTEX_SHADER =
            "uniform mat4 uMvp;\n" +
            "attribute vec2 aPosition;\n" +
            "attribute vec2 aTexCoord;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "  vTexCoord = aTexCoord;\n" +
            "  gl_Position = uMvp * vec4(aPosition, 0.0, 1.0);\n" +
            "}\n";

    /**
     * One program serves both kinds of drawing: with uUseTexture set to 1 it samples the texture,
     * otherwise it paints uColor. Either way the alpha is multiplied by uAlpha, which carries
     * layer opacity and the tile fade.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "uniform sampler2D uTexture;\n" +
            "uniform vec4 uColor;\n" +
            "uniform float uAlpha;\n" +
            "uniform int uUseTexture;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "  vec4 c = uUseTexture == 1 ? texture2D(uTexture, vTexCoord) : uColor;\n" +
            "  gl_FragColor = vec4(c.rgb, c.a * uAlpha);\n" +
            "}\n";

    /**
     * Runs once, from the first draw, on the GL thread that owns the context; attribute and
     * uniform locations are cached for every later frame.
     */
    private void initGl() {
        int vs = compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fs = compileShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        aPosition = GLES20.glGetAttribLocation(program, "aPosition");
        aTexCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        uMvp = GLES20.glGetUniformLocation(program, "uMvp");
        uColor = GLES20.glGetUniformLocation(program, "uColor");
        uAlpha = GLES20.glGetUniformLocation(program, "uAlpha");
        uUseTexture = GLES20.glGetUniformLocation(program, "uUseTexture");
        // Room for one quad: four vertices of x, y, s and t floats, 16 floats or 64 bytes. GL
        // reads vertex data from direct buffers in native byte order.
        vertexBuffer = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        glReady = true;
    }

    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /**
     * The old texture is deleted before the new id is generated, so a re-upload does not leave the
     * old one allocated. Linear filtering with edge clamping keeps the edges of a tile from
     * blending in the opposite edge.
     */
    private int uploadTexture(int oldId, Bitmap bitmap) {
        int[] ids = new int[1];
        if (oldId != 0) {
            ids[0] = oldId;
            GLES20.glDeleteTextures(1, ids, 0);
        }
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Uploads the bitmap as mip level 0 in its own format. No mipmaps are built, which suits
        // the non-mipmap minification filter.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return ids[0];
    }

    /**
     * A textured rectangle in view pixels around the centre, y upward; (left, top) is its top-left
     * corner.
     */
    private void drawQuad(float[] mvp, float left, float top, float w, float h, int textureId, float alpha) {
        vertexBuffer.clear();
        // Triangle-strip order is top-left, bottom-left, top-right, bottom-right. Texture t = 0 is
        // the bitmap's first row, so the image stays upright with y pointing up.
        vertexBuffer.put(new float[]{
                left, top, 0f, 0f,
                left, top - h, 0f, 1f,
                left + w, top, 1f, 0f,
                left + w, top - h, 1f, 1f});
        GLES20.glUniformMatrix4fv(uMvp, 1, false, mvp, 0);
        GLES20.glUniform1f(uAlpha, alpha);
        GLES20.glUniform1i(uUseTexture, 1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        vertexBuffer.position(0);
        GLES20.glEnableVertexAttribArray(aPosition);
        // Stride of 16 bytes: positions start at float 0 of each vertex and texture coordinates at
        // float 2.
        GLES20.glVertexAttribPointer(aPosition, 2, GLES20.GL_FLOAT, false, 16, vertexBuffer);
        vertexBuffer.position(2);
        GLES20.glEnableVertexAttribArray(aTexCoord);
        GLES20.glVertexAttribPointer(aTexCoord, 2, GLES20.GL_FLOAT, false, 16, vertexBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    private void drawSolid(float[] mvp, float[] xy, int primitive, float[] color) {
        // Allocates a direct buffer on each call, sized for any number of points, unlike the
        // one-quad vertexBuffer.
        FloatBuffer buffer = ByteBuffer.allocateDirect(xy.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(xy).position(0);
        GLES20.glUniformMatrix4fv(uMvp, 1, false, mvp, 0);
        GLES20.glUniform1f(uAlpha, 1f);
        GLES20.glUniform1i(uUseTexture, 0);
        GLES20.glUniform4f(uColor, color[0], color[1], color[2], color[3]);
        // The texture-coordinate array is disabled because it still points at the four-vertex
        // vertexBuffer; a line with more points would read past its end.
        GLES20.glDisableVertexAttribArray(aTexCoord);
        GLES20.glEnableVertexAttribArray(aPosition);
        GLES20.glVertexAttribPointer(aPosition, 2, GLES20.GL_FLOAT, false, 8, buffer);
        GLES20.glDrawArrays(primitive, 0, xy.length / 2);
    }

    private void drawRect(float[] mvp, float left, float top, float w, float h, float[] color) {
        drawSolid(mvp, new float[]{left, top, left, top - h, left + w, top, left + w, top - h}, GLES20.GL_TRIANGLE_STRIP, color);
    }

    /**
     * {left, top, width, height} of a pin's icon in view pixels around the centre, y upward, with
     * the anchor turned by the map rotation.
     */
    private float[] pinRect(Pin pin, float cx, float cy, float s, float rot) {
        Bitmap icon = pin.getIcon();
        // The pin's map point relative to the centre, in pixels. Turning it by rot moves the
        // anchor with the rotated map, while the icon itself is drawn upright.
        float px = (float) ((lonToWorldX(pin.getLocation().lon) - cx) * s);
        float py = (float) ((latToWorldY(pin.getLocation().lat) - cy) * s);
        if (rot != 0) {
            double r = Math.toRadians(rot);
            float rx = (float) (px * Math.cos(r) - py * Math.sin(r));
            py = (float) (px * Math.sin(r) + py * Math.cos(r));
            px = rx;
        }
        float w = icon.getWidth() * pin.getScale() * Settings.DEFAULT_DENSITY_RATIO;
        float h = icon.getHeight() * pin.getScale() * Settings.DEFAULT_DENSITY_RATIO;
        PointF offset = pin.getOffset();
        float ox = offset == null ? 0 : offset.x;
        float oy = offset == null ? 0 : offset.y;
        // Example with pin scale and density ratio both 1: a 40×60 icon at the centre with no
        // offset spans x −20..20 and y 30..−30, centred on the point. An offset y of −0.5 raises
        // the top to 60, so the icon sits above the point.
        return new float[]{px - w / 2 + ox * w, py + h / 2 - oy * h, w, h};
    }

    /**
     * Draws one frame: base tiles, layers by weight, lines, pins with their popups, cross sign and
     * scale bar, and asks for the tiles, tags and icons the frame still lacks. allowPredraw lets
     * layers show a stale cached tile while they refresh it.
     */
    public void draw(float[] mvpMatrix, boolean allowPredraw) {
        // Nothing is drawn before the view size is known.
        if (mapWidth <= 0 || mapHeight <= 0) return;
        if (!glReady) initGl();
        // A synchronized list must be locked by hand while it is iterated. Freed ids are deleted
        // on this GL thread before any new upload.
        synchronized (texturesToDelete) {
            for (int id : texturesToDelete) GLES20.glDeleteTextures(1, new int[]{id}, 0);
            texturesToDelete.clear();
        }

        float cx, cy, s, rot, tl;
        int z;
        // One locked snapshot keeps a frame from mixing a new x with an old y, or a new zoom with
        // an old scale.
        synchronized (this) {
            cx = -xTranslate;
            cy = -yTranslate;
            s = scale;
            z = zoomLevel;
            rot = rotate;
            tl = tilt;
        }
        MapAnimation a = animation;
        boolean isStillMoving = (a != null && a.isAlive()) || isZooming;
        // Cleared here and set again by drawLayer, so it reflects only this frame.
        frameIncomplete = false;

        float[] model = new float[16];
        Matrix.setIdentityM(model, 0);
        // Tilt turns the map plane about the x axis, then rotation turns it about the view axis.
        // Pins, the cross and the scale bar later use the plain matrix and stay upright.
        if (tl != 0) Matrix.rotateM(model, 0, -tl, 1f, 0f, 0f);
        if (rot != 0) Matrix.rotateM(model, 0, rot, 0f, 0f, 1f);
        float[] mapMvp = new float[16];
        Matrix.multiplyMM(mapMvp, 0, mvpMatrix, 0, model, 0);

        GLES20.glUseProgram(program);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // Half the view size in map units. When the map is rotated, the half diagonal is used so
        // every corner is covered, and it is doubled when tilted. Example: a 1080×1920 view at
        // scale 1 gives 540 and 960, about 1101 for both when rotated, and 2203 when tilted.
        double hw = mapWidth / 2.0 / s;
        double hh = mapHeight / 2.0 / s;
        if (rot != 0 || tl != 0) {
            hw = hh = Math.hypot(hw, hh) * (tl != 0 ? 2 : 1);
        }
        double ts = tileSize(z);
        long n = 1L << z;
        // The x range is not clamped; drawLayer wraps it, so the world repeats across the
        // antimeridian. The y range is clamped to rows 0..2^z−1. Example: at zoom 1 with centre
        // (0, 0) and half width 100, the columns are 0..1.
        long x0 = (long) Math.floor((cx - hw + WORLD_HALF) / ts);
        long x1 = (long) Math.floor((cx + hw + WORLD_HALF) / ts);
        long y0 = Math.max(0, (long) Math.floor((WORLD_HALF - (cy + hh)) / ts));
        long y1 = Math.min(n - 1, (long) Math.floor((WORLD_HALF - (cy - hh)) / ts));

        Layer b = base;
        // A missing base counts as complete. Otherwise the other layers wait until every visible
        // base tile is drawn, unless alwaysRenderLayerBeforeBase is set.
        boolean baseComplete = b == null || drawLayer(b, mapMvp, z, x0, x1, y0, y1, cx, cy, s, allowPredraw, isStillMoving);
        if (baseComplete || alwaysRenderLayerBeforeBase) {
            for (Layer layer : layers) {
                drawLayer(layer, mapMvp, z, x0, x1, y0, y1, cx, cy, s, allowPredraw, isStillMoving);
            }
        }

        for (Line line : lines) {
            // A line needs at least two points to be drawn.
            if (line.locations == null || line.locations.length < 2) continue;
            float[] xy = new float[line.locations.length * 2];
            for (int i = 0; i < line.locations.length; i++) {
                xy[2 * i] = (float) ((lonToWorldX(line.locations[i].lon) - cx) * s);
                xy[2 * i + 1] = (float) ((latToWorldY(line.locations[i].lat) - cy) * s);
            }
            // The width is in pixels; GL may limit it to its supported line-width range.
            GLES20.glLineWidth(line.width);
            drawSolid(mapMvp, xy, GLES20.GL_LINE_STRIP, line.color);
        }

        // Pins take the plain matrix together with the rotation, so their positions turn with the
        // map while their icons stay upright.
        drawPins(mvpMatrix, cx, cy, s, z, rot);

        if (drawCrossSign) {
            float[] black = new float[]{0f, 0f, 0f, 0.7f};
            // Two 20-pixel bars, 2 pixels thick, crossing at the view centre.
            drawRect(mvpMatrix, -10f, 1f, 20f, 2f, black);
            drawRect(mvpMatrix, -1f, 10f, 2f, 20f, black);
        }
        if (drawScaleBar) {
            calculateScaleBarDimension(false);
            // The margin is a share of the shorter side, for example 0.03 × 1080 = 32.4 px. The
            // 4-px-tall bar sits that far from the bottom edge and from the left or right edge.
            float margin = scaleBarMarginRatio * Math.min(mapWidth, mapHeight);
            float left = scaleBarAlignLeft ? -offsetX + margin : offsetX - margin - scaleBarLengthPx;
            drawRect(mvpMatrix, left, -offsetY + margin + 4f, scaleBarLengthPx, 4f, new float[]{0.2f, 0.2f, 0.2f, 0.9f});
        }

        // Tags use this frame's zoom and tile range, so places load for the area on screen.
        requestTagTiles(z, x0, x1, y0, y1);
    }

    /**
     * Draws a layer's tiles in view, asking for missing ones; true when every tile was drawn.
     */
    private boolean drawLayer(Layer layer, float[] mvp, int z, long x0, long x1, long y0, long y1,
                              float cx, float cy, float s, boolean allowPredraw, boolean isStillMoving) {
        // Outside the layer's zoom range nothing is drawn, and the layer counts as complete.
        if (z < layer.minLevel || z > layer.maxLevel) return true;
        boolean complete = true;
        double ts = tileSize(z);
        long n = 1L << z;
        long now = System.currentTimeMillis();
        for (long y = y0; y <= y1; y++) {
            for (long x = x0; x <= x1; x++) {
                // Wraps the column: at zoom 1 (n = 2), column 2 reads tile 0 but is still placed
                // at x = 2 by the unwrapped x below.
                long tx = ((x % n) + n) % n;
                String key = layer.layerName + "/" + z + "/" + (tx + y * n);
                // get moves the entry up in the LRU order. A missing entry is created empty and
                // cached, so its load state carries over between frames.
                Tile.EachLayerOfTile each = tileCache.get(key);
                if (each == null) {
                    each = new Tile.EachLayerOfTile(this, new Tile(tx, y, z));
                    tileCache.put(key, each);
                }
                Bitmap bitmap = each.bitmap;
                if (bitmap == null) {
                    complete = false;
                    // Only a tile not known to have failed keeps frames coming. A failed tile is
                    // retried by the first frame drawn after its 10 s wait.
                    if (each.failedAt == 0) frameIncomplete = true;
                    loadTile(each, layer, allowPredraw, isStillMoving);
                    continue;
                }
                // Uploads on first show, and again whenever a loader marks the entry for upload
                // with a new bitmap.
                if (each.textureStatus != TEXTURE_UPLOADED || each.textureId == 0) {
                    each.textureId = uploadTexture(each.textureId, bitmap);
                    each.textureStatus = TEXTURE_UPLOADED;
                    if (each.shownAt == 0) each.shownAt = now;
                }
                float alpha = layer.getOpacity();
                if (doTileAnimation && now - each.shownAt < TILE_FADE_MSEC) {
                    // Linear fade: 150 ms after the first upload a tile draws at half the layer's
                    // opacity. frameIncomplete keeps frames coming until 300 ms have passed.
                    alpha *= (now - each.shownAt) / (float) TILE_FADE_MSEC;
                    frameIncomplete = true;
                }
                // Placement uses the unwrapped column, so a wrapped tile draws beyond the world's
                // edge. Example: at zoom 1, tile (0, 0) with centre (0, 0) and scale 2^-19 gives
                // left −256, top 256 and size 256 px.
                float left = (float) ((x * ts - WORLD_HALF - cx) * s);
                float top = (float) ((WORLD_HALF - y * ts - cy) * s);
                float size = (float) (ts * s);
                drawQuad(mvp, left, top, size, size, each.textureId, alpha);
            }
        }
        return complete;
    }

    private void drawPins(float[] mvp, float cx, float cy, float s, int z, float rot) {
        List<Pin> visible = new ArrayList<>();
        // Pins outside the view still count here; culling happens after the limit is applied.
        for (Pin pin : pins) {
            if (pin.getLocation() != null && pin.isVisibleAt(z)) visible.add(pin);
        }
        // Sorts heaviest first, keeps at most DEFAULT_FAST_PIN_LIMIT pins, then reverses them so
        // the heaviest draws last, on top. Lighter pins beyond the limit are not drawn.
        Collections.sort(visible, (p, q) -> Integer.compare(q.getWeight(), p.getWeight()));
        int limit = Math.max(0, Math.min(visible.size(), Settings.DEFAULT_FAST_PIN_LIMIT));
        List<Pin> drawn = new ArrayList<>(visible.subList(0, limit));
        Collections.reverse(drawn);
        for (Pin pin : drawn) {
            Bitmap icon = pin.getIcon();
            if (icon == null) {
                // A pin without an icon starts its icon fetch and is skipped this frame; the
                // finished fetch asks for another frame.
                loadPinIcon(pin);
                continue;
            }
            float[] r = pinRect(pin, cx, cy, s, rot);
            // Skips icons lying wholly outside the view, comparing pixels around the centre
            // against ±half the view size.
            if (r[0] > offsetX || r[0] + r[2] < -offsetX || r[1] - r[3] > offsetY || r[1] < -offsetY) continue;
            // iconChanged forces a re-upload of the pin's bitmap; uploadTexture frees the old
            // texture.
            if (pin.textureId == 0 || pin.iconChanged) {
                pin.iconChanged = false;
                pin.textureId = uploadTexture(pin.textureId, icon);
            }
            drawQuad(mvp, r[0], r[1], r[2], r[3], pin.textureId, pin.getOpacity());
            Popup popup = pin.getPopup();
            if (popup != null && pin.isShowPopup() && popup.bitmap != null) {
                // The popup's texture is uploaded once, when it is first shown.
                if (popup.textureId == 0) popup.textureId = uploadTexture(0, popup.bitmap);
                float pw = popup.bitmap.getWidth() * Settings.DEFAULT_DENSITY_RATIO;
                float ph = popup.bitmap.getHeight() * Settings.DEFAULT_DENSITY_RATIO;
                // The popup is centred over the icon with its bottom on the icon's top edge, then
                // shifted by its offset, x to the right and y downward.
                float left = r[0] + r[2] / 2 - pw / 2 + popup.offset.x;
                float top = r[1] + ph - popup.offset.y;
                drawQuad(mvp, left, top, pw, ph, popup.textureId, 1f);
            }
        }
    }
}
