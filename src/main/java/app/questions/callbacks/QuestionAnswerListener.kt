/*
 * Forwards question-answer UI events to the composite's model. Kind 0 passes the second argument
 * on as new answer text, and any other kind signals focus. The first argument is never read.
 */
package app.questions.callbacks

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.features.onboarding.internal.screens.user.questions.components.InternalQuestionAnswerComposite
import com.syrino.android.features.onboarding.internal.screens.user.questions.components.InternalQuestionAnswerModel
import java.io.Serializable

class QuestionAnswerListener(
    private val composite: InternalQuestionAnswerComposite,
    private val kind: Int,
) : MNBiConsumer<Any?, Any?>, Serializable {

    override fun acceptThrows(
        control: Any?,
        payload: Any?,
    ) {
        when (kind) {
            0 -> with(composite) {
                // For kind 0 the payload must be a String and the model an
                // InternalQuestionAnswerModel, or ClassCastException is thrown.
                payload as String
                (model as InternalQuestionAnswerModel).signalAnswerChanged(payload)
            }
            else -> with(composite) {
                (model as InternalQuestionAnswerModel).signalOnFocus()
            }
        }
    }
}
