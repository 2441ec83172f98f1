/*
 * Renders one answered question as three stacked TextViews built in code: the question title, the
 * given answer in a right or wrong template, and an optional line naming the correct answer. The
 * binder replaces the model's result and flag, then renders and populates. All text is therefore
 * set in onPopulateView, and onRenderLayout has nothing to do.
 */
package com.syrino.android.features.quiz.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.features.quiz.data.QuizAnswerResultData
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** One answered question of an attempt. */
class QuizResultsItemModel : BaseComponentModel<QuizResultsItemModel>() {
    /**
     * The default empty result lets the component exist before a row is bound.
     */
    var result: QuizAnswerResultData = QuizAnswerResultData()
    var showCorrectChoice: Boolean = false
}

/** Shows a question, the answer given, whether it was right and (when shown) the right one. */
class QuizResultsItemComponent(model: QuizResultsItemModel = QuizResultsItemModel()) :
    BaseComponent<QuizResultsItemComponent, QuizResultsItemModel>(model) {

    /**
     * These views are set in onCreateView; populating before the view exists throws an
     * uninitialized-lateinit error.
     */
    private lateinit var questionView: TextView
    private lateinit var answerView: TextView
    private lateinit var correctView: TextView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            questionView = TextView(context).also { addView(it) }
            answerView = TextView(context).also { addView(it) }
            correctView = TextView(context).also { addView(it) }
        }

    override fun onInitializeLayout(view: View) = Unit
    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        val result = model.result
        questionView.text = result.questionTitle
        answerView.text = resolveString(
            if (result.isCorrect) R.string.quiz_result_right_template else R.string.quiz_result_wrong_template, result.answer
        )
        // The correct-answer line needs all three conditions: it is enabled, the answer was wrong,
        // and a correct answer is known. A wrong answer whose correctAnswer is null stays hidden,
        // and so does every right answer.
        val showCorrect = model.showCorrectChoice && !result.isCorrect && !result.correctAnswer.isNullOrEmpty()
        correctView.text = if (showCorrect) resolveString(R.string.quiz_result_correct_template, result.correctAnswer) else ""
        // GONE means a hidden line takes no space. The text is also cleared, so a reused row keeps
        // no earlier answer.
        correctView.visibility = if (showCorrect) View.VISIBLE else View.GONE
    }
}
