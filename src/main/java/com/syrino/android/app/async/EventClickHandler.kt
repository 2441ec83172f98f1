package com.syrino.android.app.async

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.models.utils.ToastUtil
import java.io.Serializable

/**
 * A post menu's cheer entry (kind 6): cheers the post, or takes the cheer back when the member has
 * already cheered it; the card follows at once and [onDismiss] hears result 3. A failure puts the
 * card back and shows the error.
 */
class EventClickHandler(
    val kind: Int,
    val onDismiss: MNConsumer<MoreMenuResult>?,
    val card: PostCard
) : MNAction, Serializable {

    override fun runThrows() {
        val cheer = !card.isCheered
        card.toggleCheer(cheer)
        val onError = MNConsumer<CommandError> { error ->
            card.toggleCheer(!cheer)
            ToastUtil.showError(error)
        }
        val handler = FragmentNavigator.subscriptionHandler
        if (cheer) NetworkPresenter.cheer(handler, card.postId, 0L, null, onError)
        else NetworkPresenter.uncheer(handler, card.postId, 0L, null, onError)
        MNCallback.safeInvoke(onDismiss, MoreMenuResult.create(3))
    }
}
