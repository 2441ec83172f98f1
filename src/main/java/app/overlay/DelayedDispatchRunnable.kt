/*
 * Runs one of four deferred steps chosen by caseIndex, casting first and second to the types that
 * step needs. Case 0 places a ComponentOverlay over a shown dialog's window. OverlayDispatchAction
 * posts that case right after showing the dialog.
 */
package app.overlay

import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.video.VideoRendererEventListener
import app.tasks.IndexedRunnable
import com.facebook.appevents.internal.ActivityLifecycleTracker
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.overlays.ComponentOverlay
import timber.log.Timber

/**
 * Runnable shared by several callers; [caseIndex] picks what is done with [first], [second] and [delay].
 */
class DelayedDispatchRunnable(
    val first: Any,
    val second: Any,
    val delay: Long,
    val caseIndex: Int
) : Runnable {

    /**
     * Fixes caseIndex at 2, the one case that casts first to String and second to Context.
     */
    constructor(delay: Long, first: String, second: Context) : this(first, second, delay, 2)

    override fun run() {
        val delay = this@DelayedDispatchRunnable.delay
        val second = second
        val first = first
        when (caseIndex) {
            0 -> {
                first as AlertDialog
                val window = first.window!!
                val rootView = window.decorView
                // Insets are null while the decor view is detached, and the keyboard offset then
                // falls back to 0.
                val windowInsets = ViewCompat.getRootWindowInsets(rootView)
                // Keep the overlay above the keyboard when it is shown.
                val keyboardOffset = windowInsets?.getInsets(WindowInsetsCompat.Type.ime())?.bottom ?: 0
                second as ComponentOverlay
                // The keyboard height is added to the overlay's own yOffset. For example, yOffset
                // 40 with an 800-pixel IME inset places the overlay 840 from its gravity edge.
                second.showAtLocation(rootView, second.gravity, 0, second.yOffset + keyboardOffset)
                second.component.renderLayout()
                // The no-argument Handler binds to the calling thread's looper, so this case needs
                // a looper thread.
                Handler().postDelayed(IndexedRunnable(second, first, 21), delay)
            }
            // Passes second as the output and delay as the time argument.
            1 -> Util.castNonNull((first as VideoRendererEventListener.EventDispatcher).b)
                .onRenderedFirstFrame(second, delay)
            2 -> ActivityLifecycleTracker.a(
                delay,
                first as String,
                second as Context
            )
            else -> {
                // Foreground state is read when run executes, not when this runnable was built.
                // Work queued for a fragment that has since left the foreground is dropped, and a
                // warning is logged.
                val isForeground = (first as MBFragment).isForeground
                val runnable = second as Runnable
                if (isForeground) {
                    runnable.run()
                } else {
                    Timber.w("Canceled runWithDelay $runnable, delay: $delay, isForeground? $isForeground")
                }
            }
        }
    }
}
