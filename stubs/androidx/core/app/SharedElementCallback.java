// Stands in for androidx.core.app.SharedElementCallback (AndroidX Core, Google's repository).
package androidx.core.app;

/** Shared element transition callbacks. */
public abstract class SharedElementCallback {
    /** Told when the shared elements are ready for the transition to start. */
    public interface OnSharedElementsReadyListener {
        void onSharedElementsReady();
    }
}
