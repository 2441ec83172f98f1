// Stands in for androidx.core.app's obfuscated shared-element bridge (AndroidX Core, Google's
// repository).
package androidx.core.app;

/** Forwards the readiness of shared elements to the platform listener. */
public final class c_2 {
    private c_2() {}

    public static void a(android.app.SharedElementCallback.OnSharedElementsReadyListener listener) {
        listener.onSharedElementsReady();
    }
}
