package app.handlers

import android.content.Intent

import androidx.recyclerview.widget.RecyclerView

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.extensions.getEstimatedVideoProgressInPercent
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.events.screens.RsvpMembersList
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.midetec.data.pusher.UserJoinedSpaceEventData
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import com.syrino.android.features.midetec.presenters.network.pusher.events.SolmeBexPusherEventListener
import com.syrino.android.features.indicators.data.NewCourseworkEventData
import com.syrino.android.features.indicators.presenters.network.pusher.events.CoursesPusherEventListener
import com.syrino.android.features.invite.adapters.models.Contacts
import com.syrino.android.features.invite.screens.InviteContactsFragment
import com.syrino.android.features.live.components.LiveBroadcastLoadingModel
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.views.dialogs.ReadyToGoDialog
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.media.progress.ProgressBarModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryAdapter
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.searchnetwork.ExternalNetworkSearchFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalPaidScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalPrivateScreeningQuestionsFragmentModel
import com.syrino.android.features.search.SearchResults
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.features.settings.fragments.SettingsDeleteAccountFragment
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.features.web3.screens.ExternalWalletConfirmationModel
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.views.recycler.SmoothScrollLinearLayoutManager

import app.consumers.BusyStateConsumer
import app.chat.callbacks.CallbackInvoker
import app.debounce.DebounceResetAction

import java.io.Serializable

import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Runs one of several actions, chosen by [caseIndex], on the two captured arguments.
 */
class SwitchAction(
    @JvmField val secondArg: Any?,
    @JvmField val firstArg: Any?,
    @JvmField val caseIndex: Int
) : MNAction, Serializable {

    /**
     * The primary constructor takes secondArg first. This one passes both arguments through by
     * name and fixes the case to 1.
     */
    constructor(firstArg: MNAction, secondArg: TableOfContentsFragment) : this(secondArg, firstArg, 1)

    /**
     * Each case casts firstArg and secondArg to the types it expects, so a mismatched caseIndex
     * and argument pair throws ClassCastException here. Any other index falls to the final branch.
     * Both arguments must also be serializable for this action to serialize.
     */
    override fun runThrows() {
        when (caseIndex) {
            0 -> {
                val emptyModel = firstArg as PlaceholderComponent?
                (secondArg as TableOfContentsFragment).contentLoaded = true
                secondArg.addBodyComponent(
                    secondArg.tableOfContents
                )
                // The placeholder is optional. When it is null, only the table of contents is
                // added.
                if (emptyModel != null) {
                    secondArg.removeBodyComponent(
                        emptyModel
                    )
                }
                secondArg.refreshContent(true)
            }
            1 -> {
                // onFinish runs for every user, but the table-of-contents seen update is sent only
                // for members.
                val onFinish = firstArg as MNAction
                onFinish.run()
                val fragment = secondArg as TableOfContentsFragment
                if (fragment.space.isMember) {
                    NetworkPresenter.updateSpaceTableOfContentsSeen(
                        fragment,
                        secondArg.space.id,
                        TableOfContentsSeenCallback(fragment, 1),
                        SeenErrorCallback(2))
                }
            }
            2 -> {
                val model = secondArg as SearchBarModel
                val fragmentModel = firstArg as SearchFragmentModel
                // A blank term clears the results instead of searching. The badges and filter
                // state below are rebuilt in both branches.
                if (model.searchTerm.isNotBlank()) {
                    Timber.d(
                        "Refreshing Search Results to reflect current search arguments: ${model.searchTerm}, ${fragmentModel.spaceId}"
                    )
                    SearchResults.setSearchTermAndSpaceId(model.searchTerm, fragmentModel.spaceId)
                    fragmentModel.searchResultsModel.notifyDataSetChanged()
                } else {
                    SearchResults.clear()
                }
                fragmentModel.filterAndSortBadgeListModel.setBadges(fragmentModel.createBadges())
                fragmentModel.refreshFilterAndSort()
                fragmentModel.filterAndSortBadgeListModel.markDirty()
                fragmentModel.searchResultsModel.markDirty()
            }
            3 -> {
                val card = secondArg as EventCard
                val fragment = firstArg as MNAction
                // The card leaves the feed before the callback runs, so the callback already sees
                // the feed without it.
                Feed.removeCard(card)
                MNCallback.safeInvoke(fragment)
            }
            4 -> {
                val fragment = secondArg as AboutMeSuggestionFragment
                val model = firstArg as ButtonModel
                // The request flag and the button spinner are both reset, so the button can be
                // used again.
                fragment.isRequestInProgress = false
                model.markIdle()
            }
            5 -> {
                val handler = secondArg as SubscriptionHandler
                val model = firstArg as ButtonModel
                // The button model is wrapped so sign-out can update its busy state.
                App.signOut(handler, BusyStateConsumer(model, 1))
            }
            6 -> {
                val model = firstArg as PlaceholderComponent
                val fragment = secondArg as ExternalNetworkCategoryFragment
                // The placeholder is replaced by the recycler, and rendering happens only after
                // the adapter and layout manager are set.
                fragment.replaceBodyComponent(model, fragment.recyclerComponent)
                fragment.recyclerComponent.model.setAdapter(
                    ExternalNetworkCategoryAdapter(
                        fragment.viewModel.categories,
                        MNString
                            .fromStringRes(R.string.describe_yourself)
                            .get(fragment.viewContext),
                        ViewActionConsumer(fragment, 8), fragment.recyclerComponent.recycler
                    )
                )
                // Pull-to-refresh is turned off for this category list.
                fragment.recyclerComponent.model.setSwipeToRefreshEnabled(false)
                fragment.recyclerComponent.model.setLayoutManager(
                    SmoothScrollLinearLayoutManager(
                        fragment.recyclerComponent.viewContext,
                        RecyclerView.VERTICAL,
                        1
                    )
                )
                fragment.recyclerComponent.renderAndPopulate()
            }
            7 -> {
                val footerModel = secondArg as ExternalOnboardingFooterModel
                val model = firstArg as ExternalNetworkNameFragmentModel
                // The next button is idled before moving forward, so it is not left busy on the
                // next screen.
                footerModel.markNextButtonIdle()
                model.goForward()
            }
            8 -> {
                val handler = secondArg as SettingsDeleteAccountFragment
                val model = firstArg as ButtonModel
                // The same pattern as case 5, with a different BusyStateConsumer case.
                App.signOut(handler, BusyStateConsumer(model, 4))
            }
            9 -> {
                val model = secondArg as ButtonModel
                val fragment = firstArg as StrictPrivacyPopup
                model.markIdle()
                fragment.isAccepting = false
                // The acceptance result is stored and navigation re-enabled before the dialog is
                // dismissed. This lets the caller read the result once the dialog closes.
                FragmentNavigator.setReturnIntent(
                    Intent().putExtra(
                        "Key::accepted_tos",
                        true
                    )
                )
                fragment.setCanNavigate(true)
                FullScreenContainerDialog.dismissIfShowing();
            }
            10 -> {
                val model = secondArg as ExternalSignInFragmentModel
                val onboardingHandler = firstArg as SubscriptionHandler
                val email = model.emailInputModel.inputText.get(onboardingHandler)

                // The email is copied into the credentials only when it is valid. The
                // forgot-password flow starts either way.
                emailIsValid@ if (StringUtil.isValidEmailAddress(email)) {
                    ExternalOnboarding.userCredentials.setEmail(
                        model.emailInputModel.inputText.get(onboardingHandler)
                    )
                }

                AppUtil.hideKeyboard()
                ExternalOnboarding.navigator.beginStrategy(
                    ExternalOnboardingStrategy.FORGOT_PASSWORD
                )
            }
            11 -> {
                ToastUtil.showDefault(R.string.joined)
                val model = firstArg as ButtonModel
                val fragment = secondArg as SolmeBexFragment
                // The space is reloaded before the join button is idled and hidden.
                fragment.reloadSpace(fragment.currentSpace)
                model.markIdle()
                model.gone()
            }
            12 -> {
                val fragmentModel = secondArg as ExternalSignUpFragmentModel
                // The action is passed on to performSignUp, not run here.
                val model = firstArg as MNAction
                fragmentModel.performSignUp(model)
            }
            13 -> {
                val pusherEventListener = secondArg as SolmeBexPusherEventListener
                val userJoinedSpaceEventData = firstArg as UserJoinedSpaceEventData
                // The handler runs in the listener's scope. runThrows returns without waiting for
                // it.
                pusherEventListener.scope.launch {
                    pusherEventListener.onUserJoinedSpace(userJoinedSpaceEventData)
                }
            }
            14 -> {
                val progressBar = secondArg as ProgressBarModel
                val commentModel = firstArg as CommentComponent
                // The estimated percent is truncated by toInt, so 42.9 becomes 42.
                val progress = (commentModel.model as CommentModel).comment.updatedAt.getEstimatedVideoProgressInPercent(
                    commentModel.model.comment.predictedCompletionTime
                ).toInt()

                progressBar.currentProgress = progress
            }
            15 -> {
                val model = secondArg as SearchBarModel
                val fragmentModel = firstArg as ExternalNetworkSearchFragmentModel
                Timber.d("Refreshing Search Results to reflect current search arguments: ${model.searchTerm}")

                // Old results are cleared in both branches, so results for a new term never mix
                // with those of the previous one.
                if (model.searchTerm.isNotBlank()) {
                    fragmentModel.networkSearchResults.clear()
                    fragmentModel.networkSearchResults.setSearchArgument(model.searchTerm)
                    fragmentModel.networkResultsModel.notifyDataSetChanged()
                } else {
                    fragmentModel.networkSearchResults.clear()
                }
                fragmentModel.networkResultsModel.markDirty()
            }
            // The callback gets a DebounceResetAction for this debouncer and is responsible for
            // unlocking it. Until then, every further run is ignored.
            16 -> {
                val action = secondArg as MNDebouncer
                val callback = firstArg as ((DebounceResetAction) -> Unit)

                if (!action.locked) {
                    action.locked = true
                    callback(DebounceResetAction(action, 0))
                }
            }
            // The lock is taken before the callback, and the unlock is scheduled only after the
            // callback returns. If the callback throws, scheduleUnlock is not reached and the
            // debouncer stays locked. Calls made while locked are dropped.
            17 -> {
                val action = secondArg as MNDebouncer
                val callback = firstArg as (() -> Unit)

                if (!action.locked) {
                    action.locked = true
                    callback()
                    action.scheduleUnlock()
                }
            }
            18 -> {
                val action = secondArg as MNAction
                val fragment = firstArg as ExternalWalletConfirmationModel

                // The action runs before the flow moves forward.
                action.run()
                fragment.goForward()
            }
            19 -> {
                val pusherEventListener = secondArg as CoursesPusherEventListener
                val newCourseworkEventData = firstArg as NewCourseworkEventData

                // As in case 13, this is launched in the listener's scope and not awaited.
                pusherEventListener.scope.launch {
                    pusherEventListener.onNewCoursework(newCourseworkEventData)
                }
            }
            20 -> {
                val fragment = secondArg as InviteContactsFragment

                // This is a case-insensitive substring match on name or phone. A blank term
                // matches every contact, since contains("") is true. For example, "ANN" matches
                // "Joanna".
                val filteredList = fragment.contactList.filter {
                    it.name.lowercase().contains(
                        (firstArg as SearchBarModel).searchTerm.lowercase()
                    ) || it.phone.lowercase().contains(
                        firstArg.searchTerm.lowercase()
                    )
                }

                val mutableList: MutableList<ContactBody> = filteredList.toMutableList()
                val contacts = Contacts.create(mutableList)

                val previousCount = fragment.inviteContactsListAdapter.itemCount
                fragment.inviteContactsListAdapter.updateSource(contacts)
                // The adapter is told the whole old range is gone and the filtered range is new,
                // rather than receiving item-level diffs.
                fragment.inviteContactsListAdapter.notifyItemRangeRemoved(0, previousCount)
                fragment.inviteContactsListAdapter.notifyItemRangeInserted(0, filteredList.size)
            }
            21 -> {
                // The keyboard is hidden and the action run before moving to the next step.
                AppUtil.hideKeyboard()
                (secondArg as MNAction).run()
                (firstArg as ExternalPaidScreeningQuestionsFragmentModel).goForward()
            }
            22 -> {
                // The same order as case 21.
                AppUtil.hideKeyboard()
                (secondArg as MNAction).run()
                (firstArg as ExternalPrivateScreeningQuestionsFragmentModel).goForward()
            }
            23 -> {
                val rsvpMembersList = secondArg as RsvpMembersList
                // The instance is switched before the consumer is told and the list refreshed. The
                // action runs last, after all three.
                rsvpMembersList.updateInstance(rsvpMembersList.card.instanceIndex)
                // The same card.instanceIndex that was just applied is what the consumer receives.
                MNCallback.safeInvoke(rsvpMembersList.instanceChangedConsumer, rsvpMembersList.card.instanceIndex)
                rsvpMembersList.refreshList()
                MNCallback.safeInvoke(firstArg as MNAction)
            }
            24 -> {
                (secondArg as ReadyToGoDialog).lazyErrorConsumer.value
                    .accept((firstArg as CommandError))
            }
            25 -> {
                (secondArg as ReadyToGoDialog).lazySuccessConsumer.value
                    .accept(firstArg as ChimeMeetingData)
            }
            26 -> {
                val conversation = secondArg as Conversation
                val fragment = firstArg as MNAction
                // The conversation is removed before the callback, and forceUpdate runs after it
                // so listeners see the final list.
                Conversations.removeConversationById(conversation.id)
                MNCallback.safeInvoke(fragment)
                Conversations.forceUpdate()
            }
            27 -> {
                (secondArg as InviteSpeakerFragment).searchModel().setSearchTerm(
                    (firstArg as SearchBarModel).searchTerm
                )
            }
            28 -> {
                (secondArg as ButtonGutterModel).markIdle()
                FragmentNavigator.handleBackPressed()
                // The plural form follows the member count, so 3 members selects the form for 3.
                ToastUtil.showSuccess(MNString.fromPluralStringRes(R.plurals.invite_sent,
                    (firstArg as InviteSpeakerFragment).memberListModel().memberList.size))
            }
            else -> AppUtil.runOnUiThread(CallbackInvoker(this.secondArg as LiveBroadcastLoadingModel, firstArg as LiveBroadcastFragment, 2))
        }
    }

}
