/*
 * Relays edits from an external screening question field to the composite's
 * ExternalQuestionAnswerModel, with mode selecting what to signal; the EditModel argument is not
 * used.
 */
package app.onboarding.screening

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.features.onboarding.external.screens.user.questions.components.ExternalQuestionAnswerComposite
import com.syrino.android.features.onboarding.external.screens.user.questions.components.ExternalQuestionAnswerModel

import java.io.Serializable

class ExternalQuestionAnswerCallback(
    val composite: ExternalQuestionAnswerComposite,
    val mode: Int,
) : MNBiConsumer<EditModel?, Any?>, Serializable {

    override fun acceptThrows(model: EditModel?, `object`: Any?) {
        when (mode) {
            // Mode 0 expects the new answer as a String; every other mode only reports focus.
            0 -> composite.getModel<ExternalQuestionAnswerModel>().signalAnswerChanged(`object` as String)
            else -> composite.getModel<ExternalQuestionAnswerModel>().signalOnFocus()
        }
    }
}
