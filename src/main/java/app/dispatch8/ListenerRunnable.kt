package app.dispatch8

import androidx.media3.session.MediaBrowser

/**
 * Runs when a browser future completes; kind 1 releases the browser when the future was
 * cancelled, so a browser nobody receives does not stay connected.
 */
class ListenerRunnable(val future: MediaBrowserFuture, val browser: MediaBrowser, val kind: Int) : Runnable {
    override fun run() {
        if (future.isCancelled) {
            browser.release()
        }
    }
}
