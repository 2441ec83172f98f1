// Stands in for AndroidX Media3 (Google's repository only): PlaybackException. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.common;

import android.os.Bundle;

public class PlaybackException extends Exception implements Bundleable {
    public final int errorCode;
    public PlaybackException(String message, Throwable cause, int errorCode) { super(message, cause); this.errorCode = errorCode; }
    @Override public Bundle toBundle() { Bundle b = new Bundle(); b.putInt("errorCode", errorCode); b.putString("message", getMessage()); return b; }
}
