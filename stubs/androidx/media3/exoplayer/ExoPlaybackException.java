// Stands in for AndroidX Media3 ExoPlayer (Google's repository only): ExoPlaybackException. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.exoplayer;

import android.os.Bundle;
import androidx.media3.common.PlaybackException;

public final class ExoPlaybackException extends PlaybackException {
    public ExoPlaybackException(Bundle bundle) { super(bundle.getString("message"), null, bundle.getInt("errorCode")); }
    private ExoPlaybackException(String message, Throwable cause, int errorCode) { super(message, cause, errorCode); }
    public static ExoPlaybackException createForUnexpected(RuntimeException cause, int errorCode) {
        return new ExoPlaybackException("Unexpected runtime error", cause, errorCode);
    }
}
