package app.comments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.screens.PostDetailFragment
import timber.log.Timber
import java.io.Serializable

/**
 * A comment written on the post detail screen [fragment] (from the more menu of row [position])
 * was saved: the draft is emptied, the rows redraw and [onDone] runs. [kind] names the caller.
 */
class DraftCommitCallback(
    @JvmField val fragment: PostDetailFragment,
    @JvmField val position: Int,
    @JvmField val onDone: MNAction?,
    @JvmField val kind: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        Timber.d("Comment %s saved from row %d", value, position)
        fragment.draft.body = ""
        fragment.draft.replyToId = 0L
        if (fragment.isViewAvailable) fragment.repopulateFeeds()
        MNCallback.safeInvoke(onDone)
    }
}
