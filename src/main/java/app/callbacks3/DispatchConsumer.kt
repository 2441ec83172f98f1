/*
 * Routes one incoming value to one of twenty-nine callback bodies chosen by a fixed integer, so a
 * single serializable consumer type can stand in for many small callbacks across billing,
 * composer, people explorer, poll, deep link and upload screens. Each body casts the value, plus
 * the stored target and argument, to the types it expects and then updates a fragment, model or
 * draft or forwards the result to another consumer. The pairing of kind, target type and argument
 * type is set only by whoever constructs the instance.
 */
package app.callbacks3

import app.actions2.ActionDispatcher
import app.checklist.RecyclerRefreshConsumer
import app.checklist.RefreshSuccessConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.InviteData
import com.syrino.android.data.json.KalturaUploadData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.ReferralLinkData
import com.syrino.android.data.json.TagData
import com.syrino.android.data.json.VideoAssetData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.space.GeneratedSegmentData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.databinding.ComponentAvatarDetailBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.content.polls.views.fragments.lists.PublicAnswerersFragment
import com.syrino.android.features.content.polls.views.fragments.lists.PublicAnswerersList
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.posts.global.data.GlobalCreationSpacesPageableModel
import com.syrino.android.features.content.posts.moving.components.SpaceListItemModel
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragment
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragmentModel
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.content.shared.ProductListItemModel
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.feed.cards.prompt.profile.location.LargeLocationSuggestedMembersModel
import com.syrino.android.features.feed.cards.prompt.profile.segment.LargeSegmentSuggestedMembersModel
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.media.UploadCompletionAction
import com.syrino.android.features.media.attachments.video.VideoAttachmentComponent
import com.syrino.android.features.media.data.FileInfo
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.chat.fragments.ActionCallback
import com.syrino.android.features.payments.components.PriceBreakdownComposite
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.features.payments.screens.ExternalRalraZoFragment
import com.syrino.android.features.payments.screens.InternalRalraZoFragment
import com.syrino.android.features.peopleexplorer.components.AvatarDetailComponent
import com.syrino.android.features.peopleexplorer.models.PeopleExplorerLoader
import com.syrino.android.features.peopleexplorer.views.fragments.PeopleExplorerListFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.TooltipComponent
import com.syrino.android.ui.components.TooltipModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.dialogs.LoadingDialog
import app.composer.handlers.AttachCallback
import app.composer.handlers.MultiConsumer
import greeting.BooleanConsumer
import navigation.CourseDataFallback
import navigation.SpaceAboutAction
import uploads.UploadSuccessConsumer
import java.io.Serializable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber

/**
 * Consumer shared by several screens; [kind] selects which callback body runs,
 * with [target] and [argument] holding the values that body works on.
 */
class DispatchConsumer(
    val target: Any?,
    val argument: Any?,
    val kind: Int,
) : MNConsumer<Any?>, Serializable {

    /**
     * Every branch casts with a plain as, so a value, target or argument of the wrong type for the
     * chosen kind throws ClassCastException out of this method rather than being ignored.
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(Exception::class)
    override fun acceptThrows(value: Any?) {
        // Kinds 0 to 28 each pick a named body; any other number, including negatives, falls
        // through to the poll creation body below.
        when (kind) {
            0 -> acceptBillingBuy(value as PlanData)
            1 -> acceptHyperlinkShow(value as HorizontalSplitContainerComponent)
            2 -> acceptProductListNav(value as ProductListItemModel)
            3 -> acceptBundleChoicesLoaded(value as ListData<*>)
            4 -> acceptPastDueCheckout(value)
            5 -> acceptVideoUploadFile(value as MNOptional<*>)
            6 -> acceptSimilaritiesHighlight(value as String)
            7 -> acceptAttachDrop(value as CommandError)
            8 -> acceptGreetingShown(value as CommandError)
            9 -> acceptPeopleResults(value as ListData<*>)
            10 -> acceptSpaceReceived(value as Space)
            11 -> acceptRecyclerModelBind(value as RecyclerModel)
            12 -> acceptInviteReceived(value as InviteData)
            13 -> acceptInviteError(value as CommandError)
            14 -> acceptReferralLinkReceived(value as ReferralLinkData)
            15 -> acceptGeneratedSegmentsFiltered(value as ListData<GeneratedSegmentData>)
            16 -> acceptFlexTabsPopulate(value as OwnableSpace)
            17 -> acceptTabPagesReceived(value as List<*>)
            18 -> acceptPollResponseSelected(value as MemberListComponent)
            19 -> acceptSpacesPage(value as ListData<*>)
            20 -> acceptLocationMembers(value as ListData<*>)
            21 -> acceptUploadSuccess(value as KalturaUploadData)
            22 -> acceptUploadFailure(value as CommandError)
            23 -> acceptSegmentMembers(value as ListData<*>)
            24 -> acceptSpaceListItemClick(value as SpaceListItemModel)
            25 -> acceptSearchComplete(value as ListData<*>)
            26 -> acceptUnknownHostError(value as CommandError)
            27 -> acceptGiphyOrLinkApplied(value as AssetData)
            28 -> acceptVideoUploadError(value as CommandError)
            else -> acceptPollResponse(value as PostData)
        }
    }

    /**
     * Handles a buy tap on a plan screen: it leaves quietly when the fragment disables buying,
     * shows a warning and stops for token-gated plans, and otherwise hands the price breakdown
     * model and the plan to the fragment.
     */
    private fun acceptBillingBuy(info: PlanData) {
        val fragment = target as BaseAboutPlanFragment<*>
        if (fragment.shouldDisableBuy()) return
        if (info.isTokenGated) {
            ToastUtil.showWarning(MNString.fromStringRes(R.string.plan_not_available_on_this_platform))
            return
        }
        val composite = argument as PriceBreakdownComposite
        fragment.onBuyButtonClicked(composite.model, info)
    }

    @Suppress("UNCHECKED_CAST")
    private fun acceptHyperlinkShow(container: HorizontalSplitContainerComponent) {
        // The tooltip is read through a mutable reference at call time, so it can be assigned
        // after this consumer was created; a null element means nothing is shown.
        val ref = argument as Ref.ObjectRef<TooltipComponent?>
        val tooltip = ref.element ?: return
        // With no right component, the screen's horizontal centre is used instead; the tooltip x
        // is then made relative to the container, e.g. a centre of 540 with the container at 40
        // gives 500.
        val rightX = container.rightComponent?.xCenterOnScreen
            ?: Config.getScreenHorizontalCenter((target as BaseAboutPlanFragment<*>).viewContext)
        val model = (tooltip.model as TooltipModel)
            .setXPosition(rightX - container.getXOnScreen())
            .show()
        // The model is marked dirty before rendering so that the new position and visibility are
        // drawn.
        model.markDirty()
        tooltip.renderAndPopulate()
    }

    private fun acceptProductListNav(model: ProductListItemModel) {
        // Only multi-product bundles open the space about popup; for any other bundle this body
        // does nothing.
        if ((target as ExternalRalraZoFragment).bundle.isMultiProductBundle()) {
            Timber.d("Showing Space About UI (Bundled Product Mode)...")
            ContentController.selectSpaceForAboutPopup(argument as Network)
                .withForceSkipRalraZoPage(true)
                .withBundledProductMode(true)
                .go()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun acceptBundleChoicesLoaded(result: ListData<*>) {
        // The loaded items are passed on even when empty; the secondary button is changed only
        // when at least one choice exists.
        val setter = target as MNConsumer<Any?>
        setter.accept(result.items)
        if (result.items.isNotEmpty()) {
            val fragment = argument as InternalRalraZoFragment
            if (fragment.isAlreadyPurchased) {
                fragment.setSecondaryButton(R.string.already_purchased, ButtonStyle.DISABLED)
            } else {
                // Besides the label, this sets a flag so that the secondary tap opens the public
                // profile instead.
                fragment.setSecondaryButton(R.string.more_purchase_options)
                fragment.openPublicProfileOnSecondaryClick = true
            }
        }
    }

    private fun acceptPastDueCheckout(value: Any?) {
        val model = value as LegacyButtonModel
        val component = target as LegacyButtonComponent
        // The button is put into its busy state before the billing action is dispatched.
        component.model.markBusy()
        ActionDispatcher(BillingAction(component, 2), 16).run()
    }

    private fun acceptVideoUploadFile(value: MNOptional<*>) {
        // An empty optional returns early, so no attachment is started when no local file was
        // chosen.
        val fileInfo = value.value as LocalFileInfo? ?: return
        val attachment = argument as VideoAttachmentComponent
        val component = target as ComposerComponent
        val callback = AttachCallback(attachment, component)
        val onError = MultiConsumer<Any?>(1)
        // The asset is attached to the composer's current draft post under the component's
        // subscription context.
        val draftPost = (component.model as ComposerComponentModel).draftPost
        draftPost.attachAsset(
            component.subscriptionContext,
            callback,
            onError,
            fileInfo,
        )
    }

    /**
     * Stores the similarity text on the avatar model and shows it in the bound view, swapping the
     * spinner for the description.
     */
    private fun acceptSimilaritiesHighlight(commonReasons: String) {
        (target as AvatarDetailComponent).model.avatar.setSimilarities(commonReasons)
        val view = argument as ComponentAvatarDetailBinding
        view.avatarDescription.text = commonReasons
        view.avatarDescription.visible()
        view.spinnerView.gone()
    }

    /**
     * Reacts to a command error by asking the main container to reload with the given subscription
     * handler and false as its second argument.
     */
    private fun acceptAttachDrop(error: CommandError) {
        val callback = IndexedCallback(7)
        (target as MainContainerFragment).reload(argument as SubscriptionHandler, false, callback)
    }

    private fun acceptGreetingShown(error: CommandError) {
        // Marks the greeting as opened on the user before telling the caller false.
        val user = target as User
        user.markGreetingOpened()
        (argument as BooleanConsumer).accept(false)
    }

    @Suppress("UNCHECKED_CAST")
    private fun acceptPeopleResults(result: ListData<*>) {
        val loader = target as PeopleExplorerLoader
        val deferred = argument as CompletableDeferred<PageLoadResult>
        // Passes the loader, the pending deferred and the page to the loader's own page handler,
        // which owns completing the deferred.
        PeopleExplorerLoader.onPageLoaded(loader, deferred, result)
    }

    /**
     * Stores the fetched space on the navigation builder, then either continues navigation at once
     * or first fetches supplemental course data.
     */
    private fun acceptSpaceReceived(result: Space) {
        val builder = target as SpaceAboutNavigationBuilder
        builder.space = result
        val solmeBex = result as? SolmeBex
        val action = argument as SpaceAboutAction
        // Only a space of type SolmeBex that reports a course takes the fetch path; the action is
        // passed into its callback and the builder into its fallback, so navigation continues from
        // there.
        if (solmeBex != null && solmeBex.hasCourse()) {
            // Reads back the space just assigned to the builder, which is the same result checked
            // above.
            val space = builder.space as SolmeBex
            space.courseFeature.fetchSupplementalCourseData(
                MBApplication.getMainActivity(),
                ActionCallback(7, action),
                CourseDataFallback(builder, 1),
            )
        } else {
            // Spaces without a course run the about action directly.
            action.run()
        }
    }

    private fun acceptRecyclerModelBind(result: RecyclerModel) {
        val component = target as RecyclerComponent
        // Refreshing is switched on only when not already active, so a running refresh indicator
        // is left alone.
        if (!component.isRecyclerRefreshing()) {
            component.toggleRecyclerRefreshing(true)
        }
        val fragment = argument as PeopleExplorerListFragment
        // The fragment's lazily provided adapter is forced to refresh, with separate consumers for
        // the refresh state and for success.
        val adapter = fragment.adapterDelegate.value
        adapter.forceRefresh(
            RecyclerRefreshConsumer(component, 1),
            RefreshSuccessConsumer(component, 2),
        )
    }

    private fun acceptInviteReceived(data: InviteData) {
        (target as DeepLinkContext).inviteData = data
        // The invite data is stored on the deep link context before the continuation runs, so the
        // continuation can read it.
        MNCallback.safeInvoke(argument as MNAction)
    }

    @Suppress("UNCHECKED_CAST")
    private fun acceptInviteError(error: CommandError) {
        (target as DeepLinkContext).clearInviteToken()
        // The invite token is cleared first, so a failed invite is not reused, then the error goes
        // to the caller.
        MNCallback.safeInvoke(argument as MNConsumer<Any?>, error)
    }

    private fun acceptReferralLinkReceived(data: ReferralLinkData) {
        val viewContext = (target as SubscriptionHandler).viewContext
        // Opens the share card with the referral link, then signals the deep link context that it
        // succeeded.
        AppUtil.launchShareCard(viewContext, data.referralLink)
        (argument as DeepLinkContext).signalSuccess()
    }

    @Suppress("UNCHECKED_CAST")
    private fun acceptGeneratedSegmentsFiltered(result: ListData<GeneratedSegmentData>) {
        // Keeps only segments with at least the given number of members; a null argument means a
        // threshold of 0, which keeps all, and a threshold of 3 over segments of 2, 3 and 5 keeps
        // the last two.
        val filtered = result.items.filter { item ->
            item.members.size >= (argument as Int? ?: 0)
        }
        // The same result object is modified in place and then forwarded, so the consumer sees
        // only the filtered items.
        result.items = filtered.toMutableList()
        (target as MNConsumer<Any?>).accept(result)
    }

    private fun acceptFlexTabsPopulate(result: OwnableSpace) {
        // The loading dialog is closed before tabs are built; one tab is registered per poll
        // choice, keyed by the choice id, with its short label and its own answerers list.
        LoadingDialog.close()
        val fragment = target as PublicAnswerersFragment
        val container = fragment.pollCardDelegate
        for (choice in (container.value as PollCard).choices.rawDataList) {
            fragment.registerTab(
                choice.id,
                (container.value as PollCard).choices.getShortDisplayString(choice.id),
                PublicAnswerersList.create(container.value as PollCard, choice),
            )
        }
        // The continuation runs only after every tab is registered.
        MNCallback.safeInvoke(argument as MNAction)
    }

    @Suppress("UNCHECKED_CAST")
    private fun acceptTabPagesReceived(result: List<*>) {
        (target as PublicAnswerersList).hasAnswerers = result.isNotEmpty()
        (argument as MNConsumer<Any?>).accept(result)
    }

    /**
     * Moves the selection to the given member: the old row is redrawn only when it differs, and
     * the new row is always redrawn.
     */
    private fun acceptPollResponseSelected(component: MemberListComponent) {
        val list = target as PublicAnswerersList
        val lastSelected = list.selectedMember
        val payload = argument as MemberData
        if (lastSelected != payload) {
            // Still holds the previous selection at this point, because selectedMember is
            // reassigned only on the next line.
            list.notifyItemChanged(list.selectedMember)
        }
        list.selectedMember = payload
        list.notifyItemChanged(payload)
    }

    @Suppress("UNCHECKED_CAST")
    private fun acceptSpacesPage(result: ListData<*>) {
        val model = target as GlobalCreationSpacesPageableModel
        // The page counter advances even when the page came back empty.
        model.page += 1
        if (result.isNotEmpty()) {
            model.spaces.addAll(
                result.items.map { rawItem -> Tag.create(rawItem as TagData) }
            )
        }
        // The success carries the item count and whether the page had items, e.g. an empty page
        // gives 0 and false.
        val pageLoadResult = PageLoadResult.Success(result.size(), result.isNotEmpty())
        (argument as CompletableDeferred<PageLoadResult>).complete(pageLoadResult)
    }

    @Suppress("UNCHECKED_CAST")
    private fun acceptLocationMembers(result: ListData<*>) {
        val model = target as LargeLocationSuggestedMembersModel
        // Appends one avatar per member and then marks the list as having no further pages,
        // whatever the count.
        model.items.addAll(
            result.items.map { raw -> Avatar.createForPerson(raw as MemberData) }
        )
        model.hasNext = false
        (argument as MNConsumer<Any?>).accept(result.size())
    }

    /**
     * On success the completion action runs before the result is handed on, the same order as the
     * failure path below.
     */
    private fun acceptUploadSuccess(result: KalturaUploadData) {
        Timber.d("File Upload Success!")
        (target as UploadCompletionAction).run()
        (argument as UploadSuccessConsumer).accept(result)
    }

    @Suppress("UNCHECKED_CAST")
    private fun acceptUploadFailure(error: CommandError) {
        Timber.w("File Upload Failure: %s", error.message)
        (target as UploadCompletionAction).run()
        // The completion action has already run, so cleanup happens even though the failure goes
        // to the caller.
        MNCallback.safeInvoke(argument as MNConsumer<Any?>, error)
    }

    @Suppress("UNCHECKED_CAST")
    private fun acceptSegmentMembers(result: ListData<*>) {
        // Appends segment members as avatars and stops paging after this single load, reporting
        // the count to the caller.
        val model = target as LargeSegmentSuggestedMembersModel
        model.items.addAll(
            result.items.map { raw -> Avatar.createForPerson(raw as MemberData) }
        )
        model.hasNext = false
        (argument as MNConsumer<Any?>).accept(result.size())
    }

    /**
     * Forwards the tapped space's tag to the fragment model together with the fragment and an
     * indexed callback.
     */
    private fun acceptSpaceListItemClick(model: SpaceListItemModel) {
        val fragment = target as MovePostFragment
        val fragmentModel = fragment.fragmentModel
        val callback = IndexedCallback(26)
        fragmentModel.signalSpaceClicked(
            fragment,
            argument as Tag,
            callback,
        )
    }

    @Suppress("UNCHECKED_CAST")
    private fun acceptSearchComplete(result: ListData<*>) {
        val results = target as MovePostFragmentModel.SearchResults
        val onError = argument as MNConsumer<Any?>
        // Passes the search state, the error consumer and the page to the search results handler.
        MovePostFragmentModel.SearchResults.onResultsLoaded(results, onError, result)
    }

    @Suppress("UNCHECKED_CAST")
    private fun acceptUnknownHostError(error: CommandError) {
        val source = target as VideoSource
        val onError = argument as MNConsumer<Any?>
        // Passes the source, the error consumer and the error to the video source's own load error
        // handler.
        VideoSource.onLoadError(source, onError, error)
    }

    private fun acceptGiphyOrLinkApplied(result: AssetData) {
        val draft = target as BaseDraft
        // Read before the draft's fields are reset, so the choice below reflects the draft as it
        // was when the asset arrived.
        val hadVideo = draft.hasPendingVideoAsset
        draft.pendingFile = FileInfo.getEmpty()
        draft.isUploading = false
        // A new empty link replaces any embedded link, so only the just-applied asset stays on the
        // draft.
        draft.embeddedLink = EmbeddedLinkData()
        if (hadVideo) {
            // When a video was pending, the result must be video asset data, otherwise this cast
            // throws.
            draft.videoAsset = result as VideoAssetData
        } else {
            draft.asset = result
        }
        MNCallback.safeInvoke(argument as MNAction)
        // The dirty flow is updated last, after every field change and the continuation, so
        // observers get the final state.
        draft._isDirtyFlow.setValue(draft.isDirty)
    }

    @Suppress("UNCHECKED_CAST")
    private fun acceptVideoUploadError(error: CommandError) {
        val draft = target as BaseDraft
        // The error toast is shown only when a video was pending, but the pending file and upload
        // flag are reset in every case.
        if (draft.hasPendingVideoAsset) {
            ToastUtil.showError(MNString.fromStringRes(R.string.video_upload_failed))
        }
        draft.pendingFile = FileInfo.getEmpty()
        draft.isUploading = false
        MNCallback.safeInvoke(argument as MNConsumer<Any?>, error)
    }

    @Suppress("UNCHECKED_CAST")
    private fun acceptPollResponse(result: PostData) {
        Timber.d("Poll creation was successful!")
        val draftPoll = target as DraftPoll
        // The original post is updated only when it is not empty; the result is passed to the
        // caller in both cases.
        if (draftPoll.originalPost.isNotEmpty()) {
            draftPoll.originalPost.updateFromPostData(result)
        }
        (argument as MNConsumer<PostData>).accept(result)
    }

}
