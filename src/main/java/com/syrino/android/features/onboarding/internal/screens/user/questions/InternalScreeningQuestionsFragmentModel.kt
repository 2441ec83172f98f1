package com.syrino.android.features.onboarding.internal.screens.user.questions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.user.questions.components.InternalScreeningQuestionsModel
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Screening questions inside the network: the questions of [InternalOnboarding.requestAccess], the
 * one in focus, and Submit (enabled once every required question has an answer).
 */
class InternalScreeningQuestionsFragmentModel(handler: SubscriptionHandler) : BaseInternalOnboardingFragmentModel(handler) {

    val questionsModel: InternalScreeningQuestionsModel = InternalScreeningQuestionsModel(InternalOnboarding.requestAccess.questions)

    var questionPosition: Int = 0
        private set

    init {
        // CallbackDispatcher kind 18 keeps the position of the focused question.
        questionsModel.onFocusChangedHandler = app.dispatch3.CallbackDispatcher(this, 18)
        updateSubmitEnabled()
        footerModel?.onNextClicked = MNAction { performSubmitAnswers(MNAction { footerModel?.markNextButtonIdle() }) }
    }

    fun updateQuestionPosition(index: Int) {
        questionPosition = index
    }

    /** Submit is enabled exactly when the answers are complete. */
    fun updateSubmitEnabled() {
        questionsModel.answerModels.forEach { InternalOnboarding.requestAccess.answerQuestion(it.question.id, it.answer) }
        footerModel?.apply {
            nextButtonEnabled = InternalOnboarding.requestAccess.isComplete()
            markDirty()
        }
    }

    /** Sends the answers; on success the member goes on, and [onDone] runs either way. */
    fun performSubmitAnswers(onDone: MNAction?) {
        footerModel?.markNextButtonBusy()
        NetworkPresenter.submitRequestAccessAnswers(handler, Network.current().id, InternalOnboarding.requestAccess.answers(), MNAction {
            MNCallback.safeInvoke(onDone)
            beginStrategy(InternalOnboardingStrategy.COMPLETION)
        }, MNConsumer { error ->
            ToastUtil.showError(error.message)
            MNCallback.safeInvoke(onDone)
        })
    }
}
