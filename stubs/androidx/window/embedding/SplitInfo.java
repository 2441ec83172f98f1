// Stands in for AndroidX WindowManager (Google's repository only): SplitInfo. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.window.embedding;

public final class SplitInfo {
    public final float splitRatio;
    public SplitInfo(float splitRatio) { this.splitRatio = splitRatio; }
}
