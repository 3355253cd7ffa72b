/*
 * Stand-in for the air-quality services (IServiceMapSimpleThaiNet's map.mirrorservice.example, the
 * map custom tag getaqicn.php on map.synera.com, map.simplethai.net and air4thai.pcd.go.th):
 * webservice/json/getaqiair4thai, webservice/json/getaqicninfo and getaqicn.php (stations inside the
 * asked bounds, or the nearest one to lat/lon). Stations and their measured concentrations come from
 * data/aqicn.json and data/air4thai.json; the AQI values and their colours are computed.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;

final class AirQualityServer {
    private static final String[][] POLLUTANTS = {{"PM10", "PM10", "µg/m³"}, {"PM25", "PM2.5", "µg/m³"}, {"SO2", "SO2", "ppb"},
            {"CO", "CO", "ppm"}, {"NO2", "NO2", "ppb"}, {"O3", "O3", "ppb"}};

    private static JsonArray aqicn;
    private static JsonArray air4thai;

    private AirQualityServer() {
    }

    static void reset() {
        aqicn = StubServer.data("aqicn.json").getAsJsonArray("items");
        air4thai = StubServer.data("air4thai.json").getAsJsonArray("items");
    }

    static void handle(Req r) throws IOException {
        switch (r.path) {
            case "/webservice/json/getaqiair4thai" -> {
                if (!r.wrongMethod("GET")) air4Thai(r);
            }
            case "/webservice/json/getaqicninfo" -> {
                if (!r.wrongMethod("GET")) aqicnInfo(r);
            }
            case "/getaqicn.php" -> {
                if (!r.wrongMethod("GET")) aqicn(r);
            }
            default -> r.notFound();
        }
    }

    private static void air4Thai(Req r) throws IOException {
        if (!"getaqiair4thai".equals(r.q("op"))) {
            r.json(400, error("unknown op"));
            return;
        }
        boolean th = !"en".equals(r.q("locale"));
        JsonArray result = new JsonArray();
        for (JsonElement e : air4thai) {
            JsonObject s = e.getAsJsonObject();
            int aqi = Geo.thaiAqiPm25(s.getAsJsonObject("pollutants").get("PM25").getAsDouble());
            JsonObject o = station(s, aqi, true, th);
            o.add("aqi_info", info(s));
            result.add(o);
        }
        r.json(200, list(result));
    }

    private static void aqicnInfo(Req r) throws IOException {
        Double id = Req.num(r.q("id"));
        if (!"getaqicninfo".equals(r.q("op")) || id == null) {
            r.json(400, error("op=getaqicninfo and a numeric id are required"));
            return;
        }
        for (JsonElement e : aqicn) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("id").getAsInt() == id.intValue()) {
                JsonObject body = new JsonObject();
                body.add("result", info(s));
                r.json(200, body);
                return;
            }
        }
        r.json(404, error("no station " + id.intValue()));
    }

    private static void aqicn(Req r) throws IOException {
        Double minLat = Req.num(r.q("minlat")), minLon = Req.num(r.q("minlon"));
        Double maxLat = Req.num(r.q("maxlat")), maxLon = Req.num(r.q("maxlon"));
        Double lat = Req.num(r.q("lat")), lon = Req.num(r.q("lon"));
        String country = r.q("country");
        boolean th = !"en".equals(r.q("locale"));
        boolean bounds = minLat != null && minLon != null && maxLat != null && maxLon != null;
        if (!bounds && (lat == null || lon == null)) {
            r.json(400, error("minlat, minlon, maxlat, maxlon (or lat, lon) are required"));
            return;
        }
        JsonArray result = new JsonArray();
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement e : aqicn) {
            JsonObject s = e.getAsJsonObject();
            if (country != null && !country.equalsIgnoreCase(s.get("country").getAsString())) continue;
            double sLat = s.get("lat").getAsDouble(), sLon = s.get("lon").getAsDouble();
            if (bounds) {
                if (sLat >= minLat && sLat <= maxLat && sLon >= minLon && sLon <= maxLon) result.add(aqicnItem(s, th));
            } else if (Geo.km(lat, lon, sLat, sLon) < best) {
                best = Geo.km(lat, lon, sLat, sLon);
                nearest = s;
            }
        }
        if (nearest != null) result.add(aqicnItem(nearest, th));
        r.json(200, list(result));
    }

    private static JsonObject aqicnItem(JsonObject s, boolean th) {
        int aqi = Geo.usAqiPm25(s.getAsJsonObject("pollutants").get("PM25").getAsDouble());
        return station(s, aqi, false, th);
    }

    private static JsonObject station(JsonObject s, int aqi, boolean thaiScale, boolean th) {
        JsonObject o = new JsonObject();
        // Stations report hourly.
        o.addProperty("lastupdate", ZonedDateTime.now(TrafficServer.ZONE).truncatedTo(ChronoUnit.HOURS).toEpochSecond());
        o.addProperty("aqi_value", aqi);
        o.add("aqi_attr", Geo.attributes(aqi, thaiScale, th));
        JsonObject location = new JsonObject();
        location.add("lat", s.get("lat"));
        location.add("lon", s.get("lon"));
        o.add("location", location);
        o.add("name", s.get(th ? "name_th" : "name_en"));
        o.add("id", s.get("id"));
        o.add("irrrd", s.get("irrrd"));
        return o;
    }

    private static JsonObject info(JsonObject s) {
        JsonObject measured = s.getAsJsonObject("pollutants");
        JsonObject o = new JsonObject();
        for (String[] p : POLLUTANTS) {
            JsonObject item = new JsonObject();
            item.addProperty("title", p[1]);
            item.addProperty("value", measured.has(p[0]) ? measured.get(p[0]).getAsString() : "-");
            item.addProperty("unit", p[2]);
            o.add(p[0], item);
        }
        return o;
    }

    private static JsonObject list(JsonArray result) {
        JsonObject body = new JsonObject();
        body.add("result", result);
        body.addProperty("request_timestamp", ZonedDateTime.now(TrafficServer.ZONE).format(TrafficServer.TIME));
        return body;
    }

    private static JsonObject error(String message) {
        JsonObject body = new JsonObject();
        body.add("result", null);
        body.addProperty("error", message);
        return body;
    }
}
