/*
 * Shows one screening question above an editable answer and wires the answer box to the model. The
 * view is built first; onInitializeLayout then finds both children by id, fills in the stored
 * answer and attaches the listeners; onPopulateView sets the question text. Typed text reaches the
 * model only when it differs from the stored answer, and focus only when gained.
 */
package com.syrino.android.features.onboarding.internal.screens.user.questions.components

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.questions.callbacks.QuestionAnswerListener
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A screening question above a box for its answer (required questions are marked with *); typing
 * and focus reach the model through [QuestionAnswerListener].
 */
class InternalQuestionAnswerComposite(model: InternalQuestionAnswerModel) :
    BaseComponent<InternalQuestionAnswerComposite, InternalQuestionAnswerModel>(model) {

    private lateinit var questionView: TextView
    private lateinit var answerView: EditText

    /**
     * The views are built in code, and the ids set here are what onInitializeLayout looks them up
     * by.
     */
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(TextView(context).apply { id = R.id.question_text })
            addView(EditText(context).apply { id = R.id.answer_input })
        }

    override fun onInitializeLayout(view: View) {
        questionView = view.findViewById(R.id.question_text)
        answerView = view.findViewById(R.id.answer_input)
        // The stored answer is filled in before the text watcher is attached, so this fill is not
        // reported as typing.
        answerView.setText(model.answer)
        // One listener built from this component handles text (kind 0), the other focus (kind 1).
        val onText = QuestionAnswerListener(this, 0)
        val onFocus = QuestionAnswerListener(this, 1)
        answerView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString().orEmpty()
                // Text equal to the stored answer is not passed on: if the model holds "abc" and
                // the box reads "abc", nothing is reported.
                if (text != model.answer) onText.accept(null, text)
            }
        })
        // Only gaining focus is reported; losing it is ignored.
        answerView.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) onFocus.accept(null, null) }
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        val question = model.question
        // A required question "Name" shows as "Name *".
        questionView.text = if (question.isRequired) "${question.question} *" else question.question
    }

    /** The answer typed so far. */
    val answerText: String get() = if (hasView()) answerView.text.toString() else model.answer
}
