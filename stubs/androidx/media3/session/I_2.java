// Stands in for AndroidX Media3 session (Google's repository only; the obfuscated library session implementation): I_2. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.session;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public class I_2 extends Q {
    public MediaLibraryService.MediaLibrarySession E;
    public MediaLibraryService.MediaLibrarySession.Callback F = new MediaLibraryService.MediaLibrarySession.Callback() {};

    /** Answers a library-root request; this stand-in has no library (-6). */
    public ListenableFuture<LibraryResult<Void>> F(MediaSession.ControllerInfo browser, MediaLibraryService.LibraryParams params) {
        return Futures.immediateFuture(LibraryResult.ofError(-6));
    }
}
