package com.syrino.android.app.component.fancyspinner

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a [FancySpinnerComponent]: a spinner that [transition] turns into a check mark.
 * The state handler hears every change of [state].
 */
open class FancySpinnerModel : BaseComponentModel<FancySpinnerModel>() {

    var state: FancySpinnerState = FancySpinnerState.SPINNING
        private set

    private var stateChangeHandler: MNConsumer<FancySpinnerModel>? = null

    fun setOnStateChangeHandler(handler: MNConsumer<FancySpinnerModel>?): FancySpinnerModel = apply { stateChangeHandler = handler }

    /** Moves to the next state (spinning → checked), redraws and tells the state handler. */
    fun transition(): FancySpinnerModel {
        val next = state.next()
        if (next != state) {
            state = next
            markDirty()
            MNCallback.safeInvoke(stateChangeHandler, this)
        }
        return this
    }

    /** Back to spinning. */
    fun reset(): FancySpinnerModel {
        val changed = state != FancySpinnerState.SPINNING
        state = FancySpinnerState.SPINNING
        markDirty()
        if (changed) MNCallback.safeInvoke(stateChangeHandler, this)
        return this
    }
}
