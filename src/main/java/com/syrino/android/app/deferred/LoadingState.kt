package com.syrino.android.app.deferred

import android.content.Context
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * "Share" of a recurring event: kind 4 (public network and space) opens the share sheet at once,
 * kind 5 first asks to confirm sharing outside the space.
 */
class LoadingState(val context: Context, val card: PostCard, val kind: Int) : MNAction, Serializable {

    override fun runThrows() {
        if (kind == 4) AppUtil.launchShareCard(context, card)
        else DialogUtil.showShareConfirmationDialog(context, card, false)
    }
}
