// Stands in for AndroidX Media3 (Google's repository only): Consumer. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.common.util;

public interface Consumer<T> {
    void accept(T t);
}
