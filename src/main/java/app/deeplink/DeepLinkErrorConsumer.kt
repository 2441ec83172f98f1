/*
 * Handles a failed deep-link fetch. The incoming value is cast to CommandError, and caseIndex
 * decides whether to log first and whether the link ends as an error or, in case 2, as a success.
 * Case 4 and any unlisted index both only signal the error.
 */
package app.deeplink

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.navigation.deeplink.DeepLinkRouter
import com.syrino.android.app.network.CommandError
import timber.log.Timber
import java.io.Serializable

/**
 * Deep link error callback whose behaviour is selected by [caseIndex].
 */
class DeepLinkErrorConsumer(
    val context: DeepLinkContext,
    val caseIndex: Int,
) : MNConsumer<Any>, Serializable {
    override fun acceptThrows(value: Any) {
        // The cast happens before the switch, so any value that is not a CommandError throws for
        // every caseIndex.
        val error = value as CommandError
        when (caseIndex) {
            0 -> DeepLinkRouter.run { context.signalError(error) }
            1 -> DeepLinkRouter.run {
                Timber.e("Could not launch Plan About: %s", error.message)
                context.signalError(error)
            }
            // Case 2 logs the missing post id but signals success, so a failed post fetch ends the
            // link quietly rather than as an error.
            2 -> DeepLinkRouter.run {
                Timber.e("Unable to fetch post: " + context.postId)
                context.signalSuccess()
            }
            // Case 3 is the conversation-fetch failure from ConversationLaunchCoroutine. It logs
            // the message and then signals the error outside DeepLinkRouter scope.
            3 -> Timber.e("Could not fetch conversation: %s", error.message).also { context.signalError(error) }
            4 -> context.signalError(error)
            else -> context.signalError(error)
        }
    }
}
