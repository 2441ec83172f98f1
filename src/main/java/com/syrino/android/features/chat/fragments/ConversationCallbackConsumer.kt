/*
 * Routes many unrelated callbacks through one serializable consumer: the constructor stores an
 * untyped target, an untyped extra and a case index, and each later acceptThrows call runs the
 * branch for that index against the incoming param. Each branch casts target, extra and param to
 * the concrete types it expects, so a consumer built with a mismatched index or argument types
 * fails with a ClassCastException only when it is invoked. The branches cover conversation menus
 * and list pagination, post and comment handling, downloads, media refetch errors, applying
 * fetched space data, payment and tax results, and mention search results. The stored fields are
 * read only by the branch that matches the index.
 */
package com.syrino.android.features.chat.fragments

import android.app.DownloadManager
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.LiveSpaceImpl
import com.syrino.android.app.models.spaces.NetworkImpl
import com.syrino.android.app.models.spaces.SegmentImpl
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.features.SolmeBexEventImpl
import com.syrino.android.app.models.spaces.features.NetworkFeedImpl
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.BasePipActivity
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.TaxData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.firstOrElse
import com.syrino.android.extensions.hasCourse
import com.syrino.android.extensions.setAll
import com.syrino.android.features.chat.component.ConversationListItemModel
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.content.composer.adapters.MentionMemberAdapter
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.detail.data.CommentReplyItem
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.screens.BaseFeedFragment
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.features.live.logging.LivestreamDebugLog
import com.syrino.android.features.live.logging.body.ApiResponsePromotionSentBody
import com.syrino.android.features.media.video.players.ExoPlayerProxy
import com.syrino.android.features.media.video.players.ExoPlayerRefetchAction
import com.syrino.android.features.payments.RalraZoLauncher
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.OsUtil
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.ChildrenHostComponent
import com.syrino.android.ui.components.HtmlBlocksComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.PaginationResult
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.utils.DialogUtil
import conversationcallbacks.ConversationCallback
import java.io.Serializable
import kotlinx.coroutines.launch
import listcallbacks.ConversationListCallback
import app.callbacks.SwitchConsumer
import org.jsoup.nodes.Element
import plannavigation.BundleNavigationAction
import timber.log.Timber

class ConversationCallbackConsumer(target: Any?, extra: Any?, caseIndex: Int) : MNConsumer<Any?>, Serializable {
    /**
     * Selects the branch in acceptThrows; values 0 through 28 have their own branch and every
     * other value falls to the mention search branch.
     */
    @JvmField
    val caseIndex: Int
    /**
     * Receiver of the callback, whose concrete type depends on caseIndex (a fragment, model,
     * component, element or action).
     */
    @JvmField
    val target: Any?
    @JvmField
    val extra: Any?
    init {
        this.caseIndex = caseIndex
        this.target = target
        this.extra = extra
    }
    /**
     * Casts to generic types such as MNConsumer<Any?>, List<FeedCard> and
     * ListData<EventInstanceData> are unchecked, so a list holding the wrong element type fails
     * only when an element is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(param: Any?) {
        when (caseIndex) {
            0 -> {
                val fragment = target as BaseConversationDetailFragment
                // The single-user check runs first, so a single-user conversation gets the pair
                // menu even if another kind flag is also set; a conversation matching no kind
                // shows no menu.
                val singleUser = fragment.conversation.isSingleUser
                val callback = extra as SwitchConsumer
                if (singleUser) {
                    val pairedMember = fragment.conversation.pairedMember
                    // With no paired member, no menu is shown at all.
                    if (pairedMember != null) {
                        DialogUtil.showPairConversationMoreMenu(Person.create(pairedMember),
                            fragment.viewModel.conversationId, fragment.conversation.isMuted, callback)
                    }
                } else if (fragment.conversation.isGroupChat) {
                    DialogUtil.showGroupConversationMoreMenu(fragment.viewModel.conversationId,
                        fragment.conversation.isMuted, callback)
                } else if (fragment.conversation.isAllMemberChat) {
                    DialogUtil.showAllMemberChatConversationMoreMenu(fragment.viewModel.conversationId,
                        fragment.conversation.isMuted, callback)
                } else if (fragment.conversation.isThread) {
                    DialogUtil.showThreadConversationMoreMenu(fragment.viewModel.conversationId,
                        fragment.conversation.isMuted, callback)
                }
            }
            // Enters selection mode and hides both right-hand title actions; markDirty is needed
            // for the title model to redraw with the hidden actions.
            1 -> {
                (target as ConversationListFragment).setSelectionMode(true)
                val titleModel = extra as TitleModel
                titleModel.togglePrimaryRightGone()
                titleModel.toggleSecondaryRightGone()
                titleModel.markDirty()
            }
            2 -> {
                val optionSelected = param as String
                val conversation = target as Conversation
                val fragment = extra as ConversationListFragment
                // Any option string other than these two is ignored.
                when (optionSelected) {
                    "MUTE" -> conversation.toggleMute(fragment, ConversationListCallback(conversation, fragment, 11))
                    "ARCHIVE" -> conversation.archive(fragment, ConversationCallback(conversation, 2))
                }
            }
            3 -> {
                val data = param as ConversationData
                val fragment = target as ConversationMemberFragment
                // A real id loads the existing conversation in a coroutine bound to the fragment's
                // lifecycle, so the job is cancelled when the fragment is destroyed.
                if (data.id != -1L) {
                    fragment.lifecycleScope.launch(block = ConversationMemberJob(fragment, data, null))
                } else {
                    // No conversation exists yet: add the current user and open a partial conversation
                    val avatar = Avatar.createForPerson(User.current().toPersonThin())
                    // The avatar list passed in is changed in place; the member count is read
                    // after the add, so one selected member plus the current user gives 2.
                    val avatars = extra as MutableList<Avatar>
                    avatars.add(avatar)
                    data.memberCount = avatars.size
                    data.users = avatars.map { it.person }
                    // The feature flag decides whether the partial conversation opens in the newer
                    // screen or the legacy one.
                    if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.ANDROID_CHAT_COMPOSE_MIGRATION)) {
                        PairConversationDetailFragment.launchForPartialConversation(data)
                    } else {
                        LegacyPairConversationDetailFragment.launchForPartialConversation(data)
                    }
                }
            }
            4 -> {
                // Destructures the pagination result into whether it was a full refresh, the
                // direction loaded and the number of items added.
                val (fullRefresh, direction, count) = param as PaginationResult
                val fragment = target as LegacyBaseConversationDetailFragment
                val adapter = extra as ComponentAdapter
                // The first load clears the flag so later pages are handled incrementally, scrolls
                // to count + 1, marks messages read when allowed, and then redraws the whole list.
                if (fragment.isInitialLoad) {
                    fragment.isInitialLoad = false
                    fragment.recyclerComponent.recycler.scrollToPosition(count + 1)
                    if (fragment.shouldMarkMessagesRead()) {
                        fragment.conversation.markRead(fragment)
                    }
                    adapter.notifyDataSetChanged()
                } else if (fullRefresh) {
                    adapter.notifyDataSetChanged()
                } else {
                    when (direction) {
                        // Older messages are prepended: when no earlier page remains, the item at
                        // position 0 is reported removed, and then the new items are reported
                        // inserted at the top, so count 20 covers positions 0 to 19.
                        ComponentAdapter.PaginationDirection.BACKWARDS -> {
                            if (!fragment.conversation.previousPageLoadStrategy.hasMore) {
                                fragment.adapter.notifyItemRemoved(0)
                            }
                            if (count > 0) {
                                fragment.adapter.notifyItemRangeInserted(0, count)
                            }
                        }
                        ComponentAdapter.PaginationDirection.FORWARD -> {
                            if (!fragment.conversation.nextPageLoadStrategy.hasMore) {
                                // When no later page remains, the slot just after the last data
                                // item is reported removed.
                                fragment.adapter.notifyItemRemoved(fragment.adapter.lastDataItemIndex + 1)
                            }
                            if (count > 0) {
                                // New items end at the last data item, so their range starts count
                                // - 1 positions before it: with lastDataItemIndex 49 and count 10
                                // the range covers positions 40 to 49.
                                fragment.adapter.notifyItemRangeInserted(
                                    fragment.adapter.lastDataItemIndex - count + 1, count)
                            }
                        }
                    }
                }
            }
            // Legacy variant of case 0 that takes the id from the conversation itself and has no
            // menu for threads.
            5 -> {
                val fragment = target as LegacyBaseConversationDetailFragment
                val singleUser = fragment.conversation.isSingleUser
                val callback = extra as ConversationMoreMenuCallback
                if (singleUser) {
                    val pairedMember = fragment.conversation.pairedMember
                    if (pairedMember != null) {
                        DialogUtil.showPairConversationMoreMenu(Person.create(pairedMember),
                            fragment.conversation.id, fragment.conversation.isMuted, callback)
                    }
                } else if (fragment.conversation.isGroupChat) {
                    DialogUtil.showGroupConversationMoreMenu(fragment.conversation.id, fragment.conversation.isMuted, callback)
                } else if (fragment.conversation.isAllMemberChat) {
                    DialogUtil.showAllMemberChatConversationMoreMenu(fragment.conversation.id, fragment.conversation.isMuted, callback)
                }
            }
            // Records when the list was last scrolled and hides the soft keyboard, using the
            // recycler's root view.
            6 -> {
                (target as LegacyBaseConversationDetailFragment).lastScrollTime = System.currentTimeMillis()
                AppUtil.hideKeyboard((extra as RecyclerComponent).rootView)
            }
            7 -> {
                // Relabels the button to "try again" and redraws it before running the retry
                // action held in extra.
                val model = target as ButtonModel
                model.setButtonText(MNString.fromStringRes(R.string.try_again))
                model.markDirty()
                (extra as MNAction).run()
            }
            8 -> {
                // Loads the tapped list item in a coroutine tied to the legacy list fragment's
                // lifecycle.
                val fragment = target as LegacyConversationListFragment
                fragment.lifecycleScope.launch(block = ConversationListItemJob(fragment, extra as ConversationListItemModel, null))
            }
            9 -> {
                // Shows the error and ends the feed's refresh state; extra is cast to a non-null
                // action here, so it must be supplied.
                val error = param as CommandError
                DialogUtil.showError(error)
                (target as BaseFeedFragment).onRefreshComplete()
                (extra as MNAction).run()
            }
            10 -> {
                val error = param as CommandError
                (target as PostDetailFragment).isSubmitting = false
                MNCallback.safeInvoke(extra as MNAction?)
                DialogUtil.showError(error)
            }
            11 -> {
                val model = target as CommentModel
                // The reply targets the comment held by the clicked model.
                Timber.d("Comment [${model.comment.id}] Reply Button Clicked")
                (extra as PostDetailFragment).replyToComment(model.comment)
            }
            12 -> {
                val fragment = target as PostDetailFragment
                // Users who are not members of the post's owning space get the join dialog, with
                // an empty completion action, and no reply is started.
                if (!fragment.getPost().owningSpaceTag.isMember) {
                    DialogUtil.showJoinOwningSpaceDialog(fragment.getPost().owningSpaceTag, RxUtil.getEmptyAction())
                } else {
                    val item = extra as CommentReplyItem
                    // A reply item with a target comment replies within that comment's thread;
                    // otherwise the reply goes to the post's root thread.
                    if (item.hasTargetComment) {
                        Timber.d("Comment Reply for Thread ${item.targetCommentId} Clicked")
                        fragment.replyToComment(item.targetComment)
                    } else {
                        Timber.d("Comment Reply for Root Thread Clicked")
                        fragment.replyToRootThread()
                    }
                }
            }
            13 -> {
                // Only a true param marks the post fragment as dismissing and runs the optional
                // action; false does nothing.
                val dismiss = param as Boolean
                if (dismiss) {
                    (target as PostFragment).isDismissing = true
                    (extra as MNAction?)?.run()
                }
            }
            14 -> {
                // param is the permission result. A refusal and a missing downloads directory show
                // the same warning, and the request in extra is enqueued only when both checks
                // pass.
                if (!(param as Boolean)) {
                    Timber.w("Download Aborted. User did not give permission!")
                    ToastUtil.showWarning(R.string.error_download_directory)
                } else if (!OsUtil.checkDownloadsDirectory()) {
                    Timber.w("Download Aborted. Download Directory Not Found!")
                    ToastUtil.showWarning(R.string.error_download_directory)
                } else {
                    val downloadService = AppUtil.getDownloadService()
                    ToastUtil.showDefault(R.string.downloading_start_ellipsis)
                    Timber.d("Starting File Download: %s", (target as AssetData).assetUrl)
                    downloadService.enqueue(extra as DownloadManager.Request)
                }
            }
            15 -> {
                // Logs the failure, sets the player's status state and then runs the refetch
                // action from extra.
                val error = param as CommandError
                Timber.e("Could not refetch media: ${error.message}")
                (target as ExoPlayerProxy).updateStatusState(900)
                (extra as ExoPlayerRefetchAction).run()
            }
            16 -> {
                // The binding factory in extra runs only when param is true and its result is
                // cached on the target component; false leaves any cached binding unchanged.
                val attached = param as Boolean
                if (attached) {
                    val binding = (extra as Function0<*>).invoke() as ViewBinding
                    (target as AutoComponentViewBinding<ViewBinding>).cachedBinding = binding
                }
            }
            17 -> {
                val error = param as CommandError
                // Writes a promotion-sent entry to the livestream debug log for this space and
                // then forwards the same error to the consumer in extra.
                LivestreamDebugLog.toLivestreamDebug((target as LiveSpaceImpl).id, ApiResponsePromotionSentBody())
                (extra as MNConsumer<Any?>).accept(error)
            }
            // Cases 18 to 20 pass the fetched data and the completion action to each model type's
            // own applyFetchedData.
            18 -> LiveSpaceImpl.applyFetchedData(target as LiveSpaceImpl, extra as MNAction, param as LiveSpaceData)
            19 -> NetworkImpl.applyFetchedData(target as NetworkImpl, extra as MNAction, param as NetworkData)
            20 -> SegmentImpl.applyFetchedData(target as SegmentImpl, extra as MNAction, param as SegmentData)
            21 -> {
                val bundle = param as BundleData
                val builder = target as RalraZoLauncher.BundleNavigationBuilder
                // The bundle is stored on the builder before the branch, so both paths see the
                // selection; a bundle whose space has a course goes through launchWithCourse, and
                // any other bundle runs the navigation action directly.
                builder.selectedBundle = bundle
                val hasCourse = bundle.associatedSpace.hasCourse()
                val navigationAction = extra as BundleNavigationAction
                if (hasCourse) {
                    builder.launchWithCourse(navigationAction)
                } else {
                    navigationAction.invoke()
                }
            }
            22 -> {
                val listData = param as ListData<EventInstanceData>
                // The update of the space's upcoming event depends on the null check of
                // firstOrElse's result; the action in target runs in either case.
                val eventInstance = listData.items.firstOrElse(EventInstanceData())
                if (eventInstance != null) {
                    IndicatorsRepository.updateUpcomingEvent((extra as SolmeBexEventImpl).parentId,
                        Event(eventInstance.event))
                }
                (target as MNAction).run()
            }
            23 -> {
                val error = param as CommandError
                // Logs which space's upcoming event failed to load and passes the error on
                // unchanged.
                Timber.w("Failed to fetch upcoming Event for Space ${(target as SolmeBexEventImpl).parentId}")
                (extra as MNConsumer<Any?>).accept(error)
            }
            24 -> {
                val feedCards = param as List<FeedCard>
                // The stored ids are replaced by those of the first cards up to the configured
                // cap, so a cap of 5 with 12 cards keeps 5 ids, while the full list still goes to
                // the consumer in extra.
                val remoteTopFeedIds = (target as NetworkFeedImpl).remoteTopFeedIds
                remoteTopFeedIds.setAll(feedCards.take(AppConfig.getLastSeenFeedIdsCap()).map { it.id })
                (extra as MNConsumer<Any?>).accept(feedCards)
            }
            25 -> {
                val component = target as ChildrenHostComponent
                // Children are added in list order, and the optional action runs only after all of
                // them have been added.
                for (child in param as List<BaseComponent<*, *>>) {
                    component.addChild(child)
                }
                MNCallback.safeInvoke(extra as MNAction?)
            }
            26 -> {
                // The clicked element's href is logged and then passed with the owning component
                // to that component's link listener.
                val href = (target as Element).attr("href")
                Timber.d("Link Clicked: %s", href)
                val htmlComponent = extra as HtmlBlocksComponent
                MNCallback.safeInvoke(htmlComponent.linkClickListener, htmlComponent, href)
            }
            27 -> {
                val taxData = param as TaxData
                val driver = target as PriceBreakdownDriver
                // Applies the tax data and clears the calculating flag, then passes whether the
                // tax id is valid to the optional consumer.
                driver.breakdownModel.setTaxData(taxData)
                driver.setIsTaxBeingCalculated(false)
                (extra as MNConsumer<Any?>?)?.accept(taxData.isTaxIdValid)
            }
            28 -> {
                val isInPipMode = param as Boolean
                // Leaving picture-in-picture finishes the activity; in both cases the action in
                // extra is queued on the navigator's pending actions.
                if (!isInPipMode) {
                    (target as BasePipActivity).finish()
                }
                FragmentNavigator.pendingActions.add(extra as MNAction)
            }
            else -> MentionMemberAdapter.applySearchResults(target as MentionMemberAdapter, extra as String, param as List<*>)
        }
    }

}
