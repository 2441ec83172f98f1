// Stands in for AndroidX WindowManager (Google's repository only): WindowLayoutInfo. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.window.layout;

import java.util.Collections;
import java.util.List;

public final class WindowLayoutInfo {
    public final List<Object> displayFeatures;
    public WindowLayoutInfo(List<Object> displayFeatures) { this.displayFeatures = Collections.unmodifiableList(displayFeatures); }
}
