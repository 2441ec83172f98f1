// Stands in for AndroidX Media (Google's repository only): MediaBrowserServiceCompat. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media;

public abstract class MediaBrowserServiceCompat {
    /** A result sent back to a browser. */
    public static class Result<T> {
        private T result;
        private boolean sent;
        public void sendResult(T result) { this.result = result; this.sent = true; }
        public boolean isSent() { return sent; }
        public T getResult() { return result; }
    }
}
