package com.syrino.android.features.onboarding.external.screens.user.questions.components

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.data.json.finance.RequestAccessQuestionData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The network's screening questions, one answer box each; tells which question has focus. */
class ExternalScreeningQuestionsModel(questions: List<RequestAccessQuestionData>) :
    BaseComponentModel<ExternalScreeningQuestionsModel>() {

    val answerModels: List<ExternalQuestionAnswerModel> = questions.map { ExternalQuestionAnswerModel(it, it.answer.orEmpty()) }

    /** Index of the question being answered. */
    var focusedIndex: Int = 0
        private set

    /** Gets this model and the index of the question that took focus. */
    var onFocusChangedHandler: MNBiConsumer<ExternalScreeningQuestionsModel?, Int>? = null

    fun signalOnFocusChanged(index: Int) {
        focusedIndex = index
        MNCallback.safeInvoke(onFocusChangedHandler, this, index)
    }
}
