package com.syrino.android.features.onboarding.external.screens

import app.handlers.ProgressButtonAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/** "E-mail me my networks": the address to send the list to (Next is enabled once it is not blank). */
class ExternalNetworkListPromptFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {
    val emailInputModel: EditModel = EditModel().apply { hintText = MNString.fromStringRes(R.string.email_address) }

    init {
        footerModel?.nextButtonEnabled = false
        emailInputModel.setTextChangeHandler(MNBiConsumer { _, text ->
            footerModel?.apply {
                nextButtonEnabled = text.isNotBlank()
                markDirty()
            }
        })
        // Next: ProgressButtonAction kind 16 checks the address, keeps it and goes on.
        footerModel?.onNextClicked = MNAction { ProgressButtonAction(this, handler, 16).accept(null) }
    }

    // region
    /** Same as [emailInputModel]. */
    val emailInput: EditModel get() = emailInputModel

    /** Marks the address field as wrong and says why under it. */
    fun showInvalidEmailError() {
        emailInputModel.setHasError(true)
            .setLeftMessageText(MNString.fromStringRes(R.string.error_email_invalid))
            .markPropertyChanged(EditModel.LEFT_MESSAGE)
    }
    // endregion
}
