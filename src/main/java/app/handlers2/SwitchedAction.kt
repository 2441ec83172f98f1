/*
 * Packs several unrelated UI follow-up steps into one serializable action, where the same three
 * stored values mean different things in each branch. For example, they can be a switch model and
 * fragment, a broadcast fragment and meeting data, or a context and card. Three constructors
 * accept these values in different orders, and the coursework one fixes the id at 5. Each branch
 * casts target and payload to the types it needs, so the values given at construction must match
 * the chosen id.
 */
package app.handlers2

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.ui.components.SwitchModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import kotlinx.coroutines.launch
import java.io.Serializable

// Runs the action selected by actionId with the captured target, payload and flag.
class SwitchedAction private constructor(
    val actionId: Int,
    val flag: Boolean,
    val target: Any?,
    val payload: Any?
) : MNAction, Serializable {

    /**
     * Takes the payload as Serializable but stores it as Any?. The argument order is id, payload,
     * target, flag.
     */
    constructor(actionId: Int, payload: Serializable?, target: Any?, flag: Boolean) :
        this(actionId, flag, target, payload as Any?)

    /**
     * Fixes actionId at 5, which lands in the else branch. There the coursework model is the
     * target and the given action, run last, is the payload.
     */
    constructor(model: CourseworkCompositeModel, flag: Boolean, action: MNAction) :
        this(5, flag, model, action)

    /**
     * Same fields in the order target, payload, flag, id, for payloads that are not Serializable.
     */
    constructor(target: Any?, payload: Any?, flag: Boolean, actionId: Int) :
        this(actionId, flag, target, payload)

    override fun runThrows() {
        val arg = payload
        val switchOn = flag
        val context = target
        // Any id other than 0 to 4 reaches the else branch, which expects a
        // CourseworkCompositeModel target.
        when (actionId) {
            0 -> {
                (context as SwitchModel).markIdle()
                (arg as SpaceManagementFragment).let {
                    // A true flag turns notifications on and removes the space id from the user's
                    // disabled set. A false flag turns them off and adds the id, so both records
                    // agree.
                    it.getSpace().setReceiveNotifications(switchOn)
                    if (switchOn) {
                        User.current().removeNotificationDisabledSpace(it.getSpace().id)
                    } else {
                        User.current().addNotificationDisabledSpace(it.getSpace().id)
                    }
                }
            }
            1 -> {
                (context as LiveBroadcastFragment).let {
                    // An active broadcast is ended and marked ended when flag is set or the live
                    // space is still transmitting. Otherwise the meeting is joined directly.
                    if (switchOn || it.getViewModel().liveSpace.isTransmitting) {
                        it.endBroadcast()
                        it.broadcastEnded = true
                    }
                    it.joinMeeting(arg as ChimeMeetingData?)
                }
            }
            2 -> {
                (context as Context).let { ctx ->
                    val card = arg as PostCard?
                    if (switchOn) AppUtil.launchShareEventInstanceCard(ctx, card as EventCard)
                    else AppUtil.launchShareCard(ctx, card)
                }
            }
            3 -> {
                val fragment: Fragment = PairConversationDetailFragment()
                // A newly built fragment normally has no arguments yet, so a fresh Bundle is
                // usually used here.
                val arguments = fragment.arguments ?: Bundle()
                val map = linkedMapOf<String, Any?>(
                    "conversation" to (arg as Conversation?),
                    "input_focused" to switchOn
                )
                // Each entry is stored with putSerializable in insertion order. The Boolean flag
                // qualifies because Boolean is Serializable.
                for ((key, value) in map) {
                    arguments.putSerializable(key, value as Serializable?)
                }
                // The arguments are attached before the fragment is passed to the consumer held in
                // target.
                fragment.arguments = arguments
                (context as MNConsumer<Fragment>).accept(fragment)
            }
            4 -> {
                // The loading dialog is closed on every path of this branch before any navigation.
                LoadingDialog.close()
                if (switchOn) {
                    FragmentNavigator.handleBackPressed()
                } else {
                    val self = context as PostFragment

                    // Inside a full-screen container dialog, the dialog is dismissed first and the
                    // tag is opened in the fragment's lifecycleScope. Outside one, this path only
                    // goes back.
                    if (self.isInContainerDialog.value) {
                        FullScreenContainerDialog.forceDismissIfShowing(true)
                        val tag = arg as Tag?
                        self.lifecycleScope.launch {
                            self.openTag(tag)
                        }
                    } else {
                        FragmentNavigator.handleBackPressed()
                    }
                }
            }
            else -> {
                (context as CourseworkCompositeModel).let {
                    // visitTracked is set only when the coursework lists a visited completion
                    // criterion and flag is true. Otherwise it keeps its current value.
                    if (it.coursework.hasCompletionCriteria("visited")
                        && switchOn
                    ) {
                        it.visitTracked = true
                    }

                    // Cleared before the wrapped action runs, so pendingRequest is already null
                    // while that action executes.
                    it.pendingRequest = null
                    (arg as MNAction).run()
                }
            }
        }
    }
}
