package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.selectnetwork.ExternalAddANetworkModel
import com.syrino.android.features.onboarding.external.screens.selectnetwork.ExternalAddANetworkComponent
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextComponent

/** "Sign back in": the session ended; a tap on "Add a network" starts the app's way in again. */
class ExternalSignBackInFragment : BaseExternalOnboardingComponentFragment<ExternalSignBackInFragment.Model>() {

    /** The screen's state: the add-a-network row, which relaunches the onboarding. */
    class Model(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {
        val addANetworkModel: ExternalAddANetworkModel = ExternalAddANetworkModel().apply {
            setOnClickHandler { relaunchApp() }
        }

        init {
            footerModel = null
        }

        /** Back to the start: sign-in (or the network chooser), with what was typed forgotten. */
        fun relaunchApp() = ExternalOnboarding.navigator.beginRelaunch()
    }

    override fun onSetupViewModel(): Model = strategy.createViewModel(this, ExternalOnboardingScreen.SIGN_BACK_IN) as Model

    override fun onSetupComponents() {
        super.onSetupComponents()
        setDarkBackground()
        addBodyComponent(TextComponent.create(R.string.sign_back_in_title, TextStyle.TEXT_STYLE_3_WHITE_BOLD).withBottomMarginRes(R.dimen.pixel_24dp))
        addBodyComponent(ExternalAddANetworkComponent(viewModel.addANetworkModel))
    }
}
