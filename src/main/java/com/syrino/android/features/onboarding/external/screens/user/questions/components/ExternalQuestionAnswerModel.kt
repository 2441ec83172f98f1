package com.syrino.android.features.onboarding.external.screens.user.questions.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.finance.RequestAccessQuestionData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** One screening question and the member's answer; typing and focus are passed to the handlers. */
class ExternalQuestionAnswerModel(val question: RequestAccessQuestionData, var answer: String = "") :
    BaseComponentModel<ExternalQuestionAnswerModel>() {

    /** Gets the new answer text. */
    var onAnswerChangedHandler: MNConsumer<String>? = null

    /** Runs when the answer box takes focus. */
    var onFocusHandler: MNAction? = null

    fun signalAnswerChanged(text: String) {
        answer = text
        MNCallback.safeInvoke(onAnswerChangedHandler, text)
    }

    fun signalOnFocus() {
        MNCallback.safeInvoke(onFocusHandler)
    }
}
