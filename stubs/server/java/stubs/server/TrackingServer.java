/*
 * Stand-in for the location tracker UtilTrackMe talks to: secure.tracking.example/mobile/newid.cgi
 * hands out a new device id (one line) per call, and mm05.tracking.example's UDP port 8051 takes
 * gzipped status lines ("LT=ANTR<version>,bat=..,imei=..,lat,lon,speed,angle,accuracy,time"),
 * which are unzipped and kept in order.
 */
package stubs.server;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

final class TrackingServer {
    static final int UDP_PORT = 8051;

    private static final List<String> RECEIVED = new ArrayList<>();
    private static long nextId;

    private TrackingServer() {
    }

    static void reset() {
        synchronized (RECEIVED) {
            RECEIVED.clear();
        }
        nextId = 350000000000001L;
    }

    static List<String> received() {
        synchronized (RECEIVED) {
            return new ArrayList<>(RECEIVED);
        }
    }

    static void handle(Req r) throws IOException {
        if (!r.path.equals("/mobile/newid.cgi")) {
            r.notFound();
            return;
        }
        if (r.wrongMethod("GET")) return;
        String id = Long.toString(nextId++);
        r.text(200, "text/plain", id + "\n");
    }

    static void listen(InetAddress address, int port) throws IOException {
        DatagramSocket socket = new DatagramSocket(new InetSocketAddress(address, port));
        Thread t = new Thread(() -> {
            byte[] buffer = new byte[65535];
            while (!socket.isClosed()) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);
                    byte[] text;
                    try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(packet.getData(), 0, packet.getLength()))) {
                        text = in.readAllBytes();
                    }
                    synchronized (RECEIVED) {
                        for (String line : new String(text, StandardCharsets.US_ASCII).split("\r?\n")) {
                            if (!line.isEmpty()) RECEIVED.add(line);
                        }
                    }
                } catch (IOException e) {
                    // not a gzipped datagram: dropped, as the tracker would
                }
            }
        }, "stub-udp");
        t.setDaemon(true);
        t.start();
    }
}
