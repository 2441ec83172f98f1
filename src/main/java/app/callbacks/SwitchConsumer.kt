/*
 * Routes one callback value to one of many handlers picked by the integer kind, so a single
 * serializable consumer class can serve the drawer, welcome checklist, event RSVP, internal
 * onboarding, chat, live broadcast, camera and sign-in flows. Inside each branch, the captured
 * values first and second are cast to the types that branch expects, and the incoming value is
 * cast the same way. A kind must therefore be paired with values of matching types, or the cast
 * throws. Some branches build further callbacks, and kind 15 creates a new SwitchConsumer of kind
 * 16 to handle its own failure. Any kind outside 0 through 28 falls to the else branch, which
 * reads the value as a menu command string.
 */
package app.callbacks

import app.bootstrap.UserRefresher
import app.callbacks2.ConversationEventConsumer
import app.checklist.RecyclerRefreshConsumer
import app.checklist.RefreshSuccessConsumer
import app.consumers.SwitchedBiConsumer
import app.deferred.SmallDialogConsumer
import app.handlers2.SwitchedAction
import app.livebroadcast.FragmentAction
import app.livebroadcast.LiveBroadcastAction
import app.plans.CancelProgressCallback
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.component.fancyspinner.FancySpinnerState
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.ConversationCallback
import com.syrino.android.features.chat.services.ChatMessagesServiceImpl
import com.syrino.android.features.chat.services.ConversationStarterServiceImpl
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCaseImpl
import com.syrino.android.features.chat.usecases.GetMessagesUseCaseImpl
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.content.shared.MiniEventCardComponent
import com.syrino.android.features.drawer.pages.NavigationDrawerFragment
import com.syrino.android.features.drawer.pages.SideEffect
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.events.screens.RsvpMembersFragment
import com.syrino.android.features.events.screens.RsvpMembersList
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatus
import com.syrino.android.features.onboarding.internal.models.constants.InternalMembershipProblem
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.models.rest.response.InternalMembershipStatusData
import com.syrino.android.features.onboarding.internal.screens.InternalCancelProgressFragmentModel
import com.syrino.android.features.onboarding.internal.screens.InternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.internal.screens.InternalPaymentFragmentModel
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemModel
import com.syrino.android.features.welcomechecklist.components.checklistitem.PostChecklistComponent
import com.syrino.android.features.welcomechecklist.components.checklistitem.PostChecklistModel
import com.syrino.android.features.welcomechecklist.components.checklistitem.SuggestionChecklistComponent
import com.syrino.android.features.welcomechecklist.components.checklistitem.SuggestionChecklistModel
import com.syrino.android.features.welcomechecklist.models.data.WelcomeChecklist
import com.syrino.android.features.welcomechecklist.models.data.WelcomeChecklistItem
import com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistData
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistFragment
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.components.MenuItemModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Consumer whose behaviour is selected by [kind]; [first] and [second] hold the captured values.
 */
class SwitchConsumer(val first: Any, val second: Any, val kind: Int) : MNConsumer<Any?>, Serializable {

    /**
     * Each branch starts by casting obj, even where the value is then unused, so a wrong or null
     * argument fails at once with a cast exception. The when yields no result, so a branch that
     * returns early simply skips its remaining steps.
     */
    override fun acceptThrows(obj: Any?) {
        when (kind) {
            0 -> {
                // When the Boolean is true, the drawer is closed first; onComplete on the link
                // side effect runs whether or not it was.
                val shouldOpen = obj as Boolean
                if (shouldOpen) {
                    (first as NavigationDrawerFragment).drawerHost.closeDrawer()
                }
                (second as SideEffect.ShowCustomLink).onComplete()
            }
            1 -> {
                // The Boolean is checked by the cast but its value is ignored: the menu item is
                // marked idle and the drawer closed in every case.
                obj as Boolean

                (second as MenuItemModel).markIdle()

                (first as SwitcherPageFragment).drawerHost.closeDrawer()
            }
            2 -> {
                (obj as AppSessionResult).run {
                    // The loading dialog is closed before the result is read, so it is dismissed
                    // on both success and failure.
                    LoadingDialog.close()

                    // On success, the removed item's component is detached from the network list
                    // and the page re-rendered; on failure, the original error is logged and shown
                    // in a dialog.
                    if (isSuccess) {
                        Timber.d("Network Removed. Refreshing List...")
                        (first as SwitcherPageFragment).networkList.removeChild(second as MenuItemComponent)
                        // first is already smart-cast to SwitcherPageFragment by the cast on the
                        // line above, so this call needs no second cast.
                        first.renderAndPopulate()
                    } else {
                        Timber.w("Failed to remove network: %s", originalError.message)
                        DialogHelper.showErrorDialog(originalError)
                    }
                }
            }
            3 -> {
                // The item is ticked before navigation to the post starts, with a spinner
                // requested and a logging error handler attached.
                obj as ChecklistItemModel

                (first as PostChecklistComponent).checkItem()

                ContentController.selectPostId((second as PostChecklistModel).post.postData.id)
                    .withSpinner(true)
                    .withLoggingErrorHandler()
                    .go()
            }
            4 -> {
                // As with kind 3, the item is checked before its action runs; here the action is
                // the suggestion's action URL handed to the deep link manager.
                obj as ChecklistItemModel

                (first as SuggestionChecklistComponent).checkItem()

                DeepLinkManager.handleLink(
                    (second as SuggestionChecklistModel).suggestion.actionUrl,
                    true,
                    false
                )
            }
            5 -> {
                obj as WelcomeChecklistData

                // All handling of the fetched checklist data happens in
                // WelcomeChecklist.onChecklistFetched; this branch only supplies the checklist,
                // the downstream consumer and the data.
                WelcomeChecklist.onChecklistFetched(first as WelcomeChecklist, second as MNConsumer<Any?>, obj)
            }
            6 -> {
                obj as RecyclerModel
                (first as RecyclerComponent).run {
                    // Refreshing is switched on only when it is not already, so a call arriving
                    // during a refresh does not toggle it again.
                    if (!isRecyclerRefreshing) {
                        toggleRecyclerRefreshing(true)
                    }

                    val adapter = (second as WelcomeChecklistFragment).componentAdapter

                    // Both consumers are built around this same recycler component with kind 0, so
                    // the forced refresh reports back to the component that started it.
                    adapter.forceRefresh(
                        RefreshSuccessConsumer(this, 0),
                        RecyclerRefreshConsumer(this, 0))
                }
            }
            7 -> {
                obj as ChecklistItemModel

                (first as MiniEventCardComponent).checkItem()

                // Same flow as kind 3, but the post id comes from the welcome checklist item's
                // data instead of a post checklist model.
                ContentController.selectPostId((second as WelcomeChecklistItem).data.post.id)
                    .withSpinner(true)
                    .withLoggingErrorHandler()
                    .go()
            }
            8 -> {
                obj as OwnableSpace
                // The picker flag is cleared and the chosen space stored before showMessageAll
                // runs, so that call sees the new selection for the captured RSVP response.
                with(first as EventMessageAllPopup) {
                    isPickingSpace = false
                    selectedSpace = obj
                    showMessageAll(second as RsvpResponse, false)
                }
            }
            9 -> {
                obj as OwnableSpace

                // The loading dialog closes first; then members are fetched for the chosen space
                // once per RSVP response (YES, MAYBE, NO, NONE), and only after all four calls is
                // the captured action invoked.
                LoadingDialog.close()

                (first as RsvpMembersFragment).fetchMembers(obj, RsvpResponse.YES)
                first.fetchMembers(obj, RsvpResponse.MAYBE)
                first.fetchMembers(obj, RsvpResponse.NO)
                first.fetchMembers(obj, RsvpResponse.NONE)

                MNCallback.safeInvoke(second as MNAction)
            }
            10 -> {
                obj as String
                // Every response except the one in first is fetched for the id in obj; for
                // example, with first = YES, only MAYBE, NO and NONE are requested.
                arrayOf(
                    RsvpResponse.YES,
                    RsvpResponse.MAYBE,
                    RsvpResponse.NO,
                    RsvpResponse.NONE
                ).forEach { response ->
                    if (response != first as RsvpResponse) {
                        (second as RsvpMembersFragment).fetchInstanceMembers(obj, response)
                    }
                }
            }
            11 -> {
                // hasMembers becomes true for a list of one or more entries and false for an empty
                // one.
                obj as List<*>

                (first as RsvpMembersList).hasMembers = !obj.isEmpty()
                // Loading is cleared before refreshList, so the redraw reflects the finished
                // state; the same list is then forwarded unchanged to the captured consumer.
                first.isLoadingMembers = false
                first.refreshList()

                MNCallback.safeInvoke(second as MNConsumer<Any?>, obj)
            }
            12 -> {
                obj as MemberListComponent

                // When a different member was selected before, that member's row is refreshed to
                // drop the old selection. The new member's row is always refreshed, so reselecting
                // the same member gives one notify, not two.
                if ((first as RsvpMembersList).selectedMember != second as MemberData) {
                    first.notifyItemChanged(first.selectedMember)
                }

                first.selectedMember = second
                first.notifyItemChanged(second)
            }
            13 -> {
                obj as InternalMembershipStatusData
                (first as InternalMembershipStatus).statusData = obj

                // The status data is stored first and then judged. An empty status, or a plan id
                // differing from the payment plan, sets STARTING_NEW_INTERNAL_ONBOARDING_SESSION.
                // A non-blank archivedAt sets PAID_BUNDLE_ARCHIVED. Otherwise the plan must be
                // found in the bundle. Every path ends by passing first.problem to the consumer in
                // second.
                if (!obj.isEmpty() && first.statusData.planId == InternalOnboarding.paymentInfo.plan.id) {
                    if (obj.bundle.archivedAt.isBlank()) {
                        val plan = obj.bundle.plans.find { it.id == first.statusData.planId }
                        if (plan != null) {
                            // When the network can purchase digital plans, any found plan is
                            // applied. Otherwise only a plan that isNotPaid is applied. For
                            // example, a found but paid plan with purchases disallowed yields
                            // PAID_BUNDLE_UNAVAILABLE, the same as a plan id missing from the
                            // bundle.
                            if (Network.current().canPurchaseDigitalPlans()) {
                                InternalMembershipStatus.applyPlan(first.statusData, plan)
                                // evaluate runs after applyPlan, so problem reflects the applied
                                // plan when it is handed on.
                                first.evaluate()
                                (second as MNConsumer<Any?>).accept(first.problem)
                            } else {
                                if (plan.isNotPaid) {
                                    InternalMembershipStatus.applyPlan(first.statusData, plan)
                                    first.evaluate()
                                    (second as MNConsumer<Any?>).accept(first.problem)
                                } else {
                                    first.problem = InternalMembershipProblem.PAID_BUNDLE_UNAVAILABLE
                                    (second as MNConsumer<Any?>).accept(first.problem)
                                }
                            }
                        } else {
                            first.problem = InternalMembershipProblem.PAID_BUNDLE_UNAVAILABLE
                            (second as MNConsumer<Any?>).accept(first.problem)
                        }
                    } else {
                        first.problem = InternalMembershipProblem.PAID_BUNDLE_ARCHIVED
                        (second as MNConsumer<Any?>).accept(first.problem)
                    }
                } else {
                    first.problem = InternalMembershipProblem.STARTING_NEW_INTERNAL_ONBOARDING_SESSION
                    (second as MNConsumer<Any?>).accept(first.problem)
                }

            }
            14 -> {
                (first as InternalMembershipStatus).statusData = obj as InternalMembershipStatusData
                // Profile questions from the bundle are loaded into the access request before the
                // captured action runs.
                InternalOnboarding.requestAccess.setQuestions(obj.bundle.profileQuestions)
                (second as MNAction).run()
            }
            15 -> {
                (obj as ButtonModel).markBusy(true)
                // The button is marked busy while cancelProgress runs. The failure consumer is a
                // new SwitchConsumer of kind 16 holding this button as first and the same fragment
                // model as second; it clears the busy state and shows the error.
                InternalOnboarding.membershipStatus.cancelProgress(
                    first as SubscriptionHandler,
                    InternalOnboarding.paymentInfo.bundle.id,
                    CancelProgressCallback(second as InternalCancelProgressFragmentModel, 0),
                    SwitchConsumer(obj, second, 16)
                )
            }
            16 -> {
                (first as ButtonModel).markBusy(false)
                // The error dialog gets a CancelProgressCallback of kind 1 for the same model,
                // whereas kind 15 passed kind 0 for the other callback.
                DialogUtil.showError(obj as CommandError, CancelProgressCallback(second as InternalCancelProgressFragmentModel, 1))
            }
            17 -> {
                obj as FancySpinnerModel
                // obj is only type-checked; the test reads the captured spinner in first, and
                // nothing happens unless its state is CHECKED.
                if ((first as FancySpinnerModel).state != FancySpinnerState.CHECKED) return
                (second as InternalNonpaidPlanBuyFragmentModel).strategy.goForward()
            }
            18 -> {
                obj as CommandError
                // Status 410 sets PAID_BUNDLE_UNAVAILABLE before switching to the membership
                // status strategy; any other status shows an error dialog. Both paths invoke the
                // captured action, and in the second it runs before the dialog is shown.
                if (obj.status == 410) {
                    Timber.Forest.w("Selected Plan is no longer valid. Direct User to Membership Status...")
                    InternalOnboarding.membershipStatus.problem = InternalMembershipProblem.PAID_BUNDLE_UNAVAILABLE
                    (first as InternalPaymentFragmentModel).beginStrategy(InternalOnboardingStrategy.MEMBERSHIP_STATUS)
                    MNCallback.safeInvoke(second as MNAction)
                } else {
                    Timber.Forest.w("Buy Bundle Failed with Error: %s", obj.message)
                    MNCallback.safeInvoke(second as MNAction)
                    DialogUtil.showError(obj)
                }
            }
            19 -> {
                obj as ChatMessageData
                // A new payload keeps the isNewMessage flag from the captured payload but carries
                // the message data just received.
                val payload: ChatMessagePayload = ChatMessagePayload(
                    (second as ChatMessagePayload).isNewMessage,
                    obj)
                (first as ConversationEventConsumer).accept(payload)
            }
            20 -> {
                // The cast of obj happens in the argument list, so a value of the wrong type
                // throws before onConversationFetched is called.
                Conversation.onConversationFetched(first as Conversation, second as MNConsumer<Any?>, obj as ConversationData)
            }
            21 -> {
                obj as ConversationData

                // The conversation is created with new service and use case instances on every
                // call of this branch.
                Conversation.create(
                    obj,
                    GetMessagesUseCaseImpl(ChatMessagesServiceImpl()),
                    GetConversationStarterUseCaseImpl(
                        ConversationStarterServiceImpl()
                    )
                ).apply {
                    // The go-to-message data is set and the conversation registered before the
                    // consumer in second receives it, so the consumer gets an already registered
                    // conversation.
                    goToMessageData = (first as Conversation.GoToMessageData)
                    Conversations.registerConversation(this)
                    (second as MNConsumer<Any?>).accept(this)
                }
            }
            22 -> {
                obj as Boolean
                // true runs the action in first and false the one in second; exactly one of them
                // runs.
                if (obj) {
                    (first as LiveBroadcastAction).run()
                } else {
                    (second as LiveBroadcastAction).run()
                }
            }
            23 -> {
                // The fetched conversation is stored on the fragment before the captured action
                // runs.
                obj as Conversation

                (first as LiveBroadcastFragment).conversation = obj
                (second as SwitchedAction).run()
            }
            24 -> {
                obj as IconGutterModel

                // The search bar is made visible and the title's secondary right element set gone;
                // the gutter model in obj is only type-checked.
                with(first as LiveSpaceParticipantsFragment) {
                    (searchBarComponent.model as SearchBarModel).toggleVisible(true)
                    (second as TitleModel).toggleSecondaryRightGone()
                }

            }
            25 -> {
                val isGranted: Boolean = obj as Boolean
                // A denied camera permission shows the denied dialog and returns, so the camera is
                // launched only when permission was granted.
                if (!isGranted) {
                    DialogHelper.showPermissionDeniedDialog(DevicePermissionHandler.Permission.CAMERA)
                    return
                }
                Timber.d("Launching camera to take picture")
                ExternalServiceHelper.openCameraToTakePhoto(first as SmallDialog, second as SmallDialogConsumer)
            }
            26 -> {
                val result: AppSessionResult = obj as AppSessionResult
                // On success, the user refresh runs next; on failure, no refresh happens and the
                // failed result is forwarded to the consumer in second.
                if (result.isSuccess) {
                    (first as UserRefresher).run()
                } else {
                    Timber.w("Failed to refresh network. Not attempting user refresh.")
                    MNCallback.safeInvoke(second as MNConsumer<Any?>, result)
                }
            }
            27 -> {
                val token: String = obj as String
                Timber.d("Google Authorization Successful")
                (first as ExternalUserCredentials).apply {
                    clearEmail()
                    clearPassword()
                    clearMobileUserAccessToken()
                    clearExternalCredentials()
                    setGoogleCredential(token)
                }

                MNCallback.safeInvoke(second as MNAction)
            }
            28 -> {
                val userData: UserData = obj as UserData
                // The roles differ from most kinds: second holds the token and first the consumer,
                // which receives the token string first and the user data second.
                val token: UserTokenData = second as UserTokenData

                MNCallback.safeInvoke(first as SwitchedBiConsumer,
                    token.tokenString,
                    userData)
            }
            else -> {
                // Every kind outside 0 to 28, negative ones included, lands here and reads obj as
                // a command string. Strings other than BLOCK, MUTE and ARCHIVE match no branch and
                // do nothing, but a non-string value still throws at the cast.
                obj as String

                when (obj) {
                    "BLOCK" -> {
                        // BLOCK only navigates back; neither captured value is used.
                        FragmentNavigator.handleBackPressed()
                    }
                    "MUTE" -> {
                        (first as BaseConversationDetailFragment).let { fragment ->
                            val callback = FragmentAction(fragment, second as TitleComponent, 10)

                            // Muting passes a FragmentAction of kind 10 holding the fragment and
                            // the captured title component, so toggleMute reports back through an
                            // action that has both.
                            fragment.conversation.toggleMute(
                                fragment,
                                callback
                            )
                        }

                    }
                    "ARCHIVE" -> {
                       (first as BaseConversationDetailFragment).let { fragment ->
                           val callback = ConversationCallback(fragment, 7)

                            // Archiving uses a ConversationCallback of kind 7 on the fragment
                            // alone; the title component in second is not used by this command.
                            fragment.conversation.archive(
                                fragment,
                                callback
                            )
                        }

                    }
                }
            }
        }
    }
}
