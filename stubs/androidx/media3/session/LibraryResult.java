// Stands in for AndroidX Media3 session (Google's repository only): LibraryResult. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.session;

public final class LibraryResult<V> {
    public final int resultCode;
    public final V value;
    private LibraryResult(int resultCode, V value) { this.resultCode = resultCode; this.value = value; }
    public static <V> LibraryResult<V> ofItem(V value) { return new LibraryResult<>(0, value); }
    public static <V> LibraryResult<V> ofError(int errorCode) { return new LibraryResult<>(errorCode, null); }
}
