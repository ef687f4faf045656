/*
 * Keeps one LocationManager and one listener in static fields, so only one update subscription is
 * active across the app. requestUpdates first removes any earlier listener, then picks GPS if it
 * is enabled and the network provider otherwise. It reports the cached fix through
 * onLocationReceived, then registers a listener that forwards location and status changes to the
 * callback.
 */
package com.belvinor.www.LookfitPlatform.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * 系统定位：先回调最近一次已知位置，再持续回调位置变化，直到 stopUpdates
 */
public class LocationHelper {

    private static LocationManager locationManager;
    private static LocationListener locationListener;

    @SuppressLint("MissingPermission")
    public static void requestUpdates(Context context, long minTime, long minDistance, LocationCallback callback) {
        // Without this, a second request would leave the first listener registered and two
        // callbacks firing.
        stopUpdates();
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // The provider is chosen once, so turning GPS off later does not move updates to the
        // network provider.
        String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        // This is null when the provider has no cached fix, and then only live updates arrive.
        Location last = locationManager.getLastKnownLocation(provider);
        if (last != null) {
            callback.onLocationReceived(last);
        }
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                callback.onStatusChanged(provider, status, extras);
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // With no Looper argument, updates arrive on the calling thread's looper, so the caller
        // must be on a thread that has one, such as the main thread.
        locationManager.requestLocationUpdates(provider, minTime, minDistance, locationListener);
    }

    public static void stopUpdates() {
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        // locationManager is kept, so a later stopUpdates has only a null listener to clear.
        locationListener = null;
    }

    public interface LocationCallback {
        void onLocationReceived(Location location);

        void onLocationChanged(Location location);

        void onStatusChanged(String provider, int status, Bundle extras);
    }
}
