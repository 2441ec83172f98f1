/*
 * Typing flows from field to model: the watcher copies the text into choice.text and then calls
 * signalTextChanged. The reverse copy happens only in onPopulateView, which sets the field from
 * the model while populating is true, so that copy is not reported as typing.
 */
package com.syrino.android.features.content.polls.components

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent

/** A poll answer field: typing writes the model's choice text; the remove button drops the answer. */
class PollChoiceComponent(model: PollChoiceModel) : BaseComponent<PollChoiceComponent, PollChoiceModel>(model) {

    lateinit var editText: EditText
        private set
    private lateinit var removeButton: TextView
    /**
     * True only while onPopulateView writes the field; the watcher ignores any change made then.
     */
    private var populating = false

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val context = inflater.context
        editText = EditText(context).apply { id = R.id.poll_choice_text }
        removeButton = TextView(context).apply {
            id = R.id.poll_choice_remove
            setText(R.string.composer_remove_attachment)
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            // Width 0 with weight 1 lets the field take all the width the remove button leaves.
            addView(editText, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(removeButton)
        }
    }

    override fun onInitializeLayout(view: View) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // Without this check, setting the model's own text would write it back and fire
                // onTextChanged as if the member had typed.
                if (populating) return
                model.choice.text = s?.toString().orEmpty()
                model.signalTextChanged()
            }
        })
        removeButton.setOnClickListener { model.signalRemoveClick() }
    }

    override fun onRenderLayout() {
        removeButton.visibility = if (model.onRemoveClick != null) View.VISIBLE else View.GONE
    }

    override fun onPopulateView() {
        populating = true
        try {
            // Skipped when the field already shows the text, for example just after the member
            // typed it, so the field is not reset under them. The finally block clears the flag
            // even if setText throws.
            if (editText.text.toString() != model.choice.text) editText.setText(model.choice.text)
        } finally {
            populating = false
        }
        editText.hint = model.hint[viewContext]
    }
}
