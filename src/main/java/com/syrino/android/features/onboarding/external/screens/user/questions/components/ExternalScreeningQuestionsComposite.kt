/*
 * Stacks one answer composite for each entry of model.answerModels, in list order, with 16dp of
 * space below each one.
 */
package com.syrino.android.features.onboarding.external.screens.user.questions.components

import app.onboarding.screening.ScreeningFocusConsumer
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/** The screening questions stacked top to bottom, each reporting its focus to the model. */
class ExternalScreeningQuestionsComposite(model: ExternalScreeningQuestionsModel) :
    BaseCompositeComponent<ExternalScreeningQuestionsComposite, ExternalScreeningQuestionsModel>(model) {

    override fun onPopulateView() {}

    override fun onSetupComponents() {
        // Each answer model's focus handler is replaced by one that carries the question's index,
        // so a focus gain can be told apart by position.
        model.answerModels.forEachIndexed { index, answerModel ->
            answerModel.onFocusHandler = com.syrino.android.app.callbacks.MNAction { ScreeningFocusConsumer(this, index, 0).accept(null) }
            addComponent(ExternalQuestionAnswerComposite(answerModel).withBottomMarginRes(R.dimen.pixel_16dp))
        }
    }
}
