package app.handlers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.course.screens.TableOfContentsFragment
import java.io.Serializable

/**
 * The server recorded that the member saw a course's table of contents (kind 1): the screen
 * refreshes its space, so the unseen mark goes away.
 */
class TableOfContentsSeenCallback(@JvmField val fragment: TableOfContentsFragment, @JvmField val kind: Int) :
    MNAction, Serializable {
    override fun runThrows() {
        fragment.onMainFragmentResume()
    }
}
