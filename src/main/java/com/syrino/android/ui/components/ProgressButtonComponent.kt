package com.syrino.android.ui.components

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A button with a spinner shown while its action runs (the model marked busy) and a progress
 * (0 to 100) beside its title. [dialogActions] are the choices a dialog offers before its action.
 */
class ProgressButtonComponent @JvmOverloads constructor(model: ProgressButtonModel = ProgressButtonModel()) :
    BaseComponent<ProgressButtonComponent, ProgressButtonModel>(model) {

    /** The choices shown in a dialog when the button asks before acting. */
    val dialogActions: MutableList<ActionWithTitle> = mutableListOf()

    private lateinit var title: TextView
    private lateinit var progress: ProgressBar
    private lateinit var spinner: ProgressBar

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val context = inflater.context
        title = TextView(context).apply { gravity = Gravity.CENTER }
        progress = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }
        spinner = ProgressBar(context).apply { visibility = View.GONE }
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            addView(title)
            addView(progress, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(spinner)
        }
    }

    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        title.text = model.title[viewContext]
        progress.progress = model.progress
        progress.visibility = if (model.progress in 1..99) View.VISIBLE else View.GONE
    }

    override fun onShowSpinner(busy: Boolean) {
        spinner.visibility = if (busy) View.VISIBLE else View.GONE
        title.isEnabled = !busy
    }
}
