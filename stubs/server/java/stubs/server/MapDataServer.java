/*
 * Stand-in for the maker's map data server (map.mapservice.example, IServiceMapSyneraCom):
 * ws/etc/gistda_pm25_by_location (PM2.5 AQI of the nearest measuring point, from data/pm25.json)
 * and webservice/json/getmyplaces (the user's own and favourite places, from data/places.json;
 * the ldtoken must be the user's token).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

final class MapDataServer {
    /** Points farther than this from every measuring point have no PM2.5 value. */
    private static final double PM25_RANGE_KM = 50;

    private static JsonArray pm25;
    private static JsonArray places;

    private MapDataServer() {
    }

    static void reset() {
        pm25 = StubServer.data("pm25.json").getAsJsonArray("items");
        places = StubServer.data("places.json").getAsJsonArray("favorites");
    }

    static void handle(Req r) throws IOException {
        switch (r.path) {
            case "/ws/etc/gistda_pm25_by_location" -> {
                if (!r.wrongMethod("GET")) pm25(r);
            }
            case "/webservice/json/getmyplaces" -> {
                if (!r.wrongMethod("GET")) myPlaces(r);
            }
            default -> r.notFound();
        }
    }

    static boolean isPlaceIcon(String file) {
        for (JsonElement e : places) if (e.getAsJsonObject().get("icon_file").getAsString().equals(file)) return true;
        return false;
    }

    private static void pm25(Req r) throws IOException {
        Double lat = Req.num(r.q("lat"));
        Double lng = Req.num(r.q("lng"));
        JsonObject body = new JsonObject();
        if (lat == null || lng == null) {
            body.addProperty("status", 400);
            body.addProperty("errMsg", "lat and lng are required");
            body.add("data", null);
            r.json(400, body);
            return;
        }
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement e : pm25) {
            JsonObject p = e.getAsJsonObject();
            double d = Geo.km(lat, lng, p.get("lat").getAsDouble(), p.get("lon").getAsDouble());
            if (d < best) {
                best = d;
                nearest = p;
            }
        }
        if (nearest == null || best > PM25_RANGE_KM) {
            body.addProperty("status", 404);
            body.addProperty("errMsg", "No PM2.5 data at this location");
            body.add("data", null);
        } else {
            JsonObject data = new JsonObject();
            data.addProperty("pm25_aqi", (double) Geo.thaiAqiPm25(nearest.get("pm25").getAsDouble()));
            body.addProperty("status", 200);
            body.addProperty("errMsg", "");
            body.add("data", data);
        }
        r.json(200, body);
    }

    private static void myPlaces(Req r) throws IOException {
        Accounts.User u = Accounts.byLogin(r.q("username"));
        if (u == null || !u.token.equals(r.q("ldtoken"))) {
            JsonObject body = new JsonObject();
            body.add("result", null);
            body.addProperty("error", "Invalid user or token");
            r.json(403, body);
            return;
        }
        JsonArray result = new JsonArray();
        for (JsonElement e : places) {
            JsonObject p = e.getAsJsonObject();
            boolean owner = p.get("owner").getAsString().equals(u.name);
            boolean favorite = false;
            for (JsonElement f : p.getAsJsonArray("favorited_by")) favorite |= f.getAsString().equals(u.name);
            if (!owner && !favorite) continue;
            JsonObject o = new JsonObject();
            for (String key : new String[]{"ooiid", "title_th", "title_en", "teaser_th", "teaser_en", "icon_file", "latitude", "longitude"}) {
                o.add(key, p.get(key));
            }
            o.addProperty("icon_url", WebServer.ICONS + p.get("icon_file").getAsString());
            o.addProperty("marked_favorite", favorite);
            o.addProperty("place_owner", owner);
            result.add(o);
        }
        JsonObject body = new JsonObject();
        body.add("result", result);
        r.json(200, body);
    }
}
