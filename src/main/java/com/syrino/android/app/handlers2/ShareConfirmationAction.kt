package com.syrino.android.app.handlers2

import android.content.Context
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.feed.models.PostCard
import java.io.Serializable

/**
 * "Share" of the share confirmation: opens the system share sheet with the post's link (kind 2).
 * [shareSingleInstance] keeps a recurring event's share to the one instance.
 */
class ShareConfirmationAction(
    val kind: Int,
    val card: PostCard,
    val context: Context,
    val shareSingleInstance: Boolean
) : MNAction, Serializable {

    override fun runThrows() {
        AppUtil.launchShareCard(context, card)
    }
}
