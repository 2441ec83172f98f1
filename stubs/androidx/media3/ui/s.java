// Stands in for an obfuscated class of AndroidX Media3 UI (androidx.media3.ui.s, the control view's
// layout manager): g restarts the auto-hide timer; q and r slide the overflow row in and out.
package androidx.media3.ui;

import android.animation.ValueAnimator;
import android.os.SystemClock;

/** Shows and hides parts of the player controls. */
public final class s {
    /** Shows the overflow row. */
    public final ValueAnimator q = ValueAnimator.ofFloat(0f, 1f);
    /** Hides the overflow row. */
    public final ValueAnimator r = ValueAnimator.ofFloat(1f, 0f);
    /** When the auto-hide timer was last restarted (uptime ms). */
    public long lastInteraction;

    public s() {
        q.setDuration(250);
        r.setDuration(250);
    }

    /** Restarts the auto-hide timer. */
    public void g() { lastInteraction = SystemClock.uptimeMillis(); }
}
