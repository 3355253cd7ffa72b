/*
 * Stand-in for the servers the map library calls: the licence key server (ms.synera.com
 * mmmap/checkkey.php, which always refuses: HTTP 403 {"status":"refused"}), the tag server
 * (mmmap/tag.php: the seeded places of a tag inside the asked bounds, from data/places.json "tags")
 * and the tile servers (img.php on ms.synera.com, tiles.traffic-map.example and
 * traffic1.traffic-map.example, the GISTDA WMSServer), which render maps: here each tile is a plain
 * placeholder PNG in one colour per layer host.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

final class MapLibraryServer {
    private static final Map<String, Integer> TILE_COLOURS = Map.of(
            "ms.synera.com", 0xFFDDEEFF,
            "tiles.traffic-map.example", 0xFFEEE8DC,
            "traffic1.traffic-map.example", 0x8033AA33,
            "gistdaportal.gistda.or.th", 0x80FF8800);

    private static JsonArray tags;

    private MapLibraryServer() {
    }

    static void reset() {
        tags = StubServer.data("places.json").getAsJsonArray("tags");
    }

    static boolean isTagIcon(String file) {
        for (JsonElement e : tags) if (e.getAsJsonObject().get("icon").getAsString().equals(file)) return true;
        return false;
    }

    static void handle(Req r) throws IOException {
        if (r.wrongMethod("GET")) return;
        if (r.host.equals("ms.synera.com") && r.path.equals("/mmmap/checkkey.php")) {
            JsonObject body = new JsonObject();
            body.addProperty("status", "refused");
            r.json(403, body);
        } else if (r.host.equals("ms.synera.com") && r.path.equals("/mmmap/tag.php")) {
            tag(r);
        } else if (r.path.endsWith("/img.php") || r.path.endsWith("/WMSServer")) {
            // Traffic tiles change every few minutes, map tiles seldom.
            boolean traffic = r.host.startsWith("traffic1.");
            r.ex.getResponseHeaders().set("Cache-Control", "public, max-age=" + (traffic ? 60 : 86400));
            r.send(200, "image/png", Images.tile(TILE_COLOURS.get(r.host)));
        } else {
            r.notFound();
        }
    }

    private static void tag(Req r) throws IOException {
        String tag = r.q("tag");
        if (tag == null) {
            JsonObject body = new JsonObject();
            body.addProperty("error", "tag is required");
            r.json(400, body);
            return;
        }
        Double minLat = Req.num(r.q("minlat")), minLon = Req.num(r.q("minlon"));
        Double maxLat = Req.num(r.q("maxlat")), maxLon = Req.num(r.q("maxlon"));
        JsonArray result = new JsonArray();
        for (JsonElement e : tags) {
            JsonObject p = e.getAsJsonObject();
            if (!p.get("tag").getAsString().equals(tag)) continue;
            double lat = p.get("lat").getAsDouble(), lon = p.get("lon").getAsDouble();
            if ((minLat != null && lat < minLat) || (maxLat != null && lat > maxLat)
                    || (minLon != null && lon < minLon) || (maxLon != null && lon > maxLon)) continue;
            JsonObject o = new JsonObject();
            o.add("id", p.get("id"));
            o.add("name", p.get("name"));
            o.add("lon", p.get("lon"));
            o.add("lat", p.get("lat"));
            o.addProperty("icon", WebServer.ICONS + p.get("icon").getAsString());
            o.add("type", p.get("type"));
            result.add(o);
        }
        r.json(200, result);
    }
}
