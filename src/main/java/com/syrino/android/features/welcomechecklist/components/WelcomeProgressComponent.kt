/*
 * Shows how much of the welcome checklist is done. The model stores nothing and reads both counts
 * from the WelcomeChecklist on every access, so it always reflects the checklist's latest
 * progress. The component creates a label and a horizontal bar in onCreateView and keeps them in
 * fields. onPopulateView fills both, so it needs onCreateView to have run first.
 */
package com.syrino.android.features.welcomechecklist.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.features.welcomechecklist.models.data.WelcomeChecklist
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The welcome checklist's progress: how many of its items are done. */
class WelcomeProgressModel(val checklist: WelcomeChecklist) : BaseComponentModel<WelcomeProgressModel>() {
    val completed: Int get() = checklist.completedCount
    val total: Int get() = checklist.totalCount
}

/** Shows a [WelcomeProgressModel]: "2 of 5 done" over a progress bar. */
class WelcomeProgressComponent(model: WelcomeProgressModel) :
    BaseComponent<WelcomeProgressComponent, WelcomeProgressModel>(model) {
    private lateinit var label: TextView
    private lateinit var bar: ProgressBar

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val root = inflater.inflate(R.layout.component_welcome_progress, parent, false) as ViewGroup
        val context = inflater.context
        label = TextView(context)
        bar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
        root.addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 16, 32, 16)
            addView(label)
            addView(bar)
        })
        return root
    }

    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        label.text = resolveString(R.string.welcome_checklist_progress_fix13, model.completed, model.total)
        // A total of 0 would give the bar a max of 0, so the max is coerced to at least 1. An
        // empty checklist then shows progress 0 of 1, an empty bar, while the label still reads 0
        // and 0.
        bar.max = model.total.coerceAtLeast(1)
        bar.progress = model.completed
    }
}
