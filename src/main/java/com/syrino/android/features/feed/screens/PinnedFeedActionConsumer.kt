package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.features.webui.WebUrls
import java.io.Serializable
import java.net.URISyntaxException

/**
 * Serializable consumer for the pinned feed that picks its action by actionId and ignores the
 * received value. Id 0 scrolls the feed to the top. Any other id opens, inside the fragment's
 * space, the web page for that pin type's settings, titled with the space's group-management
 * title.
 */
class PinnedFeedActionConsumer(private val fragment: PinnedFeedFragment,  private val actionId: Int): MNConsumer<Any?>, Serializable
{


    @Throws(URISyntaxException::class)
    override fun acceptThrows(value: Any?){
        when (actionId) {
            0-> (fragment.run {
                feedComponent.scrollToTop()
            })
            else -> (fragment.run {
                // space must be an OwnableSpace here; any other kind makes the cast throw
                // ClassCastException.
                WebUiNavigator.inSpace(space)
                    .custom(
                        (space as OwnableSpace).groupManagementTitle,
                        WebUrls.pinnedTypeSettings(space, pinType)
                    )
                    .show()
            })
        }
    }
}
