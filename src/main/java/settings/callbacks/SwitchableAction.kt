/*
 * Runs one of thirty follow-up steps, chosen by source, against a target whose required type
 * depends on that source. Most branches end a busy or loading state, advance or rewind an
 * onboarding strategy, or go back in navigation, sometimes with a toast or a log line. Because
 * target is typed Any, every branch casts it first. When the action is serialized, the target must
 * itself be serializable.
 */
package settings.callbacks

import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.features.about.screens.AboutSolmeBexFragment
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.models.removeCard
import com.syrino.android.features.midetec.fragments.SolmeBexCollectionFragment
import com.syrino.android.features.invite.screens.AmbassadorFragment
import com.syrino.android.features.invite.screens.LevelDetailFragment
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListSendingFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNonpaidPlanBuyFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragment
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthDialog
import com.syrino.android.features.onboarding.external.screens.ExternalSSOFinishAccountCreationFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalShareLocationFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.BaseExternalSocialAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalAlertPasswordSentFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalAccountManagementFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalAlertPendingApprovalOnlyFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalPrivateScreeningQuestionsFragmentModel
import com.syrino.android.features.settings.adapters.SettingsPurchaseListItemAdapter.BodyAdapter.BodyViewHolder
import com.syrino.android.features.settings.viewmodels.SettingsPrivateResponsesFragmentModel
import com.syrino.android.features.web3.components.WalletListItemModel
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.screens.ExternalWalletConfirmationFragment
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.features.welcomechecklist.components.WelcomeChecklistComposite
import com.syrino.android.features.welcomechecklist.components.WelcomeDetailComponent
import com.syrino.android.features.welcomechecklist.components.WelcomeDetailModel
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.TextModel
import app.compose.lambda.CallbackAdapter
import app.onboarding.callbacks.ExternalNetworkJoinAction
import app.wallet.callbacks.ActionDispatcher
import java.io.Serializable
import timber.log.Timber

class SwitchableAction(
    private val target: Any,
    private val source: Int
) : MNAction, Serializable {
    /**
     * A target that is not the type its source expects throws ClassCastException out of runThrows
     * before any step runs.
     */
    override fun runThrows() {
        val target = this.target
        when (this.source) {
            0 -> {
                // The navigation button in a purchase-list row is returned to idle.
                target as BodyViewHolder
                (target.component.model as NavigationButtonModel).markIdle()
            }
            1 -> {
                target as AboutSolmeBexFragment
                with(AboutSolmeBexFragment) {
                    target.addBottomSpacer()
                }
            }
            // Source 5 starts the same MEMBERSHIP_STATUS strategy, but from the nonpaid plan
            // model.
            2 -> {
                target as BaseExternalOnboardingComponentFragmentModel
                target.beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
            }
            3 -> {
                target as ExternalNetworkListSendingFragmentModel
                // The flag is set to true, which asks the model to show the SSO confirmation
                // alert.
                target.showSSOConfirmationAlert.value = true
            }
            4 -> {
                target as ExternalNonpaidPlanBuyFragment
                with(target.spinnerComponent.model as FancySpinnerModel) {
                    transition()
                }
            }
            5 -> {
                target as ExternalNonpaidPlanBuyFragmentModel
                target.beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
            }
            6 -> {
                target as ExternalPlanSelectionFragment
                // Body touches are intercepted from this point on.
                target.toggleBodyTouchIntercept(true)
            }
            7 -> {
                target as ExternalSSOAuthDialog
                target.onAuthActionComplete()
            }
            8 -> {
                target as ExternalSSOFinishAccountCreationFragmentModel
                // The spinner is released first and the strategy then moves forward, in that
                // order.
                target.spinner.markBusy(false)
                target.strategy.goForward()
            }
            9 -> {
                target as ExternalShareLocationFragmentModel
                Timber.d("Updated User Location. Continuing Onboarding.")
                target.goForward()
            }
            10 -> {
                target as CallbackAdapter
                // The success line is logged only if invoke returns without throwing.
                target.invoke()
                Timber.d("Successfully updated user Gif Autoplay toggle.")
            }
            11 -> {
                target as FeedCard
                removeCard(target)
            }
            12 -> {
                target as ExternalSignInFragmentModel
                target.signInButton.markIdle()
            }
            13 -> {
                target as SolmeBexCollectionFragment
                target.binding.toggleRecyclerRefreshing(false)
            }
            14 -> {
                target as ExternalNetworkJoinAction
                // The join action runs straight away on the calling thread.
                target.run()
            }
            15 -> {
                target as SettingsPrivateResponsesFragmentModel
                // The flag is cleared before the back press is dispatched, and a saved toast
                // follows.
                target.saveToServerOnBack.value = false
                FragmentNavigator.handleBackPressed()
                with(ToastUtil) {
                    showSuccess(R.string.saved)
                }
            }
            16 -> {
                target as BaseExternalSocialAuthFragmentModel
                // The auth-in-progress flag is cleared so that a new auth attempt can start.
                target.isAuthInProgress = false
            }
            17 -> {
                target as WalletsListComposite
                (target.walletText.model as TextModel).markBusy(false)
            }
            18 -> {
                target as WalletListItemModel
                target.markIdle()
            }
            19 -> {
                target as ExternalAlertPasswordSentFragmentModel
                // The dispatch is posted to the UI thread and does not run on the caller's thread,
                // using ActionDispatcher mode 7.
                AppUtil.runOnUiThread { ActionDispatcher(target, 7).invoke() }
            }
            20 -> {
                target as ExternalWalletConfirmationFragment
                // Unlike sources 2 and 5, this branch starts the PLAN_MODIFICATION strategy,
                // through the fragment's view model.
                target.viewModel.beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION)
            }
            21 -> {
                target as EditComponent
                with(target) {
                    // Focus is requested only when events are not suspended and the model is
                    // enabled, but signalClick always runs, so a disabled field still signals the
                    // click without taking focus.
                    if (!model.areEventsSuspended() && model.isEnabled) onFocusRequested()
                    model.signalClick()
                }
            }
            22 -> {
                target as AmbassadorFragment
                target.onActionComplete()
            }
            23 -> {
                target as LevelDetailFragment
                with(LevelDetailFragment) {
                    with(LegacyAnalytics) {
                        // The shared event carries the level's space id as text and the id of the
                        // current network.
                        sendSharedEvent(
                            "shared from level details",
                            "create",
                            "space",
                            target.spaceId.toString(),
                            "referral link",
                            Network.current().id
                        )
                    }
                }
            }
            24 -> {
                target as WebFragment
                // Cookie clearing is flagged before leaving the web screen by the back press.
                target.shouldClearCookiesOnNextReturnToApp = true
                FragmentNavigator.handleBackPressed()
            }
            25 -> {
                target as ExternalAccountManagementFragmentModel
                target.next.markBusy(false)
                // This branch clears the busy state and then steps the strategy back, mirroring
                // source 8's forward step.
                target.strategy.goBack()
            }
            26 -> {
                target as WelcomeDetailComponent
                with(WelcomeChecklistComposite) {
                    with(target.model as WelcomeDetailModel) {
                        // The detail is hidden, and the current user's flag is cleared so the
                        // detail is not shown again.
                        toggleGone(true)
                        User.current().shouldShowWelcomeChecklistDetail = false
                    }
                }
            }
            27 -> {
                target as SwitcherPageFragment
                // The loading flag is cleared on the switcher page.
                target.isSwitcherLoading = false
            }
            28 -> {
                target as ExternalAlertPendingApprovalOnlyFragmentModel
                target.onApprovalActionComplete()
            }
            else -> {
                // Every source outside 0 to 28 lands here, including negative values, and refresh
                // runs before the submit button's enabled state is recomputed.
                target as ExternalPrivateScreeningQuestionsFragmentModel
                target.refresh()
                target.updateSubmitEnabled()
            }
        }
    }
}
