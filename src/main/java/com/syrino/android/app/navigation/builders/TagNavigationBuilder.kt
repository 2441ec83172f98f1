package com.syrino.android.app.navigation.builders

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.Tag
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.utils.sendNavigationCommand

/**
 * Opens what a tag shown on a post names: the space with the tag's id. A tag without a valid id
 * fails with a client error.
 */
class TagNavigationBuilder private constructor(val card: PostCard?, val tag: Tag) : NavigationBuilder() {

    override fun navigate() {
        if (!tag.isValid()) {
            fail(CommandError.genericClientError("This tag cannot be opened."))
            return
        }
        sendNavigationCommand(
            NavigateToSpace(
                spaceId = tag.id,
                onComplete = MNAction { complete() },
                mnTaskCompletionConsumer = MNConsumer { fail(it) },
            )
        )
    }

    companion object {
        /** A builder for [tag] as shown on [card] (which may be null). */
        @JvmStatic
        fun createForCard(card: PostCard?, tag: Tag): TagNavigationBuilder = TagNavigationBuilder(card, tag)
    }
}
