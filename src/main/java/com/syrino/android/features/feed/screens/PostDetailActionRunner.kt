/*
 * Serializable action that runs one of several post-detail steps on its fragment, selected by
 * actionId. The steps cover reporting visibility, focusing the composer, refreshing and scrolling
 * the list, idling the composer and showing a tap-to-update floating badge. The badge click is
 * wired back to FeedClickListener id 1. Ids 6 and above all repopulate the feeds.
 */
package com.syrino.android.features.feed.screens

import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.ui.views.StickyToastView
import kotlinx.coroutines.launch
import java.io.Serializable

class PostDetailActionRunner(private val fragment: PostDetailFragment,  private val actionId: Int): MNAction, Serializable
{

    override fun runThrows() {
        when (actionId) {
            0 -> ((fragment.run {
                // The report runs in the fragment's lifecycleScope, so it is cancelled when the
                // fragment's lifecycle is destroyed.
                lifecycleScope.launch {
                    PostDetailVisibilitySender(fragment).sendForCurrentPost()
                }
            }))

            1 -> ((fragment.run {
                composerBar.focus()
            }))

            2 -> ((fragment.run {
                marginizeStickerButton()
            }))

            3 -> ((fragment.run {
                // Refreshes every item except position 0; with 5 items that is positions 1 to 4,
                // and with a single item the count is 0.
                recyclerAdapter.apply { notifyItemRangeChanged(1, recyclerAdapter.itemCount - 1) }
                // Returning from the floating badge takes priority over a starting scroll
                // position, and the flag is cleared so the badge scroll runs only once.
                if (isNavigatingFromFloatingBadge) {
                    isNavigatingFromFloatingBadge = false
                    post(PostDetailScrollTask(fragment, 2))
                } else if (startingScrollPosition > -1L) {
                    post(PostDetailScrollTask(fragment, 1))
                }
            }))

            4 -> ((fragment.run {
                (composerBar.model as ComposerBarModel).markIdle()
            }))

            5 -> ((fragment.run {
                // All badge properties are filled in before shouldShowFloatingBadge turns it on;
                // its click listener hides it again and refreshes position 0.
                floatingBadgeStyle = ifDarkLight(
                    StickyToastView.Style.DARK,
                    StickyToastView.Style.DEFAULT_INVERTED
                )
                floatingBadgeTitle = resolveString(R.string.tap_to_update).uppercase()
                floatingBadgeIcon = R.drawable.refresh_16
                floatingBadgeClickListener = FeedClickListener(fragment, 1)
                shouldShowFloatingBadge = true
            }))

            6 -> ((fragment.run {
                repopulateFeeds()
            }))

            7 -> ((fragment.run {
                onLoadingFinished()
            }))

            else -> ((fragment.run {
                repopulateFeeds()
            }))
        }
    }
}
