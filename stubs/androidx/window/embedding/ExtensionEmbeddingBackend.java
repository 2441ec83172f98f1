// Stands in for AndroidX WindowManager (Google's repository only): ExtensionEmbeddingBackend. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.window.embedding;

import java.util.List;
import java.util.function.Consumer;

public class ExtensionEmbeddingBackend {
    /** Hands split changes to one callback. */
    public static final class SplitListenerWrapper {
        public final Consumer<List<SplitInfo>> c;
        public SplitListenerWrapper(Consumer<List<SplitInfo>> callback) { this.c = callback; }
    }
}
