// Stands in for AndroidX Media3 ExoPlayer (Google's repository only): ExoTimeoutException. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.exoplayer;

public final class ExoTimeoutException extends RuntimeException {
    public static final int TIMEOUT_OPERATION_RELEASE = 1;
    public final int timeoutOperation;
    public ExoTimeoutException(int timeoutOperation) { super("Player timed out"); this.timeoutOperation = timeoutOperation; }
}
