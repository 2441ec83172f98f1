/*
 * Lays out the pending-approval screen: a bold title, an explanatory footnote, then the Continue
 * and Manage account buttons, whose click handlers are set in the model. The membership status
 * model opens this screen when the status reports PENDING_APPROVAL.
 */
package com.syrino.android.features.onboarding.external.screens.user.questions

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.ui.components.TextComponent

/** Pending approval (see [ExternalAlertPendingApprovalFragmentModel]). */
class ExternalAlertPendingApprovalFragment : BaseExternalOnboardingComponentFragment<ExternalAlertPendingApprovalFragmentModel>() {

    /**
     * The strategy builds the model for PENDING_APPROVAL; the cast fails with ClassCastException
     * if it returns any other model type.
     */
    override fun onSetupViewModel(): ExternalAlertPendingApprovalFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.PENDING_APPROVAL) as ExternalAlertPendingApprovalFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        setDarkBackground()
        addBodyComponent(TextComponent.create(R.string.pending_approval_title, TextStyle.TEXT_STYLE_3_WHITE_BOLD).withBottomMarginRes(R.dimen.pixel_8dp))
        addBodyComponent(TextComponent.create(R.string.pending_approval_message, TextStyle.FOOTNOTE).withBottomMarginRes(R.dimen.pixel_24dp))
        addBodyComponent(ButtonComponent(viewModel.continueButton).withBottomMarginRes(R.dimen.pixel_16dp))
        addBodyComponent(ButtonComponent(viewModel.manageAccountButton))
    }
}
