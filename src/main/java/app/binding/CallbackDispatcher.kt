/*
 * Routes one consumed value to one of many unrelated targets, chosen by the integer mode fixed at
 * construction. Each branch casts the delegate to the type that mode expects, and casts the
 * incoming value to the type that branch reads. The constructor's pairing of mode, delegate and
 * value type must therefore match, or the cast throws ClassCastException out of acceptThrows.
 * Every mode not listed, including negatives and 29 upward, falls to the final branch, which
 * treats the delegate as a full-screen container dialog.
 */
package app.binding

import android.os.Bundle
import app.consumers.SwitchedBiConsumer
import app.onboarding.callbacks.ExternalFooterIdleAction
import app.ui.actions.UiAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.viewpager.ViewPagerTabLayoutDriver
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.ScrollDirection
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Tag
import com.syrino.android.extensions.toDebugString
import com.syrino.android.extensions.visible
import com.syrino.android.features.chat.component.detail.message.ChatThumbnailComponent
import com.syrino.android.features.chat.fragments.ConversationCallbackConsumer
import com.syrino.android.features.chat.fragments.LegacyPairConversationDetailFragment
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.detail.comments.components.CommentPagerComponent
import com.syrino.android.features.detail.comments.components.CommentPagerModel
import com.syrino.android.features.events.screens.EventDeletePopup
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.events.screens.RsvpMembersFragment
import com.syrino.android.features.feed.cards.prompt.advertisement.AdvertisementPromptComponent
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.features.feed.screens.PostCodeConsumer
import com.syrino.android.features.feed.screens.SavedPostsFragment
import com.syrino.android.features.live.models.GlobalLiveSpaces
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalPaidScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterComponent
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatusStep
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.InternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.internal.screens.InternalPlanSelectionFragmentModel
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalScreeningQuestionsFragmentModel
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistCompleteFragment
import com.syrino.android.legacy.BroadcastObserver
import com.syrino.android.ui.dialogs.BaseContainerDialog
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Hands the consumed value to the delegate; the mode selects what the delegate is and what is done.
 */
class CallbackDispatcher(
    val delegate: Any,
    val mode: Int,
) : MNConsumer<Any?>, Serializable {

    /**
     * Casts happen inside each branch, so only the selected branch reads obj. Branches that never
     * read it (2, 5, 6, 9 to 12, 14, 16, 21, 22, 24, 26) accept any value, null included.
     */
    override fun acceptThrows(obj: Any?) {
        when (mode) {
            0 -> {
                val model = obj as ExternalOnboardingFooterModel
                // The footer's next button is marked busy before the submit call starts. The
                // ExternalFooterIdleAction wrapping the same model, with code 1, is what the
                // submit path receives.
                model.markNextButtonBusy()
                (delegate as ExternalPaidScreeningQuestionsFragmentModel)
                    .performSubmitAnswers(ExternalFooterIdleAction(model, 1))
            }
            1 -> {
                val model = obj as ExternalOnboardingFooterModel
                // Same sequence as mode 0, but with the unpaid screening model and code 2 in the
                // idle action.
                model.markNextButtonBusy()
                (delegate as ExternalScreeningQuestionsFragmentModel)
                    .performSubmitAnswers(ExternalFooterIdleAction(model, 2))
            }
            // Opens an image dialog on the thumbnail URL of the component's message.
            2 -> ViewImageDialog.createUsingUrl(
                (delegate as ChatThumbnailComponent).model.message.thumbnailUrl
            ).show()
            // Appends the received list to the live spaces collection.
            3 -> (delegate as GlobalLiveSpaces).addAll(obj as List<Nothing>)
            4 -> {
                val visible = obj as Boolean
                val component = delegate as InternalOnboardingFooterComponent
                // When true, fadeInSetup prepares the layout, visible() shows it, and then fadeIn
                // animates it. When false, only fadeOut is called, with no explicit visibility
                // change here.
                if (visible) {
                    AnimationHelper.fadeInSetup(component.binding.actionButtonLayout)
                    component.binding.actionButtonLayout.visible()
                    AnimationHelper.fadeIn(component.binding.actionButtonLayout)
                } else {
                    AnimationHelper.fadeOut(component.binding.actionButtonLayout)
                }
            }
            // Runs whatever finishAction currently holds.
            5 -> (delegate as WelcomeChecklistCompleteFragment).finishAction.value.run()
            6 -> {
                Timber.d("Continue Selected")
                // The popup's event value is cast to EventCard before the message-all popup is
                // created for it.
                EventMessageAllPopup.createForDelete((delegate as EventDeletePopup).event.value as EventCard).show()
            }
            // Stores the received string as the fragment's request id.
            7 -> (delegate as RsvpMembersFragment).requestId = obj as String
            8 -> {
                val observer = delegate as BroadcastObserver
                // obj must be a Bundle, since the log line casts it before the consumer is
                // reached. The log shows the broadcast name, the fragment tag and the bundle
                // contents.
                Timber.d("""
                Received event for broadcast '${observer.broadcastName}' in ${observer.fragment.fragmentTag}: ${(obj as Bundle).toDebugString()}
                """.trimIndent())
                observer.consumer.accept(obj)
            }
            9 -> {
                Timber.d("Refreshed Network. Redirecting user to Membership Status...")
                (delegate as InternalNonpaidPlanBuyFragmentModel)
                    .beginStrategy(InternalOnboardingStrategy.MEMBERSHIP_STATUS)
            }
            // Steps the plan-selection strategy back one step.
            10 -> (delegate as InternalPlanSelectionFragmentModel)
                .strategy.goBack()
            11 -> (delegate as ViewPagerTabLayoutDriver).updateTabs()
            12 -> {
                val fragment = delegate as LiveSpaceParticipantsFragment
                when {
                    // Order matters. With no viewers, the no-viewers notice wins even if invites
                    // have also run out. The invite screen opens only when viewers exist and
                    // invites remain.
                    !fragment.liveSpace.hasViewers -> SmallDialogBuilder()
                        .withTitle(R.string.no_viewers_invite_title)
                        .withSubtitle(R.string.no_viewers_invite_message)
                        .withGutter(ActionWithTitle(R.string.okay))
                        .show()
                    !fragment.liveSpace.hasRemainingInvites -> SmallDialogBuilder()
                        .withTitle(R.string.max_speakers_invited_title)
                        .withSubtitle(R.string.max_speakers_invited_message)
                        .withGutter(ActionWithTitle(R.string.okay))
                        .show()
                    else -> InviteSpeakerFragment.create(fragment.liveSpace).show()
                }
            }
            13 -> {
                // Only true dismisses the dialog; false leaves it showing.
                if (obj as Boolean) {
                    (delegate as SmallDialog).dismiss()
                }
            }
            // Logs the failed unblock with the member id; obj is not read.
            14 -> Timber.e("Failed to unblock the member ${(delegate as PersonThinData).id}")
            15 -> {
                val userData = obj as UserData
                // The new user token and the full user data go to the two-argument consumer
                // through MNCallback's invoke helper.
                MNCallback.safeInvoke(delegate as SwitchedBiConsumer, userData.newUserToken, userData)
            }
            16 -> (delegate as InternalMembershipStatusStep).execute()
            // Only a horizontal direction turns off the feed host's scroll intercept; any other
            // direction value does nothing.
            17 -> if (ScrollDirection.isHorizontal(obj as Int)) {
                (delegate as AdvertisementPromptComponent).model.feedHost.toggleHostScrollIntercept(false)
            }
            18 -> {
                val model = obj as InternalOnboardingFooterModel
                // Internal counterpart of modes 0 and 1: the busy mark comes first, then submit
                // with a UiAction carrying the same model and code 18.
                model.markNextButtonBusy()
                (delegate as InternalScreeningQuestionsFragmentModel)
                    .performSubmitAnswers(UiAction(model, 18))
            }
            // Modes 19 and 20 both forward the received int to the fragment's presence-fetch
            // success consumer. The legacy fragment exposes that consumer through a getter, the
            // newer one as a property.
            19 -> (delegate as LegacyPairConversationDetailFragment).getMemberPresenceFetchNextOnSuccess().accept(
                obj as Int
            )
            20 -> (delegate as PairConversationDetailFragment).memberPresenceFetchNextOnSuccess.accept(
                obj as Int
            )
            21 -> {
                // The delegate action runs after the log, whatever caused the failure.
                Timber.d("Could not refresh the space data")
                (delegate as UiAction).run()
            }
            22 -> {
                val fragment = delegate as GlobalFeedFragment
                // If the feed can still scroll up, the first trigger only scrolls it to the top.
                // Once it is already at the top, the about popup for the primary space opens
                // instead.
                if (fragment.feedComponent.canScrollVertically(-1)) {
                    fragment.feedComponent.scrollToTop()
                } else {
                    ContentController.selectSpaceForAboutPopup(fragment.primarySpaceContext).go()
                }
            }
            23 -> {
                val error = obj as CommandError
                ((delegate as CommentPagerComponent).model as CommentPagerModel).markIdle()
                DialogUtil.showError(error)
            }
            // Shows the quick-posts dialog for the space type derived from the tag.
            24 -> DialogHelper.showSpaceOnlyQuickPostsDialog((delegate as Tag).toSpaceType())
            25 -> (delegate as PostCodeConsumer)
                .accept(obj as String)
            26 -> (delegate as SavedPostsFragment)
                .feedComponent.scrollToTop()
            // obj is cast as a nullable Boolean, so null is passed through to the consumer
            // unchanged.
            27 -> (delegate as ConversationCallbackConsumer)
                .accept(obj as Boolean?)
            28 -> (delegate as BaseContainerDialog).run {
                // For example, false with dismissOnOutsideClick() true dismisses the dialog and
                // then disables dismissal. True, or a false outside-click setting, leaves the
                // dialog open.
                if (!(obj as Boolean) && this.dismissOnOutsideClick()) {
                    this.dismiss()
                    enableDismiss(false)
                }
            }
            else -> (delegate as FullScreenContainerDialog).run {
                // Unlike mode 28, any false value dismisses here, without consulting
                // dismissOnOutsideClick.
                if (!(obj as Boolean)) {
                    this.dismiss()
                    enableDismiss(false)
                }
            }
        }
    }
}
