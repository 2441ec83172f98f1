/*
 * Builds a pop-up with a bold title and one footer button. The dismiss action travels in the
 * fragment's arguments under "dismiss". The button handler first finishes the dialog, then casts
 * the value from DeferredComponentValue to MNAction and runs it.
 */
package com.syrino.android.features.welcomechecklist.views.dialogs

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The pop-up that celebrates a finished welcome checklist; its button closes it and runs the
 * "dismiss" action it was opened with.
 */
class WelcomeChecklistCompleteDialog : FullComponentFragment() {

    override fun onSetupComponents() {
        super.onSetupComponents()
        addBodyComponent(TextComponent.create(R.string.welcome_checklist_complete_title_fix13, TextStyle.TEXT_STYLE_2_BOLD).withDefaultHorizontalMargins())
        val done = ButtonModel().setButtonText(R.string.welcome_checklist_complete_done_fix13)
        done.setOnClickHandler {
            // The dialog is finished before the action runs. The cast that follows throws if the
            // value is not an MNAction.
            finish()
            (app.component.DeferredComponentValue(this, 24).invoke() as MNAction).run()
        }
        addFooterComponent(ButtonComponent(done).withDefaultHorizontalMargins())
    }

    companion object {
        @JvmStatic
        fun create(dismiss: MNAction?): WelcomeChecklistCompleteDialog =
            WelcomeChecklistCompleteDialog().withArgs("dismiss" to dismiss)
    }
}
