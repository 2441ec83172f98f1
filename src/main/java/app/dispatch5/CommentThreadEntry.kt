/*
 * Serves as one shared callback for many unrelated requests across the app, with the integer code
 * picking what to do with the result. Branches fall into a few kinds: showing an error in a toast
 * or dialog, logging it, opening a screen, updating live space or conversation data, or a cast
 * that only checks the result's type. The result is nullable, but every branch except code 6 casts
 * it to a non-null type, so a null result throws in those branches.
 */
package app.dispatch5

import app.actions.NavigationAction
import app.format.LogMessageFormatter
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.invite.components.RewardStatusModel
import com.syrino.android.features.invite.screens.UserLevelFragment
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.Log
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import java.net.URISyntaxException
import timber.log.Timber

// Shared consumer whose behaviour is selected by caseId.
class CommentThreadEntry(val caseId: Int) : MNConsumer<Any?>, Serializable {
    /**
     * Declares URISyntaxException so Java callers must handle it; no branch here throws it
     * directly.
     */
    @Throws(URISyntaxException::class)
    override fun acceptThrows(result: Any?) {
        // A result whose type does not match the branch's cast throws ClassCastException before
        // that branch has any side effect.
        when (caseId) {
             0 -> run {
                result as RewardStatusModel
                // The reward status is only type-checked; the level screen opens for the current
                // network's id.
                val userId = Network.current().id
                UserLevelFragment.create(userId).show()
            }
             1 -> run {
                val commandError = result as CommandError
                ToastUtil.showError(commandError)
            }
             2 -> run {
                result as LegacyButtonModel
                LegacyAnalytics.sendEvent("clicked invitee welcome modal dismiss button",
                        "click",
                        "button",
                        "clicked_invitee_welcome_dismiss",
                        Network.current().id)
                // Logs the dismiss click with the current network id before leaving the screen
                // through back navigation.
                FragmentNavigator.handleBackPressed()
            }
             3 -> run {
                val result1 = result as CommandError
                Timber.e(result1)
            }
             4 -> run {
                val result1 = result as CommandError
                DialogUtil.showError(result1)
            }
             5 -> run {
                val result1 = result as CommandError
                DialogUtil.showError(result1)
            }
             // Accepts any result, including null, and does nothing.
             6 -> run {
            }
             7 -> run {
                val result1 = result as CommandError
                // Reports only the error's status code to the server, not its message.
                Log.toServer(Log.Label.UNEXPECTED_LIVESTREAM_LOG_RESPONSE, "Error code: " + result1.status)
            }
             8 -> run {
                // Here, and in codes 9 to 16 and 21 to 24, the result is only cast, so the outcome
                // is dropped once its type checks out.
                result as Int
            }
             9 -> run {
                result as CommandError
            }
             10 -> run {
                result as CommandError
            }
             11 -> run {
                result as CommandError
            }
             12 -> run {
                result as CommandError
            }
             13 -> run {
                result as CommandError
            }
             14 -> run {
                result as CommandError
            }
             15 -> run {
                result as Double
            }
             16 -> run {
                result as Double
            }
             17 -> run {
                result as IconGutterModel
                WebUiNavigator.inNetwork().welcomeChecklist().show()
            }
             18 -> run {
                val commandError = result as CommandError
                // Closes the loading dialog before the error dialog opens, and passes
                // NavigationAction(5) to showError along with the error.
                LoadingDialog.close()
                DialogUtil.showError(commandError, NavigationAction(5))
            }
             19 -> run {
                val liveSpace = result as LiveSpace
                // Adds the new live space to the current network's online list. It then casts the
                // space to BaseObservable to raise a change for that property, which throws if the
                // live space is not observable.
                Network.current().onlineLiveSpaces.dynamicAdd(liveSpace)
                // Data-binding property id
                (liveSpace as androidx.databinding.BaseObservable).notifyPropertyChanged(2)
            }
             20 -> run {
                result as LegacyButtonModel
                PostFragment.create().show()
            }
             21 -> run {
                result as CommandError
            }
             22 -> run {
                result as ChimeMeetingData
            }
             23 -> run {
                result as ChimeMeetingData
            }
             24 -> run {
                result as CommandError
            }
             25 -> run {
                val result1 = result as Boolean
                Timber.d("Handle URL Success: %s", result1)
            }
             26 -> run {
                val result1 = result as CommandError
                Timber.w(LogMessageFormatter.concat("Could not fetch overflowed message: ", result1.message))
            }
             27 -> run {
                val map = result as ConversationData
                Conversations.addOrUpdate(map)
                // Merges the conversation into the store first, then looks it up again by id, so
                // the toast uses the stored entry. No toast is shown if the lookup returns null or
                // the main fragment is not showing.
                val conversation = Conversations.findConversation(map.id)
                if (conversation != null &&
                        FragmentNavigator.isMainFragmentShowing()) {
                    FragmentNavigator.getMainFragment()?.handleShowChatToast(conversation)
                }
            }
             28 -> run {
                val result1 = result as CommandError
                Timber.w(LogMessageFormatter.concat("Could not fetch conversation from Realtime update: ", result1.message))
            }
             else -> run {
                // Every code above 28, or below 0, handles the result exactly like code 27.
                val map = result as ConversationData
                Conversations.addOrUpdate(map)
                val conversation = Conversations.findConversation(map.id)
                if (conversation != null &&
                        FragmentNavigator.isMainFragmentShowing()) {
                    FragmentNavigator.getMainFragment()?.handleShowChatToast(conversation)
                }
            }
        }
    }
}
