/*
 * Stand-in helper for the image and video servers: draws the placeholder map tiles, icons, camera
 * frames (a road with a car that moves with the clock), banners and event photos the real servers
 * would send, and builds the transport-stream segments of the HLS camera streams. Headless
 * java.awt only, no fonts.
 */
package stubs.server;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Images {
    private static final Map<Integer, byte[]> TILES = new ConcurrentHashMap<>();

    private Images() {
    }

    /** A 256x256 tile of one ARGB colour. */
    static byte[] tile(int argb) {
        return TILES.computeIfAbsent(argb, c -> {
            BufferedImage img = new BufferedImage(256, 256, BufferedImage.TYPE_INT_ARGB);
            int[] row = new int[256];
            Arrays.fill(row, c);
            for (int y = 0; y < 256; y++) img.setRGB(0, y, 256, 1, row, 0, 256);
            return encode(img, "png");
        });
    }

    /** A round 48x48 icon whose colour follows from its name. */
    static byte[] icon(String name) {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(colour(name));
        g.fillOval(2, 2, 44, 44);
        g.setColor(Color.WHITE);
        g.fillOval(16, 16, 16, 16);
        g.dispose();
        return encode(img, "png");
    }

    /** A camera frame (JPEG) of camera camid at time millis. */
    static byte[] frame(String camid, long millis, int width, int height) {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(colour(camid).darker());
        g.fillRect(0, 0, width, height);
        g.setColor(Color.DARK_GRAY);
        g.fillRect(0, height / 3, width, height / 3);
        g.setColor(Color.WHITE);
        for (int x = 0; x < width; x += 40) g.fillRect(x, height / 2 - 2, 20, 4);
        int carX = (int) ((millis / 40) % (width + 60)) - 60;
        g.setColor(Color.RED);
        g.fillRect(carX, height / 3 + 8, 50, 24);
        // seconds of the minute as a growing bar at the bottom
        g.setColor(Color.YELLOW);
        g.fillRect(0, height - 6, (int) ((millis / 1000) % 60 * width / 60), 6);
        g.dispose();
        return encode(img, "jpg");
    }

    /** A plain banner or photo (JPEG) whose colour follows from its name. */
    static byte[] picture(String name, int width, int height) {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(colour(name));
        g.fillRect(0, 0, width, height);
        g.dispose();
        return encode(img, "jpg");
    }

    private static Color colour(String name) {
        return Color.getHSBColor((name.hashCode() & 0xFFFF) / 65536f, 0.6f, 0.9f);
    }

    private static byte[] encode(BufferedImage img, String format) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, format, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** An MPEG transport stream segment: the program tables (PAT, PMT) of one H.264 stream. */
    static byte[] segment(int sequence) {
        byte[] pat = {0x00, (byte) 0xB0, 0x0D, 0x00, 0x01, (byte) 0xC1, 0x00, 0x00, 0x00, 0x01, (byte) 0xF0, 0x00};
        byte[] pmt = {0x02, (byte) 0xB0, 0x12, 0x00, 0x01, (byte) 0xC1, 0x00, 0x00, (byte) 0xE1, 0x00, (byte) 0xF0, 0x00,
                0x1B, (byte) 0xE1, 0x00, (byte) 0xF0, 0x00};
        // Each segment holds only the two table packets and no video packets, unlike a real camera
        // stream, whose segments carry the H.264 frames, so a player reading it finds the stream
        // but gets no picture.
        byte[] out = new byte[188 * 2];
        packet(out, 0, 0x0000, sequence, pat);
        packet(out, 188, 0x1000, sequence, pmt);
        return out;
    }

    private static void packet(byte[] out, int at, int pid, int counter, byte[] section) {
        Arrays.fill(out, at, at + 188, (byte) 0xFF);
        out[at] = 0x47;
        out[at + 1] = (byte) (0x40 | (pid >> 8));
        out[at + 2] = (byte) pid;
        out[at + 3] = (byte) (0x10 | (counter & 0x0F));
        out[at + 4] = 0x00; // pointer field
        System.arraycopy(section, 0, out, at + 5, section.length);
        int crc = crc32Mpeg(section);
        int c = at + 5 + section.length;
        out[c] = (byte) (crc >>> 24);
        out[c + 1] = (byte) (crc >>> 16);
        out[c + 2] = (byte) (crc >>> 8);
        out[c + 3] = (byte) crc;
    }

    private static int crc32Mpeg(byte[] data) {
        int crc = 0xFFFFFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 24;
            for (int i = 0; i < 8; i++) crc = (crc & 0x80000000) != 0 ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
        }
        return crc;
    }
}
