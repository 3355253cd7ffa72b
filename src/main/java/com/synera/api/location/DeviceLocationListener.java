package com.synera.api.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.synera.api.logging.LDLog;

public class DeviceLocationListener implements LocationListener {

    /**
     * Two minutes in milliseconds (1000 * 60 * 2 = 120000), compared against differences of
     * Location.getTime() values.
     */
    private static final int TWO_MINUTES = 1000 * 60 * 2;

    private MapLocationManager mlm;
    private Location currentLocation;

    public DeviceLocationListener(MapLocationManager mlm) {
        this.mlm = mlm;
    }

    @Override
    public void onLocationChanged(Location location) {
        LDLog.d("Location manager! " + location.getProvider() + ":" + location.getLatitude() + "," + location.getLongitude()+","+location.getAccuracy());
        // Fixes that lose to the current best are dropped here and never reach the manager.
        if (isBetterLocation(location, currentLocation)) {
            // The accepted fix becomes the baseline for the next comparison until reset() clears
            // it.
            currentLocation = location;
            mlm.onGetNewLocation(location);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {}

    @Override
    public void onProviderEnabled(String provider) {}

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}

    /**
     * Clearing the baseline makes the next fix win unconditionally, so a new request starts fresh.
     */
    public void reset() {
        this.currentLocation = null;
    }


    // check if the new location is better.
    protected boolean isBetterLocation(Location location, Location currentBestLocation) {
        // A new location is always better than no location
        if (currentBestLocation == null) {
            return true;
        }

        // check whether the new location fix is newer or older
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        // Exactly 120000 ms newer already counts as significantly newer, because the check is >=.
        boolean isSignificantlyNewer = timeDelta >= TWO_MINUTES;
        // Strictly more than 120000 ms older is rejected; exactly -120000 falls through to the
        // accuracy checks.
        boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
        boolean isNewer = timeDelta > 0;
        // If it's been more than two minutes since the current location, use the new location
        // because the user has likely moved
        if (isSignificantlyNewer) {
            return true;
            // If the new location is more than two minutes older, it must be worse
        } else if (isSignificantlyOlder) {
            return false;
        }

        // check whether the new location fix is more or less accurate
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        // A fix that is newer but more than 200 m worse is still taken only if it comes from the
        // same provider.
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;
        // check if the old and new location are from the same provider
        boolean isFromSameProvider =
                isSameProvider(location.getProvider(), currentBestLocation.getProvider());

        // determine location quality using a combination of timeliness and accuracy
        if (isMoreAccurate) {
            // A more accurate fix wins even when it is older, but only within the two-minute
            // window checked above.
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return true;
        }
        return false;

    }

    /** Checks whether two providers are the same */
    private boolean isSameProvider(String provider1, String provider2) {
        // Two null providers count as the same provider.
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

}
