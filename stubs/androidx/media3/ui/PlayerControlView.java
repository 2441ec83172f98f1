// Stands in for AndroidX Media3 UI (Google's repository only): PlayerControlView. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class PlayerControlView extends FrameLayout {
    public PlayerControlView(Context context) { super(context); }
    /** Hides the controls. */
    public void k() { setVisibility(GONE); }
}
