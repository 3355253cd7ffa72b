/*
 * Stand-in for the maker's event server (event.mapservice.example, IServiceEventSyneraCom): feed/json
 * and POST services/addevent (multipart; username + MD5 password or a social token; optional image).
 * Events are seeded from data/events.json; posted events and their images are kept in memory and
 * served back (the images on event.synera.com, through WebServer).
 * addevent answers {"return": 1} added, -1 credentials refused, -2 a field missing or invalid,
 * -3 added but the attached file is not an image (dropped).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class EventServer {
    static final String IMAGE_BASE = "https://event.synera.com/sites/default/files/event_images/";

    private static final List<JsonObject> EVENTS = new ArrayList<>();
    private static final Map<String, byte[]> IMAGES = new HashMap<>();

    private EventServer() {
    }

    static void reset() {
        EVENTS.clear();
        IMAGES.clear();
        for (JsonElement e : StubServer.data("events.json").getAsJsonArray("items")) EVENTS.add(e.getAsJsonObject());
    }

    static List<JsonObject> events() {
        return EVENTS;
    }

    static void handle(Req r) throws IOException {
        switch (r.path) {
            case "/feed/json" -> {
                if (!r.wrongMethod("GET")) feed(r);
            }
            case "/services/addevent" -> {
                if (!r.wrongMethod("POST")) addEvent(r);
            }
            default -> r.notFound();
        }
    }

    private static void feed(Req r) throws IOException {
        List<JsonObject> sorted = new ArrayList<>(EVENTS);
        sorted.sort((a, b) -> b.get("eid").getAsInt() - a.get("eid").getAsInt());
        JsonArray list = new JsonArray();
        for (JsonObject ev : sorted) list.add(feedItem(ev));
        r.json(200, list);
    }

    /** An event as feed/json lists it (the app's ModelEvent). */
    static JsonObject feedItem(JsonObject ev) {
        JsonObject type = TrafficServer.type(ev.get("type").getAsInt());
        JsonObject o = new JsonObject();
        o.add("eid", ev.get("eid"));
        o.add("title", ev.get("title"));
        o.add("title_en", ev.get("title_en"));
        o.add("description", ev.get("description"));
        o.add("description_en", ev.get("description_en"));
        o.add("latitude", ev.get("latitude"));
        o.add("longitude", ev.get("longitude"));
        // The app numbers event types by their icon (res/values/arrays.xml event_type_ic_name), which is the type's severity here
        o.addProperty("type", type.get("severity").getAsString());
        o.add("start", ev.get("start"));
        o.add("stop", ev.get("stop"));
        o.add("contributor", ev.get("contributor"));
        o.addProperty("icon", "icon_" + type.get("icon").getAsString());
        o.add("showlevel", ev.get("showlevel"));
        o.addProperty("severity", type.get("severity").getAsString());
        o.add("images", ev.get("images").deepCopy());
        return o;
    }

    /** An event as event.json lists it (the app's ModelFeedEvent.Item). */
    static JsonObject trafficItem(JsonObject ev) {
        JsonObject type = TrafficServer.type(ev.get("type").getAsInt());
        JsonObject o = new JsonObject();
        o.add("eid", ev.get("eid"));
        o.add("nid", ev.get("nid"));
        o.addProperty("guid", "event-" + ev.get("eid").getAsInt());
        o.add("title", ev.get("title"));
        o.add("title_en", ev.get("title_en"));
        o.add("category", type.get("name_en"));
        o.add("latitude", ev.get("latitude"));
        o.add("longitude", ev.get("longitude"));
        o.add("severity", type.get("severity"));
        o.add("severity_level", ev.get("showlevel"));
        for (String key : new String[]{"routeno", "routename", "km", "kmstop", "direction", "nearplace", "status", "link_id", "source"}) {
            o.add(key, ev.get(key));
        }
        o.add("comment", ev.get("description"));
        o.add("comment_en", ev.get("description_en"));
        o.add("start_time", ev.get("start"));
        o.add("stop_time", ev.get("stop"));
        JsonArray contributor = new JsonArray();
        contributor.add(ev.get("contributor"));
        JsonArray contributorId = new JsonArray();
        contributorId.add(ev.get("contributor_uid"));
        o.add("contributor", contributor);
        o.add("contributor_id", contributorId);
        o.add("titleshort", type.get("name"));
        o.add("createtime", ev.get("createtime"));
        o.add("images", ev.get("images").deepCopy());
        return o;
    }

    /** An uploaded image by its file name, or null. */
    static byte[] image(String file) {
        return IMAGES.get(file);
    }

    /** Whether some event lists this image URL. */
    static boolean listsImage(String url) {
        for (JsonObject ev : EVENTS) {
            for (JsonElement e : ev.getAsJsonArray("images")) if (e.getAsString().equals(url)) return true;
        }
        return false;
    }

    private static void addEvent(Req r) throws IOException {
        Map<String, Req.Part> parts = r.multipart();
        if (parts == null) {
            r.text(400, "text/plain", "multipart/form-data expected\n");
            return;
        }
        Accounts.User user = parts.containsKey("token")
                ? Accounts.bySocial(text(parts, "token"))
                : Accounts.check(text(parts, "username"), text(parts, "password"));
        if (user == null) {
            result(r, -1);
            return;
        }
        String title = text(parts, "title");
        Double lat = Req.num(text(parts, "lat"));
        Double lon = Req.num(text(parts, "lon"));
        JsonObject type = TrafficServer.typeByName(text(parts, "tags"));
        LocalDateTime start = time(text(parts, "start"));
        LocalDateTime stop = time(text(parts, "stop"));
        if (title == null || lat == null || lon == null || Math.abs(lat) > 90 || Math.abs(lon) > 180
                || type == null || start == null || stop == null || stop.isBefore(start)) {
            result(r, -2);
            return;
        }
        int eid = EVENTS.stream().mapToInt(e -> e.get("eid").getAsInt()).max().orElse(0) + 1;
        int nid = EVENTS.stream().mapToInt(e -> e.get("nid").getAsInt()).max().orElse(0) + 1;
        JsonObject ev = new JsonObject();
        ev.addProperty("eid", eid);
        ev.addProperty("nid", nid);
        ev.addProperty("title", title);
        ev.addProperty("title_en", orEmpty(text(parts, "title_en")));
        ev.addProperty("description", orEmpty(text(parts, "detail")));
        ev.addProperty("description_en", orEmpty(text(parts, "detail_en")));
        ev.addProperty("latitude", lat);
        ev.addProperty("longitude", lon);
        ev.add("type", type.get("id"));
        ev.addProperty("start", start.format(TrafficServer.TIME));
        ev.addProperty("stop", stop.format(TrafficServer.TIME));
        ev.addProperty("contributor", user.name);
        ev.addProperty("contributor_uid", user.uid);
        ev.addProperty("createtime", ZonedDateTime.now(TrafficServer.ZONE).format(TrafficServer.TIME));
        ev.addProperty("showlevel", 1);
        for (String key : new String[]{"routeno", "routename", "km", "kmstop", "direction", "nearplace", "link_id"}) ev.addProperty(key, "");
        ev.addProperty("status", "active");
        ev.addProperty("source", "user");
        JsonArray images = new JsonArray();
        int code = 1;
        Req.Part image = parts.get("image");
        if (image != null && image.data().length > 0) {
            if (ImageIO.read(new ByteArrayInputStream(image.data())) != null) {
                String file = eid + "_1.jpg";
                IMAGES.put(file, image.data());
                images.add(IMAGE_BASE + file);
            } else {
                code = -3;
            }
        }
        ev.add("images", images);
        EVENTS.add(ev);
        result(r, code);
    }

    private static LocalDateTime time(String s) {
        if (s == null) return null;
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                return LocalDateTime.parse(s.trim(), DateTimeFormatter.ofPattern(pattern));
            } catch (DateTimeParseException ignored) {
                // try the next form
            }
        }
        return null;
    }

    private static String text(Map<String, Req.Part> parts, String name) {
        Req.Part p = parts.get(name);
        return p == null || p.text().isBlank() ? null : p.text().trim();
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static void result(Req r, int code) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("return", code);
        r.json(200, body);
    }
}
