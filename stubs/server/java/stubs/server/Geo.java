/*
 * Stand-in helper for the air-quality and map servers: distances on the earth and the AQI scales
 * (US EPA for the AQICN stations, Thailand's PCD scale for Air4Thai and GISTDA) with the colours and
 * status texts those services send.
 */
package stubs.server;

import com.google.gson.JsonObject;

final class Geo {
    private static final double[][] US_PM25 = {{0, 12.0, 0, 50}, {12.1, 35.4, 51, 100}, {35.5, 55.4, 101, 150},
            {55.5, 150.4, 151, 200}, {150.5, 250.4, 201, 300}, {250.5, 500.4, 301, 500}};
    private static final double[][] TH_PM25 = {{0, 15, 0, 25}, {15.1, 25, 26, 50}, {25.1, 37.5, 51, 100},
            {37.6, 75, 101, 200}, {75.1, 500, 201, 500}};
    // upper AQI bound, background, font colour, English status, Thai status
    private static final String[][] US_BANDS = {{"50", "#009966", "#FFFFFF", "Good", "ดี"},
            {"100", "#FFDE33", "#000000", "Moderate", "ปานกลาง"},
            {"150", "#FF9933", "#000000", "Unhealthy for Sensitive Groups", "เริ่มมีผลกระทบต่อกลุ่มเสี่ยง"},
            {"200", "#CC0033", "#FFFFFF", "Unhealthy", "มีผลกระทบต่อสุขภาพ"},
            {"300", "#660099", "#FFFFFF", "Very Unhealthy", "มีผลกระทบต่อสุขภาพมาก"},
            {"100000", "#7E0023", "#FFFFFF", "Hazardous", "อันตราย"}};
    private static final String[][] TH_BANDS = {{"25", "#3BCCFF", "#000000", "Very good", "ดีมาก"},
            {"50", "#92D050", "#000000", "Good", "ดี"},
            {"100", "#FFFF00", "#000000", "Moderate", "ปานกลาง"},
            {"200", "#FFA200", "#000000", "Starting to affect health", "เริ่มมีผลกระทบต่อสุขภาพ"},
            {"100000", "#F04646", "#FFFFFF", "Affects health", "มีผลกระทบต่อสุขภาพ"}};

    private Geo() {
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static int usAqiPm25(double concentration) {
        return scale(US_PM25, concentration);
    }

    static int thaiAqiPm25(double concentration) {
        return scale(TH_PM25, concentration);
    }

    private static int scale(double[][] table, double c) {
        double v = Math.floor(Math.max(0, c) * 10) / 10;
        for (double[] row : table) {
            if (v <= row[1]) return (int) Math.round((row[3] - row[2]) / (row[1] - row[0]) * (Math.max(v, row[0]) - row[0]) + row[2]);
        }
        return (int) table[table.length - 1][3];
    }

    /** The aqi_attr block of a station: colours, status text and icon names for its AQI. */
    static JsonObject attributes(int aqi, boolean thaiScale, boolean thai) {
        String[][] bands = thaiScale ? TH_BANDS : US_BANDS;
        int level = 0;
        while (aqi > Integer.parseInt(bands[level][0])) level++;
        String[] band = bands[level];
        JsonObject o = new JsonObject();
        o.addProperty("fontcolor", band[2]);
        o.addProperty("bgcolor", band[1]);
        o.addProperty("status_text", thai ? band[4] : band[3]);
        o.addProperty("iconstatus", "aqi_status_" + (level + 1) + ".png");
        o.addProperty("iconmarker", "aqi_marker_" + (level + 1) + ".png");
        return o;
    }
}
