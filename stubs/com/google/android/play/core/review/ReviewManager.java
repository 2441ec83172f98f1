// Stands in for Google Play In-App Review (Google's repository only): ReviewManager. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.android.play.core.review;

import android.app.Activity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Asks Play for a review; there is no Play Store here, so requests fail with code -1. */
public class ReviewManager {
    public Task<ReviewInfo> requestReviewFlow() { return Tasks.forException(new ReviewException(-1)); }
    /** The flow ends at once without showing anything. */
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) { return Tasks.forResult(null); }
}
