/*
 * Runs one of many UI callbacks from a single MNConsumer, choosing the branch by the integer kind
 * given at construction. The constructor's target is the object the branch acts on, such as a
 * fragment, a view model, a component or a data record. The value passed to acceptThrows is the
 * event payload, such as a click model, a Boolean, an error or fetched data. Each branch casts
 * both to the types it expects, so pairing a kind with the wrong target or payload throws
 * ClassCastException. Some branches build new ViewActionConsumer instances with other kinds (19
 * and 25), so one kind can pass a later event to another kind of this same class.
 */
package app.handlers

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.data.json.finance.InvoiceData
import com.syrino.android.data.json.finance.PaymentsSummaryData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.query.BundleQueryOptions
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.extensions.visible
import com.syrino.android.features.about.screens.AboutSolmeBexFragment
import com.syrino.android.features.about.screens.AboutNetworkFragment
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.features.course.screens.LockedContentFragment
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterComponent
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalAlertNetworkListSentFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListPromptFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalRaiseCurtainFragment
import com.syrino.android.features.onboarding.external.screens.ExternalRaiseCurtainFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalShareLocationFragment
import com.syrino.android.features.onboarding.external.screens.ExternalShareLocationFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalSignBackInFragment
import com.syrino.android.features.onboarding.external.screens.selectnetwork.ExternalAddANetworkModel
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.features.settings.components.SettingsSwitchModel
import com.syrino.android.features.settings.fragments.BaseSettingsFragment
import com.syrino.android.features.settings.fragments.SettingsAccountFragment
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.features.settings.fragments.SettingsProductsFragment
import com.syrino.android.features.settings.fragments.SettingsPurchasesFragment
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.headers.DynamicTitleHeaderComponent
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.utils.DialogUtil
import app.handlers2.ClickActionConsumer
import app.handlers2.MultiBranchConsumer
import app.handlers2.SettingsClickConsumer
import app.handlers2.SpaceLeaveAction
import app.handlers2.SyncResultConsumer
import app.handlers2.BillingInfoCallback
import app.dispatch2.ResponseRouter
import app.consumers.SwitchedBiConsumer
import app.compose.lambda.CallbackAdapter
import settings.callbacks.SwitchableAction
import app.dispatch3.SaveAnswersTask
import app.tasks.FragmentResumeTask

import java.io.Serializable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import androidx.lifecycle.lifecycleScope

import timber.log.Timber

/**
 * Shared consumer that runs the callback selected by [kind] against [target].
 */
class ViewActionConsumer(val target: Any, val kind: Int) : MNConsumer<Any?>, Serializable {
    /**
     * Kinds 0 through 28 have their own branches, and any other value, including negatives,
     * reaches the else branch, which assumes a StrictPrivacyPopup target. Each branch casts
     * object1 first, so a wrong payload type fails before any side effect runs in that branch.
     */
    override fun acceptThrows(object1: Any?) {
        when (kind) {
            0 -> {  // LockedContentFragment header video
                // The cast only checks the payload's type. The video that is logged and launched
                // comes from the fragment's lockedContent.headerVideo, not from the header
                // component.
                object1 as DynamicTitleHeaderComponent
                val fragment = target as LockedContentFragment
                Timber.d("Video Link Clicked: %s", fragment.lockedContent.headerVideo.url)
                // The same headerVideo that was logged above is turned into a VideoSource by
                // createFromHeader, and VideoManager.launch gets the fragment as its host.
                VideoManager.launch(fragment, VideoSource.createFromHeader(fragment.lockedContent.headerVideo))
            }
            1 -> {  // ExternalOnboardingFooterComponent action button visibility
                // The Boolean payload decides the direction: true runs setup, show and fade-in on
                // actionButtonLayout, and false runs only the fade-out.
                val isLoading = object1 as Boolean
                val footerComponent: ExternalOnboardingFooterComponent = target as ExternalOnboardingFooterComponent
                // When true, the action button layout is prepared, made visible, and then faded
                // in. When false, the action button layout is faded out.
                if (isLoading) {
                    AnimationHelper.fadeInSetup(footerComponent.binding.actionButtonLayout)
                    footerComponent.binding.actionButtonLayout.visible()
                    // fadeIn and fadeOut take a vararg of View, so the single layout is cast to
                    // View, wrapped in an array and spread with the star operator.
                    AnimationHelper.fadeIn(*arrayOf(footerComponent.binding.actionButtonLayout as View))
                } else {
                    AnimationHelper.fadeOut(*arrayOf(footerComponent.binding.actionButtonLayout as View))
                }
            }
            2 -> {  // SearchFragmentModel hashtag suggestion
                val hashtag = object1 as String
                val model: SearchFragmentModel = target as SearchFragmentModel
                // The analytics event is sent before the search model changes, so it is recorded
                // even if setting the term later fails.
                LegacyAnalytics.sendEvent("hashtag_search_suggestion_click", "click", "search_suggestions_dropdown", "search")
                model.searchModel.setSearchTerm(hashtag)
                // markDirty comes after setSearchTerm, so the model is flagged only once the
                // suggested hashtag is already the current term.
                model.searchModel.markDirty()
            }
            3 -> {  // AboutSolmeBexFragment bundles
                val callback = object1 as MNConsumer<Any?>
                val fragment: AboutSolmeBexFragment = target as AboutSolmeBexFragment
                // The query is scoped to the fragment's space id and narrowed to SolmeBex types,
                // internal bundles and the gate types that InternalOnboarding reports as
                // supported.
                val args: BundleQueryOptions = BundleQueryOptions()
                    .withSpaceIds(fragment.space.id)
                    .withSolmeBexTypes()
                    .withInternalBundles()
                    .withSupportedGateTypes(InternalOnboarding.getSupportedGateTypes())
                // Both routers wrap the same callback and differ only by their kinds, 0 and 1, so
                // the two result paths of getBundles reach the caller's callback through
                // separately dispatched routers.
                NetworkPresenter.getBundles(fragment,
                                            args,
                                            ResponseRouter(0, callback),
                                            ResponseRouter(1, callback))
            }
            4 -> {  // AboutNetworkFragment members
                // This works like the bundles branch: the payload is the callback, and routers 4
                // and 5 wrap it for the two result paths of the member request.
                val callback = object1 as MNConsumer<Any?>
                val fragment: AboutNetworkFragment = target as AboutNetworkFragment
                // Get 10 of the host/mods for this space
                NetworkPresenter.getSpaceAllMembers(fragment,
                                                    fragment.space.id,
                                                    1,
                                                    10,
                                                    MemberQueryOptions.create("hosts_moderators"),
                                                    null,
                                                    null,
                                                    ResponseRouter(4, callback),
                                                    ResponseRouter(5, callback))
            }
            5 -> {  // EventCard post update
                // The fetched EventData replaces the card's feedData.post in place. This branch
                // does nothing else to redraw the card.
                val eventData = object1 as EventData
                (target as EventCard).feedData.post = eventData
            }
            6 -> { // AboutMeSuggestionFragment keep button
                val model = object1 as ButtonModel
                val fragment: AboutMeSuggestionFragment = target as AboutMeSuggestionFragment
                // isSubmitting works as a re-entry guard, so a second tap while a save is pending
                // does nothing. The flag is set before any other work, and this branch never
                // clears it.
                if (!fragment.isSubmitting) {
                    fragment.isSubmitting = true
                    model.markBusy()
                    AppUtil.hideKeyboard(fragment.rootView)
                    // The error listener captures both the fragment and the button model and is
                    // passed on to SaveAnswersTask.
                    val errorListener = SwitchAction(fragment, model, 4)
                    val questions: AboutMeQuestions = fragment.aboutMeQuestions
                    // Answers are cleared before the loop, so only the current contents of the
                    // edit components are saved. An answer whose component is gone does not
                    // survive.
                    questions.clearAllAnswers()
                    val iterator = fragment.editComponents.iterator()
                    while (iterator.hasNext()) {
                        val component: EditComponent = iterator.next()
                        // Each component's dataTag, cast to String, is the question key, and its
                        // inputText read with the fragment is the answer. A component whose tag is
                        // not a String throws here, part way through the loop.
                        questions.setAnswer((component.model as EditModel).dataTag as String,
                                            component.model.inputText.get(fragment))
                    }
                    // SaveAnswersTask is a suspend lambda on CoroutineScope. Running it in
                    // lifecycleScope cancels the save when the fragment's lifecycle is destroyed.
                    fragment.lifecycleScope.launch(
                            block = SaveAnswersTask(fragment, errorListener, null)
                    )
                }
            }
            7 -> {  // ExternalAlertNetworkListSentFragmentModel continue
                // Only the payload's type is checked. The step forward comes entirely from the
                // model's strategy.
                val model = object1 as ButtonModel
                (target as ExternalAlertNetworkListSentFragmentModel).strategy.goForward()
            }
            8 -> {  // ExternalNetworkCategoryFragment category selection
                // The count payload is cast but not consulted. The button label comes from whether
                // any category is selected.
                val count = object1 as Int
                val fragment: ExternalNetworkCategoryFragment = target as ExternalNetworkCategoryFragment
                val footerModel: ExternalOnboardingFooterModel? = fragment.viewModel.footerModel
                // With no footer model nothing changes. With one, for example zero selected
                // categories, the button becomes Skip, and with one or more selected it becomes
                // Next, then markDirty flags the footer.
                if (footerModel != null) {
                    if (fragment.viewModel.categories.any { it.isSelected }) {
                        footerModel.setNextButtonAsNext()
                    } else {
                        footerModel.setNextButtonAsSkip()
                    }
                    footerModel.markDirty()
                }
            }
            9 -> {  // ExternalNetworkCategoryFragmentModel next button
                val footerModel: ExternalOnboardingFooterModel = object1 as ExternalOnboardingFooterModel
                Timber.d("Next Button Clicked")
                // The keyboard is hidden before goForward, so it does not stay open over the next
                // onboarding screen.
                AppUtil.hideKeyboard()
                (target as ExternalNetworkCategoryFragmentModel).goForward()
            }
            10 -> { // ExternalNetworkListPromptFragment keyboard visibility
                val isKeyboardVisible: Boolean = object1 as Boolean
                val fragment: ExternalNetworkListPromptFragment = target as ExternalNetworkListPromptFragment
                // While the keyboard is shown the footer is removed from the fragment. When the
                // keyboard hides, the same footer component is inserted again at index 0.
                if (isKeyboardVisible) {
                    fragment.removeFooterComponent(fragment.footerComponent)
                } else {
                    val firstVisableComponentIndex: Int = 0
                    fragment.addFooterComponent(firstVisableComponentIndex, fragment.footerComponent)
                }
            }
            11 -> {  // ExternalOnboardingFooterModel continue failure
                val error = object1 as CommandError
                // The error is logged, then shown in a dialog, and last the footer's next button
                // is set back to idle by markNextButtonIdle.
                Timber.e("Continue Onboarding Failed: %s", error.message)
                DialogUtil.showError(error)
                (target as ExternalOnboardingFooterModel).markNextButtonIdle()
            }
            12 -> { // ExternalNonpaidPlanBuyFragmentModel network refreshed
                // The refreshed NetworkData is only cast. The redirect always begins the
                // MEMBERSHIP_STATUS strategy, whatever the network holds.
                val network = object1 as NetworkData
                Timber.d("Refreshed Network. Redirecting user to Membership Status...")
                (target as ExternalNonpaidPlanBuyFragmentModel).beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
            }
            13 -> { // ExternalRaiseCurtainFragment spinner transition
                val model: ExternalRaiseCurtainFragmentModel = object1 as ExternalRaiseCurtainFragmentModel
                val fragment: ExternalRaiseCurtainFragment = target as ExternalRaiseCurtainFragment
                (fragment.spinnerComponent.model as FancySpinnerModel).transition()

                // FragmentResumeTask with kind 6 runs through runWithDelay 2000 ms after the
                // spinner transition starts.
                fragment.runWithDelay(FragmentResumeTask(fragment, 6), 2000L)
            }
            14 -> {   // ExternalShareLocationFragment permission request
                val model = object1 as ButtonModel
                Timber.d("Requesting Location Permission")
                val fragment: ExternalShareLocationFragment = target as ExternalShareLocationFragment
                // The permission check is delegated to the view model, which gets the fragment
                // itself, not the button model.
                fragment.viewModel.checkLocationPermission(fragment)
            }
            15 -> { // ExternalSignBackInFragment relaunch
                val model = object1 as ExternalAddANetworkModel
                (target as ExternalSignBackInFragment).viewModel.relaunchApp()
            }
            16 -> {  // BaseSettingsFragment title click
                val textGutter = object1 as TextGutterModel
                (target as BaseSettingsFragment<*>).onTitleTextClicked()
            }
            17 -> { // SettingsAccountFragment sync button
                val model = object1 as NavigationButtonModel
                // The button is marked busy before synchronize starts, and SyncResultConsumer with
                // kind 0 holds the same model for when the sync reports back.
                model.markBusy()
                val syncCallback = SyncResultConsumer(model, 0)
                AppSession.synchronize(target as SettingsAccountFragment, syncCallback)
            }
            18 -> { // SettingsAppearanceFragment gif autoplay switch
                val model = object1 as SettingsSwitchModel
                // The new switch state is applied to the current user first, and then
                // commitChanges sends the change.
                User.current().toggleGifAutoplay(model.toggled, true)
                // One CallbackAdapter of kind 7 is shared by both result paths, so success and
                // failure reach the same reloader.
                val reloader = CallbackAdapter(7)
                // The third argument is a ViewActionConsumer of kind 19, whose branch casts its
                // payload to CommandError, so it is the failure path, and SwitchableAction of kind
                // 10 wraps the reloader for the other path.
                User.current().commitChanges(
                    MBApplication.mainActivity,
                    SwitchableAction(reloader, 10),
                    ViewActionConsumer(reloader, 19)
                )
            }
            19 -> {   // Gif autoplay save failure
                val error = object1 as CommandError
                val reloader: CallbackAdapter = target as CallbackAdapter
                // The reloader is invoked before the failure is logged.
                reloader.invoke()
                Timber.e("Failed to save user Gif Autoplay changes: " + error.message)
            }
            20 -> {   // Open products for a purchased bundle
                val selected = object1 as NavigationButtonModel
                // The target is the purchased bundle bound when the button was made, and the click
                // model is only cast. The products screen is built by forBundle for that bundle.
                FragmentNavigator.showFragment(SettingsProductsFragment.forBundle(target as PurchasedBundleData))
            }
            21 -> {  // SettingsChatFragment private chat switch
                val model = object1 as SettingsSwitchModel
                // This follows the same apply-then-commit pattern as the gif autoplay switch, with
                // ScreenAction 9 and SettingsClickConsumer 12 as the two callbacks passed to
                // commitChanges.
                User.current().togglePrivateChat(model.toggled, true)
                User.current().commitChanges(MBApplication.mainActivity, ScreenAction(9), SettingsClickConsumer(12))
            }
            22 -> {  // SettingsNotificationsFragment notification items
                val list: ListData<*> = object1 as ListData<*>
                val fragment: SettingsNotificationsFragment = target as SettingsNotificationsFragment
                val iterator = list.items.iterator()

                while (iterator.hasNext()) {
                    // Every list item must be a NotificationSettingsData, or the cast throws after
                    // the earlier items have already been added.
                    val notificationSettings: NotificationSettingsData = iterator.next() as NotificationSettingsData
                    // Each switch shows the item's label with an empty subtitle and its current
                    // value. Each gets its own SwitchedBiConsumer bound to that settings item, so
                    // toggling one switch affects only its own setting.
                    fragment.addLabeledSwitch(
                        notificationSettings.label,
                        "",
                        notificationSettings.value,
                        SwitchedBiConsumer(fragment, notificationSettings, 3))
                }

                // A see more button with SettingsClickConsumer 19 is added only when the list says
                // it has more items than it returned.
                if (list.hasMoreItems()) {
                    fragment.addButton(title = MNString.fromStringRes(R.string.see_more),
                                       consumer = SettingsClickConsumer(19))
                }

                fragment.addSpacer()
                // The spacer and renderAndPopulate come last, so every switch and button added
                // above is part of the render.
                fragment.renderAndPopulate()
            }
            23 -> { // Open invoice
                val model = object1 as NavigationButtonModel

                Timber.d("Opening Invoice...")
                AppUtil.launchBrowser((target as InvoiceData).link)
            }
            24 -> { // SettingsPurchasesFragment purchase history
                val data: PaymentsSummaryData = object1 as PaymentsSummaryData
                val fragment: SettingsPurchasesFragment = target as SettingsPurchasesFragment
                // reset runs before anything is added, so the screen is rebuilt from this summary
                // alone.
                fragment.reset()
                // A positive totalCount is the test for upcoming charges, and it also sets the
                // warning box's top margin and whether the section is built.
                val hasUpcomingCharges = data.upcomingCharges.totalCount > 0

                if (hasUpcomingCharges) {
                    // first() needs at least one item whenever totalCount is positive, or it
                    // throws NoSuchElementException. The first upcoming charge becomes the price
                    // summary.
                    val total = data.upcomingCharges.items.first()
                    fragment.setPriceSummary(total)
                }

                val pastDueWarningBox = fragment.addPastDueSubscriptionWarningBoxIfNecessary(fragment)
                // The warning box, if one is added, gets no top margin when the price summary is
                // shown above it and a 20dp margin otherwise.
                pastDueWarningBox?.withTopMargin(if (hasUpcomingCharges) 0 else fragment.resolveDimen(R.dimen.pixel_20dp))

                if (hasUpcomingCharges) {
                    fragment.addSection(R.string.upcoming_charges)

                    for (item: SubscriptionData in data.upcomingCharges.items) {
                        val analyticsEventModel: ClickAnalyticsEventModel =
                            ClickAnalyticsEventModel(
                                eventName = ClickEvent.UPCOMING_CHARGES_YOUR_PURCHASE_ITEM,
                                objectType = ObjectType.BUTTON
                            )
                        // The past-due badge is added only for items flagged isPastDue. Other
                        // items get no badge.
                        val badge: BadgeModel? =
                            if (item.isPastDue)
                                BadgeModel.createSettingsPastDueBadge()
                            else
                                null
                        val component : NavigationButtonModel
                        = fragment.addButton(title = PaymentUtils.getSubscriptionSettingsTitle(item),
                                             badge = badge,
                                             consumer = ViewActionConsumer(item, 25)).model as NavigationButtonModel
                        component.setClickAnalyticsEventModel(analyticsEventModel)
                        // The title is limited to two lines, and markDirty comes after the
                        // analytics model and the line limit are set, so both take effect
                        // together.
                        component.titleMaxLines = 2
                        component.markDirty()
                    }

                    // View more appears only when the server has more than it returned. For
                    // example, totalCount 7 with 5 items adds the button, and 5 with 5 does not.
                    // The same test repeats for every section below.
                    if (data.upcomingCharges.totalCount > data.upcomingCharges.items.size)
                        fragment.addButton(title = MNString.fromStringRes(R.string.view_more),
                                           consumer = SettingsClickConsumer(26))
                            .model.setClickAnalyticsEventModel(ClickAnalyticsEventModel(
                                                                eventName = ClickEvent.UPCOMING_CHARGES_VIEW_MORE_BUTTON,
                                                                objectType = ObjectType.BUTTON))
                }

                // The sections are appended in a fixed order: upcoming charges, active
                // subscriptions, one-time purchases, free, other, token gated, pending and past. A
                // section with totalCount 0 adds no header and no buttons.
                if (data.subscriptions.totalCount > 0) {
                    fragment.addSection(R.string.active_subscriptions)

                    for (s in data.subscriptions.items)
                        // addPurchasedBundleButton builds each row, so rows in this section and
                        // the ones below do not go through kind 25 as upcoming charges do.
                        fragment.addPurchasedBundleButton(s,
                                   ClickAnalyticsEventModel(
                                      eventName = ClickEvent.ACTIVE_SUBSCRIPTIONS_YOUR_PURCHASE_ITEM,
                                      objectType = ObjectType.BUTTON))

                    if (data.subscriptions.totalCount > data.subscriptions.items.size)
                        // Each section's view more button has its own consumer:
                        // SettingsClickConsumer 27, 28 and 29 here and below, and
                        // ClickActionConsumer 0 to 3 for the later sections.
                        fragment.addButton(title = MNString.fromStringRes(R.string.view_more),
                                           consumer = SettingsClickConsumer(27))
                            .model.setClickAnalyticsEventModel(ClickAnalyticsEventModel(
                                                                eventName = ClickEvent.ACTIVE_SUBSCRIPTIONS_VIEW_MORE_BUTTON,
                                                                objectType = ObjectType.BUTTON))
                }

                if (data.purchases.totalCount > 0) {
                    fragment.addSection(R.string.one_time_purchases)

                    for (p in data.purchases.items)
                        fragment.addPurchasedBundleButton(p,
                                   ClickAnalyticsEventModel(
                                      eventName = ClickEvent.ONE_TIME_YOUR_PURCHASE_ITEM,
                                      objectType = ObjectType.BUTTON))

                    if (data.purchases.totalCount > data.purchases.items.size)
                        fragment.addButton(title = MNString.fromStringRes(R.string.view_more),
                                           consumer = SettingsClickConsumer(28))
                            .model.setClickAnalyticsEventModel(ClickAnalyticsEventModel(
                                                                eventName = ClickEvent.ONE_TIME_VIEW_MORE_BUTTON,
                                                                objectType = ObjectType.BUTTON))
                }

                if (data.free.totalCount > 0) {
                    fragment.addSection(R.string.free)

                    for (f in data.free.items)
                        fragment.addPurchasedBundleButton(f,
                                   ClickAnalyticsEventModel(
                                      eventName = ClickEvent.FREE_YOUR_PURCHASE_ITEM,
                                      objectType = ObjectType.BUTTON))

                    if (data.free.totalCount > data.free.items.size)
                        fragment.addButton(title = MNString.fromStringRes(R.string.view_more),
                                           consumer = SettingsClickConsumer(29))
                            .model.setClickAnalyticsEventModel(ClickAnalyticsEventModel(
                                                                eventName = ClickEvent.FREE_VIEW_MORE_BUTTON,
                                                                objectType = ObjectType.BUTTON))
                }

                if (data.other.totalCount > 0) {
                    fragment.addSection(R.string.other)

                    for (other: PurchasedBundleTinyData in data.other.items)
                        fragment.addPurchasedBundleButton(other,
                                   ClickAnalyticsEventModel(
                                      eventName = ClickEvent.OTHER_YOUR_PURCHASE_ITEM,
                                      objectType = ObjectType.BUTTON))

                    if (data.other.totalCount > data.other.items.size)
                        // From this section on, view more uses ClickActionConsumer with kinds 0,
                        // 1, 2 and 3 in section order instead of SettingsClickConsumer.
                        fragment.addButton(title = MNString.fromStringRes(R.string.view_more),
                                           consumer = ClickActionConsumer(0))
                            .model.setClickAnalyticsEventModel(ClickAnalyticsEventModel(
                                                                eventName = ClickEvent.OTHER_VIEW_MORE_BUTTON,
                                                                objectType = ObjectType.BUTTON))
                }

                if (data.tokenGated.totalCount > 0) {
                    fragment.addSection(R.string.token_gated)

                    for (tokenGated: PurchasedBundleTinyData in data.tokenGated.items)
                        fragment.addPurchasedBundleButton(tokenGated,
                                   ClickAnalyticsEventModel(
                                      eventName = ClickEvent.TOKEN_GATED_YOUR_PURCHASE_ITEM,
                                      objectType = ObjectType.BUTTON))

                    if (data.tokenGated.totalCount > data.tokenGated.items.size)
                        fragment.addButton(title = MNString.fromStringRes(R.string.view_more),
                                           consumer = ClickActionConsumer(1))
                            .model.setClickAnalyticsEventModel(ClickAnalyticsEventModel(
                                                                eventName = ClickEvent.TOKEN_GATED_VIEW_MORE_BUTTON,
                                                                objectType = ObjectType.BUTTON))
                }

                if (data.pending.totalCount > 0) {
                    fragment.addSection(R.string.pending_plans)

                    for (pendingPlan: PurchasedBundleTinyData in data.pending.items)
                        fragment.addPurchasedBundleButton(pendingPlan,
                                   ClickAnalyticsEventModel(
                                      eventName = ClickEvent.PENDING_YOUR_PURCHASE_ITEM,
                                      objectType = ObjectType.BUTTON))

                    if (data.pending.totalCount > data.pending.items.size)
                        fragment.addButton(title = MNString.fromStringRes(R.string.view_more),
                                           consumer = ClickActionConsumer(2))
                            .model.setClickAnalyticsEventModel(ClickAnalyticsEventModel(
                                                                eventName = ClickEvent.PENDING_VIEW_MORE_BUTTON,
                                                                objectType = ObjectType.BUTTON))
                }

                if (data.pastSubscriptions.totalCount > 0) {
                    fragment.addSection(R.string.past_subscription)

                    for (pastSubscription: PurchasedBundleTinyData in data.pastSubscriptions.items)
                        fragment.addPurchasedBundleButton(pastSubscription,
                                   ClickAnalyticsEventModel(
                                      eventName = ClickEvent.PAST_SUBSCRIPTIONS_YOUR_PURCHASE_ITEM,
                                      objectType = ObjectType.BUTTON))

                    if (data.pastSubscriptions.totalCount > data.pastSubscriptions.items.size)
                        fragment.addButton(title = MNString.fromStringRes(R.string.view_more),
                                           consumer = ClickActionConsumer(3))
                            .model.setClickAnalyticsEventModel(ClickAnalyticsEventModel(
                                                                eventName = ClickEvent.PAST_SUBSCRIPTIONS_VIEW_MORE_BUTTON,
                                                                objectType = ObjectType.BUTTON))
                }

                fragment.addSpacer()
                // The spacer and render run once, after all sections are added, so every section
                // appears in one pass.
                fragment.renderAndPopulate()
            }
            25 -> { // Upcoming charge plan info
                val model = object1 as NavigationButtonModel
                // The button is marked busy before the plan info request, and BillingInfoCallback
                // with kind 4 keeps the model for the result.
                model.markBusy()

                PaymentController.launchPlanInfo((target as SubscriptionData).bundleId, BillingInfoCallback(model, 4))
            }
            26 -> { // Purchased bundle plan info
                val model = object1 as NavigationButtonModel
                model.markBusy()

                // Unlike kind 25, the bundle is read from PurchasedBundleTinyData.id, and the
                // callback uses kind 3.
                PaymentController.launchPlanInfo((target as PurchasedBundleTinyData).id, BillingInfoCallback(model, 3))
            }
            27 -> {   // SettingsRootFragment sign out
                val actionModel = object1 as ButtonModel
                Timber.d("Sign Out Clicked")

                // The dark loading dialog is shown before signOut starts, so it is already up
                // while the sign-out runs.
                LoadingDialog.showDark()

                val signOutCallback = ClickActionConsumer(5)
                // ClickActionConsumer with kind 5 gets the sign-out result. The root fragment is
                // passed as the sign-out host.
                App.signOut(target as SettingsRootFragment, signOutCallback)
            }
            28 -> {   // SpaceManagementFragment leave confirmation
                val model: LegacyButtonModel = object1 as LegacyButtonModel
                val fragment = target as SpaceManagementFragment
                val space : Space = fragment.managedSpace

                // Creating the leave action does not leave the space. It runs only if the user
                // picks the leave gutter in the dialog below.
                val leaveAction = SpaceLeaveAction(model, fragment, 0)

                val builder = SmallDialogBuilder()
                // The title template is filled with the managed space's name, so the dialog names
                // the space being left.
                builder.withTitle(MNString.fromStringRes(R.string.confirm_leave_group_template, space.name))
                builder.withSubtitle(MNString.fromStringRes(R.string.leave_space_description))
                // Cancel is wired to ScreenAction 16 and leave to the SpaceLeaveAction built
                // above, and the two gutters appear in that order.
                builder.withGutters(ActionWithTitle(R.string.cancel, ScreenAction(16)),
                                    ActionWithTitle(R.string.leave, leaveAction))
                builder.show()
            }
            else -> {   // StrictPrivacyPopup sign out
                val model: LegacyButtonModel = object1 as LegacyButtonModel
                val popup: StrictPrivacyPopup = target as StrictPrivacyPopup
                // isSigningOut works as a re-entry guard, set after markBusy and before signOut,
                // so repeated taps start at most one sign-out per popup. MultiBranchConsumer with
                // kind 0 gets the result along with the model and the popup.
                if (!popup.isSigningOut) {
                    model.markBusy()
                    popup.isSigningOut = true
                    App.signOut(popup, MultiBranchConsumer(model, popup, 0))
                }
            }
        }
    }
}
