// Stands in for AndroidX Media3 session (Google's repository only): MediaLibraryService. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.session;

import androidx.media3.common.MediaItem;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public abstract class MediaLibraryService {
    /** Parameters of a library request. */
    public static final class LibraryParams {
        public final boolean isRecent;
        public LibraryParams(boolean isRecent) { this.isRecent = isRecent; }
    }

    /** A session that serves a media library. */
    public static class MediaLibrarySession extends MediaSession {
        public MediaLibrarySession(Q impl) { super(impl); }

        /** The app's library answers; this stand-in's library is empty (-6, not supported). */
        public interface Callback extends MediaSession.Callback {
            default ListenableFuture<LibraryResult<Void>> onUnsubscribe(MediaLibrarySession session, MediaSession.ControllerInfo browser, String parentId) {
                return Futures.immediateFuture(LibraryResult.ofError(-6));
            }
            default ListenableFuture<LibraryResult<MediaItem>> onGetItem(MediaLibrarySession session, MediaSession.ControllerInfo browser, String mediaId) {
                return Futures.immediateFuture(LibraryResult.ofError(-6));
            }
            default ListenableFuture<LibraryResult<ImmutableList<MediaItem>>> onGetSearchResult(MediaLibrarySession session, MediaSession.ControllerInfo browser, String query, int page, int pageSize, LibraryParams params) {
                return Futures.immediateFuture(LibraryResult.ofError(-6));
            }
        }
    }
}
