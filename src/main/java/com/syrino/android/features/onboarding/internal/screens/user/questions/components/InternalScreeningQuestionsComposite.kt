/*
 * Stacks one answer component per answer model of the screening model, in list order, each with a
 * bottom margin. Before each is added, its model's focus handler is set to report that model's
 * index.
 */
package com.syrino.android.features.onboarding.internal.screens.user.questions.components

import app.onboarding.screening.ScreeningFocusConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.external.screens.user.questions.components.ExternalQuestionAnswerComposite
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/** The internal onboarding's screening questions, stacked, each reporting its focus to the model. */
class InternalScreeningQuestionsComposite(model: InternalScreeningQuestionsModel) :
    BaseCompositeComponent<InternalScreeningQuestionsComposite, InternalScreeningQuestionsModel>(model) {

    /**
     * The child components show the questions, so there is nothing to fill in here.
     */
    override fun onPopulateView() {}

    override fun onSetupComponents() {
        // Each handler keeps its own index, so the third answer box taking focus reports index 2.
        model.answerModels.forEachIndexed { index, answerModel ->
            answerModel.onFocusHandler = MNAction { ScreeningFocusConsumer(this, index, 1).accept(null) }
            addComponent(ExternalQuestionAnswerComposite(answerModel).withBottomMarginRes(R.dimen.pixel_16dp))
        }
    }
}
