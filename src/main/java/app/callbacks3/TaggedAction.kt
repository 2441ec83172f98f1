/*
 * Implements a Serializable MNAction whose runThrows uses the stored mode to pick a branch, then
 * casts the stored target and payload to the classes that branch needs. Modes 0 through 28 each
 * select a distinct branch, and any other value falls through to poll vote submission. The two
 * fields are never reassigned, so every run of one instance takes the same branch on the same
 * objects. Because every branch depends on the classes of target and payload, whoever builds the
 * action must pair the mode with matching objects.
 */
package app.callbacks3

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.analytics.Action
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.bottom.containers.PlaceholderLifecycleListener
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.events.UserActivityEvent
import com.syrino.android.app.utils.RemoteAsset
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.extensions.getEstimatedVideoProgressInPercent
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.location.LargeLocationPromptCard
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.components.TagComponent
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.components.polls.PollComposite
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.media.attachments.BaseAttachmentModel
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.progress.ProgressBarComponent
import com.syrino.android.features.media.progress.ProgressBarModel
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.payments.screens.InternalRalraZoFragment
import com.syrino.android.features.profile.models.GeneratedAboutMeState
import com.syrino.android.features.profile.models.ScrollTargetState
import com.syrino.android.features.profile.models.UserState
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.quiz.viewmodel.QuizViewModel
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackItem
import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.screens.PlaceholderFragment
import callbacks.IndexedAction
import app.handlers3.SaveQuizAnswerJob
import app.handlers3.ActionConsumer
import consumers.BooleanConsumer
import errors.ErrorCallback
import eventpass.EventPassCallback
import events.DeleteRunnable
import profile.UserStateCallback
import profileedit.ProfileEditAction
import promos.PromoRunnable
import realtime.ActivityUpdateCoroutine
import uploads.AssetRunnable
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import timber.log.Timber

// Runs one of several actions, chosen by mode, on the given target and payload
class TaggedAction (val target: Any?, val payload: Any?, val mode: Int): MNAction, Serializable {

    /**
     * Every branch uses unchecked `as` casts. A target or payload of the wrong class therefore
     * throws ClassCastException when the action runs, not when it is built.
     */
    override fun runThrows() {
        // Local copies let one cast narrow the type for later uses in the same branch. For
        // example, mode 1 reads target.welcomeChecklist right after casting target once.
        val payload = this.payload
        val target = this.target
        when (mode) {0 ->  {
            // Mode 0 opens a filtered member list. It uses the string in target, the space of the
            // payload fragment and that fragment's current presence filter.
            val fragment = payload as InternalRalraZoFragment
            val spaceId = fragment.space.id
            val queryOptions = MemberQueryOptions.create(fragment.presenceFilterID)
            FragmentNavigator.showFragment(
                GeneralMembersListFragment.forBundleMembersFiltered(
                    target as String,
                    spaceId,
                    queryOptions
                )
            )}
            1 ->  {
                // Mode 1 fetches checklist progress only while the welcome checklist is empty. A
                // non-empty checklist is left untouched.
                if((target as Network).welcomeChecklist.isEmpty()) { target.welcomeChecklist.fetchProgress(payload as MainFragment)}
            }
            // Modes 2 and 22 report 100 to the progress consumer before running the follow-up
            // action, so progress is at its final value when that action starts.
            2 ->  {
                (target as ComposerComponentModel).progressConsumer.accept(100)
                (payload as MNAction).run()
            }
            3 ->  {
                (target as MainContainerFragment)
                // The cast above only checks the target's class. The greeting check is a static
                // call, and its boolean result goes to the payload consumer.
                val showGreetingPopup = MainContainerFragment.showGreetingPopupIfNeeded()
                (payload as BooleanConsumer).accept(showGreetingPopup)
            }
            // The false argument keeps the listener from also being notified for fragments in
            // nested child fragment managers.
            4 ->  {(target as MainContainerFragment).childFragmentManager.registerFragmentLifecycleCallbacks(
                PlaceholderLifecycleListener(payload as PlaceholderFragment,target),
                false
            )}
            5 ->
            {
                // The position is read from the holder when the action runs, not when it was
                // built. Mode 6 repeats this for the legacy adapter class.
                val adapterPosition = (payload as ComponentViewHolder).adapterPosition
                (target as ComponentAdapter).notifyItemRemoved(adapterPosition)
            }
            6 ->
            {
                val adapterPosition = (payload as ComponentViewHolder).adapterPosition
                (target as LegacyComponentAdapter).notifyItemRemoved(adapterPosition)
            }
            7 ->
            {
            // The `!!` requires a non-null CommandError payload; null throws NullPointerException
            // before any consumer is invoked. The error is wrapped as an endpoint-error deep-link
            // result.
            MNCallback.safeInvoke(
                target as MNConsumer<Any?>?,
                DeepLinkResult.endpointError((payload as CommandError?)!!)
            )
            }
            // Mode 8 expects target to be a Kotlin function that takes a DeepLinkResult.
            8 ->
            {  (target as (DeepLinkResult) -> Unit).invoke(payload as DeepLinkResult)
            }
            9 ->
            {  val card = target as SmallIndividualPromptCard
                // The card's transition state is cleared, with false, before the completed view is
                // filled from that same card.
                card.clearTransitionState(false)
                (payload as SmallCompletePromptView).populateFromPrompt(card)
            }
            10 ->
                {
                    val user = User.current()
                    // The scroll target is read from the MutableState at run time, so a value
                    // written after the action was built is still used.
                    val scrollTarget = (payload as MutableState<ScrollTargetState?>).value
                    val model = target as ProfileEditFragmentModel
                    // The about-me state's callback is a bound reference to invoke on a
                    // ProfileEditAction tagged 14. The success state also carries drilldown
                    // actions tagged 0 and 1 and a callback tagged 15, all tied to the same model.
                    val aboutMeState = GeneratedAboutMeState.Default(ProfileEditAction(model, 14)::invoke)
                    // Setting through the bound property reference assigns model.userState
                    // directly and replaces whatever state it held.
                    model::userState.set(
                        UserState.Success(
                            user,
                            app.profile.ProfileEditDrilldownAction(model, 0),
                            app.profile.ProfileEditDrilldownAction(model, 1),
                            UserStateCallback(model, 15),
                            scrollTarget,
                            aboutMeState
                        ),
                    )

            }
            // The coroutine runs in the event's own scope, so it follows that scope's lifetime
            // rather than this action's.
            11 -> {
                (target as UserActivityEvent).scope.launch(
                    block = ActivityUpdateCoroutine(
                        target,
                        payload as FeedUpdateData,
                    )
                )
            }

            // Requests the next batch of suggested members using the navigator's shared
            // subscription handler. The payload action is wrapped in an IndexedAction tagged 13,
            // and the third argument is RxUtil's empty consumer.
            12 -> {
                (target as LargeLocationPromptCard).completeSuggestedMembersModel.fetchNext(
                FragmentNavigator.subscriptionHandler, IndexedAction(13, payload as MNAction), RxUtil.getEmptyConsumer())
            }

            // Passes the element the ObjectRef holds at run time, so any write to the ref before
            // this runs is what the consumer receives.
            13 -> {
                 (target as MNConsumer<Any?>).accept((payload as Ref.ObjectRef<*>).element)
            }
            // The submit button is marked busy before the save job starts. The job runs in the
            // fragment's lifecycleScope, so it is cancelled if that lifecycle is destroyed.
            14 -> {
                (target as QuizFragment).submitButton.model.markBusy()
                target.lifecycleScope.launch(
                    block = {SaveQuizAnswerJob(
                        fragment = target,
                        viewModel = payload as QuizViewModel,
                    )()}
                )
            }
            // Clearing first means the list ends up holding only the payload's avatars, each
            // copied with shouldRespectInsets set to true. The change is two separate mutations, a
            // clear and then an addAll.
            15 -> { (target as SnapshotStateList<AvatarStackItem>).clear()
                target.addAll(
                    (payload as AvatarStackModel).avatarItems.map { it.copy(
                        shouldRespectInsets = true
                    ) }
                )
            }
            16 ->
            { Timber.d("Delete Single Event Selected")
                val card = target as EventCard
                // When only the creator can RSVP, the delete runnable runs at once. Otherwise a
                // message-all popup is created for the delete, with true passed as the second
                // argument, and the user is asked first.
                if (card.getEvent().creatorOnlyRsvp) {
                    (payload as DeleteRunnable).run()
                } else {
                    val popup = EventMessageAllPopup.createForDelete(card, true)
                    popup.show()
                }
            }
            // The estimate comes from the post's creation time and predicted completion time, and
            // toInt drops any fraction before it becomes the bar's current progress.
            17 -> {
                (target as ProgressBarModel)
                    .currentProgress =
                    getEstimatedVideoProgressInPercent(
                        (payload as PostCardComposite).postCard.post.createdAt,
                        payload.postCard.post.predictedCompletionTime).toInt()
            }
            18 -> {
                (target as ContainerComponent).removeChild(payload as ProgressBarComponent)
            }
            // The tag may be null, and a null payload is passed to signalTagClick unchanged.
            19 -> {
                (target as TagComponent).getModel().signalTagClick(payload as Tag?)
            }
            20 -> {
                // The attachment component's model must be a MediaAttachmentModel. Any other model
                // class makes this cast throw before the draft is applied.
                val model: BaseAttachmentModel =
                    (target as ComposerBarComponent).attachmentComponent.getModel() as MediaAttachmentModel
                model.setAttachment(
                    (payload as BaseDraft).toAttachment()
                )
                // The model is marked dirty after the new attachment is set, so it is flagged with
                // that attachment already in place.
                model.markDirty()
            }
            // Mode 21 finishes an asset upload for the composer bar. Component clean-up runs
            // whichever branch below is taken, or none.
            21 ->
            {
                Timber.d("Asset Uploaded!")
                val model = (target as ComposerBarModel)
                val draft: BaseDraft = model.draft
                val hasAnyVideo = draft.hasAnyVideo
                val component = payload as ComposerBarComponent
                // An uploaded image on a post with video becomes the video's thumbnail. If a new
                // video asset was uploaded, that asset gets the thumbnail; otherwise the existing
                // video does. For example, replacing only the cover image of an existing video
                // updates existingVideo.
                if (hasAnyVideo && draft.hasUploadedImageAsset) {
                    if (draft.hasUploadedVideoAsset) {
                        draft.attachedVideoAsset.thumbnailUrl =
                            draft.newAsset().assetUrl
                        draft.attachedVideoAsset.thumbnailId = draft.newAsset().id
                    } else {
                        draft.existingVideo.thumbnailUrl = draft.newAsset().assetUrl
                        draft.existingVideo.thumbnailId = draft.newAsset().id
                    }
                    draft.notifyAssetChange()
                } else if (draft.hasUploadedVideoAsset) {
                    draft.captionsEnabled = draft.attachedVideoAsset.isCaptionsEnabled
                    ToastUtil.showDefault(
                        component.resolveString( R.string.video_processing_toast_message))
                    draft.notifyAssetChange()
                }
                component.setUploading(false)
                // This reads the draft through the component's own model, not the draft taken from
                // target. The video area is hidden only when that draft holds no video.
                if (!component.model.draft.hasAnyVideo) {
                component.setVideoVisible(false)
            }
                component.refreshState()
            }

            22 ->
            {
                (target as ComposerBarModel)
                    .progressConsumer.accept(100)
                (payload as MNAction).run()
            }
            // Mode 23 wraps the payload runnable: prepareAction runs before it, and the model is
            // marked dirty after it. finishAction receives the same runnable that just ran.
            23 ->
            {
                val component = (target as PromoCardComponent)
                component.prepareAction()
                val runnable = payload as PromoRunnable
                runnable.run()
                component.model.markDirty()
                component.finishAction(runnable)
            }
            24 ->
        {
            // The dark loading dialog is shown before the export request starts. Success goes to
            // an ActionConsumer tagged 9 that holds the event, and errors go to an ErrorCallback
            // tagged 20.
            LoadingDialog.showDark()
            val event = payload as Event
                NetworkPresenter.getEventExportData(
                target as SubscriptionHandler,
                event.id,
                ActionConsumer(event, 9),
                ErrorCallback(20),
            )
            }
            25 ->
            {
            // The AtomicInteger is a countdown shared by every action that holds it, and
            // decrementAndGet keeps concurrent decrements from being lost. Starting at 3, three
            // runs give 2, 1 and 0, so only the third invokes the payload. A fourth run would give
            // -1 and invoke it again.
            if ((target as AtomicInteger).decrementAndGet() <= 0)
            {
                Timber.d("All pending data fetched.")
                MNCallback.safeInvoke(payload as MNAction?)
            }}

            26->{
                val draft: BaseDraft = target as DraftQuickPost
                // The captions flag is copied only when a video asset was uploaded. The payload
                // action runs either way.
                if (draft.hasUploadedVideoAsset) {
                    draft.captionsEnabled =
                        draft.attachedVideoAsset.isCaptionsEnabled
                }
                (payload as MNAction).run()
            }
            27->{
                Timber.d("Pending Asset Uploaded!")
                (target as AssetRunnable).run()
                // The asset runnable runs first. The image at the draft's new asset URL is then
                // preloaded.
                RemoteAsset.preloadImage((payload as DraftQuickPost).newAsset().assetUrl)
            }
            28-> {
                // The click is logged before the pass fetch starts, with the event ID as a string
                // and the event's space tag ID.
                Analytics.logEvent(
                    EventLogBody(
                        eventSource = "clicked event link fetch event pass",
                        eventType = Action.CLICK.action,
                        objectType = ObjectType.POST.type,
                        objectId = (target as EventInfoComposite).getModel().eventCardModel.getEvent().id.toString(),
                        spaceId = target.getModel().eventCardModel.getEvent().spaceTag.id,
                    )
                )
                val onPassFetched = payload as MNAction
                // The same onPassFetched action is wrapped twice: once in an EventPassCallback
                // tagged 2, which also holds the composite, and once in an IndexedAction tagged
                // 18.
                target.getModel().eventCardModel.getEvent().fetchEventPass(
                    target,
                    EventPassCallback(target, onPassFetched, 2),
                    IndexedAction(18, onPassFetched),
                )
            }
            else ->
            (target as PollComposite).onVoteSubmitted(payload as ChoiceBodyData)
        }
    }
}
