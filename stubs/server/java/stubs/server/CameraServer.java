/*
 * Stand-in for the traffic camera server (camera.example) the camera screen plays from: live HLS
 * (/hls/<camid>/index.m3u8 and its .ts segments), MJPEG (/mjpeg/<camid>, multipart/x-mixed-replace
 * of JPEG frames), still images (/feed/index.php?command=showlastanimation&camcode=<camid>,
 * /feed/snapshot/<camid>.jpg) and banners (/feed/images/<overlay_file>). Only the cameras of
 * data/cameras.json exist; frames are drawn from the clock.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

final class CameraServer {
    private static final int SEGMENT_MS = 2000;
    private static final long STREAM_LIMIT_MS = 10 * 60 * 1000;

    private CameraServer() {
    }

    static void handle(Req r) throws IOException {
        if (r.wrongMethod("GET")) return;
        String[] p = r.path.split("/");
        if (p.length == 4 && p[1].equals("hls") && p[3].equals("index.m3u8") && has(p[2], "hls_url")) {
            playlist(r);
        } else if (p.length == 4 && p[1].equals("hls") && p[3].matches("seg\\d{1,12}\\.ts") && has(p[2], "hls_url")) {
            long n = Long.parseLong(p[3].substring(3, p[3].length() - 3));
            long live = System.currentTimeMillis() / SEGMENT_MS;
            if (n < live - 10 || n > live) r.notFound();
            else r.send(200, "video/mp2t", Images.segment((int) n));
        } else if (p.length == 3 && p[1].equals("mjpeg") && has(p[2], "vdourl")) {
            mjpeg(r, p[2]);
        } else if (r.path.equals("/feed/index.php")) {
            String camcode = r.q("camcode");
            if (!"showlastanimation".equals(r.q("command"))) r.text(400, "text/plain", "unknown command\n");
            else if (camcode == null || TrafficServer.camera(camcode) == null) r.notFound();
            else r.send(200, "image/jpeg", Images.frame(camcode, System.currentTimeMillis(), 352, 288));
        } else if (p.length == 4 && p[1].equals("feed") && p[2].equals("snapshot") && p[3].endsWith(".jpg")
                && has(p[3].substring(0, p[3].length() - 4), "imgurl")) {
            r.send(200, "image/jpeg", Images.frame(p[3].substring(0, p[3].length() - 4), System.currentTimeMillis(), 352, 288));
        } else if (p.length == 4 && p[1].equals("feed") && p[2].equals("images") && isBanner(p[3])) {
            r.send(200, "image/jpeg", Images.picture(p[3], 600, 90));
        } else {
            r.notFound();
        }
    }

    /** Whether the camera exists and its field names a stream on this server. */
    private static boolean has(String camid, String field) {
        JsonObject c = TrafficServer.camera(camid);
        return c != null && c.has(field) && !c.get(field).isJsonNull() && c.get(field).getAsString().startsWith("https://camera.example/");
    }

    private static boolean isBanner(String file) {
        if (file.equals("banner_empty.jpg")) return true;
        for (JsonElement e : TrafficServer.cameras()) {
            JsonElement f = e.getAsJsonObject().get("overlay_file");
            if (f != null && !f.isJsonNull() && f.getAsString().equals(file)) return true;
        }
        return false;
    }

    private static void playlist(Req r) throws IOException {
        long live = System.currentTimeMillis() / SEGMENT_MS;
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n")
                .append("#EXT-X-MEDIA-SEQUENCE:").append(live - 2).append('\n');
        for (long n = live - 2; n <= live; n++) m3u8.append("#EXTINF:2.000,\nseg").append(n).append(".ts\n");
        r.ex.getResponseHeaders().set("Cache-Control", "no-cache");
        r.text(200, "application/vnd.apple.mpegurl", m3u8.toString());
    }

    private static void mjpeg(Req r, String camid) throws IOException {
        r.ex.getResponseHeaders().set("Content-Type", "multipart/x-mixed-replace; boundary=frame");
        r.ex.getResponseHeaders().set("Cache-Control", "no-cache");
        if (r.method.equals("HEAD")) {
            r.ex.sendResponseHeaders(200, -1);
            return;
        }
        r.ex.sendResponseHeaders(200, 0);
        long end = System.currentTimeMillis() + STREAM_LIMIT_MS;
        try (OutputStream out = r.ex.getResponseBody()) {
            while (System.currentTimeMillis() < end) {
                byte[] jpeg = Images.frame(camid, System.currentTimeMillis(), 320, 240);
                out.write(("--frame\r\nContent-Type: image/jpeg\r\nContent-Length: " + jpeg.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(jpeg);
                out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                Thread.sleep(200);
            }
        } catch (IOException e) {
            // the viewer went away
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
