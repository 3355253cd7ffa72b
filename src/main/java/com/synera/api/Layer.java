/*
 * Describes one map tile layer and loads its tiles, either from a disk cache or over HTTP.
 * getTileAt is the entry point. It turns x, y and zoom into a numeric id and a nested cache path,
 * and returns a fresh cached image as it is. Otherwise it revalidates the cached image in the
 * background or downloads the tile at once, with a three-permit semaphore limiting downloads
 * unless the layer has priority. url builds the request for each supported service type.
 * getBitmapFromURL sends a conditional GET, decodes the reply, and stores the image with a
 * four-line metadata file derived from the caching headers. The date formatter, calendar,
 * extend304 value, retry cache and GET parameter table are per-layer state that these calls share
 * across threads.
 */
package com.synera.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.synera.api.key.Checker;
import com.synera.api.logging.LDLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Semaphore;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Layer class. Used to describe/init tile layer object to be plotted.
 *
 */
public class Layer {

    /**
     * When false, a stale cached tile is never shown while it revalidates; getTileAt then
     * downloads it in the calling thread or returns null.
     */
    private boolean 										doPreDrawCache = true;
    /**
     * URLs built for the SYNERA type and its box variant get HD=1 only when screen density is
     * strictly above this, so a 1.0 screen does not and a 1.5 or 2.0 screen does.
     */
    public static final float 							DENSITY_TO_USE_HD = 1.0f;
    public static final String 							LAYER_LOCALE_EN = "en";
    public static final String 							LAYER_LOCALE_TH = "th";

    /**
     * Selects the branch of url() that builds tile requests; LAYER_TYPE_CUSTOM, like any value
     * without a branch there, gets only the base URL followed by the extra GET params.
     */
    public static final int 								LAYER_TYPE_SYNERA = 0;
    public static final int 								LAYER_TYPE_CUSTOM = 1;
    public static final int 								LAYER_TYPE_WMS = 2;
    public static final int 								LAYER_TYPE_WMTS = 3;
    public static final int 								LAYER_TYPE_WMTS_REST = 4;
    public static final int 								LAYER_TYPE_TMS = 5;
    public static final int 								LAYER_TYPE_LONGDOBOX = 6;
    public static final int 								LAYER_TYPE_ARCGIS_TILE_REST = 7;

    public int					            			minLevel;
    public int					    		    		maxLevel;

    /**
     * Source tags stored as the first element of the array getTileAt returns; the background
     * refresher marks its result READ_FROM_SERVER_PREDRAW.
     */
    public static final short 							CACHE_READ_FROM_CACHE = 0;
    public static final short 							CACHE_READ_FROM_SERVER = 1;
    public static final short 							CACHE_READ_FROM_SERVER_PREDRAW = 2;

    /**
     * In milliseconds: 300000 and 900000. FIFTEEN_MINUTE is the default extend304 and the fallback
     * expiry for date headers that cannot be parsed.
     */
    public static final long 							FIVE_MINUTE = 60 * 1000 * 5;
    public static final long 							FIFTEEN_MINUTE = 60 * 1000 * 15;

    private Context context;

    /**
     * May carry the '-en' suffix added by the constructor; it is the second segment of every cache
     * path, so layers with equal names share cached tiles.
     */
    public String			 				    		layerName;
    public int					    		    		layerType;
    public int					    		    		weight;
    public String					    		   		layerURL;

    /**
     *
     * Create a Layer
     *
     * @param context Android Context of current activity
     * @param layerName The layer's name
     * @param layerType The layer's type, one of the LAYER_TYPE_* constants
     * @param weight The z-order of this layer
     * @param layerURL The base url of this layer, see url() for explanation
     * @param minLevel The lowest map level this layer will appear at
     * @param maxLevel The highest map level this layer will appear at
     * @param layerName_suffix_localeOverrider Add suffix to layer name based on given locale string
     * @param layerName_suffix_localeAutodetect Detect system locale ? (Ignored if layerName_suffix_localeOverrider is specified.)
     */
    public Layer(Context context, String layerName, int layerType, int weight, String layerURL, int minLevel, int maxLevel,
                 String layerName_suffix_localeOverrider, boolean layerName_suffix_localeAutodetect) {
        super();
        this.context = context;
        this.layerName = layerName;
        this.layerType = layerType;
        this.weight = weight;
        this.layerURL = layerURL;
        this.minLevel = minLevel;
        this.maxLevel = maxLevel;

        // initObject must run first so url() and isHD find non-null tables; the date formatter and
        // calendar already exist because field initializers run before this body.
        initObject();
        initTimezone();
        initDensity(context);

        // An explicit locale wins over autodetection. Only "en" adds "-en"; any other value leaves
        // the name unchanged. The suffixed name enters the cache path and, for Synera layers, the
        // mode parameter.
        String desiredLocale = layerName_suffix_localeOverrider;
        if (desiredLocale != null) {
            if (desiredLocale.equals(LAYER_LOCALE_EN)) {
                this.layerName += "-en";
            }
        } else if (layerName_suffix_localeAutodetect) {
            Locale locale = getSystemLocale(context);
            LDLog.d("Detect locale: " + locale);
            String languageCode = locale.getLanguage();
            if (languageCode.equals(LAYER_LOCALE_EN)) {
                this.layerName += "-en";
                LDLog.d("New Layer name: " + this.layerName);
            } else {
                LDLog.d("Unknown language: " + languageCode);
            }
        }
    }

    /**
     * No locale suffix and no autodetection.
     */
    public Layer(Context context, String layerName, int layerType, int weight, String layerURL, int minLevel, int maxLevel) {
        this(context, layerName, layerType, weight, layerURL, minLevel, maxLevel, null, false);
    }

    /**
     * Explicit locale only; autodetection stays off.
     */
    public Layer(Context context, String layerName, int layerType, int weight, String layerURL, int minLevel, int maxLevel, String layerName_suffix_localeOverrider) {
        this(context, layerName, layerType, weight, layerURL, minLevel, maxLevel, layerName_suffix_localeOverrider, false);
    }

    /**
     * A priority layer downloads missing or stale tiles at once, even while the map is moving, and
     * takes no semaphore permit.
     */
    public void setPriority(boolean val) {
        priority = val;
    }

    protected boolean isPriority () {
        return priority;
    }

    /**
     * Android N and later report a list of locales, of which the first is used; older releases
     * expose a single locale field.
     */
    private Locale getSystemLocale(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        } else {
            return context.getResources().getConfiguration().locale;
        }
    }

    private void initDensity(Context applicationContext) {
        if (applicationContext != null) {
            density = applicationContext.getResources().getDisplayMetrics().density;
        } else {
            // Without a Context the density is 1.0, which is not above DENSITY_TO_USE_HD, so
            // Synera URLs carry no HD=1.
            density = 1.0f;
        }
    }

    private void initTimezone() {
        // Both use GMT so If-Modified-Since values carry no local offset; the literal ' GMT'
        // appended after formatting depends on this.
        cal.setTimeZone(TimeZone.getTimeZone("GMT"));
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    private void initObject() {
        // Fresh empty tables per layer; setGETExtraParams later swaps in a copy rather than
        // sharing the caller's table.
        GETExtraParams = new Hashtable<String, String>();
        options = new Hashtable<String, String>();
        projection = new Projections.EPSG3857();
    }

    public float density;

    /**
     * Formats If-Modified-Since values; it has no zone field, so ' GMT' is appended afterwards.
     * Callers lock on it because SimpleDateFormat is not thread-safe and background loaders format
     * concurrently.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.ENGLISH);
    private Calendar cal = GregorianCalendar.getInstance();

    private boolean priority = false;
    private boolean allowChangeHost = true;
    /**
     * Milliseconds a 304 reply adds to a cached tile's expiry. Every download carrying max-age or
     * a forced age overwrites it for the whole layer, and must-revalidate sets it to 0.
     */
    private long extend304 = FIFTEEN_MINUTE;

    private int					    refreshIntervalSec;

    // -1 means not using
    private int forceMaxAge = -1;

    /**
     * Seconds; when not -1 and forceMaxAge is -1, this caps how far ahead a header-derived expiry
     * may lie. With 600, a max-age of 3600 is cut to now + 600000 ms.
     */
    private int limitExpiredTime = -1;

    /**
     * Appends random=<current millis> to every URL, so each request string differs.
     */
    private boolean addRandomGETParam;

    private float opacity = 1.0f;

    private Hashtable<String, String> GETExtraParams;

    /**
     * Three fair permits bound this layer's concurrent non-priority foreground downloads;
     * tryAcquire never blocks, so a caller finding none free gets null instead of waiting.
     * Background refreshes and priority downloads take no permit.
     */
    private Semaphore semaphoreForNetwork = new Semaphore(3, true);
    /**
     * One client per layer, reused by every download of it.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();

    private Date expriedDate;

    /**
     * useUserHdSetting turns on with the first setHD call, and isHD then holds the user's choice.
     */
    private boolean useUserHdSetting;
    private boolean isHD;
    private boolean isTransparent = false;

    private Hashtable<String, String> options;
    private Projections projection;

    /**
     * Maps a tile URL to the time of its last download attempt, keeping the 32 most recently used
     * URLs; getBitmapFromURL refuses a URL attempted within the last 10 seconds.
     */
    LruCache<String, Long> LastTry = new LruCache<String, Long>(32);

    /**
     * Cached tiles are looked up as .jpg first, then .png, matching the extension chosen from the
     * decoded MIME type when saving.
     */
    private static String[] extensions = new String[]{".jpg", ".png"};

    /**
     * Returns {source tag as Short, Bitmap} or null when no tile can be produced now; the Bitmap
     * may itself be null if a download fails. A stale cached tile whose metadata Age is -1 is
     * shown and refreshed in the background when allowPredraw and doPreDrawCache hold. A stale
     * tile with any other Age, and a tile missing from disk, fall through to a full download
     * without If-Modified-Since state. While isStillMoving is true, only priority layers download.
     */
    public final Object[] getTileAt(Map map, long x, long y, int z, File cacheDir, boolean forceRenew, String extraParams, String mApiReferer, String mKey, Map.Tile.EachLayerOfTile eachLayerOfTile, boolean allowPredraw, boolean isStillMoving) {

        // Null inputs become empty strings, so URL building and the Referer header never see null.
        mApiReferer = (mApiReferer == null || mApiReferer.isEmpty()) ? "" : mApiReferer;

        mKey = (mKey == null) ? "" : mKey;

        extraParams = (extraParams == null) ? "" : extraParams;

        // The result of Checker.getKeyLayerServer replaces layerURL itself, so every later call
        // builds on the value it returned.
        if (isAllowChangeHost()) {
            layerURL = Checker.getKeyLayerServer(layerURL);
        } else {
            LDLog.d("Can not get new layer service url from result or layer is not allowed to change it's host");
        }

        // Row-major id x + y * 2^z; at z=2, x=3, y=1 this gives 3 + 1*4 = 7.
        long id = getTileNumber(x, y, z);

        // Try to get from Cache (DISK)
        if (cacheDir != null) {
            for (String extension : extensions) {
                // Pads the id to 15 digits and cuts it into five three-digit parts, so each
                // directory level holds at most 1000 numbered names. Id 7 at zoom 2 becomes
                // 000000000000007 and the path 2/<layerName>/000/000/000/000/007.jpg.
                String stid = pad15(id, String.valueOf(id).length());

                String na = z + "/" + this.layerName + "/" +
                        stid.substring(0, 3) + "/" +
                        stid.substring(3, 6) + "/" +
                        stid.substring(6, 9) + "/" +
                        stid.substring(9, 12) + "/" + stid.substring(12, 15) + extension;

                File file = new File(cacheDir, na);
                File metaFile = new File(cacheDir, na + ".txt");
                // Both the image and its metadata must be readable; an image without metadata is
                // ignored and the next extension is tried.
                if (file.canRead() && metaFile.canRead()) {
                    long expired = 0;
                    long lastmodified = 0;
                    long age = -1;
                    long lasttry = 0;

                    BufferedReader bf = null;
                    // Read Meta file
                    try {
                        bf = new BufferedReader(new InputStreamReader(new FileInputStream(metaFile)));
                        // Each metadata line is 'Name:value', and the greedy pattern strips
                        // everything up to the last colon. Only the first four lines are read, in
                        // the fixed order Last-Modified, Expires, Age, Lasttry. A shorter file
                        // makes readLine return null and lands in the catch.
                        lastmodified = Long.parseLong(bf.readLine().replaceFirst(".*:", ""));
                        expired = Long.parseLong(bf.readLine().replaceFirst(".*:", ""));
                        age = Long.parseLong(bf.readLine().replaceFirst(".*:", ""));
                        lasttry = Long.parseLong(bf.readLine().replaceFirst(".*:", ""));
                    } catch (Exception e) {
                        LDLog.w("Can not read tile's metadata: " + e.getMessage());
                        // Unreadable metadata is treated as an expired tile
                        lastmodified = 0;
                        expired = 0;
                        age = -1;
                        lasttry = 0;
                    } finally {
                        try {
                            // If opening the stream failed, bf is still null, and the resulting
                            // exception is swallowed here.
                            bf.close();
                        } catch (Exception e) {

                        }
                    }

                    // this is fresh cache
                    if (expired > System.currentTimeMillis() && !forceRenew) {
                        // A tile before its Expires time is returned without network access,
                        // unless forceRenew asks for the server whatever the expiry.
                        return new Object[]{CACHE_READ_FROM_CACHE, getBitmapFromLocal(file, false, 0, 0, -1)};
                    } else {
                        // Age -1 marks tiles stored from an Expires header, a non-numeric max-age
                        // or a 304 refresh, and only these are revalidated with If-Modified-Since.
                        // Any other Age skips this block, and once both extensions are checked the
                        // tile is downloaded again in full below.
                        if (age == -1) {
                            try {
                                if (allowPredraw && doPreDrawCache) {
                                    // PRIORITY CHECK!
                                    if (!isStillMoving || priority) {
                                        // The loader starts only when the map is still or the
                                        // layer has priority, yet the stale image is returned
                                        // either way; the field keeps only the newest loader.
                                        updatedTileLoader = new UpdatedTileLoader(url(this.layerURL, x, y, z, GETExtraParams, mKey), cacheDir, z, id, lastmodified, expired, file, mApiReferer, eachLayerOfTile);
                                        updatedTileLoader.start();
                                    }

                                    LDLog.v("downloading up-to-date tile of " + id);
                                    return new Object[]{CACHE_READ_FROM_CACHE, getBitmapFromLocal(file, false, 0, 0, -1)};
                                } else {
                                    if (priority) {
                                        // Priority downloads run here in the calling thread
                                        // without a permit; failAble true lets a 304 reuse the
                                        // cached file and push its expiry forward by extend304.
                                        return new Object[]{CACHE_READ_FROM_SERVER, getBitmapFromURL(url(this.layerURL, x, y, z, GETExtraParams, mKey), cacheDir, z, id, lastmodified, expired, file, mApiReferer, true)};
                                    }
                                    if (!isStillMoving) {
                                        // A moving map or no free permit falls through to return
                                        // null, so the stale tile is not shown for now.
                                        if (semaphoreForNetwork.tryAcquire()) {
                                            LDLog.v(layerName + ": start download0... " + id);
                                            Object[] obs = new Object[]{CACHE_READ_FROM_SERVER, getBitmapFromURL(url(this.layerURL, x, y, z, GETExtraParams, mKey), cacheDir, z, id, lastmodified, expired, file, mApiReferer, true)};
                                            semaphoreForNetwork.release();
                                            LDLog.v("Real tile is ready! " + id);
                                            return obs;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                LDLog.e("Can not read or download tile with error: " + e.getMessage());
                            }
                            return null;
                        }
                    }
                }
            }
        }

        // Try to get from Server
        try {
            if (priority) {
                // A tile with no usable cache entry has no Last-Modified, so 0 and failAble false
                // are passed; a 304 reply is then not taken as a cache hit and yields a null
                // bitmap.
                Object[] obs = new Object[]{CACHE_READ_FROM_SERVER, getBitmapFromURL(url(this.layerURL, x, y, z, GETExtraParams, mKey), cacheDir, z, id, 0, 0, null, mApiReferer, false)};
                LDLog.v("Real tile is ready! " + id);
                return obs;
            }
            if (!isStillMoving) {
                if (semaphoreForNetwork.tryAcquire()) {
                    LDLog.v(layerName + ": start download... " + id);
                    Object[] obs = new Object[]{CACHE_READ_FROM_SERVER, getBitmapFromURL(url(this.layerURL, x, y, z, GETExtraParams, mKey), cacheDir, z, id, 0, 0, null, mApiReferer, false)};
                    semaphoreForNetwork.release();
                    LDLog.v("Real tile is ready! " + id);
                    return obs;
                }
            }
        } catch (Exception e) {
            LDLog.e("download tile from server: " + e.getMessage());
        }

        return null;
    }

    /**
     * Unique within a zoom level because x < 2^z; the shift is done on an int, so z above 30
     * overflows it.
     */
    private long getTileNumber(long x, long y, int z) {
        return x + y * (1 << z);
    }

    /**
     * Prepends 15 zeros and drops as many leading characters as the id has digits, leaving exactly
     * 15: id 123 (length 3) gives 000000000000123.
     */
    private String pad15(long id, int length) {
        return ("000000000000000" + id).substring(length);
    }

    /**
     * The most recently started background refresher; cancelLoadUpdatedTile reaches only this one.
     */
    private UpdatedTileLoader updatedTileLoader;

    /**
     * Acts only once a key check is enabled, has been done and failed; it then clears the map's
     * always-render-before-base flag, and does nothing for a null map.
     */
    private void disableRenderLayerBeforeBaseIfInvalidKey(Map map) {
        if (!Checker.apiKeyIsValid && Checker.doCheckApiKey && Checker.didCheckApiKey) {
            if (map == null) {
                return;
            }
            if (map.isalwaysRenderLayerBeforeBase()) {
                LDLog.w("invalid api key -> disable always drawing layer before base.");
                map.setalwaysRenderLayerBeforeBase(false);
            }
        }
    }

    /**
     * Builds the request URL for one tile from baseURL according to layerType. It then appends
     * extraParams, any of the layer's GETExtraParams not already present, and an optional random
     * value. Each added parameter is joined with '?' or '&', depending on whether the URL already
     * holds a '?'. For the SYNERA type and its box variant, the call also replaces GETExtraParams
     * and sets Checker.doCheckApiKey.
     */
    public String url(String baseURL, long x, long y, int z, Hashtable<String, String> extraParams, String key) {
        StringBuilder builder = new StringBuilder(baseURL);

        if (layerType == LAYER_TYPE_SYNERA || layerType == LAYER_TYPE_LONGDOBOX) {

            // These params replace the whole GETExtraParams table on every call, so extra GET
            // params set earlier on a Synera or SyneraBox layer are lost.
            Hashtable<String, String> params = new Hashtable<String, String>();
            // These four keys are not written into the URL in this branch; they reach it through
            // the GETExtraParams loop at the end of this method.
            params.put("c", "1");
            params.put("proj", "epsg3857");

            if ("dol".equals(this.layerName) && z > 17) {
                // "dol" uses its HD tiles above zoom 17
                params.put("mode", "dol_hd");
            } else {
                params.put("mode", this.layerName);
            }

            if (density > DENSITY_TO_USE_HD) {
                params.put("HD", "1");
            }
            setGETExtraParams(params);

            // Side effect: the global key check is switched on by SYNERA layers and off by
            // LONGDOBOX layers, whichever built a URL last.
            Checker.doCheckApiKey = (this.layerType == LAYER_TYPE_SYNERA);

            // zoom, x, y and key go straight into the query without URL-encoding; an empty key
            // from getTileAt still yields 'key='.
            builder.append("?zoom=");
            builder.append(String.valueOf(z));
            builder.append("&x=");
            builder.append(String.valueOf(x));
            builder.append("&y=");
            builder.append(String.valueOf(y));

            builder.append("&key=");
            builder.append(key);
        } else if (layerType == LAYER_TYPE_TMS) {
            // Adds a slash only if the base lacks one, then writes (z +
            // zoom-offset)/x/flippedY.png.
            builder.append(builder.toString().endsWith("/") ? "" : "/");
            builder.append(z + Integer.parseInt(options.get("zoom-offset") != null ? options.get("zoom-offset") : "0"));
            builder.append("/");
            builder.append(x);
            builder.append("/");
            // TMS rows count from the bottom, so y becomes 2^z - 1 - y; at z=3, row 2 is requested
            // as 5.
            builder.append(((1 << z) - 1) - y);
            builder.append(".png");

            // Uppercases every 'epsg' in the whole URL, base included, so a segment like epsg3857
            // becomes EPSG3857.
            builder = new StringBuilder(builder.toString().replaceAll("epsg", "EPSG"));
        } else if (layerType == LAYER_TYPE_WMTS_REST) {
            builder.append(builder.toString().endsWith("/") ? "" : "/");
            builder.append(layerName);
            builder.append("/");
            // A missing srs is written into the shared options table, so the default persists for
            // later calls and shows through getOptions.
            if (options.get("srs") == null) {
                options.put("srs", "GLOBAL_WEBMERCATOR");
            }
            builder.append(options.get("srs") != null ? options.get("srs") : "");
            builder.append("/");
            builder.append(z + Integer.parseInt(options.get("zoom-offset") != null ? options.get("zoom-offset") : "0"));
            builder.append("/");
            builder.append(x);
            builder.append("/");
            builder.append(y);
            builder.append(".");
            builder.append(options.get("format") != null ? options.get("format") : "png");

            for (String k : extraParams.keySet()) {
                builder.append("&");
                builder.append(k);
                builder.append("=");
                builder.append(extraParams.get(k));
            }
        } else if (layerType == LAYER_TYPE_WMTS) {
            builder.append("?SERVICE=WMTS");
            builder.append("&REQUEST=GetTile");
            builder.append("&VERSION=1.0.0");
            builder.append("&WIDTH=256");
            builder.append("&HEIGHT=256");
            builder.append("&LAYER=");
            // Same persistent default as the REST form; the layer name is the LAYER value, and
            // TILEROW and TILECOL take y and x unchanged.
            if (options.get("srs") == null) {
                options.put("srs", "GLOBAL_WEBMERCATOR");
            }
            builder.append(layerName);
            builder.append("&TILEMATRIXSET=");
            builder.append(options.get("srs") != null ? options.get("srs") : "");
            builder.append("&STYLE=");
            builder.append(options.get("style") != null ? options.get("style") : "default");
            builder.append("&TILEMATRIX=");
            builder.append(z + Integer.parseInt(options.get("zoom-offset") != null ? options.get("zoom-offset") : "0"));
            builder.append("&TILEROW=");
            builder.append(y);
            builder.append("&TILECOL=");
            builder.append(x);
            builder.append("&FORMAT=");
            builder.append(options.get("format") != null ? options.get("format") : "image/png");

            for (String k : extraParams.keySet()) {
                builder.append("&");
                builder.append(k);
                builder.append("=");
                builder.append(extraParams.get(k));
            }
        } else if (layerType == LAYER_TYPE_WMS) {
            // WMS defaults to EPSG:3857, stored back into options.
            if (options.get("srs") == null) {
                options.put("srs", "EPSG:3857");
            }

            double size_cell = 0;
            double lon = 0, lat = 0;

            // The tile extent comes from the projection: each cell is normSize / 2^z wide, the
            // left edge is minX + cell*x and the top is maxY - cell*y. At z=1, tile (1,0) spans
            // minX + normSize/2 to minX + normSize, and maxY - normSize/2 up to maxY. Any other
            // srs leaves cell, lon and lat at 0, giving BBOX 0,0,0,0.
            if (options.get("srs") != null && options.get("srs").trim().equals("EPSG:3857")) {
                Projections.EPSG3857 proj = new Projections.EPSG3857();
                size_cell = proj.normSize / (1 << z);
                lon = proj.minX + size_cell * x;
                lat = proj.maxY - size_cell * y;

            } else
            if (options.get("srs") != null && options.get("srs").trim().equals("EPSG:4326")) {
                Projections.EPSG4326 proj = new Projections.EPSG4326();
                size_cell = proj.normSize / (1 << z);
                lon = proj.minX + size_cell * x;
                lat = proj.maxY - size_cell * y;
            }

            builder.append("?SERVICE=WMS");
            builder.append("&REQUEST=GetMap");
            builder.append("&VERSION=1.1.1");
            builder.append("&WIDTH=256");
            builder.append("&HEIGHT=256");
            if(	GETExtraParams != null &&
                    GETExtraParams.get("LAYERS") != null) {
                // the extra GET params already name the layers
            } else {
                builder.append("&LAYERS=");
                builder.append(layerName);
            }
            builder.append("&SRS=");
            builder.append(options.get("srs") != null ? options.get("srs") : "");
            builder.append("&BBOXSR=");
            // BBOXSR gets the bare code, so 'EPSG:3857' becomes '3857'.
            builder.append((options.get("srs") != null ? options.get("srs") : "").replace("EPSG:", ""));
            builder.append("&STYLES=");
            builder.append(options.get("style") != null ? options.get("style") : "");
            builder.append("&BBOX=");
            builder.append(lon);
            builder.append(",");
            builder.append(lat - size_cell);
            builder.append(",");
            builder.append(lon + size_cell);
            builder.append(',');
            builder.append(lat);
            builder.append("&TRANSPARENT=");
            // Appended as the text 'true' or 'false'.
            builder.append(this.isTransparent);
            builder.append("&TILED=true");
            builder.append("&FORMAT=");
            builder.append(options.get("format") != null ? options.get("format") : "image/png");
            builder.append("&EXCEPTIONS=INIMAGE&F=IMAGE");


            for (String k : extraParams.keySet()) {
                builder.append("&");
                builder.append(k);
                builder.append("=");
                builder.append(extraParams.get(k));
            }
        } else if (layerType == LAYER_TYPE_ARCGIS_TILE_REST) {
            // Tiled REST order is tile/z/row/column, so y comes before x; only this branch
            // tolerates a null options table.
            builder.append(builder.toString().endsWith("/") ? "" : "/");

            builder.append("tile/");
            builder.append(z + Integer.parseInt((options != null && options.get("zoom-offset") != null) ? options.get("zoom-offset") : "0"));
            builder.append("/");
            builder.append(y);
            builder.append("/");
            builder.append(x);
        }

        for (String k : extraParams.keySet()) {
            // With a user HD setting, an HD key is written with the user's value instead of its
            // own, so setHD(false) sends HD=0 even if the table holds 1. Without a user setting,
            // every key is copied as is.
            if (k.equals("HD") && this.useUserHdSetting) {
                // Add GET Param from user HD setting (true,false)
                // The HD param will replace the old one.

                builder.append(builder.toString().contains("?") ? "&" : "?");
                builder.append("HD");
                builder.append("=");
                builder.append(this.isHD ? "1" : "0");
            } else {
                builder.append(builder.toString().contains("?") ? "&" : "?");
                builder.append(k);
                builder.append("=");
                builder.append(extraParams.get(k));
            }
        }

        // Add more GET Fields
        for (String k : getGETExtraParams().keySet()) {
            // Skips a key whose 'name=' already appears anywhere in the URL. The test is a plain
            // substring search, so a key is also skipped when that text ends another parameter's
            // name or sits in the base URL.
            if (builder.toString().contains(k + "=")) {
                continue;
            }
            builder.append(builder.toString().contains("?") ? "&" : "?");
            builder.append(k);
            builder.append("=");
            builder.append(getGETExtraParams().get(k));
        }

        if (this.addRandomGETParam) {
            builder.append(builder.toString().contains("?") ? "&" : "?");
            builder.append("random=");
            // The current millis make each URL unique, so the retry guard in getBitmapFromURL,
            // keyed by URL, rarely matches for such a layer.
            builder.append(System.currentTimeMillis());
        }

        LDLog.v(builder.toString());
        return builder.toString();
    }

    /**
     * @return the isHD
     */
    public boolean isHD() {
        // Once setHD has been called, its value wins. Otherwise HD is on when GETExtraParams holds
        // an HD value other than '0', which the SYNERA URL builder sets on dense screens.
        if (this.useUserHdSetting) {
            // User manually set HD=true or false
            return isHD;
        } else {
            // Find from Extra Get Field, "HD" fieldname
            return (getGETExtraParams().get("HD") != null && !getGETExtraParams().get("HD").equals("0"));
        }

    }

    /**
     * @param isHD the isHD to set
     */
    public void setHD(boolean isHD) {
        // From now on, url() and isHD follow this flag; nothing in this class turns the user
        // setting off again.
        this.useUserHdSetting = true;
        this.isHD = isHD;
    }

    /**
     * Decodes a cached image file. A null bitmap, a cancelled decode or an unknown MIME type
     * deletes both the image and its metadata and returns null; any exception does the same. With
     * check true, the metadata is rewritten with the given expired, lastmodified and age, plus the
     * current time as Lasttry. This is how a 304 reply extends a tile's life, and a failure of
     * that write also removes both files.
     */
    private Bitmap getBitmapFromLocal(File file, boolean check, long expired, long lastmodified, long age) {
        File meta = new File(file.getAbsolutePath() + ".txt");
        boolean delThatShit = false;

        try (InputStream is = new FileInputStream(file)) {

            BitmapFactory.Options options = new BitmapFactory.Options();
            // inScaled false keeps the tile's own pixel size instead of scaling it to the screen
            // density.
            options.inScaled = false;
            Bitmap bmp = BitmapFactory.decodeStream(is, null, options);
            if (bmp != null) {
                if (options.mCancel || options.outMimeType == null) {
                    delThatShit = true;
                }
            } else {
                delThatShit = true;
            }

            if (!delThatShit) {

                if (check) {
                    try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(meta))) {
                        outputStreamWriter.write("Last-Modified:" + lastmodified + "\n");
                        outputStreamWriter.write("Expires:" + expired + "\n");
                        outputStreamWriter.write("Age:" + age + "\n");
                        outputStreamWriter.write("Lasttry:" + System.currentTimeMillis() + "\n");
                    }
                }


                return bmp;
            } else {
                LDLog.e("Invalid image from cache! " + file.getAbsolutePath());
                // Delete the corrupted files in a separate step
                deleteCorruptedFiles(file, meta);
            }
        } catch (Exception e) {
            LDLog.e("Unexpected error reading cache (" + file.getAbsolutePath() + "): " + e.getMessage());
            // Clean up any potential files if needed
            deleteCorruptedFiles(file, meta);
        }

        return null;
    }

    /**
     * Deletes corrupted image and metadata files.
     *
     * @param imageFile the image file to delete
     * @param metadataFile the metadata file to delete
     */
    private void deleteCorruptedFiles(File imageFile, File metadataFile) {
        // Try to delete metadata file first
        if (metadataFile.exists()) {
            // Metadata goes first: getTileAt uses a tile only when both files are readable, so
            // once the metadata is gone the image is ignored even if deleting it fails.
            boolean metaDeleted = metadataFile.delete();
            if (!metaDeleted) {
                LDLog.w("Failed to delete metadata file: " + metadataFile.getAbsolutePath());
            }
        }

        // Then try to delete the image file
        if (imageFile.exists()) {
            boolean imageDeleted = imageFile.delete();
            if (!imageDeleted) {
                LDLog.w("Failed to delete corrupted image file: " + imageFile.getAbsolutePath());
            }
        }
    }


    /**
     * Downloads one tile and returns it decoded, or null. src is refused when it was tried within
     * 10 seconds or the API key is known to be invalid. The request carries If-Modified-Since from
     * lastmodified; with failAble true, a 304 reuses file through getBitmapFromLocal. A successful
     * reply is decoded and, when its headers allow caching, stored through temporary files with
     * metadata derived from Cache-Control, Expires, Last-Modified or forceMaxAge.
     */
    private Bitmap getBitmapFromURL(String src, File cacheDir, int z, long id, long lastmodified, long expired, File file, String mApiReferer, boolean failAble) {

        long currentTime = System.currentTimeMillis();

        // Skip URLs that were tried within the last ten seconds
        Long l = LastTry.get(src);

        // Example: a try at 1000 ms blocks the same URL until 11000 ms, so a call at 9000 returns
        // null at once. The time is recorded before the request, so failed attempts are throttled
        // too.
        if (l != null && (l + 10000 * (1)) > currentTime) {
            return null;
        } else {
            if (Checker.doCheckApiKey && !Checker.apiKeyIsValid) {
                return null;
            }
            if (src == null) {
                return null;
            }
            LastTry.put(src, currentTime);

            Response response = null;
            try {
                // Ask only for a tile newer than the cached one
                String ims;
                // cal and sdf are shared by every thread using this layer, so both are used under
                // one lock.
                synchronized (sdf) {
                    cal.setTimeInMillis(lastmodified);
                    ims = sdf.format(cal.getTime());
                }
                ims += " GMT";

                Request.Builder builder = new Request.Builder()
                        .url(src)
                        .header("If-Modified-Since", ims);

                // getTileAt turns a null referer into an empty string, so every request from it
                // carries a Referer header, empty when none was given.
                if (mApiReferer != null) {
                    builder.header("Referer", mApiReferer);
                }

                Request request = builder.build();
                response = okHttpClient.newCall(request).execute();

                int resp = response.code();

                // A 304 counts as a cache hit only for failAble calls, which have a cached file.
                // For other calls it is just a non-2xx reply, and isSuccessful sends it to the
                // failure log.
                if (!failAble || resp != 304) {
                    if (response.isSuccessful() && response.body() != null) {

                        long startTime = System.currentTimeMillis();
                        byte[] data = response.body().bytes();
                        long downloadTime = System.currentTimeMillis() - startTime;
                        LDLog.v("Download time: " + downloadTime + " msec");

                        // Process the byte array to create a Bitmap
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inScaled = false;
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);

                        // Check if the downloaded data is a valid image
                        if (options.mCancel || options.outMimeType == null || bitmap == null) {
                            LDLog.e("Invalid image data: " + src);
                            return null;
                        }

                        // Handle cache headers
                        long currentTime2 = System.currentTimeMillis();
                        String cacheControl = response.header("Cache-Control");
                        String expiresHeader = response.header("Expires");
                        String lastModifiedHeader = response.header("Last-Modified");

                        boolean cacheable = true;
                        boolean revalidate = false;

                        long age = -1;

                        // forceMaxAge overrides all headers: 60 gives Expires now + 60000 ms, Age
                        // 60 and extend304 60000.
                        if (forceMaxAge != -1) {
                            age = forceMaxAge;
                            currentTime2 += age * 1000;
                            extend304 = age * 1000;
                        } else if (cacheControl != null || expiresHeader != null) {
                            if (cacheControl != null) {
                                // Directives are checked in the order no-cache, must-revalidate,
                                // max-age, then the Expires header, so no-cache wins even when
                                // max-age is present.
                                if (cacheControl.contains("no-cache")) {
                                    cacheable = false;
                                    LDLog.v("has no-cache, do not cache");
                                } else if (cacheControl.contains("must-revalidate")) {
                                    cacheable = true;
                                    revalidate = true;
                                    extend304 = 0;

                                    // Example: 'max-age=300, must-revalidate' is reduced to '300',
                                    // giving Expires now + 300000. Age is stored as 0, not 300, so
                                    // once stale the tile is fetched in full rather than
                                    // revalidated.
                                    if (cacheControl.contains("max-age=")) {
                                        cacheControl = cacheControl.replaceFirst(".*max-age", "max-age");
                                        cacheControl = cacheControl.replaceFirst(",.*", "");
                                        cacheControl = cacheControl.replaceAll("max-age=", "");
                                        if (isNumeric(cacheControl)) {
                                            currentTime2 += Integer.parseInt(cacheControl) * 1000L;
                                        }
                                    }

                                    age = 0;
                                } else if (cacheControl.contains("max-age=")) {
                                    cacheable = true;

                                    // Keeps the text after the last 'max-age' up to the next
                                    // comma: 'public, max-age=120' becomes '120', giving Expires
                                    // now + 120000, Age 120 and extend304 120000. A value that
                                    // does not parse as int leaves Age -1 and Expires at the
                                    // download time.
                                    cacheControl = cacheControl.replaceFirst(".*max-age", "max-age");
                                    cacheControl = cacheControl.replaceFirst(",.*", "");
                                    cacheControl = cacheControl.replaceAll("max-age=", "");

                                    if (isNumeric(cacheControl)) {
                                        age = Long.parseLong(cacheControl);

                                        currentTime2 += age * 1000;
                                        extend304 = age * 1000;
                                    } else {
                                        age = -1;
                                    }
                                } else {
                                    cacheable = true;
                                    if (expiresHeader != null) {
                                        // Cache-Control without these directives defers to
                                        // Expires; without an Expires header, the tile expires at
                                        // the download time.
                                        currentTime2 = timeStringToTimeMillisec(expiresHeader);
                                    }
                                }
                            } else if (expiresHeader != null) {
                                cacheable = true;
                                currentTime2 = timeStringToTimeMillisec(expiresHeader);
                            }
                        } else {
                            // No caching headers: do not cache
                            cacheable = false;
                        }

                        // Applies to header-derived expiries, including a parsed Expires date; an
                        // expiry already nearer than the cap is left unchanged.
                        if (this.forceMaxAge == -1 && this.limitExpiredTime != -1) {
                            long now = System.currentTimeMillis();
                            if ((currentTime2 - now) > this.limitExpiredTime * 1000L) {
                                currentTime2 = now + this.limitExpiredTime * 1000L;
                            }
                        }

                        // Cache the data to disk if cacheable
                        if (cacheable && cacheDir != null) {
                            if (cacheDir.canWrite()) {
                                // The extension comes from the decoded MIME type: image/jpeg gives
                                // .jpg and anything else .png. The path is rebuilt from id exactly
                                // as getTileAt builds it, so the reader finds the file.
                                String extension = options.outMimeType.contains(
                                        "jpeg") ? ".jpg" : ".png";
                                String stid = pad15(id, String.valueOf(id).length());
                                String na = z + "/" + this.layerName + "/" +
                                        stid.substring(0, 3) + "/" +
                                        stid.substring(3, 6) + "/" +
                                        stid.substring(6, 9) + "/" +
                                        stid.substring(9, 12) + "/" + stid.substring(12, 15) + extension;
                                file = new File(cacheDir, na);
                                File temp = new File(cacheDir, na + ".tmp");
                                File meta = new File(cacheDir, na + ".txt");
                                File temp_meta = new File(cacheDir, na + ".txt.tmp");

                                // mkdirs creates the whole zoom/layer/nnn chain on first use.
                                if (!file.getParentFile().exists()) {
                                    file.getParentFile().mkdirs();
                                }

                                // Write to Cache using File
                                try (FileOutputStream baf = new FileOutputStream(temp)) {
                                    baf.write(data);
                                    baf.flush();
                                }

                                try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(temp_meta))) {

                                    if (lastModifiedHeader != null) {
                                        // The server's Last-Modified, or the download time when it
                                        // is absent, becomes the If-Modified-Since value of the
                                        // next revalidation.
                                        lastmodified = timeStringToTimeMillisec(lastModifiedHeader);
                                    } else {
                                        lastmodified = System.currentTimeMillis();
                                    }

                                    outputStreamWriter.write("Last-Modified:" + lastmodified + "\n");
                                    outputStreamWriter.write("Expires:" + currentTime2 + "\n");
                                    outputStreamWriter.write("Age:" + age + "\n");
                                    outputStreamWriter.write("Lasttry:" + System.currentTimeMillis() + "\n");
                                    if (revalidate) outputStreamWriter.write("Must-Revalidate:true" + "\n");
                                }

                                // The image is moved into place first, and the metadata only after
                                // that succeeds. If the image rename fails, both temporaries are
                                // deleted and the old entry is left as it was.
                                if (temp.renameTo(file)) {
                                    temp_meta.renameTo(meta);
                                } else {
                                    temp.delete();
                                    temp_meta.delete();
                                }
                            }
                        }

                        // The decoded bitmap is returned whether or not it was cached.
                        return bitmap;

                    } else {
                        LDLog.e("Download failed: HTTP " + resp + " - " + src);
                    }
                } else {
                    LDLog.v("[304] No new image: " + this.layerName);
                    currentTime = System.currentTimeMillis();
                    // Re-decodes the cached file and rewrites its metadata with Expires now +
                    // extend304 and Age -1, keeping the tile on the revalidation path. With
                    // extend304 at its default, a 304 keeps the tile fresh for 15 more minutes.
                    return getBitmapFromLocal(file, true, currentTime + extend304, lastmodified, -1);

                }
            } catch (Exception e) {
                LDLog.e("Error fetching URL: " + src + " -> " + e.getMessage());
            } finally {
                // Ensure the response is closed to release resources
                if (response != null) {
                    // Closing the response releases its connection to OkHttp's pool, also after
                    // the early returns inside the try.
                    response.close();
                }
            }
        }

        return null;
    }

    // Helper method to convert a time string to milliseconds
    private long timeStringToTimeMillisec(String timeString) {
        // Parses HTTP dates of the form 'EEE, dd MMM yyyy HH:mm:ss zzz' with English names; an
        // empty or unparseable string yields now + 15 minutes, so such a tile stays fresh for 15
        // minutes.
        if (!timeString.equals("")) {
            SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
            try {
                return formatter.parse(timeString).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            LDLog.w("get empty time string");
        }
        return System.currentTimeMillis() + FIFTEEN_MINUTE;
    }

    /**
     * Logs each header's first value as 'name : value'; a null key, which HttpURLConnection uses
     * for the status line, is logged as the value alone.
     */
    public static void printHeader(java.util.Map<String, List<String>> map) {
        if (map != null) {
            for (String key : map.keySet()) {
                String value = (key == null) ? "" : key + " : ";
                value += map.get(key).get(0);
                LDLog.v(value);
            }
        }
    }

    /**
     * Serializes name, type, weight, URL, zoom range and the GET params under 'params' as JSON,
     * leaving out options, opacity and cache settings. A JSONException is printed, and the partly
     * filled object is returned.
     */
    @Override
    public String toString() {
        JSONObject jobj = new JSONObject();

        try {
            jobj.put("layerid", layerName);
            jobj.put("layertype", layerType);
            jobj.put("weight", weight);
            jobj.put("layerurl", layerURL);
            jobj.put("minlevel", minLevel);
            jobj.put("maxlevel", maxLevel);

            if (GETExtraParams != null) {
                JSONObject j = new JSONObject();
                for (String k : GETExtraParams.keySet()) {
                    j.put(k, GETExtraParams.get(k));
                }

                jobj.put("params", j);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jobj.toString();
    }

    /**
     * Sent as TRANSPARENT=true or false, in WMS requests only.
     */
    public boolean isTransparent() {
        return isTransparent;
    }

    public void setTransparent(boolean isTransparent) {
        this.isTransparent = isTransparent;
    }

    public void cancelLoadUpdatedTile() {
        if (updatedTileLoader != null) {
            updatedTileLoader.interrupt();
        }
    }

    public Hashtable<String, String> getOptions() {
        return options;
    }

    /**
     * Stores the caller's table itself, not a copy, so url() may add srs defaults to it.
     */
    public void setOptions(Hashtable<String, String> options) {
        this.options = options;
    }

    /**
     * Copies the given table, so later changes to the caller's table do not reach url().
     */
    public void setGETExtraParams(Hashtable<String, String> params) {
        GETExtraParams = new Hashtable<String, String>(params);
    }

    public Hashtable<String, String> getGETExtraParams() {
        return GETExtraParams;
    }

    public boolean isDoPreDrawCache() {
        return doPreDrawCache;
    }

    public void setDoPreDrawCache(boolean doPreDrawCache) {
        this.doPreDrawCache = doPreDrawCache;
    }

    /**
     * Only stored and returned here; url() builds its own EPSG3857 or EPSG4326 objects for WMS
     * boxes.
     */
    public void setProjection(Projections projection) {
        this.projection = projection;
    }

    public Projections getProjection() {
        return this.projection;
    }

    /**
     * Accepts only values that fit an int: '300' passes, while ' 300' with a space or '3000000000'
     * does not.
     */
    private boolean isNumeric(String str) {
        try {
            Integer.parseInt(str);
        } catch (Exception nfe) {
            return false;
        }
        return true;
    }

    public int getRefreshIntervalSec() {
        return refreshIntervalSec;
    }

    public void setRefreshIntervalSec(int refreshIntervalSec) {
        this.refreshIntervalSec = refreshIntervalSec;
    }

    public int getForceMaxAge() {
        return forceMaxAge;
    }

    public void setForceMaxAge(int forceMaxAge) {
        this.forceMaxAge = forceMaxAge;
    }

    public int
    getLimitExpiredTime() {
        return limitExpiredTime;
    }

    public void setLimitExpiredTime(int limitExpiredTime) {
        this.limitExpiredTime = limitExpiredTime;
    }

    public boolean isAddRandomGETParam() {
        return addRandomGETParam;
    }

    public void setAddRandomGETParam(boolean addRandomGETParam) {
        this.addRandomGETParam = addRandomGETParam;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    /**
     * Percent to fraction, so 75 becomes 0.75f; the value is not clamped to 0..100.
     */
    public void setOpacity(int opacityPercentage_0_to_100) {
        this.opacity = (float)opacityPercentage_0_to_100/100;
    }

    /**
     * @return the allowChangeHost
     */
    public boolean isAllowChangeHost() {
        return allowChangeHost;
    }

    /**
     * @param allowChangeHost the allowChangeHost to set
     */
    public void setAllowChangeHost(boolean allowChangeHost) {
        this.allowChangeHost = allowChangeHost;
    }

    /**
     * True for 302, 301 and 303.
     */
    private boolean isRedirect(int responseCode) {
        return (responseCode == HttpURLConnection.HTTP_MOVED_TEMP) || (responseCode == HttpURLConnection.HTTP_MOVED_PERM) || (responseCode == HttpURLConnection.HTTP_SEE_OTHER);
    }

    /**
     * Thread that downloads an up-to-date version of a cached tile.
     *
     */
    class UpdatedTileLoader extends Thread {
        private File cacheDir;
        private int z;
        private long id;
        private long lastmodified;
        private long expired;
        private File file;
        private String src;
        private String mApiReferer;
        private boolean canceled;
        private Map.Tile.EachLayerOfTile eachLayerOfTile;

        /**
         * Captures all arguments of a revalidating download so the work can run later on this
         * thread; eachLayerOfTile is the tile slot that receives the result.
         */
        public UpdatedTileLoader(String src, File cacheDir, int z, long id, long lastmodified, long expired, File file, String mApiReferer, Map.Tile.EachLayerOfTile eachLayerOfTile) {
            this.src = src;
            this.cacheDir = cacheDir;
            this.z = z;
            this.id = id;
            this.lastmodified = lastmodified;
            this.expired = expired;
            this.file = file;
            this.mApiReferer = mApiReferer;
            this.eachLayerOfTile = eachLayerOfTile;
        }

        @Override
        public void interrupt() {
            // Interrupting is a no-op; the download runs to completion.
        }

        @Override
        public void run() {
            // super.run() finds no Runnable, since none is passed to the Thread constructor, and
            // returns at once.
            doInBackground();
            super.run();
        }

        protected Void doInBackground() {
            LDLog.v(layerName + ": start download... " + id);
            // With failAble true, a 304 rewrites the cached metadata and hands back the cached
            // image, which is then installed like a fresh download.
            Bitmap bmp = Layer.this.getBitmapFromURL(this.src, cacheDir, z, id, lastmodified, expired, file, mApiReferer, true);

            if (isCancelled()) {
                LDLog.v("canceled "+id);
                return null;
            }
            if (bmp != null) {
                // Tags the slot's source as a refreshed predraw, gives it the new bitmap and sets
                // its texture status to TEXTURE_NEEDS_UPLOAD; this runs on the loader thread, not
                // the caller's.
                eachLayerOfTile.sourceType = CACHE_READ_FROM_SERVER_PREDRAW;
                eachLayerOfTile.setRealTile(bmp);
                eachLayerOfTile.setTextureStatus(Map.TEXTURE_NEEDS_UPLOAD);
                LDLog.v("Real tile is ready! " + id);
            } else {
                LDLog.v("bitmap is null "+id);
            }
            return null;
        }

        private boolean isCancelled() {
            return this.canceled;
        }
    }
}
