package com.syrino.android.features.onboarding.internal.screens.user.questions.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.finance.RequestAccessQuestionData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * One screening question asked of a member already in the network, and their answer; typing and
 * focus are passed to the handlers.
 */
class InternalQuestionAnswerModel(val question: RequestAccessQuestionData, var answer: String = "") :
    BaseComponentModel<InternalQuestionAnswerModel>() {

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
