/*
 * Lays out the membership status screen on a dark background: a title, then Restore membership and
 * Sign out buttons. It then asks the model to refresh the status, which shows the loader and
 * routes the member once the server answers.
 */
package com.syrino.android.features.onboarding.external.screens.user.membershipstatus

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.ui.components.TextComponent

/** Membership status (see [ExternalMembershipStatusFragmentModel]): asks the server, then routes the member. */
class ExternalMembershipStatusFragment : BaseExternalOnboardingComponentFragment<ExternalMembershipStatusFragmentModel>() {

    override fun onSetupViewModel(): ExternalMembershipStatusFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.MEMBERSHIP_STATUS) as ExternalMembershipStatusFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        setDarkBackground()
        addBodyComponent(TextComponent.create(R.string.membership_status_title, TextStyle.TEXT_STYLE_3_WHITE_BOLD).withBottomMarginRes(R.dimen.pixel_24dp))
        addBodyComponent(ButtonComponent(viewModel.restoreMembershipButton).withBottomMarginRes(R.dimen.pixel_16dp))
        addBodyComponent(ButtonComponent(viewModel.signOutButton))
        // This runs after the buttons are added, so they are already laid out while the status
        // request is in flight; the routing happens later, in the model's response handlers.
        viewModel.refreshStatus()
    }
}
