/*
 * Stand-in for the plain web servers the app links to or loads files from: icons named by the
 * model URLs (event.synera.com, mmmap15.synera.com, traffic.synera.com), event photos
 * (event.synera.com, uploaded ones included), profile pictures and the terms page
 * (map.service.example), the session cookie of events.traffic-map.example (UtilCookie), and the
 * pages opened in a browser (traffic.synera.com trafficindex, airquality and camera share links,
 * traffic.example, portal.example/privacy, www.mapservice.example). Unknown files answer 404.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.io.IOException;

final class WebServer {
    static final String ICONS = "https://mmmap15.synera.com/mmmap/images/icons/";

    private WebServer() {
    }

    static void handle(Req r) throws IOException {
        if (r.wrongMethod("GET")) return;
        String path = r.path;
        switch (r.host) {
            case "event.synera.com" -> {
                if (path.matches("/sites/default/files/icons_\\dx/icon_[\\w-]+\\.png")
                        && TrafficServer.isTypeIcon(path.substring(path.lastIndexOf("/icon_") + 6, path.length() - 4))) {
                    r.send(200, "image/png", Images.icon(path.substring(path.lastIndexOf('/') + 1)));
                } else if (path.startsWith("/sites/default/files/event_images/")) {
                    String file = path.substring(path.lastIndexOf('/') + 1);
                    byte[] uploaded = EventServer.image(file);
                    if (uploaded != null) r.send(200, "image/jpeg", uploaded);
                    else if (EventServer.listsImage(EventServer.IMAGE_BASE + file)) r.send(200, "image/jpeg", Images.picture(file, 640, 480));
                    else r.notFound();
                } else {
                    r.notFound();
                }
            }
            case "mmmap15.synera.com" -> {
                String file = path.substring(path.lastIndexOf('/') + 1);
                if (path.matches("/mmmap/images/icons(_\\dx)?/[^/]+") && (MapDataServer.isPlaceIcon(file) || MapLibraryServer.isTagIcon(file))) {
                    r.send(200, "image/png", Images.icon(file));
                } else {
                    r.notFound();
                }
            }
            case "traffic.synera.com" -> trafficSite(r);
            case "map.service.example" -> {
                String file = path.substring(path.lastIndexOf('/') + 1);
                if (path.equals("/terms")) page(r, "Terms of use", "<p>Terms of use of the map service.</p>");
                else if (path.startsWith("/sites/default/files/pictures/") && Accounts.hasPicture(file)) r.send(200, "image/png", Images.icon(file));
                else r.notFound();
            }
            case "events.traffic-map.example" -> {
                if (!path.equals("/")) {
                    r.notFound();
                    return;
                }
                r.ex.getResponseHeaders().add("Set-Cookie", "SESSEVENTS=" + Accounts.hex(16) + "; Path=/; Secure; HttpOnly");
                page(r, "Traffic events", "<p>" + EventServer.events().size() + " events reported.</p>");
            }
            case "portal.example" -> {
                if (path.equals("/privacy")) page(r, "Privacy policy", "<p>How personal data is handled.</p>");
                else r.notFound();
            }
            default -> {
                if (path.equals("/")) page(r, r.host, "<p>" + r.host + "</p>");
                else r.notFound();
            }
        }
    }

    private static void trafficSite(Req r) throws IOException {
        String path = r.path;
        if (path.matches("/sites/all/modules/traffic/images/icon_[\\w-]+-l\\.png")
                && TrafficServer.isTypeIcon(path.substring(path.lastIndexOf("/icon_") + 6, path.length() - 6))) {
            r.send(200, "image/png", Images.icon(path.substring(path.lastIndexOf('/') + 1)));
        } else if (path.equals("/trafficindex")) {
            JsonObject index = TrafficServer.trafficIndex();
            page(r, "Traffic index", "<p>Traffic index now: " + index.get("index").getAsString() + " of 10.</p>");
        } else if (path.equals("/airquality")) {
            page(r, "Air quality", "<p>Air quality of Thailand's measuring stations.</p>");
        } else if (path.startsWith("/c/") && TrafficServer.camera(path.substring(3)) != null) {
            JsonObject camera = TrafficServer.camera(path.substring(3));
            page(r, camera.get("title").getAsString(), "<p>" + camera.get("sponsertext").getAsString() + "</p>");
        } else {
            r.notFound();
        }
    }

    private static void page(Req r, String title, String body) throws IOException {
        String safe = title.replace("&", "&amp;").replace("<", "&lt;");
        r.text(200, "text/html", "<!DOCTYPE html><html><head><title>" + safe + "</title></head><body><h1>" + safe + "</h1>" + body + "</body></html>\n");
    }
}
