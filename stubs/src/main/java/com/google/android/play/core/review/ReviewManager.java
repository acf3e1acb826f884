// Stand-in for com.google.android.play:review (the Play review flow can't run here): ReviewManager.
// Requesting and launching the flow both complete, as Play's do whether or not a review was left;
// a launch from another app's activity fails. Each launch is counted in launchedFlows.
package com.google.android.play.core.review;

import android.app.Activity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManager {
    public static int launchedFlows;

    private final String packageName;

    ReviewManager(String packageName) {
        this.packageName = packageName;
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return Tasks.forResult(new ReviewInfo(packageName));
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        if (!reviewInfo.packageName.equals(activity.getPackageName())) {
            return Tasks.forException(new IllegalArgumentException("ReviewInfo was requested for " + reviewInfo.packageName));
        }
        launchedFlows++;
        return Tasks.forResult(null);
    }
}
