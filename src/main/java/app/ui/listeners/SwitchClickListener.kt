/*
 * Handles clicks for many unrelated views through one listener. Each instance stores an untyped
 * target, an untyped argument and an integer kind, and onClick casts both to the types that kind
 * expects before acting. The kind and the objects given at construction must therefore agree; a
 * mismatched pair fails with ClassCastException at click time, not when the listener is built.
 * Most branches do one of three things: open a SmallDialogBuilder of actions, forward the argument
 * to a handler held by the target, or update a component model and call markDirty. Any kind
 * outside 0 to 19 falls through to the poll choice handler at the end.
 */
package app.ui.listeners

import android.view.View
import android.widget.ScrollView

import app.handlers.ScreenAction
import app.ui.actions.ChecklistItemAction
import app.ui.callbacks.ReferralCallback
import app.ui.tabs.TabSelectAction

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.syrino.android.R
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.contracts.MenuOptionData
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.MemberMention
import com.syrino.android.databinding.ComponentAvatarDetailBinding
import com.syrino.android.extensions.isInstanceOf
import com.syrino.android.features.carousel.adapters.AdvertisementCardAdapter
import com.syrino.android.features.content.composer.adapters.MentionMemberAdapter
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarOptionMenuComponent
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarOptionMenuModel
import com.syrino.android.features.detail.components.LegacyCheerBarComponent
import com.syrino.android.features.feed.cards.prompt.pelnorel.PelnoRelComponent
import com.syrino.android.features.feed.components.TagComponent
import com.syrino.android.features.feed.components.polls.PollMultipleChoiceComponent
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.peopleexplorer.components.AvatarDetailComponent
import com.syrino.android.features.peopleexplorer.components.AvatarDetailModel
import com.syrino.android.features.peopleexplorer.components.PeopleExplorerComponent
import com.syrino.android.features.peopleexplorer.components.PeopleExplorerComponentModel
import com.syrino.android.features.peopleexplorer.components.PeopleGraphComponent
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemComponent
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.BadgeFlowComponent
import com.syrino.android.ui.components.BadgeListComponent
import com.syrino.android.ui.components.subcomponent.title.BadgeGutterItem
import com.syrino.android.ui.components.subcomponent.title.BadgeGutterModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.dialogs.SaveImageAction
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment
import com.syrino.android.ui.overlays.tips.TipWithButton
import com.syrino.android.ui.views.AsyncCircularImageView
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.CustomEditText

import dev.pinkroom.walletconnectkit.WalletConnectButton
import dev.pinkroom.walletconnectkit.WalletConnectKit

import timber.log.Timber

/**
 * Shared click listener; [kind] selects which handler runs, using the captured [target] and [argument].
 */
class SwitchClickListener(
    val target: Any,
    val argument: Any,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (this.kind) {
            0 -> {
                // Kind 0: a stored session, if any, is removed before a new session is created for
                // the button. With no stored session, only createSession runs.
                val walletConnect = target as WalletConnectKit
                val button : WalletConnectButton = argument as WalletConnectButton
                if (walletConnect.isSessionStored) {
                    walletConnect.removeSession()
                }
                walletConnect.createSession(button)
            }

            1 -> {
                // Kind 1: only the argument is used, and the target is ignored.
                LegacyCheerBarComponent.openProfile((argument as CheerData).user)
            }

            2 -> {
                // Kind 2: the prompt set is marked only when the adapter holds several prompts, so
                // a single prompt skips this step. The cast in the check smart-casts target, so
                // the next line reads prompts without casting again.
                if ((target as AdvertisementCardAdapter).prompts.hasMultiplePrompts()) {
                    target.prompts.promptSet.markPromptAsHandling()
                }

                val promptData = argument as PromptData
                // Analytics uses the prompt's advertisement id and runs before the link is passed
                // to DeepLinkManager with all three flags set to true.
                LegacyAnalytics.sendAdClickEvent(
                    promptData.advertisementId,
                    ScreenAction(21)
                )
                DeepLinkManager.handleLink(promptData.link, true, true, true)
            }

            // Kind 3: the checklist action is wrapped by the debouncer's lockableAction and run at
            // once. The argument must be a ChecklistItemComponent.
            3 -> {
                (target as MNDebouncer).lockableAction(
                    ChecklistItemAction(
                        argument as
                            ChecklistItemComponent,
                        1
                    )
                ).run()
            }

            4 -> {
                // Kind 4: builds one dialog action per tab, in tab order. Each action selects its
                // own index through TabSelectAction with the argument badge view.
                val dialog = SmallDialogBuilder()
                val tabbedParentFragment = target as LegacyBaseTabbedParentFragment<*, *>
                val c = tabbedParentFragment.tabs.size
                // A null tab or null title gives an empty title, but the tab still gets an action,
                // so indices stay aligned with tabs. For example, three tabs give actions for
                // indices 0, 1 and 2.
                for (i1 in 0 until c) {
                    dialog.addAction(
                        ActionWithTitle(
                            tabbedParentFragment.tabs[i1]?.title ?: "",
                            TabSelectAction(tabbedParentFragment, i1, argument as BadgeView, 0)
                        )
                    )
                }

                // Shown even when there are no tabs, in which case the dialog has no actions.
                dialog.show()
            }

            // Kind 5: the tip is dismissed before the action runs through MNCallback.safeInvoke.
            5 -> {
                (target as TipWithButton).dismiss()
                MNCallback.safeInvoke(argument as MNAction)
            }

            6 -> {
                // Kind 6: the wrapped listener receives the same clicked view. Only after it
                // returns is the snackbar dismissed with the action-dismiss event.
                val snackbar = target as Snackbar
                (argument as View.OnClickListener).onClick(view)
                snackbar.dispatchDismiss(BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_ACTION)
            }

            7 -> {
                // Kind 7: the target is unused. The argument string is handed to SaveImageAction
                // and offered as a single Save entry.
                Timber.d("More Options Clicked");
                val dialog = SmallDialogBuilder()
                dialog.addAction(
                    ActionWithTitle(
                        R.string.save,
                        SaveImageAction(argument as String, 0)
                    )
                )
                dialog.show()
            }

            // Kind 8: the clicked view itself must be an AsyncCircularImageView, because it is
            // passed along with the member.
            8 -> {
                (target as PelnoRelComponent).selectMember(argument as MemberData, view as AsyncCircularImageView)
            }

            9 -> {
                // Kinds 9 and 10 differ in where the badge handler lives: here on the component,
                // below on its model. Both ignore clicks while the model is disabled, and a null
                // handler does nothing.
                val component = target as BadgeFlowComponent
                if (component.model.isEnabled) {
                    component.badgeClickListener?.accept(argument as BadgeModel)
                }
            }

            10 -> {
                val component = target as BadgeListComponent
                if (component.model.isEnabled) {
                    component.model.onBadgeClickHandler?.accept(argument as BadgeModel)
                }
            }

            11 -> {
                // Kind 11: the mention is logged by full name, then passed to the adapter's
                // listener through safeInvoke.
                val adapter: MentionMemberAdapter = target as MentionMemberAdapter
                Timber.d("Selected At-Mention: %s", (argument as MemberMention).fullName)
                MNCallback.safeInvoke(adapter.listener, argument)
            }

            12 -> {
                // Kind 12: suggestions are cleared when there is no valid query token, or when the
                // token differs from the draft's suggestionsQuery; a matching token keeps them.
                // For example, token "an" against a stored "an" keeps them, while "ann" clears
                // them.
                val customEditText = target as CustomEditText
                val component = argument as ComposerComponent
                customEditText.queryTokenIfValid?.let {
                    if (it != (component.model as ComposerComponentModel).draftPost.suggestionsQuery) {
                        component.clearSuggestions()
                    }
                } ?: run {
                    component.clearSuggestions()
                }
            }

            13 -> {
                // Kind 13: the invite button shows a spinner before the referral request. Two
                // ReferralCallback instances built on the same binding are passed as the request's
                // last two parameters.
                val binding = target as ComponentAvatarDetailBinding
                binding.inviteButton.showSpinner()
                // The space id comes from the component's model. The share analytics event that
                // follows is logged right after this call returns, and only when the model holds
                // one.
                NetworkPresenter.getReferralLink(
                    (argument as AvatarDetailComponent) as BaseComponent<*, *>,
                    (argument.model as AvatarDetailModel).owningSpace.id,
                    ReferralCallback(binding, 2),
                    ReferralCallback(binding, 0),
                )
                (argument.model as AvatarDetailModel)
                    .inviteButtonShareAnalyticsEventModel
                    ?.logEvent()
            }

            14 -> {
                // Kind 14: the placeholder click event is logged first. Then a fresh MemberData
                // flagged as a placeholder becomes the selection, and markDirty is called.
                val event = ClickEvent.MEMBERS_EXPLORE_PLACEHOLDER
                (argument as PeopleExplorerComponent).createEvent(
                    event,
                    ObjectType.BUTTON,
                    event.clickEventName
                ).logEvent()
                (target as PeopleExplorerComponentModel).run {
                    // A new MemberData is created on each click, so the selection carries no
                    // fields from an earlier one.
                    selectedAvatar = MemberData().apply { placeholder = true }
                    markDirty()
                }
            }

            15 -> {
                // Kind 15: here the target is the member and the argument is the graph component,
                // the reverse of most branches. A click on the current user changes nothing and
                // logs nothing.
                val avatarData = target as MemberData
                if (!avatarData.isCurrentUser) {
                    val component = argument as PeopleGraphComponent
                    component.model.run {
                        selectedPerson = avatarData
                        markDirty()
                    }

                    // The event id is read back from the model after the assignment, so it is the
                    // clicked member's id.
                    component.createEvent(
                        ClickEvent.PROFILE_PEOPLE_GRAPH_USER,
                        component.model.selectedPerson.id.toString()
                    ).logEvent()
                }
            }

            16 -> {
                // Kind 16: the option's event name goes to the model's handler first. The menu
                // reset below runs only when resetMenuOnEventClick is set.
                val menuComponent = target as ComposerToolbarOptionMenuComponent
                (menuComponent.model as ComposerToolbarOptionMenuModel).onEventOptionClick?.accept(
                    (argument as MenuOptionData).eventName
                )

                if (menuComponent.model.resetMenuOnEventClick) {
                    menuComponent.run {
                        // A null child at menuIndex skips the reset entirely. If the child is a
                        // ScrollView, it is scrolled to the top first.
                        binding.menuViewAnimator.getChildAt(menuIndex)?.let { view ->
                            if (view.isInstanceOf(ScrollView::class)) {
                                (view as ScrollView).scrollTo(0, 0)
                            }

                            // Both animations are cleared before the displayed child changes, so
                            // the switch back to menuIndex happens without a transition.
                            binding.menuViewAnimator.setInAnimation(null)
                            binding.menuViewAnimator.setOutAnimation(null)
                            binding.menuViewAnimator.displayedChild = menuIndex
                        }
                    }
                }
            }

            17 -> {
                // Kind 17: the badge signal goes through the gutter model, and only while that
                // model is enabled.
                val gutterItem = target as BadgeGutterItem

                with((gutterItem.model as BadgeGutterModel)) {
                    if (isEnabled) {
                        signalBadgeClick(argument as BadgeModel)
                    }
                }
            }

            18 -> {
                // Kind 18: the action runs only while the tag model is enabled.
                if ((target as TagComponent).model.isEnabled) {
                    MNCallback.safeInvoke(argument as MNAction)
                }
            }

            19 -> {
                val dialog = SmallDialogBuilder()
                // Kind 19: the same dialog pattern as kind 4, but over the fragment's members,
                // with the last TabSelectAction argument set to 1 instead of 0.
                val fragment = target as SpaceMembersFragment
                for (i in fragment.members.indices) {
                    dialog.addAction(
                        ActionWithTitle(
                            fragment.members[i].title,
                            TabSelectAction(fragment, i, argument as BadgeView, 1)
                        )
                    )
                }

                dialog.show()
            }

            else -> {
                // Fallback for every other kind: the choice is forwarded together with its
                // component only while the model is not busy. While it is busy, clicks are
                // dropped.
                val component = target as PollMultipleChoiceComponent
                if (!component.model.isBusy) {
                    component.onChoiceClick?.accept(component, argument as ChoiceData)
                }
            }
        }
    }
}
