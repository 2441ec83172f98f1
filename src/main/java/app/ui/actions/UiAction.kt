/*
 * Packs a payload and a case number into one serializable `MNAction`, so many unrelated screen
 * callbacks share a single class. When `runThrows` is called, `which` picks a branch and `data` is
 * cast to the type that branch expects. A mismatched pair fails at run time with a
 * `ClassCastException`. Many branches only forward to one method on the payload, while others
 * build UI, show dialogs or schedule themselves again. Case 1 keeps sampling by posting a fresh
 * instance of itself after a delay. Case 24 runs another `UiAction` held as its payload.
 */
package app.ui.actions

import app.binding.CallbackDispatcher
import app.chat.callbacks.MultiResultConsumer
import app.handlers2.SwitchedAction
import app.livebroadcast.FragmentAction
import app.ui.listeners.SwitchClickListener
import tabs.TabAdapter
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.Person
import com.syrino.android.databinding.ViewImageDialogBinding
import com.syrino.android.extensions.gone
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.chat.fragments.ChatFragmentAction
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.events.screens.RsvpMembersFragment
import com.syrino.android.features.events.screens.RsvpMembersList
import com.syrino.android.features.feed.cards.prompt.advertisement.AdvertisementPromptComponent
import com.syrino.android.features.feed.data.FeedQueryEntryData
import com.syrino.android.features.feed.screens.FilterToggleHandler
import com.syrino.android.features.feed.screens.FeedQueryFragment
import com.syrino.android.features.feed.screens.PostDetailAdapter
import com.syrino.android.features.feed.screens.PostRefreshAction
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.models.MicrophoneMeter
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.InternalNonpaidPlanBuyFragment
import com.syrino.android.features.onboarding.internal.screens.InternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.internal.screens.InternalPlanSelectionFragment
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalAlertPendingApprovalOnlyFragmentModel
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemComponent
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.dialogs.DialogAction
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean

import timber.log.Timber

/**
 * Every branch casts `data` to a non-null type, so a null `data` throws whatever `which` is. Both
 * fields are fixed at construction and read only inside `runThrows`.
 */
class UiAction(@JvmField val data: Any?, @JvmField val which: Int) : MNAction, Serializable {
    override fun runThrows() {
        // Cases 0 to 28 are explicit. Every other value, including negatives, takes the last
        // branch and hides the spinner of a `ViewImageDialogBinding`.
        when (which) {
            0 -> {
                val component = data as ChecklistItemComponent
                // Always sets progress to true and passes no callbacks, unlike
                // `ChecklistItemAction`, which sends the negated checked state.
                component.model.item.updateProgress(component, true)
            }
            1 -> {
                val meter = data as MicrophoneMeter
                // Sampling stops once `isMicrophoneLive` turns false, because only this branch
                // schedules the next run. A missing recorder skips the reading but still
                // reschedules.
                if (meter.isMicrophoneLive) {
                    val recorder = meter.recorder
                    if (recorder != null) {
                        val amplitude = recorder.maxAmplitude.toDouble()
                        // Zero is skipped because `log10(0)` is negative infinity. For example, an
                        // amplitude of 1000 reports 20 × 3 = 60, and 10 reports 20.
                        if (amplitude > 0.0) {
                            // Report the level in decibels
                            meter.levelConsumer.accept(Math.log10(amplitude) * 20)
                        }
                    }
                    // Keep sampling while the microphone stays live
                    AppUtil.runAfterDelay(200L, UiAction(meter, 1))
                }
            }
            2 -> {
                val fragment = data as LegacyBaseTabbedParentFragment<*, *>
                // The adapter is created and attached to the pager before the badge and
                // `onPopulateParent`, so those later steps see a populated pager.
                fragment.tabAdapter = TabAdapter(fragment)
                val noSwipeTabPager = fragment.binding.noSwipeTabPager
                noSwipeTabPager.adapter = fragment.tabAdapter
                noSwipeTabPager.offscreenPageLimit = 0
                val basicFilterBadge = fragment.binding.basicFilterBadge
                // `first()` throws `NoSuchElementException` when `tabEntries` is empty, so this
                // case needs at least one tab entry.
                basicFilterBadge.setBadgeModel(
                    BadgeModel.createBasicUnifiedFilter(MNString.fromString(fragment.tabEntries.first().title))
                )
                basicFilterBadge.setOnClickListener(SwitchClickListener(fragment, basicFilterBadge, 4))
                fragment.onPopulateParent()
                // Set last, so the flag stays false if any earlier step throws.
                fragment.tabsInitialized = true
            }
            3 -> {
                val component = data as SearchBarComponent
                // A pending change flag swallows one run instead of dispatching it
                if (component.ignoreNextChange) {
                    component.ignoreNextChange = false
                } else {
                    component.dispatchChange()
                }
            }
            4 -> {
                val fragment = data as RsvpMembersFragment
                val list = fragment.currentChildFragment as? RsvpMembersList
                // When the current child is null or not an `RsvpMembersList`, the menu falls back
                // to the YES responses.
                val rsvpType = list?.rsvpType ?: RsvpResponse.YES
                DialogUtil.showRsvpMembersListMoreMenu(fragment.event, rsvpType, CallbackDispatcher(fragment, 7))
            }
            5 -> (data as BaseInternalOnboardingFragmentModel).beginStrategy(InternalOnboardingStrategy.MEMBERSHIP_STATUS)
            6 -> {
                val component = (data as InternalNonpaidPlanBuyFragment).spinnerComponent
                (component.model as FancySpinnerModel).transition()
            }
            7 -> (data as InternalNonpaidPlanBuyFragmentModel).beginStrategy(InternalOnboardingStrategy.MEMBERSHIP_STATUS)
            8 -> (data as InternalPlanSelectionFragment).toggleBodyTouchIntercept(true)
            9 -> {
                // Same two steps as case 11, applied to a different fragment type.
                val fragment = data as InviteSpeakerFragment
                fragment.titleComponent.model.toggleSecondaryRightVisible()
                (fragment.searchBarComponent.model as SearchBarModel).gone()
            }
            10 -> ProfileFragment.createForUser((data as LiveAttendeeAvatar).person.id).show()
            11 -> {
                val fragment = data as LiveSpaceParticipantsFragment
                fragment.titleComponent.model.toggleSecondaryRightVisible()
                (fragment.searchBarComponent.model as SearchBarModel).gone()
            }
            // Only ever sets the flag to true; nothing in this class clears it.
            12 -> (data as AtomicBoolean).set(true)
            13 -> {
                // The billing upgrade page opens only when `safeInvoke` returns true for the
                // payload called with true.
                @Suppress("UNCHECKED_CAST")
                if (MNCallback.safeInvoke(data as MNResult<Boolean>, true)) {
                    WebUiNavigator.inNetwork().settingsBillingUpgrade().show()
                }
            }
            14 -> {
                Timber.d("More Menu on the Comment Selected...")
                val builder = SmallDialogBuilder()
                val comment = data as Comment
                // The menu targets the comment's creator. Person options are added to the builder
                // before the report option, which carries the comment id and the literal type
                // "Comment".
                val person = Person.create(comment.creator)
                DialogUtil.addPersonOptions(person, builder, MultiResultConsumer(21))
                DialogUtil.addReportOption(builder, person, comment.id, "Comment")
                builder.show()
            }
            15 -> {
                // The handler is read when the action runs, not when it is built.
                val subscriptionHandler = FragmentNavigator.subscriptionHandler
                (data as Event).addToCalendar(subscriptionHandler)
            }
            16 -> (data as AdvertisementPromptComponent).model.feedHost.toggleHostScrollIntercept(true)
            17 -> InternalAlertPendingApprovalOnlyFragmentModel.proceed(data as InternalAlertPendingApprovalOnlyFragmentModel)
            18 -> (data as InternalOnboardingFooterModel).markNextButtonIdle()
            19 -> ((data as ConversationMemberFragment).avatarBarComponent.model as AvatarBarModel).toggleGone(false)
            // Cases 20 to 22 differ only in the cast; each passes its payload straight to
            // `MNCallback.safeInvoke`.
            20 -> MNCallback.safeInvoke(data as FragmentAction)
            21 -> MNCallback.safeInvoke(data as SwitchedAction)
            22 -> MNCallback.safeInvoke(data as ChatFragmentAction)
            23 -> {
                val fragment = data as FeedQueryFragment
                // Both filters and sorts must be present. If either is missing, the loading dialog
                // is closed and a retry error is shown, and no options are built.
                if (fragment.space.feedFeature.hasFeedFilters() && fragment.space.feedFeature.hasFeedSorts()) {
                    // Synchronizing first means `hasFilter` and `isSort` below read a query that
                    // matches this space.
                    fragment.feedQuery.synchronize(fragment.space)
                    // Only a `Network` space gets the description text and its divider above the
                    // filter list.
                    if (fragment.space is Network) {
                        fragment.filtersContainer.addChild(
                            TextComponent.create(R.string.filters_description, TextStyle.TEXT_STYLE_3_GREY_4_REGULAR, null, 1)
                        )
                        fragment.filtersContainer.addChild(DividerComponent.spaceDivider20dp())
                    }
                    val filterBoxes = ArrayList<CheckBoxComponent>()
                    fragment.filtersContainer.addChild(TextComponent.create(R.string.filter_by_ellipsis, TextStyle.SUBTEXT_GREY_1))
                    fragment.filtersContainer.addChild(DividerComponent.spaceDivider10dp())
                    for (entry in fragment.space.feedFeature.feedFilters) {
                        val checkBox = CheckBoxComponent(CheckBoxModel())
                        // A filter box starts checked when the query already holds its id. The
                        // entry itself is kept as the box's data tag.
                        checkBox.model.setText(entry.name).toggleChecked(fragment.feedQuery.hasFilter(entry.id))
                            .setDataTag(entry).setStyle(0)
                        // A `Network` uses the network colour style, while any other space themes
                        // the box from that space.
                        if (fragment.space is Network) {
                            checkBox.model.setColorStyle(CheckBoxModel.ColorStyle.NETWORK)
                        } else {
                            checkBox.model.setThemeContext(fragment.space)
                                .setColorStyle(CheckBoxModel.ColorStyle.SPACE)
                        }
                        filterBoxes.add(checkBox)
                        fragment.filtersContainer.addChild(checkBox)
                    }
                    // Filters use selection mode 1 and sorts mode 0. Each group gets its own
                    // `FilterToggleHandler` case, 1 for filters and 2 for sorts.
                    fragment.filterGroup = CheckboxGroup(filterBoxes).setSelectionMode(1)
                        .setToggleHandler(FilterToggleHandler(fragment, 1))
                    fragment.sortsContainer.addChild(TextComponent.create(R.string.sort_by_ellipsis, TextStyle.SUBTEXT_GREY_1))
                    fragment.sortsContainer.addChild(DividerComponent.spaceDivider10dp())
                    val sortBoxes = ArrayList<CheckBoxComponent>()
                    val feedSorts: List<FeedQueryEntryData> = fragment.space.feedFeature.feedSorts
                    val size = feedSorts.size
                    // Defaults to the first sort when no entry matches. If several match, the last
                    // one wins: matches at indices 1 and 3 select 3.
                    var selectedIndex = 0
                    for (index in 0 until size) {
                        val entry = feedSorts[index]
                        val checkBox = CheckBoxComponent(CheckBoxModel())
                        checkBox.model.setText(entry.name).setDataTag(entry).setStyle(1)
                        if (fragment.space is Network) {
                            checkBox.model.setColorStyle(CheckBoxModel.ColorStyle.NETWORK)
                        } else {
                            checkBox.model.setThemeContext(fragment.space)
                                .setColorStyle(CheckBoxModel.ColorStyle.SPACE)
                        }
                        fragment.sortsContainer.addChild(checkBox)
                        sortBoxes.add(checkBox)
                        if (fragment.feedQuery.isSort(entry.id)) {
                            selectedIndex = index
                        }
                    }
                    // The group is toggled to `selectedIndex` before its handler is attached.
                    fragment.sortGroup = CheckboxGroup(sortBoxes).setSelectionMode(0).toggleIndex(selectedIndex)
                        .setToggleHandler(FilterToggleHandler(fragment, 2))
                    // `onOptionsLoaded` runs before the loading dialog closes, and both happen
                    // only after both groups are assigned.
                    fragment.onOptionsLoaded()
                    LoadingDialog.close()
                } else {
                    Timber.d("Filter and/or sort came back empty from the server")
                    LoadingDialog.close()
                    DialogUtil.showError(R.string.error_try_again)
                }
            }
            24 -> {
                // The wrapped action may be any case, including another case 24, so the chain runs
                // until a non-24 payload is reached.
                Timber.d("Space Refreshed")
                (data as UiAction).run()
            }
            25 -> (data as ComposerBarModel).markIdle()
            26 -> {
                Timber.d("Comment Deleted")
                (data as PostDetailAdapter).notifyDataSetChanged()
            }
            // Cases 27 and 28 call `run()` on the payload directly instead of going through
            // `MNCallback.safeInvoke`.
            27 -> (data as PostRefreshAction).run()
            28 -> (data as DialogAction).run()
            else -> (data as ViewImageDialogBinding).spinner.gone()
        }
    }
}
