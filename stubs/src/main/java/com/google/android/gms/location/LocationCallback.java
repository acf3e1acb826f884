// Stand-in for com.google.android.gms:play-services-location (fused location can't run here):
// LocationCallback, what receives the locations of requestLocationUpdates.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public abstract void onLocationResult(LocationResult result);
}
