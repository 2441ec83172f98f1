package com.syrino.android.features.quiz.components

import android.view.View
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** One answer of a quiz question: its text and whether it is the chosen one. */
class QuizAnswerModel(val answer: String = "") : BaseComponentModel<QuizAnswerModel>()

/** Shows a [QuizAnswerModel]; the chosen answer is marked selected. */
class QuizAnswerComponent(model: QuizAnswerModel) : BaseComponent<QuizAnswerComponent, QuizAnswerModel>(model) {
    private lateinit var textView: TextView

    override fun getLayoutResource(): Int = R.layout.component_quiz_answer

    override fun onInitializeLayout(view: View) {
        textView = view.findViewById(R.id.quiz_answer_text)
    }

    override fun onRenderLayout() {
        rootView.isSelected = model.isSelected
        rootView.alpha = if (model.isSelected) 1f else 0.7f
    }

    override fun onPopulateView() {
        textView.text = if (model.isSelected) "✓ ${model.answer}" else model.answer
    }
}
