package com.syrino.android.features.onboarding.external.screens.user.questions

import app.assets.RequestAccessQuestionsCallback
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.R
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.user.questions.components.ExternalScreeningQuestionsModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil

/**
 * Screening questions of the network being joined: fetched from the server, answered one box
 * each; Submit is enabled once every required question has an answer and sends them.
 */
open class ExternalScreeningQuestionsFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {

    /** Title, with "question n / total" as its secondary title. */
    var headerModel: ExternalOnboardingHeaderModel? = ExternalOnboardingHeaderModel().apply {
        title = MNString.fromStringRes(R.string.screening_questions_title)
    }

    /** The questions; null until they are fetched. */
    var questionsModel: ExternalScreeningQuestionsModel? = null
        private set

    val submitButton: ButtonModel = ButtonModel().apply {
        setButtonText(MNString.fromStringRes(R.string.submit))
        markEnabled(false)
        setOnClickHandler { submit() }
    }

    init {
        footerModel?.onNextClicked = MNAction { submit() }
    }

    /** Fetches the questions (unless already had), then [onReady] runs with them in [questionsModel]. */
    fun loadQuestions(onReady: MNAction?, onError: MNConsumer<in CommandError>?) {
        val access = ExternalOnboarding.requestAccess
        val ready = MNAction {
            questionsModel = ExternalScreeningQuestionsModel(access.questions).also { questions ->
                questions.answerModels.forEach { answer ->
                    answer.onAnswerChangedHandler = MNConsumer<String> {
                        access.answerQuestion(answer.question.id, it)
                        updateSubmitEnabled()
                    }
                }
                // CallbackDispatcher kind 13: the header shows "question n / total" for the focused one.
                questions.onFocusChangedHandler = app.dispatch3.CallbackDispatcher(this, 13)
            }
            headerModel?.formatSecondaryTitleAsFraction(1, access.questionCount)
            updateSubmitEnabled()
            MNCallback.safeInvoke(onReady)
        }
        if (access.questionCount > 0) ready.run()
        else NetworkPresenter.fetchRequestAccessQuestions(handler, RequestAccessQuestionsCallback(access, ready, 1), onError)
    }

    /** Enables Submit (and the footer's Next) when every required question has an answer. */
    fun updateSubmitEnabled() {
        val complete = ExternalOnboarding.requestAccess.isComplete()
        submitButton.markEnabled(complete)
        footerModel?.let {
            it.nextButtonEnabled = complete
            it.markDirty()
        }
    }

    /** Sends the answers; on success the strategy goes on. [onDone] runs either way. */
    open fun performSubmitAnswers(onDone: MNAction?) {
        NetworkPresenter.submitRequestAccessAnswers(handler, Network.intermediate(true).id, ExternalOnboarding.requestAccess.answers(), MNAction {
            MNCallback.safeInvoke(onDone)
            goForward()
        }, MNConsumer<CommandError> {
            MNCallback.safeInvoke(onDone)
            DialogUtil.showError(it)
        })
    }

    fun submit() {
        if (!ExternalOnboarding.requestAccess.isComplete()) return
        submitButton.markBusy()
        performSubmitAnswers(MNAction { submitButton.markIdle() })
    }
}
