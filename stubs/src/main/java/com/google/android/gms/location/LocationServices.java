// Stand-in for com.google.android.gms:play-services-location (fused location can't run here):
// LocationServices gives a FusedLocationProviderClient over the platform LocationManager.
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
