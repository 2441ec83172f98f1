package com.syrino.android.features.onboarding.external.screens.user.questions

import app.handlers.SwitchAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil

/**
 * Screening questions of a private network: answered as on [ExternalScreeningQuestionsFragmentModel];
 * once sent the keyboard closes and the strategy goes on (SwitchAction kind 22).
 */
class ExternalPrivateScreeningQuestionsFragmentModel(handler: SubscriptionHandler) : ExternalScreeningQuestionsFragmentModel(handler) {

    /** Redraws the questions with their current answers. */
    fun refresh() {
        questionsModel?.markDirty()
    }

    override fun performSubmitAnswers(onDone: MNAction?) {
        NetworkPresenter.submitRequestAccessAnswers(handler, Network.intermediate(true).id, ExternalOnboarding.requestAccess.answers(),
            SwitchAction(onDone ?: MNAction { }, this, 22),
            MNConsumer<CommandError> {
                MNCallback.safeInvoke(onDone)
                DialogUtil.showError(it)
            })
    }
}
