/*
 * Stand-in for the maker's address lookup (api.mapservice.example, IServiceApiSyneraCom): the
 * address of the known place nearest to lat/lon, in the asked locale (th or en), as the app's
 * ModelAddress.Item. The host serves only this lookup, so any GET path with lat and lon is taken
 * (canonical: /map/services/address?lat=&lon=&key=&locale=). A key must be given. Places come from
 * data/addresses.json.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

final class AddressServer {
    /** Farther than this from every known place the lookup finds nothing. */
    private static final double RANGE_KM = 30;
    /** Closer than this the place's own name is given as the area of interest. */
    private static final double AOI_KM = 0.5;

    private static JsonArray places;

    private AddressServer() {
    }

    static void reset() {
        places = StubServer.data("addresses.json").getAsJsonArray("items");
    }

    static void handle(Req r) throws IOException {
        if (r.wrongMethod("GET")) return;
        Double lat = Req.num(r.q("lat"));
        Double lon = Req.num(r.q("lon"));
        if (lat == null || lon == null) {
            r.notFound();
            return;
        }
        if (r.q("key") == null) {
            JsonObject body = new JsonObject();
            body.addProperty("error", "key is required");
            r.json(403, body);
            return;
        }
        String locale = "en".equals(r.q("locale")) ? "en" : "th";
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement e : places) {
            JsonObject p = e.getAsJsonObject();
            double d = Geo.km(lat, lon, p.get("lat").getAsDouble(), p.get("lon").getAsDouble());
            if (d < best) {
                best = d;
                nearest = p;
            }
        }
        JsonObject item = new JsonObject();
        for (String key : new String[]{"geocode", "country", "province", "district", "subdistrict", "postcode", "aoi", "elevation", "road"}) {
            item.add(key, null);
        }
        if (nearest != null && best <= RANGE_KM) {
            JsonObject names = nearest.getAsJsonObject(locale);
            item.add("geocode", nearest.get("geocode"));
            item.add("postcode", nearest.get("postcode"));
            item.add("elevation", nearest.get("elevation"));
            for (String key : new String[]{"country", "province", "district", "subdistrict", "road"}) item.add(key, names.get(key));
            if (best <= AOI_KM) item.add("aoi", names.get("aoi"));
        }
        r.json(200, item);
    }
}
