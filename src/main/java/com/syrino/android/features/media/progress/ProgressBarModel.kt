package com.syrino.android.features.media.progress

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** Model of a progress bar: [currentProgress] in percent (kept within 0..100); setting it redraws. */
class ProgressBarModel @JvmOverloads constructor(progress: Int = 0) : BaseComponentModel<ProgressBarModel>() {
    var currentProgress: Int = progress.coerceIn(0, 100)
        @JvmName("assignCurrentProgress") set(value) {
            field = value.coerceIn(0, 100)
            markDirty()
        }

    /** Sets [currentProgress] (for callers that call the setter by name). */
    fun setCurrentProgress(progress: Int) {
        currentProgress = progress
    }
}
