/*
 * Routes one consumer callback to one of thirty branches and applies it to the object stored with
 * it; the integer fixed at construction picks the branch. Each branch casts both the incoming
 * value and the stored target to the types that branch expects. The caller must therefore build
 * the target and index as a matching pair, or the call fails with a cast exception. The branches
 * cover failed commands, keyboard visibility changes, AI prompt buttons, social sign-in errors,
 * wallet selection, web permission results, contact de-duplication and live broadcast entry. The
 * class is Serializable and holds only these two fields.
 */
package app.dispatch4

import app.consumers.ActionResultConsumer
import app.dispatch5.ContactListConsumer
import app.dispatch6.LiveBroadcastStarter
import app.onboarding.callbacks.ExternalSignUpAction
import app.ui.callbacks.ErrorDismissCallback
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.analytics.live.ClickGlobalLivestreamPreviewEventModel
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.ErrorCode
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.data.models.User
import com.syrino.android.extensions.removeAllSpaces
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.features.ai.screens.AiChatCompletionFragment
import com.syrino.android.features.ai.screens.AiChatCompletionItemsFragment
import com.syrino.android.features.ai.screens.AiChatCompletionYesNoFragment
import com.syrino.android.features.carousel.components.DiscoveryCardCarouselComposite
import com.syrino.android.features.chat.component.ConversationsListEmptyModel
import com.syrino.android.features.chat.fragments.LegacyPairConversationDetailFragment
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.feed.shared.FeedComposite
import com.syrino.android.features.midetec.fragments.SolmeBexCollectionFragment
import com.syrino.android.features.hashtags.adapters.HashtagAdapter
import com.syrino.android.features.hashtags.fragments.HashtabFragment
import com.syrino.android.features.invite.screens.WelcomeFragment
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.live.components.GlobalLiveItemComponent
import com.syrino.android.features.live.components.GlobalLiveItemModel
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatusStep
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.facebook.ExternalFacebookAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.google.ExternalGoogleAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin.ExternalLinkedInAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin.ExternalLinkedInDialog
import com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin.LinkedInDialogHolder
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordSendingFragment
import com.syrino.android.features.onboarding.external.screens.searchnetwork.ExternalSearchNetworkResultComponent
import com.syrino.android.features.onboarding.external.screens.searchnetwork.ExternalSearchNetworkResultModel
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.components.ExternalMembershipStatusStepModel
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.features.settings.viewmodels.SettingsPrivateResponsesFragmentModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.screens.ExternalSelectWalletFragment
import com.syrino.android.features.web3.screens.ExternalWalletConfirmationFragment
import com.syrino.android.features.web3.screens.ExternalWalletConfirmationModel
import com.syrino.android.features.webui.MNWebChromeClient
import com.syrino.android.features.webui.WebJSFunctions
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.compose.SmallDialog
import com.syrino.android.ui.utils.DialogUtil
import android.webkit.PermissionRequest
import java.io.Serializable
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Consumer shared by many screens; [caseIndex] selects which callback runs against [target].
 */
class CallbackDispatcher(
    val target: Any,
    val caseIndex: Int
) : MNConsumer<Any?>, Serializable {
    /**
     * Branches on caseIndex and casts value to a non-null type in every branch, so a null value
     * throws in all of them. A value or target of the wrong class throws ClassCastException before
     * the branch has any effect, except case 17, which stores the wallet before casting the
     * target.
     */
    override fun acceptThrows(value: Any?) {
        when (caseIndex) {
            0 -> {
                // The error is only cast; whatever it holds, the feed's recycler leaves its
                // refreshing state.
                val token = value as CommandError
                val component = target as FeedComposite
                component.recyclerComposite.toggleRecyclerRefreshing(false)
            }
            1 -> {
                val isKeyboardOpen = value as Boolean
                val fragment = target as ExternalSignInFragment
                val component = fragment.containerComponent
                // Nothing happens when either the container component or its ContainerModel is
                // null.
                if (component != null) {
                    component.getModel<ContainerModel>()?.let { model ->
                        if (isKeyboardOpen) {
                            model.gone<ContainerModel>()
                        } else {
                            model.show<ContainerModel>()
                        }
                    }
                }
            }
            2 -> {
                val view = value as LegacyButtonModel
                val fragment = target as AiChatCompletionFragment
                // All prompt fields are read at click time, with the fragment passed as the
                // context for inputText.get.
                val systemPrompt = fragment.systemPromptModel.inputText.get(fragment)
                val userPrompt = fragment.userInputModel.inputText.get(fragment)
                // An empty or non-integer token count becomes null and is passed on as null, not
                // as zero.
                val tokenCount = fragment.tokenCountInputModel.inputText.get(fragment).toIntOrNull()
                // The request runs in the fragment's coroutine scope, so the click handler returns
                // before the completion arrives.
                fragment.scope.launch {
                    fragment.requestChatCompletion(systemPrompt, userPrompt, tokenCount)
                }
            }
            3 -> {
                val view = value as LegacyButtonModel
                val fragment = target as AiChatCompletionItemsFragment
                val systemPrompt = fragment.systemPromptModel.inputText.get(fragment)
                val userPrompt = fragment.userInputModel.inputText.get(fragment)
                // The item count falls back to 5 when the field does not parse: "abc" or "" gives
                // 5, "12" gives 12. The token count keeps case 2's nullable handling.
                val itemCount = fragment.itemCountInputModel.inputText.get(fragment).toIntOrNull() ?: 5
                val tokenCount = fragment.tokenCountInputModel.inputText.get(fragment).toIntOrNull()
                fragment.scope.launch {
                    fragment.requestChatCompletionItems(systemPrompt, userPrompt, itemCount, tokenCount)
                }
            }
            // The yes/no variant sends only the system and user prompts, with no count fields.
            4 -> {
                val view = value as LegacyButtonModel
                val fragment = target as AiChatCompletionYesNoFragment
                val systemPrompt = fragment.systemPromptModel.inputText.get(fragment)
                val userPrompt = fragment.userInputModel.inputText.get(fragment)
                fragment.scope.launch {
                    fragment.requestChatCompletionYesNo(systemPrompt, userPrompt)
                }
            }
            // Same handling as case 0, applied to the collection fragment's recycler.
            5 -> {
                val token = value as CommandError
                val component = target as SolmeBexCollectionFragment
                component.recyclerComposite.toggleRecyclerRefreshing(false)
            }
            6 -> {
                val isKeyboardOpen = value as Boolean
                val fragment = target as ExternalSignUpFragment
                val informerContainer = fragment.informerContainer
                // Same keyboard rule as case 1, but informerContainer is used directly, with no
                // null checks.
                if (isKeyboardOpen) informerContainer.model.gone() else informerContainer.model.show()
            }
            7 -> {
                val view = value as ButtonModel
                val viewModel = target as ExternalSignUpFragmentModel
                // Wraps the view model in an ExternalSignUpAction with index 0 and hands it back
                // to that model's own performAction.
                viewModel.performAction(ExternalSignUpAction(viewModel, 0))
            }
            8 -> {
                val token = value as CommandError
                val model = target as SettingsPrivateResponsesFragmentModel
                // The loading flag is cleared before the error dialog appears, so the screen
                // leaves its loading state even though the request failed.
                model.isLoading.value = false
                SmallDialog.showError(token)
            }
            9 -> {
                val token = value as CommandError
                // Logs the failure message at debug level, then lets the adapter react to the same
                // error.
                Timber.d("Failed to query for hashtags: ${token.message}")
                val adapter = target as HashtagAdapter
                adapter.onFetchFail(token)
            }
            10 -> {
                val commandError = value as CommandError
                val model = target as ExternalFacebookAuthFragmentModel
                model.setAuthorizationPending(false)
                // Cancellation errors close without a dialog and every other error shows one. In
                // both cases the pending flag is cleared first and the model then goes back. Cases
                // 11 and 13 repeat this for Google and LinkedIn.
                if (!commandError.isCode(ErrorCode.CANCELED_OPERATION)) {
                    DialogUtil.showError(commandError)
                }
                model.goBack()
            }
            11 -> {
                val commandError = value as CommandError
                val model = target as ExternalGoogleAuthFragmentModel
                model.setAuthorizationPending(false)
                // Google sign-in failure, handled exactly as in case 10.
                if (!commandError.isCode(ErrorCode.CANCELED_OPERATION)) {
                    DialogUtil.showError(commandError)
                }
                model.goBack()
            }
            12 -> {
                val hashtagName = value as String
                val fragment = target as HashtabFragment
                // Opens search scoped to the fragment's current space id, with the tapped hashtag
                // as the query.
                SearchFragment.create(fragment.spaceContext().space.id, hashtagName).show()
            }
            13 -> {
                val commandError = value as CommandError
                val model = target as ExternalLinkedInAuthFragmentModel
                model.setAuthorizationPending(false)
                // LinkedIn sign-in failure, handled exactly as in cases 10 and 11.
                if (!commandError.isCode(ErrorCode.CANCELED_OPERATION)) {
                    DialogUtil.showError(commandError)
                }
                model.goBack()
            }
            14 -> {
                val commandError = value as CommandError
                val holder = target as LinkedInDialogHolder
                // The loading dialog is closed first. The error is then logged as a warning, and
                // handling is passed to the dialog held by the holder.
                LoadingDialog.close()
                Timber.w(commandError)
                ExternalLinkedInDialog.handleAuthError(holder.dialog, commandError)
            }
            15 -> {
                val commandError = value as CommandError
                val fragment = target as ExternalForgotPasswordSendingFragment
                // The error dialog's dismissal is handled by an ErrorDismissCallback bound to this
                // fragment with index 1.
                DialogUtil.showError(commandError, ErrorDismissCallback(fragment, 1))
            }
            16 -> {
                val model = value as ExternalSearchNetworkResultModel
                val component = target as ExternalSearchNetworkResultComponent
                // The incoming value is only cast. What reaches resultConsumer is the component's
                // own model.result.
                component.resultConsumer.accept(component.model.result)
            }
            17 -> {
                val wallet = value as Wallet
                // The wallet is written to the shared onboarding credentials before the target is
                // cast or any UI is touched. If footerModel is null, only this write takes effect.
                ExternalOnboarding.userCredentials.selectedWallet = wallet
                val fragment = target as ExternalSelectWalletFragment
                fragment.viewModel.footerModel?.let { model ->
                    model.setNextButtonEnabled(true)
                    // Enables the next button, then marks the footer model dirty.
                    model.markDirty()
                }
            }
            18 -> {
                val continueAction = value as MNAction
                // The analytics event is sent before access begins, even if the access attempt
                // later fails.
                LegacyAnalytics.sendEvent(
                    "submitted member_funnel",
                    "submit",
                    "member_funnel",
                    "bundle_buy_crypto_wallet_form"
                )
                val fragment = target as ExternalWalletConfirmationFragment
                val model = fragment.viewModel
                // beginAccess receives the continue action twice: directly, and wrapped in an
                // ActionResultConsumer with index 10.
                model.beginAccess(fragment, continueAction, ActionResultConsumer(10, continueAction))
            }
            19 -> {
                val allowSwipe = value as Boolean
                val component = target as DiscoveryCardCarouselComposite
                // The flag is inverted: allowSwipe true calls signalOnInterceptTouch(false), and
                // false calls it with true.
                component.model.signalOnInterceptTouch(!allowSwipe)
            }
            20 -> {
                val granted = value as Boolean
                // The target is the WebView PermissionRequest, and the grant result goes to the
                // static handler with it.
                MNWebChromeClient.handlePermissionResult(target as PermissionRequest, granted)
            }
            21 -> {
                val success = value as String
                // String.toBoolean is true only for "true", ignoring case. So "TRUE" clears
                // isPending, while "false", "1" or "yes" leave it unchanged.
                if (success.toBoolean()) {
                    (target as WebJSFunctions).isPending = false
                }
            }
            22 -> {
                // This cast does not check element types at runtime; a list holding other types
                // fails only when an element is used.
                val contacts = value as List<ContactBody>
                // distinctBy keeps the first contact for each phone number once spaces are
                // removed, so "555 1234" and "5551234" collapse into whichever came first. The
                // survivors are sorted by name and copied into a new ArrayList.
                val removeDuplicatePhones = ArrayList(
                    contacts.distinctBy { it.phone.removeAllSpaces() }
                        .sortedBy { it.name }
                )
                (target as ContactListConsumer).accept(removeDuplicatePhones)
            }
            23 -> {
                val view = value as LegacyButtonModel
                val currentUser = User.current()
                val fragment = target as WelcomeFragment
                // The choice depends on whether the current user can chat privately with the
                // inviter. If so, the say-hello event is logged and a conversation opens; if not,
                // the view-profile event is logged and the inviter's profile opens.
                if (currentUser.isPrivateChatEnabled(fragment.inviter)) {
                    LegacyAnalytics.sendEvent(
                        "clicked invitee welcome modal say hello button",
                        "click",
                        "button",
                        "clicked_invitee_welcome_say_hello",
                        Network.current().id
                    )
                    // The network's feature flag picks between PairConversationDetailFragment when
                    // it is on and LegacyPairConversationDetailFragment when it is off. Both open
                    // a conversation with the same inviter.
                    if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.ANDROID_CHAT_COMPOSE_MIGRATION)) {
                        PairConversationDetailFragment.launchForMember(fragment.inviter)
                    } else {
                        LegacyPairConversationDetailFragment.launchForMember(fragment.inviter)
                    }
                } else {
                    // Both analytics calls pass the same fourth argument and the current network
                    // id; only the first argument differs.
                    LegacyAnalytics.sendEvent(
                        "clicked invitee welcome modal view profile button",
                        "click",
                        "button",
                        "clicked_invitee_welcome_say_hello",
                        Network.current().id
                    )
                    ProfileFragment.createForUser(fragment.inviter.id).show()
                }
            }
            24 -> {
                val model = value as ExternalMembershipStatusStepModel
                val step = target as ExternalMembershipStatusStep
                // The step model is only cast; running the step needs nothing from it.
                step.execute()
            }
            25 -> {
                val model = value as LegacyButtonModel
                val emptyModel = target as ConversationsListEmptyModel
                // Any click on the empty-list button is forwarded as the empty model's click
                // signal.
                emptyModel.signalClick()
            }
            26 -> {
                val aBoolean = value as Boolean
                val component = target as GlobalLiveGalleryComponent
                val model = component.model
                val adapter = component.componentAdapter
                // Every adapter item is marked changed before the collapse state is toggled. The
                // root view's height is then read from the model after the toggle, so the new
                // height matches the new collapsed state.
                adapter.notifyItemRangeChanged(0, adapter.itemCount)
                model.toggleCollapsed(aBoolean)
                component.view.rootView.setLayoutParamsHeight(
                    model.height.get(
                        component.viewContext
                    )
                )
            }
            27 -> {
                val model = value as GlobalLiveItemModel
                val component = target as GlobalLiveItemComponent
                val id = component.model.liveSpace.id
                // The logged event depends on whether the item is collapsed. It is logged before
                // the broadcast activity starts.
                val clickEvent = if (component.model.isCollapsed) {
                    ClickEvent.GLOBAL_COLLAPSED_LIVESTREAM_PREVIEW_COMPONENT
                } else {
                    ClickEvent.GLOBAL_EXPANDED_LIVESTREAM_PREVIEW_COMPONENT
                }
                ClickGlobalLivestreamPreviewEventModel(id, clickEvent).logEvent()
                LiveBroadcastActivity.start(component.model.liveSpace)
            }
            28 -> {
                val double = value as Double
                val composite = target as LiveBroadcastMediaSetupComposite
                // The progress Double is truncated toward zero by toInt, so 42.9 becomes 42 and
                // -0.5 becomes 0.
                composite.progressComponent.model.setCurrentProgress(double.toInt())
            }
            else -> {
                // Handles every index outside 0 to 28, including negatives. The value must be the
                // owning space and the target the live space.
                val space = value as OwnableSpace
                val liveSpace = target as LiveSpace
                when {
                    space.isMember -> {
                        // Only the live space's creator starts as creator, after the loading
                        // dialog is closed. Other members start as viewers, and this path leaves
                        // the loading dialog open.
                        if (User.current().id == liveSpace.creatorId) {
                            LoadingDialog.close()
                            LiveBroadcastActivity.startAsCreator(liveSpace, space)
                        } else {
                            LiveBroadcastActivity.start(liveSpace, space)
                        }
                    }
                    else -> {
                        // Non-members get the loading dialog closed and a join dialog for the
                        // owning space. That dialog carries a LiveBroadcastStarter with both
                        // spaces and index 2.
                        LoadingDialog.close()
                        DialogUtil.showJoinOwningSpaceDialog(space, LiveBroadcastStarter(liveSpace, space, 2))
                    }
                }
            }
        }
    }
}
