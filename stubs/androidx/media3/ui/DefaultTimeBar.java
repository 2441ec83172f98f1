// Stands in for AndroidX Media3 UI (Google's repository only): DefaultTimeBar. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.ui;

import android.content.Context;
import android.view.View;

public class DefaultTimeBar extends View {
    public boolean scrubbing;
    public DefaultTimeBar(Context context) { super(context); }
    /** Stops scrubbing; a cancelled scrub keeps the old position. */
    public void d(boolean canceled) { scrubbing = false; }
}
