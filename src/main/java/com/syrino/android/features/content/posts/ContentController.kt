package com.syrino.android.features.content.posts

import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.ui.fragments.MBFragment

/**
 * Where content leads: each select* call returns the builder that fetches what the screen needs
 * and opens it on [go][com.syrino.android.app.navigation.builders.NavigationBuilder.go]; the show*
 * calls open media at once.
 */
object ContentController {

    /** The About screen of [space]. */
    @JvmStatic
    fun selectSpaceForAboutPopup(space: Space): SpaceAboutNavigationBuilder = SpaceAboutNavigationBuilder(space)

    /** The About screen of the space with [spaceId] (fetched first when not cached). */
    @JvmStatic
    fun selectSpaceIdForAboutPopup(spaceId: Long): SpaceAboutNavigationBuilder = SpaceAboutNavigationBuilder(spaceId)

    /** The About screen of the current network. */
    @JvmStatic
    fun selectNetworkInfo(): SpaceAboutNavigationBuilder = SpaceAboutNavigationBuilder(Network.current())

    /** The detail screen of post [postId]. */
    @JvmStatic
    fun selectPostId(postId: Long): PostNavigationBuilder = PostNavigationBuilder(postId)

    /** The detail screen of the post [card] shows (the card is reused rather than fetched again). */
    @JvmStatic
    fun selectCard(card: PostCard): PostNavigationBuilder =
        PostNavigationBuilder(card.postId).also { it.postCard = card }

    /** Plays a plan page's header video (in the browser). */
    @JvmStatic
    fun showHeaderVideo(fragment: MBFragment, video: HeaderVideoData) {
        AppUtil.launchBrowser(video.url)
    }

    /** Shows [imageUrl] full screen. */
    @JvmStatic
    fun showFullScreenImage(fragment: MBFragment, imageUrl: String) {
        ViewImageDialog.createUsingUrl(imageUrl).show()
    }
}
