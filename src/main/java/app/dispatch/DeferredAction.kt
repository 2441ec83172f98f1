/*
 * Packs many small callbacks into one class. Each instance holds two untyped operands and an
 * integer kind, and invoke() casts the operands to the types that kind expects and then runs that
 * case's action. run() forwards to invoke(), so the same object works as a Kotlin function value
 * or as a Runnable. Several cases build further callback objects, such as HookAction,
 * ViewModelAction, ComponentAction, HookMenuCallback, FragmentLinkCallback and
 * PhotoResultCallback, each with its own integer code, so control passes from one dispatcher to
 * the next. The operands are fixed at construction, so each kind must be paired with operands of
 * exactly the expected types, in the expected order.
 */
package app.dispatch

import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.features.api.Discovery
import com.syrino.android.app.models.spaces.features.api.Event
import com.syrino.android.app.models.spaces.features.api.Feed
import com.syrino.android.app.models.spaces.features.api.MemberList
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.commands.NavigateToCreateSolmeBex
import com.syrino.android.app.navigation.commands.NavigateToDiscovery
import com.syrino.android.app.navigation.commands.NavigateToEvents
import com.syrino.android.app.navigation.commands.NavigateToFeed
import com.syrino.android.app.navigation.commands.NavigateToMembersDirectory
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.data.json.chat.ChatRemovedData
import com.syrino.android.data.json.space.CustomLinkData
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.data.json.webui.JSConfirmDialogData
import com.syrino.android.data.json.webui.JSHeaderAttributionData
import com.syrino.android.data.json.webui.JSHeaderButtonData
import com.syrino.android.data.json.webui.JSMultiItemMenuData
import com.syrino.android.data.json.webui.JSReturnToAppData
import com.syrino.android.data.query.PagePaginator
import com.syrino.android.extensions.getIfNotBlank
import com.syrino.android.extensions.isNull
import com.syrino.android.features.badges.components.models.BadgeListItemModel
import com.syrino.android.features.chat.data.ChatMessageReplyData
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.drawer.components.quickcreate.QuickCreateItemType
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.drawer.pages.SideEffect
import com.syrino.android.features.midetec.api.SolmeBexCollection
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import com.syrino.android.features.hashtags.models.HashtabModel
import com.syrino.android.features.hashtags.usecases.GetHighlightedHashtagsUseCase
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalNetworkCreationPrimeStrategy
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.search.HighlightedHashtags
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.features.webui.WebJSHooks
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.subcomponent.title.RichGutterModel
import com.syrino.android.ui.utils.DialogUtil
import components.ComponentAction
import app.callbacks.ViewModelAction
import profile.PhotoResultCallback
import webhooks.HookAction
import webhooks.HookMenuCallback
import webscreens.FragmentLinkCallback

import org.walletconnect.Session

import kotlinx.coroutines.flow.update

/**
 * Deferred callback that runs one of several small actions, chosen by [kind], against [first] and [second].
 */
public final class DeferredAction(
    public val first: Any?,
    public val second: Any?,
    public val kind: Int,
) : () -> Any?, Runnable {
    /** Runs the action, as when posted to a thread. */
    override fun run() { invoke() }


    /** Opens the flex space creation flow for [collection]; the id is not used. */
    public constructor(model: NavigationDrawerViewModel, collection: SolmeBexCollection, id: Long) : this(model, collection, kind = 20)

    /**
     * Each branch casts first and second before using them, so a mismatched pairing fails with
     * ClassCastException only when the action runs, not when the object is built. Most branches
     * yield Unit; kind 7 returns the object it builds, and kind 28 and the else branch return
     * whatever the Conversation helper returns. Any kind outside 0 to 28, including a negative
     * one, falls through to the message-removal branch.
     */
    public override fun invoke(): Any? = when (kind) {
        // Kind 0 applies the view lambda in first to the view in second and drops the lambda's
        // result.
        0 -> { @Suppress("UNCHECKED_CAST") first as ((android.view.View) -> Unit); second as android.view.View; first.invoke(second); Unit }
        // Only the exact lowercase strings approved and rejected reach the onboarding model. Any
        // other status, including null, is logged as a warning and otherwise ignored.
        1 -> { first as InviteRequestUpdateData; second as BaseExternalOnboardingComponentFragmentModel; if (first.getStatus() == "approved") { timber.log.Timber.d("Invite Request Realtime Update: Approved!"); second.onInviteRequestAccepted(first) } else if (first.getStatus() == "rejected") { timber.log.Timber.d("Invite Request Realtime Update: Rejected!"); second.onInviteRequestRejected() } else { timber.log.Timber.w("Unexpected Realtime Status for Invite Request: " + first.getStatus()) }; Unit }
        // The live space is assigned to the header model first, and markDirty is called only after
        // that assignment.
        2 -> { first as SolmeBexFragment; first.headerComponent.model.let { it.onlineLiveSpace = second as LiveSpace; it.markDirty() }; Unit }
        // Finds the index of the first feature whose toOwnableSpaceFeature() value equals the
        // string in second; for features [a, b, c] and b, match becomes 1. If that tab is already
        // selected, its page is refreshed instead of being reselected. If no feature matches,
        // match stays -1 and only a log line records it.
        3 -> { first as SolmeBexFragment; second as String; var match = -1; var index = 0; for (feature in first.primarySpaceContext.features) { if (feature.toOwnableSpaceFeature() == second) { match = index; break }; index++ }; if (match >= 0) { if (match != first.tabsComponent.model.selectedTabIndex) { timber.log.Timber.d("Setting feature '" + second + "' as selected!"); first.tabsComponent.model.setSelectedTab(match, true) } else { timber.log.Timber.d("Feature '" + second + "' is already selected!"); first.adapter.refreshTab(match) } } else { timber.log.Timber.d("Couldn't switch to feature '" + second + "', it may not be enabled!") }; Unit }
        // The text read through the subscription handler is stored in inputValue before
        // onInputChanged(null) runs, so that call sees the new value.
        4 -> { first as ExternalSignUpFragmentModel; first.inputValue = first.inputField.inputText.get(second as SubscriptionHandler); first.onInputChanged(null); Unit }
        5 -> { @Suppress("UNCHECKED_CAST") first as ((BadgeListItemModel) -> Unit); first.invoke(second as BadgeListItemModel); Unit }
        6 -> { first as WalletsListComposite; first.addWalletButton.model.markBusy(); first.walletsModel.onAddWalletHandler?.accept(second as CreateWalletBody, ComponentAction(first, 17)); Unit }
        // Kind 7 returns a new HighlightedHashtags whose paginator is sized by
        // AppConfig.highlightedHashtagPageSize. Its spaceId is set from the hashtag model's space
        // before the caller receives it.
        7 -> { HighlightedHashtags(PagePaginator(AppConfig.highlightedHashtagPageSize), first as GetHighlightedHashtagsUseCase).also { it.spaceId = (second as HashtabModel).space.id } }
        // Wraps the throwable in an Error status, reports it to the session callback in first, and
        // then yields Unit rather than the status.
        8 -> { Session.Status.Error(second as Throwable).also { first as Session.Callback; first.onStatus(it) }; Unit }
        // The as? cast yields null when the ID:Left_Title item is missing or is not a
        // RichGutterModel, and then no attribution text or avatar is set. The divider colour is
        // still applied whenever lineColor is non-null, and markDirty runs in every case. Each
        // string goes through getIfNotBlank before use.
        9 -> { first as WebJSHooks; first.webInterface.getPrimaryTitle().model.apply { val richGutter = getLeftItem("ID:Left_Title") as? RichGutterModel; second as JSHeaderAttributionData; if (richGutter != null) { richGutter.setSuperTitle(MNString.fromString(second.superTitle.getIfNotBlank())); richGutter.setTitle(MNString.fromString(second.title.getIfNotBlank())); richGutter.setAvatarUrl(second.avatarUrl.getIfNotBlank()) }; second.lineColor?.let { setCustomBottomDividerColor(MNColor.fromString(it)) }; markDirty() }; Unit }
        // The text and icon updates each remove the current right item first, so when both are
        // present the icon replaces the text button. HookAction codes 5 and 6 select the tap
        // handlers for text and icon.
        10 -> { first as WebJSHooks; second as JSHeaderButtonData; first.webInterface.getPrimaryTitle().model.apply { if (second.hasTextUpdate()) { removePrimaryRightItem(); setPrimaryRightTextButton(second.text!!, HookAction(first, 5)) }; if (second.hasIconUpdate()) { removePrimaryRightItem(); setPrimaryRightIcon(second.getIconResource(), HookAction(first, 6)) }; togglePrimaryRightEnabled(isEnabled); markDirty() }; Unit }
        // The checks run in the order empty, link, data, so a directive matching more than one of
        // them takes the first. A directive matching none falls back to a plain exitBack with a
        // warning.
        11 -> { first as JSReturnToAppData; second as WebJSHooks; if (first.isEmpty()) { timber.log.Timber.d("Navigating Back..."); second.webInterface.exitBack() } else if (first.isLink()) { timber.log.Timber.d("Navigating Forward with Deep Link..."); second.webInterface.exitForward(first.asLink()) } else if (first.isData()) { timber.log.Timber.d("Navigating Back with Result Payload..."); second.webInterface.exitBack(first.asDataJson()) } else { timber.log.Timber.w("Unknown Return To App Directive. Navigating Back..."); second.webInterface.exitBack() }; Unit }
        // Here first is the menu data and second is the hooks, the reverse of kinds 9 and 10.
        // HookAction code 2 and HookMenuCallback code 1 are both bound to the same hooks object.
        12 -> { val hooks = second as WebJSHooks; @Suppress("UNCHECKED_CAST") DialogUtil.showMultiItemMenuDialog(first as JSMultiItemMenuData, HookAction(hooks, 2), HookMenuCallback(hooks, 1)); Unit }
        13 -> { @Suppress("UNCHECKED_CAST") DialogUtil.showConfirmationDialog(first as JSConfirmDialogData, HookAction(second as WebJSHooks, 1)); Unit }
        // A stored pendingAction takes priority and is cleared after it runs, so it fires once.
        // The MNAction in second is invoked through MNCallback.safeInvoke only when no pending
        // action is stored.
        14 -> { first as WebFragment; if (isNull(first.pendingAction)) { @Suppress("UNCHECKED_CAST") MNCallback.safeInvoke(second as MNAction) } else { first.pendingAction?.run(); first.pendingAction = null }; Unit }
        // The link string goes to DeepLinkManager with true as its second argument and a
        // FragmentLinkCallback with code 1 bound to the web fragment.
        15 -> { @Suppress("UNCHECKED_CAST") DeepLinkManager.handleLink(first as String, true, FragmentLinkCallback(second as WebFragment, 1)); Unit }
        16 -> { @Suppress("UNCHECKED_CAST") first as ((QuickCreateItemType) -> Unit); first.invoke(second as QuickCreateItemType); Unit }
        // The removal is signalled at the given adapter position first. If Network.current() then
        // reports exactly one online live space, item 0 is also refreshed; for any other count,
        // only the removal is signalled.
        17 -> { first as GlobalLiveGalleryComponent; first.componentAdapter.notifyItemRemoved(second as Int); if (Network.current().onlineLiveSpaces.count == 1) { first.componentAdapter.notifyItemChanged(0) }; Unit }
        // The prime strategy selects primeButtonHandler, and every other strategy selects
        // defaultButtonHandler.
        18 -> { first as ExternalProfilePhotoFragmentModel; (if (first.strategy is ExternalNetworkCreationPrimeStrategy) first.primeButtonHandler else first.defaultButtonHandler).acceptThrows(second as ButtonModel); Unit }
        // The first argument is true for every strategy except the prime one, the reverse of the
        // test in kind 18.
        19 -> { first as ExternalProfilePhotoFragmentModel; first.launchProfilePhotoCamera(first.strategy !is ExternalNetworkCreationPrimeStrategy, PhotoResultCallback(first, second as StackedAvatarModel, 2)); Unit }
        // Kinds 20 to 22 and 24 to 26 all use the drawer model, each with a ViewModelAction whose
        // code depends on the target: 10 here, 12 for custom links, 11 for discovery, 1 for
        // events, 2 for the feed and 8 for members.
        20 -> { first as NavigationDrawerViewModel; second as SolmeBexCollection; first.navigate(NavigateToCreateSolmeBex(second, ViewModelAction(first, 10))); ObjectType.MEMBER_FUNNEL; Unit }
        // Custom links do not navigate. They publish a ShowCustomLink side effect by assigning
        // sideEffect.value directly.
        21 -> { first as NavigationDrawerViewModel; first.sideEffect.value = SideEffect.ShowCustomLink((second as CustomLinkData).url, ViewModelAction(first, 12)); ObjectType.MEMBER_FUNNEL; Unit }
        22 -> { val parentId = (second as Discovery).parentId; first as NavigationDrawerViewModel; first.navigate(NavigateToDiscovery(parentId, ViewModelAction(first, 11))); ObjectType.MEMBER_FUNNEL; Unit }
        // Both branches store first in sideEffect through update, so a null first clears it.
        23 -> { first as SideEffect?; val vm = second as NavigationDrawerViewModel; if (first != null) vm.sideEffect.update { first } else vm.sideEffect.update { null }; Unit }
        24 -> { val parentId = (second as Event).parentId; first as NavigationDrawerViewModel; first.navigate(NavigateToEvents(parentId, null, ViewModelAction(first, 1))); ObjectType.MEMBER_FUNNEL; Unit }
        // The feed command takes the parent id followed by three null arguments, where the events
        // and members commands take only one.
        25 -> { val parentId = (second as Feed).parentId; first as NavigationDrawerViewModel; first.navigate(NavigateToFeed(parentId, null, null, null, ViewModelAction(first, 2))); ObjectType.MEMBER_FUNNEL; Unit }
        26 -> { val parentId = (second as MemberList).parentId; first as NavigationDrawerViewModel; first.navigate(NavigateToMembersDirectory(parentId, null, ViewModelAction(first, 8))); ObjectType.MEMBER_FUNNEL; Unit }
        27 -> { first as InviteRequestUpdateData; second as BaseInternalOnboardingFragmentModel; if (first.getStatus() == "approved") { timber.log.Timber.d("Invite Request Realtime Update: Approved!"); second.onInviteRequestAccepted(first) } else if (first.getStatus() == "rejected") { timber.log.Timber.d("Invite Request Realtime Update: Rejected!"); second.onInviteRequestRejected() } else { timber.log.Timber.w("Unexpected Realtime Status for Invite Request: " + first.getStatus()) }; Unit }
        // Kind 28 and the default branch both delegate to static Conversation helpers, but with
        // the operands swapped: kind 28 takes the reply data first and the conversation second,
        // while the default branch takes the conversation first.
        28 -> { first as ChatMessageReplyData; second as Conversation; Conversation.onReplyUpdated(first, second) }
        else -> { first as Conversation; second as ChatRemovedData; Conversation.onMessageRemoved(first, second) }
    }
}
