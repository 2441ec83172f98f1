// Stands in for AndroidX Media3 session (Google's repository only): SessionCommands. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.session;

import android.os.Bundle;
import androidx.media3.common.Bundleable;
import java.util.ArrayList;

public final class SessionCommands implements Bundleable {
    public final ArrayList<String> actions;
    public SessionCommands(ArrayList<String> actions) { this.actions = actions; }
    @Override public Bundle toBundle() { Bundle b = new Bundle(); b.putStringArrayList("actions", actions); return b; }
    public static SessionCommands fromBundle(Bundle bundle) {
        ArrayList<String> actions = bundle.getStringArrayList("actions");
        return new SessionCommands(actions == null ? new ArrayList<>() : actions);
    }
}
