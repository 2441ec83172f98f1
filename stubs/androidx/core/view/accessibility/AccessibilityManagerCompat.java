// Stands in for androidx.core.view.accessibility.AccessibilityManagerCompat (AndroidX Core,
// Google's repository).
package androidx.core.view.accessibility;

import android.view.accessibility.AccessibilityManager;

/** Touch exploration listeners on the platform accessibility manager. */
public final class AccessibilityManagerCompat {
    private AccessibilityManagerCompat() {}

    /** Told when touch exploration is turned on or off. */
    public interface TouchExplorationStateChangeListener {
        void onTouchExplorationStateChanged(boolean enabled);
    }

    public static boolean addTouchExplorationStateChangeListener(AccessibilityManager manager, TouchExplorationStateChangeListener listener) {
        return manager.addTouchExplorationStateChangeListener(listener::onTouchExplorationStateChanged);
    }
}
