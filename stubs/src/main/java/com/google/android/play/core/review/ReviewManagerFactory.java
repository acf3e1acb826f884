// Stand-in for com.google.android.play:review (the Play review flow can't run here):
// ReviewManagerFactory makes the ReviewManager for the context's app.
package com.google.android.play.core.review;

import android.content.Context;

public final class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager(context.getPackageName());
    }
}
