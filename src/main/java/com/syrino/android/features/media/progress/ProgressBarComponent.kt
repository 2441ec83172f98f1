package com.syrino.android.features.media.progress

import android.view.View
import android.widget.ProgressBar
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent

/** A horizontal progress bar (a video still being processed, an upload) showing its model's percent. */
class ProgressBarComponent(model: ProgressBarModel) : BaseComponent<ProgressBarComponent, ProgressBarModel>(model) {

    override fun getLayoutResource(): Int = R.layout.component_progress_bar

    override fun onInitializeLayout(view: View) {
        view.findViewById<ProgressBar>(R.id.progress_bar)?.max = 100
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        rootView.findViewById<ProgressBar>(R.id.progress_bar)?.progress = model.currentProgress
    }
}
