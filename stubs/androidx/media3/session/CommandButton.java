// Stands in for AndroidX Media3 session (Google's repository only): CommandButton. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.session;

import android.os.Bundle;
import androidx.media3.common.Bundleable;

public final class CommandButton implements Bundleable {
    public final CharSequence displayName;
    public CommandButton(CharSequence displayName) { this.displayName = displayName; }
    @Override public Bundle toBundle() { Bundle b = new Bundle(); b.putCharSequence("name", displayName); return b; }
    public static CommandButton fromBundle(Bundle bundle) { return new CommandButton(bundle.getCharSequence("name", "")); }
}
