/*
 * Converts positions between geographic latitude and longitude and UTM eastings and northings on
 * the ellipsoid set by the two axes below. The conversions hold no state and write their results
 * into arrays the caller passes in. toUtm takes degrees, picks the zone from the longitude and
 * calls LatLonToUTMXY. That method projects relative to the zone's central meridian with
 * MapLatLonToXY, then applies the scale factor and the false offsets. UTMXYToLatLon undoes those
 * offsets and the scale in reverse order before MapXYToLatLon solves the series back to radians.
 */
package com.synera.api.lib;

/**
 * WGS84 transverse Mercator (UTM) conversions. Angles inside are in radians; x and y are eastings
 * and northings in metres, with the false easting of 500000 and, south of the equator, the false
 * northing of 10000000.
 */
public class GeoConvert {

    /**
     * The ellipsoid's semi-major (equatorial) axis in metres.
     */
    private static final double SM_A = 6378137.0;
    /**
     * The semi-minor (polar) axis in metres. Every series below depends on it through the third
     * flattening n, which is (a - b) / (a + b).
     */
    private static final double SM_B = 6356752.314;
    /**
     * The scale factor on the central meridian. Forward results are multiplied by it, and inverse
     * inputs are divided by it.
     */
    private static final double UTM_SCALE_FACTOR = 0.9996;

    public static double DegToRad(double deg) {
        return deg / 180.0 * Math.PI;
    }

    public static double RadToDeg(double rad) {
        return rad / Math.PI * 180.0;
    }

    /**
     * Returns {x, y} of a position given in degrees, in the UTM zone of its longitude.
     */
    public static double[] toUtm(double lon, double lat) {
        // The zone number comes from the longitude in 6-degree bands. For example, longitude
        // 100.5018 gives (280.5018 / 6) = 46.75, floored to 46, plus 1, which is zone 47.
        int zone = (int) (Math.floor((lon + 180.0) / 6) + 1);
        double[] xy = new double[2];
        // This passes latitude first, the reverse of toUtm's order, and converts both values to
        // radians.
        LatLonToUTMXY(DegToRad(lat), DegToRad(lon), zone, xy);
        return xy;
    }

    /**
     * Gives the distance in metres along the meridian from the equator to latitude phi, as a sine
     * series in n. It is 0 at phi = 0.
     */
    private static double ArcLengthOfMeridian(double phi) {
        double n = (SM_A - SM_B) / (SM_A + SM_B);
        double alpha = ((SM_A + SM_B) / 2.0) * (1.0 + (Math.pow(n, 2.0) / 4.0) + (Math.pow(n, 4.0) / 64.0));
        double beta = (-3.0 * n / 2.0) + (9.0 * Math.pow(n, 3.0) / 16.0) + (-3.0 * Math.pow(n, 5.0) / 32.0);
        double gamma = (15.0 * Math.pow(n, 2.0) / 16.0) + (-15.0 * Math.pow(n, 4.0) / 32.0);
        double delta = (-35.0 * Math.pow(n, 3.0) / 48.0) + (105.0 * Math.pow(n, 5.0) / 256.0);
        double epsilon = (315.0 * Math.pow(n, 4.0) / 512.0);
        return alpha * (phi + (beta * Math.sin(2.0 * phi)) + (gamma * Math.sin(4.0 * phi))
                + (delta * Math.sin(6.0 * phi)) + (epsilon * Math.sin(8.0 * phi)));
    }

    private static double UTMCentralMeridian(int zone) {
        // For example, zone 47 gives -183 + 282 = 99 degrees, returned in radians.
        return DegToRad(-183.0 + (zone * 6.0));
    }

    /**
     * Inverts ArcLengthOfMeridian: it returns the latitude whose meridian arc equals y.
     */
    private static double FootpointLatitude(double y) {
        double n = (SM_A - SM_B) / (SM_A + SM_B);
        double alpha = ((SM_A + SM_B) / 2.0) * (1 + (Math.pow(n, 2.0) / 4) + (Math.pow(n, 4.0) / 64));
        double y_ = y / alpha;
        double beta = (3.0 * n / 2.0) + (-27.0 * Math.pow(n, 3.0) / 32.0) + (269.0 * Math.pow(n, 5.0) / 512.0);
        double gamma = (21.0 * Math.pow(n, 2.0) / 16.0) + (-55.0 * Math.pow(n, 4.0) / 32.0);
        double delta = (151.0 * Math.pow(n, 3.0) / 96.0) + (-417.0 * Math.pow(n, 5.0) / 128.0);
        double epsilon = (1097.0 * Math.pow(n, 4.0) / 512.0);
        return y_ + (beta * Math.sin(2.0 * y_)) + (gamma * Math.sin(4.0 * y_))
                + (delta * Math.sin(6.0 * y_)) + (epsilon * Math.sin(8.0 * y_));
    }

    private static void MapLatLonToXY(double phi, double lambda, double lambda0, double[] xy) {
        // ep2 is the second eccentricity squared. N is the radius of curvature at right angles to
        // the meridian at phi.
        double ep2 = (Math.pow(SM_A, 2.0) - Math.pow(SM_B, 2.0)) / Math.pow(SM_B, 2.0);
        double nu2 = ep2 * Math.pow(Math.cos(phi), 2.0);
        double N = Math.pow(SM_A, 2.0) / (SM_B * Math.sqrt(1 + nu2));
        double t = Math.tan(phi);
        double t2 = t * t;
        // l is the longitude difference from the central meridian. The easting and northing are
        // series in powers of l.
        double l = lambda - lambda0;

        double l3coef = 1.0 - t2 + nu2;
        double l4coef = 5.0 - t2 + 9 * nu2 + 4.0 * (nu2 * nu2);
        double l5coef = 5.0 - 18.0 * t2 + (t2 * t2) + 14.0 * nu2 - 58.0 * t2 * nu2;
        double l6coef = 61.0 - 58.0 * t2 + (t2 * t2) + 270.0 * nu2 - 330.0 * t2 * nu2;
        double l7coef = 61.0 - 479.0 * t2 + 179.0 * (t2 * t2) - (t2 * t2 * t2);
        double l8coef = 1385.0 - 3111.0 * t2 + 543.0 * (t2 * t2) - (t2 * t2 * t2);

        // The easting uses only odd powers of l, so points equally east and west of the central
        // meridian get opposite x.
        xy[0] = N * Math.cos(phi) * l
                + (N / 6.0 * Math.pow(Math.cos(phi), 3.0) * l3coef * Math.pow(l, 3.0))
                + (N / 120.0 * Math.pow(Math.cos(phi), 5.0) * l5coef * Math.pow(l, 5.0))
                + (N / 5040.0 * Math.pow(Math.cos(phi), 7.0) * l7coef * Math.pow(l, 7.0));

        // The northing starts from the meridian arc and adds the even powers of l, so at l = 0 it
        // is the arc itself.
        xy[1] = ArcLengthOfMeridian(phi)
                + (t / 2.0 * N * Math.pow(Math.cos(phi), 2.0) * Math.pow(l, 2.0))
                + (t / 24.0 * N * Math.pow(Math.cos(phi), 4.0) * l4coef * Math.pow(l, 4.0))
                + (t / 720.0 * N * Math.pow(Math.cos(phi), 6.0) * l6coef * Math.pow(l, 6.0))
                + (t / 40320.0 * N * Math.pow(Math.cos(phi), 8.0) * l8coef * Math.pow(l, 8.0));
    }

    private static void MapXYToLatLon(double x, double y, double lambda0, double[] philambda) {
        // The inverse starts from the footpoint latitude of y and corrects it with a series in x.
        double phif = FootpointLatitude(y);
        double ep2 = (Math.pow(SM_A, 2.0) - Math.pow(SM_B, 2.0)) / Math.pow(SM_B, 2.0);
        double cf = Math.cos(phif);
        double nuf2 = ep2 * Math.pow(cf, 2.0);
        double Nf = Math.pow(SM_A, 2.0) / (SM_B * Math.sqrt(1 + nuf2));
        double Nfpow = Nf;
        double tf = Math.tan(phif);
        double tf2 = tf * tf;
        double tf4 = tf2 * tf2;

        // Each step multiplies Nfpow by Nf again, so the k-th fraction divides by Nf to the power
        // k.
        double x1frac = 1.0 / (Nfpow * cf);
        Nfpow *= Nf;
        double x2frac = tf / (2.0 * Nfpow);
        Nfpow *= Nf;
        double x3frac = 1.0 / (6.0 * Nfpow * cf);
        Nfpow *= Nf;
        double x4frac = tf / (24.0 * Nfpow);
        Nfpow *= Nf;
        double x5frac = 1.0 / (120.0 * Nfpow * cf);
        Nfpow *= Nf;
        double x6frac = tf / (720.0 * Nfpow);
        Nfpow *= Nf;
        double x7frac = 1.0 / (5040.0 * Nfpow * cf);
        Nfpow *= Nf;
        double x8frac = tf / (40320.0 * Nfpow);

        double x2poly = -1.0 - nuf2;
        double x3poly = -1.0 - 2 * tf2 - nuf2;
        double x4poly = 5.0 + 3.0 * tf2 + 6.0 * nuf2 - 6.0 * tf2 * nuf2 - 3.0 * (nuf2 * nuf2) - 9.0 * tf2 * (nuf2 * nuf2);
        double x5poly = 5.0 + 28.0 * tf2 + 24.0 * tf4 + 6.0 * nuf2 + 8.0 * tf2 * nuf2;
        double x6poly = -61.0 - 90.0 * tf2 - 45.0 * tf4 - 107.0 * nuf2 + 162.0 * tf2 * nuf2;
        double x7poly = -61.0 - 662.0 * tf2 - 1320.0 * tf4 - 720.0 * (tf4 * tf2);
        double x8poly = 1385.0 + 3633.0 * tf2 + 4095.0 * tf4 + 1575 * (tf4 * tf2);

        // The latitude uses even powers of x, and the longitude adds the odd powers to the central
        // meridian.
        philambda[0] = phif + x2frac * x2poly * (x * x) + x4frac * x4poly * Math.pow(x, 4.0)
                + x6frac * x6poly * Math.pow(x, 6.0) + x8frac * x8poly * Math.pow(x, 8.0);
        philambda[1] = lambda0 + x1frac * x + x3frac * x3poly * Math.pow(x, 3.0)
                + x5frac * x5poly * Math.pow(x, 5.0) + x7frac * x7poly * Math.pow(x, 7.0);
    }

    /**
     * lat and lon in radians; writes {x, y} into xy and returns the zone.
     */
    public static int LatLonToUTMXY(double lat, double lon, int zone, double[] xy) {
        MapLatLonToXY(lat, lon, UTMCentralMeridian(zone), xy);
        // A point on the central meridian has x = 0 here and 500000 after this step.
        xy[0] = xy[0] * UTM_SCALE_FACTOR + 500000.0;
        xy[1] = xy[1] * UTM_SCALE_FACTOR;
        // Points south of the equator get a negative northing, so 10000000 is added. A northing
        // alone then cannot tell the hemisphere, which is why the inverse takes the southhemi
        // flag.
        if (xy[1] < 0.0) {
            xy[1] = xy[1] + 10000000.0;
        }
        return zone;
    }

    /**
     * Writes {lat, lon} in radians into latlon.
     */
    public static void UTMXYToLatLon(double x, double y, int zone, boolean southhemi, double[] latlon) {
        // The forward steps are undone in reverse: first the false easting is removed, then the
        // scale factor.
        x -= 500000.0;
        x /= UTM_SCALE_FACTOR;
        if (southhemi) {
            y -= 10000000.0;
        }
        y /= UTM_SCALE_FACTOR;
        MapXYToLatLon(x, y, UTMCentralMeridian(zone), latlon);
    }
}
