/*
 * Runs one stored callback chosen by an integer opcode, using three untyped values captured when
 * the action was built. Each branch casts those values to the types its opcode expects, so one
 * field can be a fragment in one branch and a list, counter or action in another. The branches
 * handle navigation, purchases, feed and comment counts, wallet confirmation, live-space attendees
 * and executor bookkeeping. Opcodes 0 to 26 each have their own branch, and every other value
 * falls into the comment-reply branch. Many branches end by running a continuation action passed
 * in one of the three values.
 */
package app.dispatch2

import app.async.CallbackDispatcher
import app.callbacks.SwitchConsumer
import app.carousel.BundleHolderCallback
import app.deferred.SmallDialogConsumer
import app.handlers2.FragmentResultCallback
import app.handlers2.PlanBuyCallback
import app.handlers2.SettingsClickConsumer
import app.ui.actions.UiAction

import android.content.Intent

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.LiveSpaceImpl
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.AnswerData
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.json.UserPollData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.data.json.webui.JSMenuItemData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.extensions.empty
import com.syrino.android.features.about.screens.AboutSolmeBexFragment
import com.syrino.android.features.about.screens.AboutNetworkFragment
import com.syrino.android.features.ai.constants.AiSentiment
import com.syrino.android.features.carousel.adapters.AdvertisementCardAdapter
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.chat.fragments.ConversationCallbacks
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragmentModel
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.debug.bugreporter.data.BugReport
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.detail.data.CommentItem
import com.syrino.android.features.detail.data.CommentReplyItem
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailAdapter
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.logging.LivestreamDebugLog
import com.syrino.android.features.live.logging.body.ApiResponsePromotionSentBody
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.internal.screens.InternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.profile.screens.LegacyProfileEditFragment
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.web3.components.ConfirmWalletModel
import com.syrino.android.features.web3.screens.LegacyInternalWalletConfirmationFragment
import com.syrino.android.features.web3.screens.internal.InternalWalletConfirmationFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.ChainedExecutor
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger

import kotlin.jvm.internal.Ref

import timber.log.Timber

/**
 * Serializable action that runs one of several callbacks, picked by [_opcode],
 * on the three values it was created with.
 */
class SwitchedAction(val _receiver : Any?, val _data : Any?, val _opcode : Int, val _extra : Any?) : MNAction, Serializable {
    /**
     * Runs the branch for _opcode. Every cast uses `as`, so building the action with values of the
     * wrong type, or null where a non-null type is cast, throws when this runs rather than when
     * the action is created.
     */
    override fun runThrows() {
        val extra = _extra
        val data = _data
        val receiver = _receiver
        // The pairing of opcode and value types is defined only by these branches. Changing what a
        // caller passes for an opcode means changing the casts here too.
        when (_opcode) {
            // Opens the member list for a space, filtered by the receiver string and the query
            // options. The space id is read from the about fragment held in data.
            0 -> FragmentNavigator.showFragment(
                    GeneralMembersListFragment
                            .forSpaceMembersFiltered(
                                    receiver as String,
                                    (data as AboutSolmeBexFragment).space.id,
                                    extra as MemberQueryOptions))

            // Matches opcode 0 except that the space comes from the network about fragment
            // instead.
            1 -> FragmentNavigator.showFragment(
                    GeneralMembersListFragment
                            .forSpaceMembersFiltered(
                                    receiver as String,
                                    (data as AboutNetworkFragment).space.id,
                                    extra as MemberQueryOptions))

            // Records a poll answer for the current user, refreshes the card, then runs the
            // continuation.
            2 -> {
                val pollCard = receiver as PollCard
                val userPollData = UserPollData.fromAnswerData(
                        pollCard.postId,
                        data as AnswerData
                )

                // The answer is stored under the card's post id. UserPollData carries that same id
                // because it was built from pollCard.postId.
                User.current().addPollAnswer(userPollData.postId, userPollData)
                pollCard.notifyChange()
                (extra as MNAction).run()
            }

            // Adjusts a post's counters after a comment is removed. For a parent comment with 3
            // replies and commentCount 10, the count goes 10 → 9 → 6 and rootCommentCount drops by
            // one. For a reply, only commentCount drops by one.
            3 -> {
                val postCard = receiver as PostCard

                postCard.post.commentCount--
                val comment = data as Comment
                if (comment.isParent()) {
                    postCard.post.rootCommentCount--
                    postCard.post.commentCount -= comment.replyCount
                }

                (extra as MNAction).run()
            }

            // Delegates the external purchase flow to the model, passing the host fragment and the
            // continuation.
            4 -> (receiver as ExternalNonpaidPlanBuyFragmentModel).executePurchaseAndContinue(
                    data as MBFragment,
                    extra as MNAction
            )

            // Shows the loading dialog before the purchase starts. The bundle is bought with the
            // id of the subscription's pending plan, so that plan must exist.
            5 -> {
                LoadingDialog.showDark()
                PaymentController.buyBundle(
                        receiver as MBFragment,
                        data as PurchasedBundleData,
                        (extra as SubscriptionData).pendingPlanIfAvailable.id,
                        null,
                        FragmentResultCallback(receiver, 0),
                        SettingsClickConsumer(0)
                )
            }

            // Buys the fragment's bundle with the chosen plan. extra is passed as a nullable
            // button model to the buy callback and also to the dispatcher, so it may be null here.
            6 -> {
                val fragment = receiver as SettingsPlanFragment
                val bundle = fragment.bundle
                val planData = data as PlanData
                NetworkPresenter.buyBundle(
                        fragment,
                        bundle.id,
                        planData.id,
                        DeepLinkContext.getBundleTokenOrNull(),
                        null,
                        String.empty(),
                        PlanBuyCallback(fragment, extra as LegacyButtonModel?, 0),
                        CallbackDispatcher(extra, fragment, 7, planData)
                )
            }

            // Runs the bug-report consumer only while the shared counter is zero or below. With
            // element 2 nothing happens; once element reaches 0, the report (possibly null) is
            // delivered.
            7 -> {
                if ((receiver as Ref.IntRef).element <= 0) {
                    (data as MNConsumer<BugReport?>).accept(extra as BugReport?)
                }
            }

            // Dismisses a prompt from an advertisement card and always closes the loading dialog
            // at the end.
            8 -> {
                val adapter = receiver as AdvertisementCardAdapter
                // When the card reports multiple prompts but only one remains, the whole card is
                // removed. Otherwise only that prompt is removed and its row is notified. A card
                // without multiple prompts is removed outright.
                if (adapter.card.hasMultiplePrompts()) {
                    if (adapter.card.prompts.size == 1) {
                        Feed.removeCard(adapter.card)
                    } else {
                        adapter.card.removePrompt((data as PromptData).id)
                        adapter.notifyItemRemoved((extra as AdvertisementCardAdapter.ViewHolder).adapterPosition)
                    }
                } else {
                    Feed.removeCard(adapter.card)
                }
                LoadingDialog.close()
            }

            // Fills the bundle card's model from the loaded bundle, marks it dirty, and clears the
            // sunk-edge effect on the item view before running the continuation.
            9 -> {
                val holder = receiver as DiscoveryCardAdapter.BundleViewHolder
                val model = holder.component.model
                model.populateFromBundle(data as BundleData)
                model.markDirty(true)
                AnimationHelper.applySunkEdge(holder.itemView, false)
                (extra as MNAction).run()
            }

            // Rebinds the bundle card to the newly chosen plan, with a callback that targets the
            // same holder.
            10 -> {
                Timber.Forest.d("New plan selected")
                (receiver as DiscoveryCardAdapter.BundleViewHolder).bindPlan(
                        data as BundleData,
                        extra as PlanData,
                        BundleHolderCallback(receiver, 0)
                )
            }

            // Completes a wallet confirmation. The receiver action runs first, then the model is
            // marked idle, and a success toast names the joined bundle.
            11 -> {
                (receiver as MNAction).run()
                // markIdle runs inside `also`, before the bundle name is read for the toast
                // string.
                ToastUtil.showSuccess(MNString.fromStringRes(R.string.you_just_joined_template, (data as ConfirmWalletModel).also { it.markIdle() }.bundle.name))
                (extra as LegacyInternalWalletConfirmationFragment).resultConsumer.value.accept(Intent().putExtra(
                        "Key::payment_success",
                        true
                ))
                // The result Intent carrying payment_success = true is delivered before the
                // full-screen dialog is dismissed.
                FullScreenContainerDialog.dismissIfShowing()
            }

            // Identical steps to opcode 11. Only the fragment type that supplies resultConsumer
            // differs.
            12 -> {
                (receiver as MNAction).run()
                ToastUtil.showSuccess(MNString.fromStringRes(R.string.you_just_joined_template, (data as ConfirmWalletModel).also { it.markIdle() }.bundle.name))
                (extra as InternalWalletConfirmationFragment).resultConsumer.value.accept(Intent().putExtra(
                        "Key::payment_success",
                        true
                ))
                // Dismissal comes last here as well, after the result has been delivered.
                FullScreenContainerDialog.dismissIfShowing()
            }

            // Removes a saved network by ending its session.
            13 -> {
                val fragment = receiver as SwitcherPageFragment
                // Further removal is disabled and the loading dialog is shown before the request
                // starts. The consumer is built with the fragment and the menu item.
                fragment.removeEnabled = false
                LoadingDialog.showDark()
                Timber.d("Removing Saved Network: %s", (data as Network).name)
                // data has already been cast to Network on the logging line, so data.id is the
                // network's id here.
                AppSession.terminateSession(fragment, data.id, true, SwitchConsumer(fragment, extra as MenuItemComponent, 2))
            }

            // Delegates to the internal nonpaid purchase flow, mirroring opcode 4.
            14 -> (receiver as InternalNonpaidPlanBuyFragmentModel).executePurchaseAndContinue(
                    data as MBFragment,
                    extra as MNAction
            )

            // Handles a web menu item click. The caller's boolean flag is set to true before the
            // id is passed to the nullable consumer.
            15 -> {
                Timber.Forest.d(
                        "Item \"%s\" [%s] Clicked",
                        (receiver as JSMenuItemData).text,
                        receiver.id
                )
                (data as Ref.BooleanRef).element = true
                // safeInvoke is given a consumer that may be null, since the cast allows null.
                MNCallback.safeInvoke(
                        extra as MNConsumer<String>?,
                        receiver.id
                )
            }

            // Opens a file chooser from the small dialog, using the array of strings in data and
            // the consumer in extra.
            16 -> DialogUtil.showFileChooser(
                    receiver as SmallDialog,
                    data as Array<String>,
                    extra as SmallDialogConsumer
            )

            // Replaces one comment in the post detail screen. The second comment is cast as
            // nullable.
            17 -> (receiver as PostDetailFragment).replaceComment(
                    data as Comment,
                    extra as Comment?
            )

            // Deletes the comment held by the comment model through the post detail. The adapter
            // may be null and is wrapped in a UI action.
            18 -> {
                val postDetailFragment = receiver as PostDetailFragment
                val postDetail = postDetailFragment.postDetail
                postDetail.deleteComment(
                        postDetailFragment,
                        (data as CommentModel).comment,
                        UiAction(extra as PostDetailAdapter?, 26),
                        ConversationCallbacks<Any?>(24)
                )
            }

            // Fills the legacy profile form from the loaded user, then runs the continuation.
            19 -> {
                (receiver as LegacyProfileEditFragment).populateProfileForm(data as User)
                (extra as MNAction).run()
            }

            // Adds one attendee to the live space with the viewer role, then runs the
            // continuation.
            20 -> {
                (receiver as LiveSpaceImpl).participantPresence.addWithRole(data as LiveAttendeeAvatar, LiveBroadcastRole.VIEWER)
                (extra as MNAction).run()
            }

            // Promotes attendees to invitees in the live space, then runs the action held in data.
            21 -> {
                val attendees = receiver as List<LiveAttendeeAvatar>
                // singleOrNull is non-null only when the list has exactly one attendee. The debug
                // log entry is written for that case only, never for an empty list or for several
                // attendees.
                val singleOrNull = attendees.singleOrNull()
                val liveSpaceImpl = extra as LiveSpaceImpl
                if (singleOrNull != null) {
                    LivestreamDebugLog.toLivestreamDebug(
                            liveSpaceImpl.id,
                            ApiResponsePromotionSentBody().apply { attendeeId = singleOrNull.id }
                    )
                }

                // Every attendee is added as an invitee, including when there is only one.
                for (attendee in attendees) {
                    liveSpaceImpl.participantPresence.addWithRole(attendee, LiveBroadcastRole.INVITEE)
                }
                (data as MNAction).run()
            }

            // Advances a chained executor after one of its tasks finishes.
            22 -> (receiver as ChainedExecutor).also {
                val completedCount: Int = it.completedCount.get()
                val tasks = it.tasks
                // With 3 tasks and completedCount 3, the list is cleared, the final action runs,
                // and the method returns. With completedCount 1, the next task is executed with
                // the same completion action and error consumer.
                if (completedCount >= tasks.size) {
                    Timber.Forest.d("All Tasks Executed!")
                    tasks.clear()
                    MNCallback.safeInvoke(data as MNAction)
                    return
                }
                Timber.Forest.d("Task Complete, Iterating Next Task...")
                it.execute(data as MNAction, extra as MNConsumer<Throwable?>?)
            }

            // Accounts for one finished task of a parallel executor.
            23 -> (receiver as ParallelExecutor).also {
                val atomicInteger: AtomicInteger = it.pendingCount
                val i: Int = atomicInteger.get()
                val tasks = it.tasks
                // A pending count that is already 0 means the run has ended. The result is ignored
                // and the task list is cleared without running the completion action.
                if (i == 0) {
                    Timber.Forest.d("Pending tasks count at 0, another task probably was breakOnFailure, ignoring result...")
                    tasks.clear()
                    it.pendingCount.set(0)
                    return
                }
                // With pendingCount 2, the decrement leaves 1 and only the waiting message is
                // logged. When the decrement reaches 0, the tasks are cleared and the completion
                // action in extra runs exactly once.
                if (atomicInteger.decrementAndGet() == 0) {
                    Timber.Forest.d("All Tasks Executed!")
                    tasks.clear()
                    it.pendingCount.set(0)
                    (extra as MNAction).run()
                    return
                }
                Timber.Forest.d(
                        "Task '" + (data as ParallelExecutor.ParallelTask).logMessage +
                                "' Complete, Waiting for " + atomicInteger.get() + " pending tasks..."
                )
            }

            // Restores a sticky destination. It looks for a collection in the current network
            // whose id equals the destination's entity id.
            24 -> {
                val identifier = (receiver as StickyNavigationDestination).entityId
                val solmeBexCollections = Network.current().solmeBexCollections
                // The first match shows that collection and returns. The fallback below runs only
                // when no collection matches, including when the list is empty.
                for (solmeBexCollection in solmeBexCollections) {
                    if (solmeBexCollection.id == identifier) {
                        val fragment = data as MainContainerFragment
                        fragment.showSolmeBexCollection(identifier, extra as MNAction)
                        return
                    }
                }
                // With no matching collection, the container opens its first available destination
                // with the same continuation.
                val fragment = data as MainContainerFragment
                fragment.openFirstAvailableDestination(extra as MNAction)
            }

            // Finishes a saved profile edit.
            25 -> {
                Timber.Forest.d("Successfully committed the user changes")
                (receiver as ProfileEditFragmentModel).aboutMeInteractionId?.let {
                    // The AI interaction is rated positive only when the model has an interaction
                    // id. Both result consumers are empty, so the outcome of the rating is not
                    // handled here.
                    NetworkPresenter.rateAiInteraction(
                            FragmentNavigator.subscriptionHandler,
                            it,
                            AiSentiment.POSITIVE,
                            "Post",
                            User.current().introductionId,
                            null, RxUtil.getEmptyConsumer(),
                            RxUtil.getEmptyConsumer()
                    )
                }

                ToastUtil.showSuccess(R.string.view_profile_saved)
                // The edit fragment's request id receives a true result before the caller's
                // function runs and the loading dialog closes.
                MBFragment.postResult((data as ProfileEditFragment).requestID, true)
                (extra as Function0<*>).invoke()
                LoadingDialog.close()

            }

            // Finishes moving a post to another space. The loading dialog closes and the receiver
            // action runs before the success toast.
            26 -> {
                LoadingDialog.close()
                (receiver as MNAction).run()
                ToastUtil.showSuccess(MNString.fromStringRes(R.string.success_post_moved_to_space_template, (data as MovePostFragmentModel).post.postTypeFriendly, (extra as Tag).name))
                // The card is removed from the feed by post id. The target space's feed, if one
                // exists, is marked stale so it reloads.
                Feed.removeCard(data.post.id)
                val feedInstanceForSpace = Feed.getFeedInstanceForSpace(extra.id)
                feedInstanceForSpace?.signalCollectionStale()
            }

            else -> {
                // Any opcode other than 0 to 26 lands here. It updates a post detail after a reply
                // is removed.
                val postDetail = receiver as PostDetail
                val items = postDetail.items
                // When the item list holds no CommentItem, a reply item is appended.
                if (items.none { it is CommentItem }) {
                    items.add(CommentReplyItem())
                }
                // The parent is looked up by the comment's parentId. A result of -1 means it was
                // not found and no count changes. A found item must be a CommentItem, or the cast
                // throws.
                val findCommentIndex = postDetail.findCommentIndex((data as Comment).parentId)
                if (findCommentIndex > -1) {
                    val component = items[findCommentIndex] as CommentItem
                    component.comment.let { comment -> comment.replyCount-- }
                }
                // The trailing action may be null, so it goes through safeInvoke.
                MNCallback.safeInvoke(extra as MNAction?)
            }
        }
    }
}
