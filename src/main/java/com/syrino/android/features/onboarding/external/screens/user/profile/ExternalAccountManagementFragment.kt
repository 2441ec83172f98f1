/*
 * Shows the onboarding account management screen on a dark background: a bold title and a single
 * button bound to the model's next, which reads Sign Out. Tapping it marks the button busy and
 * signs out; the model then goes back.
 */
package com.syrino.android.features.onboarding.external.screens.user.profile

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.ui.components.TextComponent

/** Account management during onboarding (see [ExternalAccountManagementFragmentModel]): Sign Out. */
class ExternalAccountManagementFragment : BaseExternalOnboardingComponentFragment<ExternalAccountManagementFragmentModel>() {

    /**
     * The strategy builds the model for ACCOUNT_MANAGEMENT. The cast assumes it returns this model
     * type for that screen; any other type throws ClassCastException.
     */
    override fun onSetupViewModel(): ExternalAccountManagementFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.ACCOUNT_MANAGEMENT) as ExternalAccountManagementFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        setDarkBackground()
        addBodyComponent(TextComponent.create(R.string.manage_account, TextStyle.TEXT_STYLE_3_WHITE_BOLD).withBottomMarginRes(R.dimen.pixel_24dp))
        addBodyComponent(ButtonComponent(viewModel.next))
    }
}
