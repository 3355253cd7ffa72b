/*
 * Static helpers used around the map: drawing a view into a bitmap, converting between
 * latitude/longitude and UTM through GeoConvert, splitting tile numbers, making circle bitmaps,
 * testing a point against a polygon, and wiring zoom buttons to a Map. The only state they share
 * is the cached corner-pin bitmap.
 */
package com.synera.api;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.synera.api.lib.GeoConvert;
import com.synera.api.type.MapLocation;

import java.util.List;

public class MapUtils {

	public static Bitmap view2bitmap(View view) {
	    // Measuring with UNSPECIFIED gives the view's natural size and layout applies it, so
	    // getWidth and getHeight are set before the bitmap is made; a view with zero size makes
	    // createBitmap throw.
	    view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
	    final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(bitmap);
	    view.draw(canvas);
		return bitmap;
	}

	/**
	 * The fields are package-visible and read directly by utmToLatLon.
	 */
	public static class UTM {
		double x, y;
		int zone;
		boolean isNorthhemi;

		public UTM(double x, double y, int zone, boolean isNorthhemi) {
			this.setX(x);
			this.setY(y);
			this.setZone(zone);
			this.setNorthhemi(isNorthhemi);
		}

		public double getX() {
			return x;
		}

		public void setX(double x) {
			this.x = x;
		}

		public double getY() {
			return y;
		}

		public void setY(double y) {
			this.y = y;
		}

		public int getZone() {
			return zone;
		}

		public void setZone(int zone) {
			this.zone = zone;
		}

		public boolean isNorthhemi() {
			return isNorthhemi;
		}

		public void setNorthhemi(boolean isNorthhemi) {
			this.isNorthhemi = isNorthhemi;
		}

        @Override
        public String toString() {
            // E.g. x 500000, y 1000, zone 47, north prints as "500000.000,1000.000 Zone 47N".
            return String.format("%.3f,%.3f Zone %d%s", x, y, zone, isNorthhemi ? "N" : "S");
        }
    }

	public static UTM latlonToUtm(MapLocation location) {
		return latlonToUtm(location.lat, location.lon);
	}

	public static UTM latlonToUtm(double lat, double lon) {
		UTM utm = null;
		try {
			//zone = floor((lng + 180) / 6) + 1
			int zone = (int) (Math.floor((lon + 180) / 6) + 1);

			// GeoConvert takes longitude first. Any exception is printed and the method returns
			// null; latitude 0 counts as northern.
			double[] result = GeoConvert.toUtm(lon, lat);
			utm = new UTM(result[0], result[1], zone, lat >= 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return utm;
	}

	public static MapLocation utmToLatLon(UTM utm) {
		return utmToLatLon(utm.x, utm.y, utm.zone, utm.isNorthhemi);
	}

	public static MapLocation utmToLatLon(double x, double y, int zone, boolean isNorthhemi) {
		double[] latlon = new double[]{0, 0};
		// The converter takes a southern flag, hence the negation, and fills latlon in radians.
		// MapLocation is built longitude-first, as in the renderer's default location, so index 1
		// goes first.
		GeoConvert.UTMXYToLatLon(x, y, zone, !isNorthhemi, latlon);

		return new MapLocation(GeoConvert.RadToDeg(latlon[1]), GeoConvert.RadToDeg(latlon[0]));
	}

	//tile_number = x + y*2^z
	public static long[] tileNumberToXy(int z, long number) {
		// E.g. z 2, number 9: x = 9 % 4 = 1, y = 9 / 4 = 2.
		return new long[]{number % (1 << z), number / (1 << z)};
	}

	public static Bitmap getCircleBitmap(int diameter, int colorInt) {
		// Set up the paints to use
		Bitmap bitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);

		Paint p = new Paint();
		p.setAntiAlias(true);

		// The bitmap is cleared to fully transparent so only the circle shows. Centre and radius
		// use integer halves, so diameter 9 draws radius 4 centred at (4,4).
		c.drawARGB(0, 0, 0, 0);
		p.setColor(colorInt);

		// Use a circle as A pinpoint when a corner is long pressed
		c.drawCircle(diameter / 2, diameter / 2, diameter / 2, p);

		return bitmap;
	}

	private static Bitmap cornerPinBitmap;

	protected static Bitmap getCornerPinBitmap(int radius) {
	    // Built on the first call only, 20 times the radius wide; later calls return the same
	    // bitmap whatever radius they pass.
	    if (cornerPinBitmap == null) {
	         cornerPinBitmap = getCircleBitmap(radius * 20, Color.parseColor("#DD000000"));
        }
        return cornerPinBitmap;
	}
	/**
	 * Ray casting: counts polygon edges that straddle the tap's latitude and cross it east of the
	 * tap's longitude; an odd count means inside. Horizontal edges never straddle, so the division
	 * never sees a zero denominator, and an empty list returns false.
	 */
	public static boolean isPointInPolygon(MapLocation tap, List<MapLocation> vertices) {
		int intersectCount = 0;
		// j trails i, starting at the last vertex, so the closing edge from the last vertex to the
		// first is tested too.
		int j = vertices.size() - 1;

		for (int i = 0; i < vertices.size(); i++) {
			if ((vertices.get(i).lat > tap.lat) != (vertices.get(j).lat > tap.lat)) {
				double latitudeIntersection;

					latitudeIntersection = (vertices.get(j).lon - vertices.get(i).lon) * (tap.lat - vertices.get(i).lat) / (vertices.get(j).lat - vertices.get(i).lat) + vertices.get(i).lon;

				if (tap.lon < latitudeIntersection) {
					intersectCount++;
				}
			}
			j = i;
		}

		return (intersectCount % 2) != 0;
	}

    /**
     * Press starts zooming (continuing while autoZoom is set); release or cancel clears autoZoom.
     * Any view other than btnZoomIn zooms out.
     */
    public static void setupZoomButton(final Map map, View btnZoomIn, View btnZoomOut, boolean autoZoom) {
		// Both buttons share one listener and are told apart by view id.
		View.OnTouchListener listener = (view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (autoZoom) {
                        map.autoZoom = true;
                    }
                    if (view.getId() == btnZoomIn.getId()) {
                        //zoom in start
                        map.zoomIn(true);
                    } else {
                        map.zoomOut(true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    map.autoZoom = false;
                    break;
               // Returning false leaves moves and other actions unconsumed.
               default:
                   return false;
            }
            return true;
        };

		btnZoomIn.setOnTouchListener(listener);
		btnZoomOut.setOnTouchListener(listener);
	}
}
