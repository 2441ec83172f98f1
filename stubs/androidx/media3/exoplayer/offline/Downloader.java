// Stands in for androidx.media3.exoplayer.offline.Downloader (AndroidX Media3, Google's repository
// only): only its progress listener type. Plain stand-in.
package androidx.media3.exoplayer.offline;

/** Downloads one piece of media. */
public interface Downloader {
    /** Told as a download progresses; percent is -1 when the length is unknown. */
    interface ProgressListener {
        void onProgress(long contentLength, long bytesDownloaded, float percentDownloaded);
    }
}
