// Stands in for io.intercom.android.sdk.activities.IntercomCarouselActivity (Intercom support chat SDK).
package io.intercom.android.sdk.activities;

import android.app.Activity;
import android.view.View;

/** The SDK's onboarding carousel screen; nothing is shown here. */
public class IntercomCarouselActivity extends Activity {
    /** The carousel's close button was tapped: the screen closes. */
    public static void f(IntercomCarouselActivity activity, View view) {
        activity.finish();
    }
}
