package app.callbacks3

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.models.utils.MoreMenuResult
import timber.log.Timber
import java.io.Serializable

/**
 * A callback that picks its work by [index], on [target] when it has one:
 * - 2: the post detail's more menu closed ([target] the PostDetailFragment): a deleted or hidden
 *   post (7, 6) closes the screen, any other choice redraws it;
 * - 7: the main container reloaded after a failed drop: nothing more to do;
 * - 26: a post was moved to another space: the move screen closes;
 * - other indexes only log.
 */
class IndexedCallback @JvmOverloads constructor(
    private val target: Any?,
    private val index: Int,
) : MNConsumer<Any?>, MNAction, Serializable {

    constructor(index: Int) : this(null, index)

    override fun acceptThrows(data: Any?) {
        when (index) {
            2 -> {
                val fragment = target as PostDetailFragment
                val result = data as? MoreMenuResult
                when {
                    result == null || !result.isActionTaken -> Unit
                    result.type == 7 || result.type == 6 -> FragmentNavigator.handleBackPressed() // deleted or hidden
                    else -> fragment.repopulateFeeds()
                }
            }
            7 -> Timber.d("Main container reloaded after a failed drop")
            26 -> FragmentNavigator.handleBackPressed()
            else -> Timber.d("IndexedCallback(%d) ran with %s", index, data)
        }
    }

    override fun runThrows() = acceptThrows(null)
}
