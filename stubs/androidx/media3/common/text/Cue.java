// Stands in for AndroidX Media3 (Google's repository only): Cue. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.common.text;

import android.os.Bundle;
import androidx.media3.common.Bundleable;

public final class Cue implements Bundleable {
    public final CharSequence text;
    public Cue(CharSequence text) { this.text = text; }
    @Override public Bundle toBundle() { Bundle b = new Bundle(); b.putCharSequence("text", text); return b; }
    public static Cue fromBundle(Bundle bundle) { return new Cue(bundle.getCharSequence("text")); }
}
