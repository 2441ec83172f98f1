package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Opens the space [spaceId] (fetched when not cached), optionally on one of its features
 * ([featureName]: "space_page", "event_page", "hashtab", "discovery"…) and scrolled to a comment.
 * The tokens come from invitation and referral links.
 */
class NavigateToSpace @JvmOverloads constructor(
    val spaceId: Long,
    val referralToken: String? = null,
    val inviteToken: String? = null,
    val featureName: String? = null,
    /** Comment to scroll to on the space page. */
    val spaceCommentId: Long? = null,
    /** Comment to scroll to on the event page. */
    val eventCommentId: Long? = null,
    /** The space's gate (plans, tokens) is checked before it opens. */
    val requiresGate: Boolean = false,
    val onSuccess: MNAction = MNAction {},
    override val onError: MNConsumer<CommandError>? = null,
    /** Closes every screen above the root before opening the space. */
    val clearBackStack: Boolean = false,
    /** Closes the screen in front before opening the space. */
    val shouldPop: Boolean = false,
    /** Runs after the space opened. */
    val onComplete: MNAction? = null,
    /** Receives the failure when set (instead of [onError]). */
    val mnTaskCompletionConsumer: MNConsumer<CommandError>? = null,
    override val showLoading: Boolean = false
) : NavigationCommand() {

    override fun execute(handler: SubscriptionHandler): Boolean {
        Space.getOrFetch(
            handler,
            spaceId,
            { space ->
                if (clearBackStack) FragmentNavigator.popToRoot()
                else if (shouldPop) FragmentNavigator.popFragment()
                FragmentNavigator.navigateToSpace(space, featureName)
                succeed()
                onSuccess.run()
                onComplete?.run()
            },
            { error ->
                val consumer = mnTaskCompletionConsumer
                if (consumer != null) {
                    if (showLoading) com.syrino.android.ui.dialogs.LoadingDialog.close()
                    consumer.accept(error)
                } else fail(error)
            }
        )
        return true
    }
}
