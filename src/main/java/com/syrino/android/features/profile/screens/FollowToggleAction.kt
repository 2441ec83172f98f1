package com.syrino.android.features.profile.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.models.Person
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import java.io.Serializable
import timber.log.Timber

/**
 * Updates the follow button and the fragment's action button once a follow or un-follow request has succeeded.
 */
class FollowToggleAction(
    val person: Person,
    val button: LegacyButtonComponent,
    val fragment: LegacyProfileFragment,
    val kind: Int,
) : MNAction, Serializable {
    /**
     * Kind 0 handles a finished un-follow; any other kind handles a finished follow.
     */
    override fun runThrows() {
        when (kind) {
            0 -> {
                Timber.d("Successfully un-followed user ${person.id}")
                (button.model as LegacyButtonModel).markIdle()
                // The loading state is cleared first, then the title and style are set, and
                // renderAndPopulate applies them all at once.
                button.model.setTitle(R.string.follow)
                button.setStyle(ButtonStyle.OUTLINE_WHITE)
                button.renderAndPopulate()

                // Decrements the fragment's action button title count after an un-follow. Nothing
                // happens if actionButton or its model is null.
                fragment.actionButton?.model?.let {
                    val count = fragment.actionButton?.model?.title?.get(fragment)?.toInt()
                    it.setTitle((count?.minus(1) ?: 0).toString())
                }

                // Marks the action button's model dirty so the new title gets rendered.
                fragment.actionButton?.model?.markDirty()
            }
            else -> {
                Timber.d("Successfully followed user ${person.id}")
                (button.model as LegacyButtonModel).markIdle()
                button.model.setTitle(R.string.following)
                button.setStyle(ButtonStyle.FILL_WHITE_NETWORK)
                button.renderAndPopulate()

                // Increments the action button title count after a follow.
                fragment.actionButton?.model?.let {
                    val count = fragment.actionButton?.model?.title?.get(fragment)?.toInt()
                    it.setTitle((count?.plus(1) ?: 1).toString())
                }

                fragment.actionButton?.model?.markDirty()
            }
        }
    }
}
