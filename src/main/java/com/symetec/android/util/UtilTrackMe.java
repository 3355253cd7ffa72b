/*
 * Reports one location fix to a tracking server. sendLocation first gets a device id, either
 * stored in default SharedPreferences or fetched once over HTTP. It then reads the battery level
 * and app version and builds a comma-separated text line from the id, the battery level and the
 * location fields. The line is gzip-compressed and sent as a single UDP datagram with no reply
 * awaited. Every step runs blocking network I/O on the calling thread.
 */
package com.symetec.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.BatteryManager;
import android.util.Log;

import androidx.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.zip.GZIPOutputStream;

/**
 * Send user location to server
 */
public class UtilTrackMe {
    /**
     * Fetched only when no id is stored under the IMEI key yet.
     */
    public static final String IMEI_URL = "https://secure.tracking.example/mobile/newid.cgi";

    /**
     * Failures never surface to the caller. A failed id fetch leaves the id empty, and a failed
     * send is only logged.
     */
    public String sendLocation(Context context, Location location) {

        Log.i("TrackMeService", "Send User Info");

        // Get IMEI from server
        String imei = UtilTrackMe.getImeiFromServer(context);

        // Get device data
        int bat = getBatteryLevel(context);
        String ver = getAppVersion(context);
        double locationLat = location.getLatitude();
        double locationLong = location.getLongitude();
        // Casting to int truncates, so a speed of 13.9 is sent as 13 and a bearing of 271.8 as
        // 271.
        int speed = (int) location.getSpeed();
        int locationAngle = (int) location.getBearing();
        // Location time is in milliseconds; integer division drops the remainder, so 12345678 ms
        // becomes 12345.
        long locationTime = location.getTime() / 1000;
        float locationAccuracy = location.getAccuracy();

        // The # patterns drop trailing zeros and use no grouping. df rounds coordinates to at most
        // five decimals, so 13.7563412 becomes 13.75634.
        DecimalFormat df = new DecimalFormat("###0.#####");
        DecimalFormat df2 = new DecimalFormat("###0.##");
        // Gives at most one decimal: an accuracy of 4.26 becomes 4.3 and 8.0 becomes 8. The int
        // bearing prints unchanged, for example 271.
        DecimalFormat df3 = new DecimalFormat("###0.#");
        StringBuilder sbOutput = new StringBuilder();
        // With version 2.1, battery 80 and id 123, the line reads
        // LT=ANTR2.1,bat=80,imei=123,13.75634,100.50176,13,271,4.3,12345. If the id fetch failed,
        // the field shows as imei= with nothing after it.
        sbOutput.append("LT=ANTR")
                .append(ver)
                .append(",")
                .append("bat")
                .append("=")
                .append(bat)
                .append(",")
                .append("imei")
                .append("=")
                .append(imei)
                .append(",")
                .append(df.format(locationLat))
                .append(",")
                .append(df.format(locationLong))
                .append(",")
                .append(speed)
                .append(",")
                .append(df3.format(locationAngle))
                .append(",")
                .append(df3.format(locationAccuracy))
                .append(",")
                .append(locationTime);
        String mess = sbOutput.toString();

        Log.i("TrackMeService", mess);

        // Send gzipped mess to server over UDP
        try (DatagramSocket ds = new DatagramSocket()) {
            byte[] b = mess.getBytes("ASCII");
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(baos);
            gzip.write(b);
            // The stream is closed before toByteArray so the gzip trailer is written; reading
            // earlier would send an incomplete stream.
            gzip.close();
            baos.flush();
            InetAddress addr = InetAddress.getByName("mm05.tracking.example");
            b = baos.toByteArray();
            // The whole compressed line travels in one datagram. There is no acknowledgement or
            // retry, so a lost packet is lost for good.
            DatagramPacket dp = new DatagramPacket(b, b.length, addr, 8051);                    //Send message
            ds.send(dp);
            ds.close();

        } catch (Exception ex) {
            // Any failure, including the host lookup, is logged and swallowed; the method still
            // returns normally.
            Log.e("sendLocation", "UDP Send Error", ex);
        }

        // The returned label contains only the app version. It does not show whether the id fetch
        // or the send succeeded.
        return "Synera Traffic " + ver;
    }

    /**
     * The value -1 under the IMEI key means no id is stored. Only the first line of the HTTP
     * response is used, and it is stored as read, without trimming. A blank response or an
     * IOException returns an empty string and stores nothing, so the next call tries the request
     * again.
     */
    public static String getImeiFromServer(Context context) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String imei = sp.getString("IMEI", "-1");
        if (imei.equals("-1")) {
            try {
                URL obj = new URL(IMEI_URL);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                try (BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
                    String inputLine = br.readLine();
                    if (inputLine == null || inputLine.trim().isEmpty()) {
                        return "";
                    }
                    imei = inputLine;
                } finally {
                    con.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("IMEI", imei);
            editor.apply();
        }
        return imei;
    }

    /**
     * Returns the versionName of this app's own package. If the package lookup fails, it returns
     * the text AndroidTraffic instead.
     */
    public static String getAppVersion(Context context) {

        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "AndroidTraffic";
    }

    public static int getBatteryLevel(Context context) {
        // Registering a null receiver does not subscribe to anything; it returns the last sticky
        // battery broadcast, or null if there is none.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if(batteryIntent == null)
            return 50;
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Fall back to 50 when level or scale is missing
        if(level == -1 || scale == -1)
            return 50;
        // Level over scale, as a percentage truncated by the int cast: level 45 and scale 50 give
        // 90, and level 7 with scale 9 gives 77.
        return (int)(((float)level / (float)scale) * 100.0f);
    }
}
