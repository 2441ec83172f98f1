package com.syrino.android.features.onboarding.external.screens

import app.handlers.ProgressButtonAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Network creation: the new network's name. Next is enabled once the name is not blank; it creates
 * the network (the footer is busy meanwhile) and goes on, or shows the error and lets Next be
 * pressed again.
 */
class ExternalNetworkNameFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {

    /** The name field. */
    val nameInput: EditModel = EditModel().apply {
        hintText = MNString.fromStringRes(R.string.network_name_hint)
        setInputText(ExternalOnboarding.networkRegistration.name)
    }

    /** Same as [nameInput] (the name-suggestion step fills it). */
    val inputNameViewModel: EditModel get() = nameInput

    init {
        // CallbackDispatcher kind 1: Next is enabled while the name is not blank.
        nameInput.setTextChangeHandler(app.dispatch3.CallbackDispatcher(this, 1))
        footerModel?.apply {
            nextButtonEnabled = nameInput.inputText.isNotBlank()
            onNextClicked = MNAction { createNetwork() }
            onBackClicked = MNAction { goBack() }
        }
    }

    /** Stores the name and creates the network; on success the strategy goes on. */
    fun createNetwork() {
        val footer = footerModel ?: return
        // The footer's next button: ProgressButtonAction kind 17 stores the name and creates the network.
        ProgressButtonAction(footer, this, 17).accept(null)
    }
}
