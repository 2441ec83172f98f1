package app.dispatch8

import androidx.media3.session.MediaBrowser
import com.google.common.util.concurrent.AbstractFuture

/**
 * The future a browser builder returns: it completes with [browser] once the browser is [ready].
 */
class MediaBrowserFuture : AbstractFuture<MediaBrowser>() {
    /** The browser being connected, set before it is ready. */
    var browser: MediaBrowser? = null

    /** Whether the connection finished. */
    var ready: Boolean = false

    public override fun set(value: MediaBrowser?): Boolean = super.set(value)
}
