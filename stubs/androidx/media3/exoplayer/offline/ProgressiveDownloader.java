// Stands in for androidx.media3.exoplayer.offline.ProgressiveDownloader (AndroidX Media3, Google's
// repository only): a downloader of a single progressive stream. Plain stand-in: it holds the
// progress listener (obfuscated field f) that its cache-progress callback forwards to.
package androidx.media3.exoplayer.offline;

/** Downloads a progressive stream (nothing is fetched by the stand-in). */
public final class ProgressiveDownloader implements Downloader {
    /** The listener told of progress, or null. */
    public Downloader.ProgressListener f;

    public ProgressiveDownloader(Downloader.ProgressListener listener) { this.f = listener; }
}
