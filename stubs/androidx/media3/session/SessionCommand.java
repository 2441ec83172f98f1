// Stands in for AndroidX Media3 session (Google's repository only): SessionCommand. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.session;

import android.os.Bundle;

public final class SessionCommand {
    public final String customAction;
    public final Bundle customExtras;
    public SessionCommand(String customAction, Bundle customExtras) { this.customAction = customAction; this.customExtras = customExtras; }
}
