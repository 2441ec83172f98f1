/*
 * Provides one Serializable consumer class that stands for twelve different callbacks, chosen by
 * index 0 to 10 plus a default branch that handles fetched child comments. The constructor stores
 * three untyped slots, target, extra and callback, whose meaning changes with the index. Each
 * branch casts those slots and the accepted object to the types its handler needs, so a consumer
 * built with the wrong slot types fails with ClassCastException only when it is accepted. The
 * secondary constructor fixes index 6 and fills the slots that branch reads. The handlers cover a
 * GIF failure in a conversation, comment cheers, profile editing, space invites and discovery,
 * space fetches, list creator rows, GIF picker uploads and comment replies.
 */
package com.syrino.android.features.chat.fragments

import android.graphics.Bitmap
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.OnAfterFetchHandler
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.NetworkImpl
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SpaceRequestData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestionsImpl
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.carousel.data.DiscoveryEmpty
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.midetec.data.NavigationMenuData
import com.syrino.android.features.media.data.ExternalFileInfo
import com.syrino.android.features.profile.screens.LegacyProfileEditFetchAboutMeCoroutine
import com.syrino.android.features.profile.screens.LegacyProfileEditFragment
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.BaseAboutFragment
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.GifPickerItemModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.ListCreatorContainerComponent
import com.syrino.android.ui.components.ListCreatorContainerModel
import com.syrino.android.ui.components.ViewComponentModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import app.comment.events.CommentComponentCallback
import componentactions.RecyclerComponentAction
import draftcallbacks.AssetRunnable
import java.io.Serializable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import popupcallbacks.PopupCallback
import spacecallbacks.ActionRunnerCallback
import timber.log.Timber

class FragmentActionConsumer(
    val target: Any?,
    val extra: Any?,
    val index: Int,
    val callback: Any?
) : MNConsumer<Any?>,
    Serializable {

    /**
     * Builds the index 6 consumer. The network goes into target, the handler into extra and the
     * action into callback, which matches the casts in branch 6.
     */
    constructor(
        network: NetworkImpl,
        action: MNAction,
        handler: SubscriptionHandler
    ) : this(network, handler, 6, action)

    @Throws(Exception::class)
    override fun acceptThrows(
        obj: Any?
    ) {
        // Slot order differs between branches. Branch 5, for example, reads callback as the
        // ContainerComponent and target as the BaseAboutFragment, while branch 4 reads target as
        // the button. Every place that builds this class must place its values in the slots its
        // index casts.
        when (index) {
            0 ->
                onGifSelectedFailureBack(
                    obj as String,
                    target as ButtonModel,
                    callback as MNAction,
                    extra as LegacyBaseConversationDetailFragment
                )
            1 ->
                onCheerIconClicked(
                    target as CommentModel,
                    obj as CommentModel,
                    callback as CommentComponent,
                    extra as PostDetailFragment
                )
            2 ->
                onFetchProfileChoicesBack(
                    obj as ButtonModel,
                    target as ButtonComponent,
                    callback as GetAboutMeQuestionsImpl,
                    extra as LegacyProfileEditFragment
                )
            3 ->
                onProfileImageAvailable(
                    obj as Bitmap,
                    target as LegacyProfileEditFragment,
                    callback as MNAction,
                    extra as User
                )
            4 ->
                onRequestInviteSuccessBack(
                    obj as SpaceRequestData,
                    target as LegacyButtonModel,
                    callback as BaseAboutFragment,
                    extra as OwnableSpace
                )
            5 ->
                onDiscoverFetchResultBack(
                    obj as ListData<User>,
                    callback as ContainerComponent,
                    target as BaseAboutFragment,
                    extra as RecyclerComponent
                )
            6 ->
                NetworkImpl.onNavigationMenuFetched(
                    target as NetworkImpl,
                    callback as MNAction,
                    extra as SubscriptionHandler,
                    obj as NavigationMenuData
                )
            7 ->
                onSpaceFetched(
                    obj as Space,
                    callback as MNConsumer<Any?>,
                    target as SubscriptionHandler,
                    extra as MNConsumer<Any?>
                )
            8 ->
                onRemoveListCreatorHorizontalSplitContainerComponentShouldChange(
                    obj as ViewComponentModel,
                    callback as HorizontalSplitContainerComponent,
                    target as ListCreatorContainerModel,
                    extra as ListCreatorContainerComponent
                )
            9 ->
                onRemoveListCreatorHorizontalSplitContainerComponent(
                    obj as Boolean,
                    callback as MNAction,
                    target as BaseComponent<*, *>,
                    extra as Ref.ObjectRef<MNConsumer<Any?>>
                )
            10 ->
                onSelectedGifUploaded(
                    obj as GifPickerItemModel,
                    callback as GifPickerItemComponent,
                    target as GifPickerPopup,
                    extra as GifPickerItemModel
                )
            else ->
                onCommentChildrenFetched(
                    obj as ListData<Comment>,
                    callback as MNAction,
                    target as PostDetail,
                    extra as CommentData
                )
        }
    }

    @Throws(Exception::class)
    private fun onGifSelectedFailureBack(
        message: String,
        button: ButtonModel,
        onFailure: MNAction,
        fragment: LegacyBaseConversationDetailFragment
    ) {
        // On failure the button text becomes try_again and the returned message string is written
        // into the composer's draft. Both models are marked dirty so they redraw, and only after
        // that does onFailure run.
        button.setButtonText(MNString.fromStringRes(R.string.try_again))
        button.markDirty()

        val composerModel: ComposerBarModel = fragment.composer.model
        val draft: BaseDraft = composerModel.draft
        draft.updateContent(message)
        composerModel.markDirty()

        onFailure.run()
    }

    @Throws(Exception::class)
    private fun onCheerIconClicked(
        item: CommentModel,
        comment: CommentModel,
        component: CommentComponent,
        fragment: PostDetailFragment
    ) {
        Timber.d("Comment [${item.comment.id}] Cheer Icon Clicked")

        // The cheer toggles on the comment held by item, which comes from target. The fragment is
        // passed along, and CommentComponentCallback with index 1 handles the follow-up on the
        // component.
        item.comment.toggleCheer(
            fragment,
            CommentComponentCallback(component, 1)
        )
    }

    @Throws(Exception::class)
    private fun onFetchProfileChoicesBack(
        dataModel: ButtonModel,
        fragment: ButtonComponent,
        onComplete: GetAboutMeQuestionsImpl,
        onFailure: LegacyProfileEditFragment
    ) {
        LegacyProfileEditFragment.Companion.apply {
            // The button model is marked dirty before the coroutine starts. The coroutine is
            // launched in the ButtonComponent's lifecycleScope, so it is cancelled when that
            // lifecycle owner is destroyed.
            dataModel.markDirty()
            fragment.lifecycleScope.launch(
                block = LegacyProfileEditFetchAboutMeCoroutine(
                    onFailure,
                    onComplete,
                    dataModel
                )
            )
        }
    }

    @Throws(Exception::class)
    private fun onProfileImageAvailable(
        image: Bitmap,
        fragment: LegacyProfileEditFragment,
        onFailure: MNAction,
        user: User
    ) {
        LegacyProfileEditFragment.Companion.apply {
            // The background image is set before the form is filled from user, and the action runs
            // last.
            fragment.setBackgroundImage(image)
            fragment.populateProfileForm(user)
            onFailure.run()
        }
    }

    @Throws(Exception::class)
    private fun onRequestInviteSuccessBack(
        data: SpaceRequestData?,
        button: LegacyButtonModel,
        fragment: BaseAboutFragment,
        space: OwnableSpace
    ) {
        BaseAboutFragment.Companion.apply {
            // Only a SolmeBex records the pending invite request. Other ownable spaces just get
            // the fragment notice.
            button.markIdle()

            if (space is SolmeBex) {
                space.hasPendingInviteRequest = true
            }

            fragment.onInviteRequestSent()
        }
    }

    @Throws(Exception::class)
    private fun onDiscoverFetchResultBack(
        data: ListData<User>,
        fragment: ContainerComponent,
        onFailure: BaseAboutFragment,
        onSuccess: RecyclerComponent
    ) {
        BaseAboutFragment.Companion.apply {
            // The discovery row is built only when at least one user came back and the fragment's
            // space is an OwnableSpace; an empty list or any other space type takes the else
            // branch.
            if (data.isNotEmpty() && onFailure.space is OwnableSpace) {
                // The adapter is given the space looked up through OwnableSpace.get by id, not the
                // fragment's space object, and the fragment is attached to it before its models
                // are set.
                val cardAdapter = DiscoveryCardAdapter(OwnableSpace.get(onFailure.space.id))

                cardAdapter.updateFragment(onFailure)

                val models = data.items
                cardAdapter.updateModels(DiscoveryEmpty(), models)
                cardAdapter.setSideMarginsRes(R.dimen.pixel_20dp)

                // A horizontal, non-reversed layout manager lays the cards out as a single row
                // that scrolls sideways.
                val layoutManager = LinearLayoutManager(
                    onFailure.viewContext,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )

                onSuccess.withTopMarginRes(R.dimen.pixel_8dp)
                    .withBottomMarginRes(R.dimen.pixel_8dp)
                // The height, adapter and layout manager are set on the recycler model first, and
                // only then is renderAndPopulate called on the component.
                val recyclerModel: RecyclerModel = onSuccess.model
                recyclerModel.height =
                    MNDimen.fromDimensionRes(R.dimen.discovery_card_size)
                recyclerModel.adapter = cardAdapter
                recyclerModel.layoutManager = layoutManager
                onSuccess.renderAndPopulate()
                // A RecyclerComponentAction with index 2 is run on the recycler component after a
                // 500 ms delay.
                onFailure.runWithDelay(RecyclerComponentAction(onSuccess, 2), 500)
            } else {
                // Nothing to show, hide the discovery module all together
                (fragment.model as ContainerModel).gone()
            }
        }
    }

    @Throws(Exception::class)
    private fun onSpaceFetched(
        space: Space,
        onFailure: MNConsumer<Any?>,
        fragment: SubscriptionHandler,
        onSuccess: MNConsumer<Any?>
    ) {
        // A space that implements OnAfterFetchHandler gets onAfterFetch, with an
        // ActionRunnerCallback wrapping the space and onFailure, together with onSuccess. Any
        // other space is cached in Spaces and handed to onFailure at once.
        if (space is OnAfterFetchHandler) {
            (space as OnAfterFetchHandler).onAfterFetch(
                fragment,
                ActionRunnerCallback(
                    space,
                    onFailure
                ),
                onSuccess
            )
        } else {
            Spaces.cache(space)
            onFailure.accept(space)
        }
    }

    @Throws(Exception::class)
    private fun onRemoveListCreatorHorizontalSplitContainerComponentShouldChange(
        shouldChange: ViewComponentModel,
        component: HorizontalSplitContainerComponent,
        model: ListCreatorContainerModel,
        fragment: ListCreatorContainerComponent
    ) {
        ListCreatorContainerComponent.Companion.apply {
            // No row is removed while the list is at or below its minimum. With minSize 2 and two
            // creators, for example, this returns without any change.
            if (model.hasMinSize() && fragment.creatorCount() <= model.minSize) {
                return
            }

            fragment.removeComponent(component)

            // Only the left component of the removed row is reported to the model as removed.
            component.leftComponent?.let {
                model.signalComponentRemoved(it)
            }

            // At the minimum size, hide the right-hand component of each remaining row
            if (model.hasMinSize() && fragment.creatorCount() == model.minSize) {
                // For example, with minSize 2, removing a row out of three leaves two, and the
                // right component in both of them is hidden. take limits the walk to the first
                // minSize components, and components that are not split containers are skipped.
                fragment.components.take(model.minSize).forEach { creator ->
                    (creator as? HorizontalSplitContainerComponent)?.let { splitter ->
                        splitter.rightComponent?.model?.toggleGone(true)
                    }
                }
            }

            // The add button is enabled again after each removal that gets past the minimum check.
            fragment.addButton.model.markEnabled()
        }
    }

    @Throws(Exception::class)
    private fun onRemoveListCreatorHorizontalSplitContainerComponent(
        success: Boolean,
        onFailure: MNAction,
        fragment: BaseComponent<*, *>,
        handler: Ref.ObjectRef<MNConsumer<Any?>>
    ) {
        ListCreatorContainerComponent.Companion.apply {
            // The busy handler is read from an ObjectRef that is filled in elsewhere. A null
            // element is reported as an uninitialized lateinit property, so the throw happens
            // before anything is unregistered.
            val busyHandler = handler.element
                ?: throw UninitializedPropertyAccessException("lateinit property handler has not been initialized")
            // The busy handler is taken off the component's model before onFailure runs.
            fragment.model.removeOnBusyHandler(busyHandler)
            onFailure.run()
        }
    }

    @Throws(Exception::class)
    private fun onSelectedGifUploaded(
        item: GifPickerItemModel,
        component: GifPickerItemComponent,
        fragment: GifPickerPopup,
        model: GifPickerItemModel
    ) {
        // Only one selection is handled at a time
        if (fragment.selectionInProgress) {
            return
        }

        with(model) {
            // The model is marked busy and selectionInProgress is set before the draft lookup, so
            // a second selection made during the upload returns at the check above.
            markBusy(true)

            fragment.selectionInProgress = true

            // The draft is found by the key stored in the popup's arguments. When no draft
            // matches, an error is logged and the busy state and selection flag are cleared.
            val draft: BaseDraft? = DraftRepository.get(
                fragment.getArgumentSafe<String>(
                    "draft_repo_key",
                    String.empty()
                )
            )

            if (draft != null) {
                // The GIF is staged on the draft as an image/gif pending asset, using originalUrl
                // and the source tag gif_picker. Inside the with block, originalUrl comes from
                // model, which is the extra slot, not from item.
                draft.setPendingAsset(
                    ExternalFileInfo.create(
                        "image/gif",
                        originalUrl,
                        "gif_picker"
                    )
                )

                // The upload runs with AssetRunnable index 7, which carries the draft, the popup,
                // the component and the model. PopupCallback index 2 is passed as the second
                // callback.
                draft.uploadAsset(
                    fragment,
                    AssetRunnable(
                        7,
                        draft,
                        fragment,
                        component,
                        model
                    ),
                    PopupCallback(fragment, 2)
                )
            } else {
                Timber.e("selected gif with no associated draft to attach it to")
                markBusy(false)
                fragment.selectionInProgress = false
            }
        }
    }

    @Throws(Exception::class)
    private fun onCommentChildrenFetched(
        data: ListData<Comment>,
        onSuccess: MNAction,
        fragment: PostDetail,
        data1: CommentData
    ) {
        Timber.d("Fetched ${data.size()} child comments")
        // The fetched replies are attached under data1's replyToId, which serves as the parent
        // comment id. onSuccess is invoked through MNCallback.safeInvoke only after the replies
        // are added.
        val parentCommentId = data1.replyToId
        fragment.addReplies(
            parentCommentId,
            data
        )
        MNCallback.safeInvoke(onSuccess)
    }
}
