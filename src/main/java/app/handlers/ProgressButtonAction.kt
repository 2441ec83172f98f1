/*
 * Dispatches one of about thirty unrelated UI and network reactions from a single serializable
 * consumer: the integer kind chosen at construction picks a branch, and that branch casts the
 * captured target and extra (and often the accepted value) to the concrete types it needs. Most
 * branches either update a model or fragment directly, or start a request through
 * NetworkPresenter, PaymentController, onboarding or session helpers and pass along further
 * callback objects that carry their own kind numbers. The caller must pair each kind with the
 * matching target, extra and argument types, because every branch casts unconditionally.
 */
package app.handlers

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.consumers.SsoAuthConsumer
import app.consumers.SsoAuthSuccessCallback
import app.dispatch2.ResponseRouter
import app.dispatch.SwitchedAction
import app.navigation.PostNavigationAction
import app.handlers2.OnboardingCompleteCallback
import app.handlers2.PlanChangeErrorCallback
import app.settings.SpaceNotificationToggleCallback
import app.switches.SwitchToggleCallback
import app.tasks.FragmentResumeTask
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.component.fancyspinner.FancySpinnerState
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.data.json.OnboardingData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.models.LogcatEntry
import com.syrino.android.data.models.SelectableCategory
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.about.screens.AboutSolmeBexFragment
import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.features.course.screens.LockedContentFragment
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.data.ExternalNetworkRegistration
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingNavigator
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListPromptFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentSuccessFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthFragmentModel
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.features.settings.adapters.SettingsNotificationsListItemAdapter
import com.syrino.android.features.settings.adapters.SettingsPurchaseListItemAdapter
import com.syrino.android.features.settings.components.SettingsEditModel
import com.syrino.android.features.settings.fragments.SettingsNotificationsListFragment
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.settings.fragments.SettingsPlanToggleFragment
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.SwitchModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import settings.callbacks.NotificationErrorCallback
import settings.callbacks.NotificationSaveCallback
import settings.callbacks.SwitchableAction
import java.io.Serializable
import kotlinx.coroutines.CompletableDeferred
import okhttp3.internal.toLongOrDefault
import timber.log.Timber

/**
 * Shared consumer whose behaviour is selected by [kind]; [target] and [extra] hold the captured values.
 */
class ProgressButtonAction(
    val target: Any?,
    val extra: Any?,
    val kind: Int,
) : MNConsumer<Any?>, Serializable {

    /**
     * Some branches ignore the accepted value and others cast it as their input. Kinds 3, 4, 7
     * through 15, 22, 24 and 26 through 28 read it. A cast that does not match throws at once,
     * before that branch does anything else.
     */
    override fun acceptThrows(requestedPlanChange: Any?) {
        // Kinds 0 through 28 have explicit branches. Any other value, including a negative one,
        // falls through to the switch-model branch at the end.
        when (kind) {
            0 -> {
                val fragment = target as CourseContentFragment
                // Sets the progress model busy before navigation starts, so the busy state is
                // already showing while the coursework request runs. The two callbacks below get
                // the same fragment, so they can reach that model again.
                fragment.progressModel.markBusy()
                val cardModel = extra as PostCard
                fragment.courseSpace.courseFeature.handleCourseworkNavigation(
                    cardModel.postId,
                    cardModel.post.promptType,
                    CourseContentAction(fragment, 0),
                    CourseContentConsumer(fragment, 2),
                )
            }

            1 -> {
                val target = target as CourseContentFragment
                val componentModel = extra as CourseContentTinyData
                // Kind 1 performs the same coursework navigation as kind 0, but sets no busy state
                // and passes no callbacks.
                target.courseSpace.courseFeature.handleCourseworkNavigation(componentModel.id, componentModel.promptType)
            }

            2 -> {
                val fragment = target as LockedContentFragment
                val buttonModel = extra as LegacyButtonModel
                // The busy and idle calls run synchronously around building and showing the sheet.
                // The button is therefore busy only for as long as those two calls take.
                buttonModel.markBusy()
                TableOfContentsFragment.createForSpace(fragment.spaceInfo).show()
                buttonModel.markIdle()
            }

            3 -> {
                // Kind 3 is an error path, where the argument is the CommandError. It puts the
                // table-of-contents component back, drops the placeholder, refreshes, and only
                // then shows the error dialog.
                val error = requestedPlanChange as CommandError
                val fragment = target as TableOfContentsFragment
                fragment.addBodyComponent(fragment.tableOfContents)
                // A null extra means no placeholder was added, so the removal is skipped.
                if (extra != null) {
                    val component = extra as PlaceholderComponent
                    fragment.removeBodyComponent(component)
                }
                fragment.refreshContent(true)
                DialogUtil.showError(error)
            }

            4 -> {
                val onboardingData = requestedPlanChange as OnboardingData
                val externalNetworkRegistration = target as ExternalNetworkRegistration
                // Clears the list first so that each response replaces the categories rather than
                // adding to them. Calling this twice with three categories leaves three entries,
                // not six.
                externalNetworkRegistration.categories.clear()
                for (category in onboardingData.creatorCategories) {
                    externalNetworkRegistration.categories.add(SelectableCategory(category))
                }
                // Runs the completion action only after the category list has been fully rebuilt.
                MNCallback.safeInvoke(extra as MNAction)
            }

            5 -> {
                val notificationSettingsData = target as NotificationSettingsData
                // The settings id is a string that is parsed here. For example, "42" becomes 42,
                // while a non-numeric id such as "abc" becomes -1, and that value is then sent as
                // the target id.
                val targetId = notificationSettingsData.id.toLongOrDefault(-1L)
                // Reads the toggle state from the view holder's component at call time. The same
                // value goes into the request and into the save callback.
                val toggled = (extra as SettingsNotificationsListItemAdapter.BodyAdapter.BodyViewHolder).component.model.toggled
                NetworkPresenter.updateSpaceNotificationSetting(
                    MBApplication.getMainActivity(),
                    targetId,
                    toggled,
                    NotificationSaveCallback(notificationSettingsData, toggled, targetId),
                    NotificationErrorCallback(targetId, 0),
                )
            }

            6 -> {
                val holder = target as SettingsPurchaseListItemAdapter.BodyAdapter.BodyViewHolder
                // Marks the purchase row's button busy before the plan info launches.
                // SwitchableAction receives the holder, so it can reach that model later.
                holder.component.model.markBusy()
                PaymentController.launchPlanInfo(
                    (extra as SettingsPurchase).bundleId,
                    SwitchableAction(holder, 0),
                )
            }

            7 -> {
                // Kind 7 receives the downstream consumer as its argument. It wraps that consumer
                // twice with ResponseRouter, kind 2 for the item response and kind 3 for the error
                // response.
                val consumer = requestedPlanChange as MNConsumer<Any?>
                val spaceData = (target as AboutSolmeBexFragment).space
                val spaceId = spaceData.id
                val itemsConsumer = ResponseRouter(target, consumer, 2)
                val errorConsumer = ResponseRouter(target, consumer, 3)
                val query = extra as MemberQueryOptions
                // Passes the literal arguments 1 and 10, two nulls, and the query options from
                // extra.
                NetworkPresenter.getSpaceAllMembers(target, spaceId, 1, 10, query, null, null, itemsConsumer, errorConsumer)
            }

            8 -> {
                val eventData = requestedPlanChange as EventData
                val eventCard = target as EventCard
                // Replaces the card's post with the fresh event data and refreshes the card before
                // running the follow-up action. The action therefore sees the updated card.
                eventCard.feedData.post = eventData
                eventCard.onFeedDataUpdated()
                (extra as MNAction).run()
            }

            9 -> {
                val list = requestedPlanChange as List<*>
                val feedInstance = target as FeedInstance
                // Delegates to the companion helper, which receives the deferred so it can
                // complete it with the loaded list.
                FeedInstance.onItemsLoaded(feedInstance, extra as CompletableDeferred<*>, list)
            }

            10 -> {
                val action = extra as SwitchedAction
                val postData = requestedPlanChange as PostData
                val pollCard = target as PollCard
                // Hands the updated poll data and the follow-up action to PollCard's static
                // handler.
                PollCard.onPollUpdated(pollCard, action, postData)
            }

            11 -> {
                val cheerData = requestedPlanChange as CheerData
                Timber.d("Cheer Success")
                // In this branch the target is also a CheerData. The server's id and creation time
                // are copied onto it so the local object matches the saved cheer.
                val feedData = target as CheerData
                feedData.setId(cheerData.id)
                feedData.setCreatedAt(cheerData.createdAt)
                MNCallback.safeInvoke(extra as MNAction)
            }

            12 -> {
                val listData = requestedPlanChange as ListData<*>
                val loader = target as PostCard.CheerLoader
                val action = extra as MNConsumer<Any?>
                // Forwards the loaded page and the follow-up consumer to CheerLoader's static
                // handler.
                PostCard.CheerLoader.onCheersLoaded(loader, action, listData)
            }

            13 -> {
                val intent = requestedPlanChange as Intent
                // The intent flags are checked in order, and the first true flag wins. If both
                // choose_plan_success and alternate_user are true, the code only moves forward.
                // With alternate_user alone, it reports true and then starts sign-in. With neither
                // flag, it only reports true.
                if (intent.getBooleanExtra("Key::choose_plan_success", false)) {
                    (target as ExternalOnboardingNavigator).currentStrategy?.goForward()
                } else if (intent.getBooleanExtra("Key::alternate_user", false)) {
                    (extra as MNConsumer<Any?>).accept(true)
                    (target as ExternalOnboardingNavigator).beginStrategy(ExternalOnboardingStrategy.SIGN_IN)
                } else {
                    (extra as MNConsumer<Any?>).accept(true)
                }
            }

            14 -> {
                val list = requestedPlanChange as List<*>
                val stringBuilder = extra as StringBuilder
                // Each entry's message is appended with a trailing newline to the supplied
                // builder, which is not cleared first. Any earlier content stays at the front, and
                // an empty list passes on just that earlier content.
                for (item in list) {
                    stringBuilder.append((item as LogcatEntry).message).append("\n")
                }
                val string = stringBuilder.toString()
                (target as MNConsumer<Any?>).accept(string)
            }

            15 -> {
                // The builder's post card must be set before the navigation action runs, because
                // the action follows the builder.
                val cardModel = requestedPlanChange as PostCard
                (target as PostNavigationBuilder).postCard = cardModel
                (extra as PostNavigationAction).run()
            }

            16 -> {
                val promptModel = target as ExternalNetworkListPromptFragmentModel
                val inputText = promptModel.emailInput.inputText
                // The input text is read through the subscription handler held in extra.
                val text = inputText.get(extra as SubscriptionHandler)
                // An invalid address shows the error and returns early. The keyboard stays open,
                // no email is stored, and the strategy does not advance.
                if (!StringUtil.isValidEmailAddress(text)) {
                    promptModel.showInvalidEmailError()
                    return
                }
                AppUtil.hideKeyboard()
                ExternalOnboarding.userCredentials.setEmail(text)
                promptModel.strategy.goForward()
            }

            17 -> {
                Timber.d("Next Button Clicked")
                AppUtil.hideKeyboard()
                val onboardingFooterModel = target as ExternalOnboardingFooterModel
                // Marks the Next button busy before the network is created. The two callbacks
                // below hold the footer model, so they can reach that button again.
                onboardingFooterModel.markNextButtonBusy()
                val onboarding = ExternalOnboarding
                val networkRegistration = onboarding.networkRegistration
                val nameModel = extra as ExternalNetworkNameFragmentModel
                // Copies the typed name into the shared registration before createNetwork runs, so
                // the request sees the current input.
                networkRegistration.name = nameModel.nameInput.inputText.get(nameModel.handler.getViewContext())
                onboarding.createNetwork(SwitchAction(onboardingFooterModel, nameModel, 7), ViewActionConsumer(onboardingFooterModel, 11))
            }

            18 -> {
                val fancySpinnerModel = target as FancySpinnerModel
                // The plan strategy advances only when the spinner is CHECKED. Any other state
                // leaves the screen unchanged.
                if (fancySpinnerModel.state == FancySpinnerState.CHECKED) {
                    (extra as ExternalNonpaidPlanBuyFragmentModel).strategy.goForward()
                }
            }

            19 -> {
                val spinnerModel = target as FancySpinnerModel
                // Applies the same CHECKED-only rule, here for the payment success screen.
                if (spinnerModel.state == FancySpinnerState.CHECKED) {
                    (extra as ExternalPaymentSuccessFragmentModel).strategy.goForward()
                }
            }

            20 -> {
                val target = target as ExternalPlanSelectionFragmentModel
                // When sign-out is required, a dark loading dialog is shown and sign-out starts,
                // and the branch returns. Otherwise it branches to the SIGN_IN strategy with the
                // NONE screen and the flags false and true.
                if (ExternalPlanSelectionFragmentModel.shouldSignOut()) {
                    LoadingDialog.showDark()
                    Timber.d("Signing Out...")
                    val callbacks = ActionCallbacks(10)
                    // Extra may be null in this branch, unlike most others.
                    App.signOut(extra as SubscriptionHandler?, callbacks)
                    return
                }
                Timber.d("Branching to Sign In...")
                target.beginStrategy(ExternalOnboardingStrategy.SIGN_IN, ExternalOnboardingScreen.NONE, false, true)
            }

            21 -> {
                val target = target as ButtonModel
                target.markBusy()
                Timber.d("Attempting SSO Sign In...")
                // The network setting chooses between sign-in paths. The internal path authorizes
                // inside the app with success and error callbacks tied to the auth model. The
                // external path opens the same authentication URL in a browser.
                val ssoUseInternalBrowser = Network.intermediate().ssoUseInternalBrowser
                val authModel = extra as ExternalSSOAuthFragmentModel
                if (ssoUseInternalBrowser) {
                    Timber.d("Launching Internal Sign In UI for SSO...")
                    val successCallback = SsoAuthSuccessCallback(authModel, 1)
                    val errorCallback = SsoAuthConsumer(authModel, 2)
                    val userCredentials = ExternalOnboarding.userCredentials
                    val title = MNString.fromStringRes(R.string.sign_in)
                    val authenticationUrl = Network.intermediate().ssoAuthenticationUrl
                    AppSession.authorizeSso(userCredentials, title, authenticationUrl, successCallback, errorCallback)
                    return
                }
                Timber.d("Launching External Sign In UI for SSO...")
                AppUtil.launchBrowserExclusive(Network.intermediate().ssoAuthenticationUrl)
            }

            22 -> {
                // The edit model is set idle before the result is forwarded, so the consumer sees
                // a settled model.
                val value = requestedPlanChange as Boolean
                (target as SettingsEditModel).markIdle()
                MNCallback.safeInvoke(extra as MNConsumer<Any?>, value)
            }

            23 -> {
                val component = extra as CheckBoxComponent
                val button = target as LegacyButtonComponent
                val buttonModel = button.model as LegacyButtonModel
                // The button's enabled state follows the checkbox. A checked box enables the
                // button and an unchecked box disables it.
                buttonModel.markEnabled(component.model.isChecked)
            }

            24 -> {
                val listData = requestedPlanChange as ListData<*>
                // The fragment's paging flag is stored before the items are forwarded, so the
                // consumer sees the current flag. The items are copied into a new ArrayList.
                val hasMoreItems = listData.hasMoreItems()
                val fragment = target as SettingsNotificationsListFragment
                fragment.hasMoreItems = hasMoreItems
                val items = ArrayList(listData.items)
                MNCallback.safeInvoke(extra as MNConsumer<Any?>, items)
            }

            25 -> {
                val internalOnboarding = InternalOnboarding
                val fragment = extra as SettingsPlanFragment
                val lifecycleOwner = fragment.viewLifecycleOwner
                val bundleData = fragment.bundle
                // first() throws if the bundle has no plans.
                val planData = fragment.bundle.plans.first()
                val consumer = OnboardingCompleteCallback(fragment, 1)
                // Launches internal onboarding from the navigation button, using the fragment
                // view's lifecycle scope, with OnboardingCompleteCallback kind 1 as the completion
                // consumer.
                internalOnboarding.launchOnboarding(target as NavigationButtonComponent, lifecycleOwner.lifecycleScope, bundleData, planData, null, false, consumer)
            }

            26 -> {
                val value = requestedPlanChange as Boolean
                // True means the user chose to continue, so the stored action runs and the branch
                // returns. False only resets the button to idle.
                if (value) {
                    Timber.d("User chose to continue the purchase anyway...")
                    (target as SwitchedAction).run()
                    return
                }
                (extra as LegacyButtonModel).markIdle()
            }

            27 -> {
                val planFragment = target as SettingsPlanFragment
                // Replaces the fragment's bundle with the returned data first. The toast that
                // follows then names the new bundle.
                planFragment.bundle = requestedPlanChange as PurchasedBundleData
                (extra as LegacyButtonModel).markIdle()
                ToastUtil.showDefault(planFragment.resolveString(R.string.resubscribed_template, planFragment.bundle.name))
                // Clears the existing body components before building them again, so the rebuilt
                // screen does not hold duplicates. A resume task is queued before rendering.
                planFragment.clearBodyComponents()
                planFragment.onSetupComponents()
                planFragment.post(FragmentResumeTask(planFragment, 7))
                planFragment.renderAndPopulate()
            }

            28 -> {
                val buttonModel = requestedPlanChange as LegacyButtonModel
                // Marks the tapped button busy, then requests the plan change. The error callback
                // receives that same button.
                buttonModel.markBusy()
                val toggleFragment = target as SettingsPlanToggleFragment
                val data = toggleFragment.bundle
                val bundleId = data.id
                val planId = (extra as PlanData).id
                NetworkPresenter.changeBundlePlan(
                    toggleFragment,
                    bundleId,
                    planId,
                    ScreenAction(14),
                    PlanChangeErrorCallback(buttonModel, 1),
                )
            }

            else -> {
                // The switch state is read once and passed both to the request and to both
                // callbacks, so success and failure handling work from the same requested value.
                val switchModel = target as SwitchModel
                val toggled = switchModel.isToggled
                val invoker = extra as SpaceManagementFragment
                val spaceId = invoker.getManagedSpace().id
                val onSuccess = SpaceNotificationToggleCallback(switchModel, invoker, toggled, 0)
                val onFailure = SwitchToggleCallback(switchModel, toggled, 1)
                NetworkPresenter.updateSpaceNotificationSetting(
                    invoker,
                    spaceId,
                    toggled,
                    onSuccess,
                    onFailure,
                )
            }
        }
    }
}
