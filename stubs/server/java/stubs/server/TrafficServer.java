/*
 * Stand-in for the maker's traffic server (traffic.mapservice.example, IServiceTrafficSyneraCom):
 * event.json (events by creator, ordered and paged), camera.json, POST update_token (Basic auth as
 * ServiceRepository sends it), api/json/traffic/index and geteventtype. Event types, cameras and
 * the hourly traffic-index profile come from data/event_types.json, cameras.json, traffic_index.json.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class TrafficServer {
    static final ZoneId ZONE = ZoneId.of("Asia/Bangkok");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static JsonArray types;
    private static JsonArray cameras;
    private static JsonObject profile;
    private static final Map<String, String> TOKENS = new HashMap<>();

    private TrafficServer() {
    }

    static void reset() {
        types = StubServer.data("event_types.json").getAsJsonArray("items");
        cameras = StubServer.data("cameras.json").getAsJsonArray("items");
        profile = StubServer.data("traffic_index.json");
        TOKENS.clear();
    }

    static Map<String, String> tokens() {
        return TOKENS;
    }

    static void handle(Req r) throws IOException {
        switch (r.path) {
            case "/event.json" -> {
                if (!r.wrongMethod("GET")) eventsByCreator(r);
            }
            case "/camera.json" -> {
                if (!r.wrongMethod("GET")) r.json(200, cameraList());
            }
            case "/update_token" -> {
                if (!r.wrongMethod("POST")) updateToken(r);
            }
            case "/api/json/traffic/index" -> {
                if (!r.wrongMethod("GET")) r.json(200, trafficIndex());
            }
            case "/geteventtype" -> {
                if (!r.wrongMethod("GET")) r.json(200, types.deepCopy());
            }
            default -> r.notFound();
        }
    }

    static JsonObject type(int id) {
        for (JsonElement e : types) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    /** The event type whose Thai or English name is the given tag. */
    static JsonObject typeByName(String name) {
        if (name == null) return null;
        for (JsonElement e : types) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("name").getAsString().equals(name.trim()) || t.get("name_en").getAsString().equalsIgnoreCase(name.trim())) return t;
        }
        return null;
    }

    static boolean isTypeIcon(String icon) {
        for (JsonElement e : types) if (e.getAsJsonObject().get("icon").getAsString().equals(icon)) return true;
        return false;
    }

    static JsonObject camera(String camid) {
        for (JsonElement e : cameras) if (e.getAsJsonObject().get("camid").getAsString().equals(camid)) return e.getAsJsonObject();
        return null;
    }

    static JsonArray cameras() {
        return cameras;
    }

    private static void eventsByCreator(Req r) throws IOException {
        String creator = r.q("creator");
        Double page = Req.num(r.q("page"));
        Double size = Req.num(r.q("pagger"));
        int p = page == null ? 1 : Math.max(1, page.intValue());
        int n = size == null ? 50 : Math.max(1, size.intValue());
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject ev : EventServer.events()) {
            if (creator == null || creator.equalsIgnoreCase(ev.get("contributor").getAsString())
                    || creator.equals(ev.get("contributor_uid").getAsString())) {
                matching.add(ev);
            }
        }
        Comparator<JsonObject> byId = Comparator.comparingInt(ev -> ev.get("eid").getAsInt());
        matching.sort("asc".equals(r.q("order")) ? byId : byId.reversed());
        JsonArray items = new JsonArray();
        for (int i = (p - 1) * n; i < Math.min(matching.size(), p * n); i++) items.add(EventServer.trafficItem(matching.get(i)));
        JsonObject body = new JsonObject();
        body.add("item", items);
        r.json(200, body);
    }

    private static JsonObject cameraList() {
        String now = ZonedDateTime.now(ZONE).format(TIME);
        JsonArray items = new JsonArray();
        for (JsonElement e : cameras) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            // Live cameras report the time of their latest frame, which is now.
            if ("1".equals(c.get("motion").getAsString())) c.addProperty("lastupdate", now);
            items.add(c);
        }
        JsonObject body = new JsonObject();
        body.add("item", items);
        return body;
    }

    private static void updateToken(Req r) throws IOException {
        Map<String, String> form = r.form();
        String device = form.get("device");
        if (device == null || device.isBlank()) {
            tokenReply(r, 400, false, "device is required");
            return;
        }
        String auth = r.header("Authorization");
        String user = "";
        if (auth != null && !auth.isBlank()) {
            String[] cred = basic(auth);
            Accounts.User u = null;
            if (cred != null) {
                String type = form.get("usertype");
                if (!"facebook".equals(type)) u = Accounts.check(cred[0], cred[1]);
                if (u == null && !"synera".equals(type)) u = Accounts.bySocial("fb", cred[0], cred[1]);
            }
            if (u == null) {
                tokenReply(r, 401, false, "Authentication failed");
                return;
            }
            user = u.name;
        }
        TOKENS.values().remove(device); // a device belongs to one user at a time
        TOKENS.put(user, device);
        tokenReply(r, 200, true, "Token updated");
    }

    private static String[] basic(String auth) {
        if (!auth.regionMatches(true, 0, "Basic ", 0, 6)) return null;
        try {
            String plain = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.ISO_8859_1);
            int i = plain.indexOf(':');
            return i < 0 ? null : new String[]{plain.substring(0, i), plain.substring(i + 1)};
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static void tokenReply(Req r, int status, boolean ok, String message) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("status", ok);
        body.addProperty("message", message);
        r.json(status, body);
    }

    /** The index now: the day's hourly profile for Bangkok time, interpolated between hours. */
    static JsonObject trafficIndex() {
        ZonedDateTime now = ZonedDateTime.now(ZONE);
        int dow = now.getDayOfWeek().getValue();
        JsonArray hours = profile.getAsJsonArray(dow >= 6 ? "weekend" : "weekday");
        int h = now.getHour();
        double a = hours.get(h).getAsDouble();
        double b = hours.get((h + 1) % 24).getAsDouble();
        double index = a + (b - a) * (now.getMinute() * 60 + now.getSecond()) / 3600.0;
        JsonObject body = new JsonObject();
        body.addProperty("index", Math.round(index * 100) / 100.0);
        body.addProperty("time", now.toEpochSecond());
        return body;
    }
}
