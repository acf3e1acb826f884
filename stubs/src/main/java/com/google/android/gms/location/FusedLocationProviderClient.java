// Stand-in for com.google.android.gms:play-services-location (fused location can't run here):
// FusedLocationProviderClient answers from the platform LocationManager: the newest last known
// location of its providers (GPS only at high accuracy), and for updates that location at once plus
// each new fix the providers report, until maxUpdates have been delivered or the callback's updates
// are removed; a new request for the same callback replaces the earlier one.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private static final String TAG = "FusedLocation";
    private static final String[] ALL_PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.FUSED_PROVIDER};
    private static final String[] COARSE_PROVIDERS = {
            LocationManager.NETWORK_PROVIDER, LocationManager.FUSED_PROVIDER};

    private final LocationManager manager;
    private final Map<LocationCallback, Updates> requests = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Location> getLastLocation() {
        return Tasks.forResult(newest(ALL_PROVIDERS));
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        // Only PRIORITY_HIGH_ACCURACY adds GPS. Every other priority uses the network and fused
        // platform providers, whereas the real client chooses its location sources itself.
        String[] providers = request.priority == Priority.PRIORITY_HIGH_ACCURACY ? ALL_PROVIDERS : COARSE_PROVIDERS;
        Updates updates = new Updates(callback, request.maxUpdates);
        Updates earlier = requests.put(callback, updates);
        if (earlier != null) earlier.stop();
        for (String provider : providers) {
            try {
                // Only the minimum update interval reaches the platform, as its minimum time, with
                // no minimum distance. The request's own interval is not kept here.
                manager.requestLocationUpdates(provider, request.minUpdateIntervalMillis, 0f, updates, looper);
            } catch (SecurityException | IllegalArgumentException e) {
                Log.w(TAG, "No updates from " + provider + ": " + e.getMessage());
            }
        }
        Location last = newest(providers);
        if (last != null) new Handler(looper).post(() -> updates.onLocationChanged(last));
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        Updates updates = requests.get(callback);
        if (updates != null) updates.stop();
        return Tasks.forResult(null);
    }

    private Location newest(String[] providers) {
        Location newest = null;
        for (String provider : providers) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) newest = location;
            } catch (SecurityException | IllegalArgumentException e) {
                Log.w(TAG, "No last location from " + provider + ": " + e.getMessage());
            }
        }
        return newest;
    }

    private final class Updates implements LocationListener {
        private final LocationCallback callback;
        private int remaining;

        Updates(LocationCallback callback, int maxUpdates) {
            this.callback = callback;
            this.remaining = maxUpdates;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (remaining <= 0) return;
            remaining--;
            if (remaining == 0) stop();
            callback.onLocationResult(new LocationResult(location));
        }

        void stop() {
            remaining = 0;
            manager.removeUpdates(this);
            requests.remove(callback, this);
        }
    }
}
