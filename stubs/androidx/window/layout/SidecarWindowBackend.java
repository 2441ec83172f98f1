// Stands in for AndroidX WindowManager (Google's repository only): SidecarWindowBackend. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.window.layout;

import java.util.function.Consumer;

public class SidecarWindowBackend {
    /** Hands layout changes to one callback. */
    public static final class WindowLayoutChangeCallbackWrapper {
        public final Consumer<WindowLayoutInfo> c;
        public WindowLayoutChangeCallbackWrapper(Consumer<WindowLayoutInfo> callback) { this.c = callback; }
    }
}
