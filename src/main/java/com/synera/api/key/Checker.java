package com.synera.api.key;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.synera.api.logging.LDLog;

import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The map's API-key check. The key is the application's manifest meta-data
 * {@link #META_DATA_API_KEY} (empty when absent); the key server answers HTTP 200 with
 * {"status":"ok"} for a valid key, and anything else counts as refused. Layer reads the result:
 * while key checking is on and the key is not valid, key-bound tiles are not downloaded.
 */
public class Checker {

    public static final String META_DATA_API_KEY = "com.synera.api.API_KEY";
    private static final String CHECK_URL = "https://ms.synera.com/mmmap/checkkey.php";

    /**
     * Only checkApiKey's task writes these, and other threads read them, hence volatile;
     * apiKeyIsValid stays false until a check answers ok.
     */
    public static volatile boolean apiKeyIsValid = false;
    public static volatile boolean doCheckApiKey = false;
    /**
     * Set after every finished check, whether it was answered or failed, so a refused key can be
     * told from a pending check.
     */
    public static volatile boolean didCheckApiKey = false;
    /**
     * The key sent with key-bound tile requests.
     */
    public static volatile String apiKey = "";

    private final ExecutorService executor;
    private final Context context;

    public Checker(ExecutorService executor, Context context) {
        this.executor = executor;
        this.context = context;
    }

    /**
     * Checks the key on the executor and then runs callback, whatever the answer.
     */
    public void checkApiKey(Runnable callback) {
        executor.execute(() -> {
            boolean valid = false;
            try {
                String key = readKey();
                // Stored before the request, so key-bound tiles carry the key even while the check
                // runs or after it fails.
                apiKey = key;
                // Both values are URL-encoded; an absent key is sent as an empty key= value.
                String url = CHECK_URL + "?key=" + URLEncoder.encode(key, "UTF-8")
                        + "&app=" + URLEncoder.encode(context.getPackageName(), "UTF-8");
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    // A 200 whose body is not JSON throws in JSONObject and lands in the catch, so
                    // it counts as refused.
                    if (response.code() == 200 && response.body() != null) {
                        valid = "ok".equals(new JSONObject(response.body().string()).optString("status"));
                    } else {
                        LDLog.w("API key check answered HTTP " + response.code());
                    }
                }
            } catch (Exception e) {
                LDLog.e("API key check failed: " + e.getMessage());
            }
            // Reached after any Exception too, so the flags are set and the callback runs on every
            // answered or failed check.
            apiKeyIsValid = valid;
            didCheckApiKey = true;
            if (!valid) {
                LDLog.w("API key is not valid: key-bound layers will not be loaded.");
            }
            callback.run();
        });
        // The queued check still runs, but the executor takes no further work, so one Checker
        // checks once.
        executor.shutdown();
    }

    private String readKey() throws PackageManager.NameNotFoundException {
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        Bundle metaData = info.metaData;
        String key = (metaData == null) ? null : metaData.getString(META_DATA_API_KEY);
        // A missing bundle and a missing key both become "", never null, because URLEncoder.encode
        // cannot take null.
        return (key == null) ? "" : key;
    }

    /**
     * The tile server for a layer URL. The key server names no other tile host, so the layer
     * keeps its own.
     */
    public static String getKeyLayerServer(String layerURL) {
        return layerURL;
    }
}
