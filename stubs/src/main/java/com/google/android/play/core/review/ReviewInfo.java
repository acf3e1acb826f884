// Stand-in for com.google.android.play:review (the Play review flow can't run here): ReviewInfo,
// the grant from requestReviewFlow for one app that launchReviewFlow takes.
package com.google.android.play.core.review;

public final class ReviewInfo {
    final String packageName;

    ReviewInfo(String packageName) {
        this.packageName = packageName;
    }
}
