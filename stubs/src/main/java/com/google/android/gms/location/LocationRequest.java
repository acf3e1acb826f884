// Stand-in for com.google.android.gms:play-services-location (fused location can't run here):
// LocationRequest, the priority, update interval and number of updates asked for.
package com.google.android.gms.location;

public final class LocationRequest {
    final int priority;
    final long minUpdateIntervalMillis;
    final int maxUpdates;

    private LocationRequest(int priority, long minUpdateIntervalMillis, int maxUpdates) {
        this.priority = priority;
        this.minUpdateIntervalMillis = minUpdateIntervalMillis;
        this.maxUpdates = maxUpdates;
    }

    public static final class Builder {
        private final int priority;
        private long minUpdateIntervalMillis;
        private int maxUpdates = Integer.MAX_VALUE;

        public Builder(int priority, long intervalMillis) {
            this.priority = priority;
            // The interval only seeds the minimum update interval and is not stored on its own, so
            // a built request carries no separate desired interval.
            this.minUpdateIntervalMillis = intervalMillis;
        }

        public Builder setMinUpdateIntervalMillis(long minUpdateIntervalMillis) {
            this.minUpdateIntervalMillis = minUpdateIntervalMillis;
            return this;
        }

        public Builder setMaxUpdates(int maxUpdates) {
            this.maxUpdates = maxUpdates;
            return this;
        }

        public LocationRequest build() {
            return new LocationRequest(priority, minUpdateIntervalMillis, maxUpdates);
        }
    }
}
