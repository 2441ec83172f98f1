/*
 * Builds a vertical pair of views in code: a question label above an editable answer box, both
 * tied to one answer model. onCreateView makes the views and gives them ids. onInitializeLayout
 * finds them by those ids, fills in the saved answer and adds the typing and focus listeners.
 * onPopulateView then writes the question text. Typed text and focus gains are passed on through
 * ExternalQuestionAnswerCallback objects, kinds 0 and 1.
 */
package com.syrino.android.features.onboarding.external.screens.user.questions.components

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.onboarding.screening.ExternalQuestionAnswerCallback
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.CustomTextView

/** A screening question above a box for its answer (required questions are marked with *). */
class ExternalQuestionAnswerComposite(model: ExternalQuestionAnswerModel) :
    BaseComponent<ExternalQuestionAnswerComposite, ExternalQuestionAnswerModel>(model) {

    /**
     * Both are set in onInitializeLayout, and onPopulateView reads questionView, so
     * onInitializeLayout must run before it.
     */
    private lateinit var questionView: TextView
    private lateinit var answerView: EditText

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Light question text on the screen's dark background (as its title); the answer in a
            // light box, as the sign-in fields (component_edit).
            addView(CustomTextView(context).apply {
                id = R.id.question_text
                applyTextColors(lightThemeColor = MNColor.white, darkThemeColor = MNColor.textInvertedColor)
            })
            addView(EditText(context).apply {
                id = R.id.answer_input
                setBackgroundResource(R.drawable.rounded_rectangle_5dp_border)
                val padding = resources.getDimensionPixelSize(R.dimen.pixel_8dp)
                setPadding(padding, padding, padding, padding)
            })
        }

    override fun onInitializeLayout(view: View) {
        // These are the ids given in onCreateView; if either changes there, these lookups break.
        questionView = view.findViewById(R.id.question_text)
        answerView = view.findViewById(R.id.answer_input)
        // The answer is filled in before the watcher is added, so the saved answer is not reported
        // as a change.
        answerView.setText(model.answer)
        val onText = ExternalQuestionAnswerCallback(this, 0)
        val onFocus = ExternalQuestionAnswerCallback(this, 1)
        answerView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString().orEmpty()
                // Only text that differs from model.answer is reported, so typing the same value
                // again sends nothing; a null Editable counts as empty text.
                if (text != model.answer) onText.accept(null, text)
            }
        })
        // Only gaining focus is reported; losing focus is ignored.
        answerView.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) onFocus.accept(null, null) }
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        val question = model.question
        // For example, a required question "Age?" shows as "Age? *".
        questionView.text = if (question.isRequired) "${question.question} *" else question.question
    }

    /** The answer typed so far. */
    val answerText: String get() = if (hasView()) answerView.text.toString() else model.answer
}
