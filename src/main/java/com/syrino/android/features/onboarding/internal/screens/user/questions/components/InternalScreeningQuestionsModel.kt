package com.syrino.android.features.onboarding.internal.screens.user.questions.components

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.data.json.finance.RequestAccessQuestionData
import com.syrino.android.features.onboarding.external.screens.user.questions.components.ExternalQuestionAnswerModel
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** Screening questions asked inside the network (internal onboarding); tells which question has focus. */
class InternalScreeningQuestionsModel(questions: List<RequestAccessQuestionData>) :
    BaseComponentModel<InternalScreeningQuestionsModel>() {

    val answerModels: List<ExternalQuestionAnswerModel> = questions.map { ExternalQuestionAnswerModel(it, it.answer.orEmpty()) }

    var focusedIndex: Int = 0
        private set

    /** Gets this model and the index of the question that took focus. */
    var onFocusChangedHandler: MNBiConsumer<InternalScreeningQuestionsModel?, Int>? = null

    fun signalOnFocusChanged(index: Int) {
        focusedIndex = index
        MNCallback.safeInvoke(onFocusChangedHandler, this, index)
    }
}
