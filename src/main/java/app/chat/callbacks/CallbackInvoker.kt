/*
 * Bundles a target, a data value and an integer type code into one object that can run as a
 * Runnable or be called as a no-argument function, so one class serves many small callbacks.
 * invoke() switches on callbackType, casts target and data to what that branch expects and
 * performs its action. Any code outside the named constants decrements a shared counter and runs a
 * completion action once the counter reaches zero.
 */
package app.chat.callbacks

import android.content.Context
import android.content.pm.ActivityInfo
import com.amazonaws.services.chime.sdk.meetings.audiovideo.AttendeeInfo
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.data.json.PresenceData
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.content.posts.global.components.FeatureSelectionModel
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.features.live.components.LiveBroadcastLoadingModel
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragmentModel
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.DropdownComponent
import com.syrino.android.ui.components.DropdownComponentAdapter
import com.syrino.android.ui.components.DropdownModel
import io.intercom.android.sdk.blocks.ConversationRatingCard
import java.util.concurrent.atomic.AtomicInteger
import kotlin.Unit
import timber.log.Timber
import app.common.AssetRunnable
import app.onboarding.membership.MembershipStatusAction
import app.posts.SpaceActionData

/**
 * Both fields are untyped and each branch casts them. A target or data of the wrong type for
 * callbackType therefore throws ClassCastException when invoked, not when constructed.
 */
class CallbackInvoker(
    val target: Any?,
    val data: Any?,
    val callbackType: Int) : Function0<Any?>, Runnable {
    /** Runs the callback, as when posted to a thread. */
    override fun run() { invoke() }

    /**
     * Returns the branch's own result where it has one: the typing or message handler's return,
     * the new adapter, the shown fragment or the static call's result. Otherwise it returns Unit.
     */
    override fun invoke(): Any? {
        return when(callbackType) {
            TYPING_EVENT -> {
                val conv = (target as Conversation)
                Conversation.onTypingEvent(conv, (data as TypingEventData))
            }
            MESSAGE_PAYLOAD -> {
                val conv =(target as Conversation)
                Conversation.onMessagePayload(conv, (data as ChatMessagePayload))
            }
            POST_LIVE -> {
                (target as LiveBroadcastLoadingModel).gone()
                val fragment = (data as LiveBroadcastFragment)
                // The activity is null-checked because a fragment may not be attached. Resetting
                // to UNSPECIFIED releases any orientation lock before the speaker and components
                // refresh.
                fragment.activity?.let { activity ->
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                }
                fragment.speakerAdapter?.updateLocalSpeaker()
                fragment.refreshComponents()
                fragment.chatToggleAllowed = true;
                ToastUtil.showSuccess(R.string.you_live)
                Unit
            }
            SPEAKER_START -> {
                (target as LiveBroadcastFragment).speakerAdapter?.setActiveSpeaker((data as AttendeeInfo).attendeeId)
                Unit
            }
            REFRESH_STATUS -> {
                // target must be the SubscriptionHandler and data the membership fragment model,
                // wrapped with code 17 in a MembershipStatusAction. The bundle id is read from
                // InternalOnboarding at the moment the callback runs.
                InternalOnboarding.membershipStatus.refreshMembershipStatus(
                    target as SubscriptionHandler,
                    InternalOnboarding.paymentInfo.bundle.id,
                    MembershipStatusAction(data as InternalMembershipStatusFragmentModel, 17),
                    StatelessCallback(13)
                )
                Unit
            }
            SWITCH_ADAPTER -> {
                val dropdownComponent = (target as DropdownComponent)
                val context = dropdownComponent.rootView.context
                val fragmentModel = (data as DropdownModel)
                // The adapter is built from the model's entries, with the dropdown's root view as
                // its Context source. It is returned and not attached here.
                DropdownComponentAdapter(dropdownComponent, context, fragmentModel.entries)
            }
            CLOSE_RATING -> {
                val rootView = (target as ConversationRatingCard)
                ConversationRatingCard.a(rootView, data as Context)
            }
            SHOW_MEMBERS -> {
                // target is the member list type and data is the container. Network.current() is
                // read when the callback runs, so the fragment uses whatever network is current
                // then.
                val fragment = SpaceMembersFragment.create(Network.current(), target as SpaceMembersFragment.MemberListType)
                (data as MainContainerFragment).showFragment(fragment)
                fragment
            }
            SHOW_EVENTS -> {
                // Same flow as SHOW_MEMBERS, but target is a String passed to
                // EventsFragment.create.
                val fragment = EventsFragment.create(Network.current(), target as String)
                (data as MainContainerFragment).showFragment(fragment)
                fragment
            }
            PRESENCE_DELETED -> {
                // target is a consumer that receives the deleted PresenceData through
                // MNCallback.safeInvoke.
                MNCallback.safeInvoke((target as MNConsumer<Any?>),(data as PresenceData))
                Unit
            }
            SELECT_ACTION -> {
                val action = (data as SpaceActionData)
                (target as FeatureSelectionModel).onFeatureSelected(action.actionRunnable)
                Unit
            }
            ABOUT_ME_QUESTIONS -> {
                // data must be a SimpleResult.Success carrying AboutMeQuestions. Any other result
                // throws on the cast. The id returned by showFragmentForResult is stored on the
                // profile model.
                val questions = (((data as SimpleResult.Success<*>))).data as AboutMeQuestions
                val fragment = AboutMeSuggestionFragment.create(questions)
                (target as ProfileEditFragmentModel).aboutMeQuestionsRequestId =
                    FragmentNavigator.showFragmentForResult(fragment)
                Unit
            }
            else -> {
                // Fallback for every unnamed type: target is a shared counter of pending
                // operations, and each call decrements it once. When the counter reaches 0 or
                // below, data runs. Example: with a start of 3, the third call brings it to 0 and
                // runs the action; a fourth call would bring it to -1 and run the action again.
                val remaining = (target as AtomicInteger).decrementAndGet()
                if (remaining <= 0) {
                    Timber.d("All async operations completed.")
                    MNCallback.safeInvoke((data as AssetRunnable))
                }
                Unit
            }
        }
    }

    /**
     * Values for callbackType. Any value outside 0 to 11 falls to the counter branch.
     */
    companion object {
        const val TYPING_EVENT = 0
        const val MESSAGE_PAYLOAD = 1
        const val POST_LIVE = 2
        const val SPEAKER_START = 3
        const val REFRESH_STATUS = 4
        const val SWITCH_ADAPTER = 5
        const val CLOSE_RATING = 6
        const val SHOW_MEMBERS = 7
        const val SHOW_EVENTS = 8
        const val PRESENCE_DELETED = 9
        const val SELECT_ACTION = 10
        const val ABOUT_ME_QUESTIONS = 11
    }


}
